/*
 * Groups result and search URLs with categories and OuterModel-wrapped products; every field is
 * required.
 */
package com.dev.pimmer.models

data class SearchResponse(
    val resultUrl: String,
    val categories: List<CatalogModel>,
    val products: OuterModel<RecommendedProduct>,
    val searchUrl: String
)
