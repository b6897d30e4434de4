package com.dev.pimmer.models

/**
 * The "loading more" row at the end of a paged list; id is drawn at random for each new row.
 */
data class MainPageLoading(val id: Long)
