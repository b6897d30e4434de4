/*
 * Lists the available languages for picking. bindView attaches a LanguageAdapter whose taps go to
 * viewModel.setNewLanguage, shows progress and asks the view model for languages. onPostInitialize
 * submits each non-null list to the adapter and hides the progress. It also sends
 * viewModel.uiEvents to a LanguageChangeCollector, which handles the Close event. The observer
 * uses languageAdapter, so bindView must have run before a list arrives.
 */
package com.dev.pimmer.ui.languages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.ListFragmentBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.LanguageModel
import com.dev.pimmer.models.ToolbarState
import extensions.observeNonNull
import factory.ViewModelFactory

class LanguageFragment :
    BaseFragment(R.layout.fragment_list_pim) {
    private lateinit var viewModel: LanguageViewModel
    private lateinit var languageAdapter: LanguageAdapter
    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! accesses hold only while the
     * view exists.
     */
    private var binding: ListFragmentBinding? = null


    private fun createAdapter(): LanguageAdapter {
        return LanguageAdapter(
            listener = object :
                LanguageAdapter.OnLanguageClickListener {
                override fun onLanguageClick(language: LanguageModel) {
                    viewModel.setNewLanguage(language)
                }
            }
        )
    }


    override fun bindView(view: View) {
        languageAdapter = createAdapter()
        with(binding!!.recyclerView) {
            adapter = languageAdapter
            setHasFixedSize(true)
        }

        // The progress stays up until the first list reaches the observer in onPostInitialize.
        showLoading()
        viewModel.getLanguages()
        getToolbar().applyState(
            "", ToolbarState(
                title = getString(R.string.pim_edit_profile_language)

            )
        )
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()
        ).get(LanguageViewModel::class.java)
    }


    override fun onPostInitialize() {
        super.onPostInitialize()
        observeNonNull(viewModel.getLanguageList()) {
            languageAdapter.submitList(it)
            hideProgress()
        }
        // The view lifecycle pauses collection below STARTED and cancels it when the view is
        // destroyed. The collector casts the activity to PimStoreActivity.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiEvents.collect(
                LanguageChangeCollector(
                    this@LanguageFragment
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the old view hierarchy.
        binding = null
    }
}
