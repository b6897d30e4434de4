/*
 * Wraps a single delivery time id string, which has no default and must always be given.
 */
package com.dev.pimmer.models

data class CartDeliveryTimeUpdate(val deliveryTimeId: String)
