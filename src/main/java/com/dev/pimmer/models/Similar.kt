/*
 * A page of recommended products plus paging counters, all defaulting to zero or empty.
 */
package com.dev.pimmer.models

data class Similar(val count: Int = 0, val items: List<RecommendedProduct> = emptyList(), val limit: Int = 0, val offset: Int = 0, val total: Int = 0)
