/*
 * Shows a loading screen that fetches one catalog by category id and then hands off to the
 * matching catalog screen. The category id is read in initializeView, and the view model starts
 * the load. The observer set up in onPostInitialize reacts to the result: it shows a spinner while
 * loading, an error view for a 404, and otherwise navigates on success. The view model must be
 * created in setupViewModel before initializeView or onPostInitialize uses it. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.dev.pimmer.ui.catalogLoader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import app.binding.CatalogBinding
import extensions.observeNonNull
import extensions.show
import java.io.IOException
import factory.ViewModelFactory

class CatalogLoaderFragment : BaseFragment(R.layout.fragment_catalog_pim) {

    /**
     * Lateinit, so reading it before setupViewModel assigns it throws.
     */
    private lateinit var viewModel : CatalogLoaderViewModel

    private var _binding : CatalogBinding? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding: CatalogBinding
        get() = _binding!!


    // Leaves the loader screen and opens either the subcategories or the items of the loaded catalog
    private fun navigateToCatalog(model: CatalogModel){
        NavigationUtil.getInstance().navigateBack()
        // The withSubcategories flag picks the target: true opens the subcategories list, false
        // opens the items list, both keyed by the same name and categoryId.
        if (model.withSubcategories){
            NavigationUtil.getInstance().goToCatalogSubcategories(null, model.name, model.categoryId)

        } else {
            NavigationUtil.getInstance().goToCatalogItems(null, model.name, model.categoryId, false)

        }
    }


    override fun bindView(view: View) {
    }

    @Throws(IOException::class)
    override fun initializeView(view: View) {
        super.initializeView(view)
        // If getCategoryId() returns null, no load starts and the screen stays as inflated.
        getCategoryId()?.let{
            viewModel.loadCatalogList(it)
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        observeNonNull(viewModel.catalogs){ response ->
            when (response.status) {
                Status.ERROR -> {
                    // Only a 404 shows the error view and buttons bar; other error codes just stop
                    // the loader.
                    if (response.code == 404){
                        binding.pimPaginationView.showError(
                            R.string.pim_error_title_for_404,
                            R.string.pim_error_text_for_404,
                            R.drawable.ic_404_error_icon_pim
                        )
                        binding.pimButtonsBar.show()
                    } else binding.pimPaginationView.finishLoading()
                }
                // A success that carries null data does nothing, so the loader screen stays.
                Status.SUCCESS -> response.data?.let{ model ->
                    navigateToCatalog(model)
                }
                Status.LOADING -> {
                    binding.pimPaginationView.showLoading()
                }
                else -> {
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CatalogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no view references once its view is gone.
        _binding = null
        super.onDestroyView()
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // Scoped to this fragment, so the same instance and its catalogs data survive
        // configuration changes.
        viewModel = ViewModelProvider(this, ViewModelFactory()).get(CatalogLoaderViewModel::class.java)
    }

    override fun getActivityBackType(): ActivityBackType {
        return ActivityBackType.store
    }
}
