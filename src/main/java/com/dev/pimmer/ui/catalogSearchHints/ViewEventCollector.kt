/*
 * Turns view model events into navigation. A results event opens search results for its store id
 * and hint, and a deferred event opens catalog items titled with the localized favorite string.
 * The fragment is held only to resolve that string.
 */
package com.dev.pimmer.ui.catalogSearchHints

import com.dev.pimmer.R
import com.dev.pimmer.utils.navigation.NavigationUtil
import kotlinx.coroutines.flow.FlowCollector

class ViewEventCollector(private val fragment: CatalogSearchHintsFragment) : FlowCollector<CatalogSearchHintViewModel.Event> {

  override suspend fun emit(value: CatalogSearchHintViewModel.Event) {
    when (value) {
      is CatalogSearchHintViewModel.Event.NavigateToResults -> {
        NavigationUtil.getInstance().goToSearchResult(value.storeId, value.hint)
      }

      is CatalogSearchHintViewModel.Event.DeferredSelected -> {
        // getString needs the fragment attached, which holds because events are collected only
        // while its view is started.
        NavigationUtil.getInstance().goToCatalogItems(null, fragment.getString(R.string.pim_common_search_onFavorite), "", true)
      }
    }
  }
}
