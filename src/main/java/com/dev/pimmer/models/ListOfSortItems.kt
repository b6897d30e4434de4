/*
 * Wraps a list of SortItem values under the name addresses.
 */
package com.dev.pimmer.models

data class ListOfSortItems(
    val addresses: List<SortItem>,
) {
}
