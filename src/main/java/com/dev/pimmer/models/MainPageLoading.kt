package com.dev.pimmer.models

/**
 * The row at the end of a paged list while more pages are expected.
 */
data class MainPageLoading(val id: Long)
