/*
 * Links a product id to a complain id; both default to empty strings.
 */
package com.dev.pimmer.models

data class ReportRequest(val productId: String = "", val complainId: String = "") {
}
