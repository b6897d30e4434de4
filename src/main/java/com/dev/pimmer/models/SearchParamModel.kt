/*
 * Pairs a total count with a share URL, defaulting to zero and empty.
 */
package com.dev.pimmer.models

class SearchParamModel(val total: Int = 0, val shareUrl: String = "")
