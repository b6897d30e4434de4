/*
 * Displays search hints under a search toolbar and turns toolbar input into view model calls. The
 * view model supplies the adapter and two lists: start hints, requested on bind with the localized
 * favorite label, and query results wrapped in a status. A successful non-empty result replaces
 * the list, while an empty or failed one leaves the previous list on screen. Typing updates both
 * the adapter highlight and the view model query, and submitting asks the view model to open by
 * hint. Clearing the search navigates back, and one-off navigation events go to ViewEventCollector
 * while the view is started.
 */
package com.dev.pimmer.ui.catalogSearchHints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import extensions.observeNonNull
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import app.binding.ListFragmentBinding
import factory.ViewModelFactory

class CatalogSearchHintsFragment : BaseFragment(R.layout.fragment_list_pim) {
  /**
   * Set in onCreateView and cleared in onDestroyView; the binding getter throws if read outside
   * that window.
   */
  private var viewBinding: ListFragmentBinding? = null
  private val binding: ListFragmentBinding
    get() = viewBinding!!
  private lateinit var viewModel: CatalogSearchHintViewModel
  private lateinit var searchResultsAdapter: CatalogSearchHintsAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    viewBinding = ListFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun setupViewModel() {
    super.setupViewModel()
    viewModel = ViewModelProviders.of(
      this,
      ViewModelFactory()
    ).get(CatalogSearchHintViewModel::class.java)
  }

  override fun onPostInitialize() {
    super.onPostInitialize()

    observeNonNull(viewModel.hints) {
      it.status.run {
        when (this) {
          Status.SUCCESS -> {
              // Empty result lists are ignored, so a query with no matches keeps the previous
              // hints visible.
              it.data?.let { list ->
                if (list.isNotEmpty()) {
                  searchResultsAdapter.submitList(list)
                }
              }
          }

          else -> {
          }
        }
      }
    }
    observeNonNull(viewModel.startHints) {
      searchResultsAdapter.submitList(it)
    }
    // launchWhenStarted pauses collection while the view is below STARTED, and the scope ends with
    // the view lifecycle.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.events.collect(ViewEventCollector(this@CatalogSearchHintsFragment)) }
  }

  override fun onDestroyView() {
    viewBinding = null
    super.onDestroyView()
  }
  override fun bindView(view: View) {
    // Both observers in onPostInitialize submit to this adapter, so it must be assigned before any
    // list arrives.
    searchResultsAdapter = viewModel.getHintsAdapter()
    binding.recyclerView.adapter = searchResultsAdapter
    viewModel.getStartHints(getString(R.string.pim_common_search_onFavorite))
    getToolbar().applyState(
      name = "",
      state = ToolbarState(
        isSearchSet = true,
        searchHint = getString(R.string.pim_common_search),
        listener = object : CustomToolbar.Listener {

          override fun onSearchSubmit(text: String) {
            super.onSearchSubmit(text)
            viewModel.openByHint(text)
          }

          override fun onSearchCleared() {
            super.onSearchCleared()
            NavigationUtil.getInstance().navigateBack()
          }

          override fun onSearchTextChanged(text: String) {
            super.onSearchTextChanged(text)
            // The adapter's query is updated before the view model's, so rows rebound from the new
            // results use the new highlight text.
            searchResultsAdapter.updateQuery(text)
            viewModel.updateQuery(text)
          }
        }
      )
    )
  }
}
