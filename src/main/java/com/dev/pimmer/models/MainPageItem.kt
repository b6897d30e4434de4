/*
 * One raw main-page block, with its view, title and promo, product and category lists.
 */
package com.dev.pimmer.models

data class MainPageItem(
    val view: String?,
    val title: String,
    val promo: List<Promo> = emptyList(),
    val products: List<RecommendedProduct> = emptyList(),
    val categories: List<CatalogModel> = emptyList(),
) {
}
