/*
 * Change payload carrying a product's new quantity for a partial row update.
 */
package app.order

data class Quantity(val quantity: Double)
