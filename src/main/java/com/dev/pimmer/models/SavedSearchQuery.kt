/*
 * Wraps a reassignable, mutable list of query strings that starts empty.
 */
package com.dev.pimmer.models

class SavedSearchQuery(var queryList: MutableList<String> = mutableListOf())
