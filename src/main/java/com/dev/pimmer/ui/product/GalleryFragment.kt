/*
 * Shows a single image from the "bundle_url" fragment argument, loaded by Glide into the main
 * image view once the view exists and fitted to its centre with a placeholder drawable. The view
 * binding lives only between onCreateView and view destruction, and the toolbar is given a blank
 * title when the base class calls bindView.
 */
package com.dev.pimmer.ui.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentGalleryPimBinding
import com.bumptech.glide.Glide
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState

class GalleryFragment: BaseFragment(R.layout.fragment_gallery_pim) {

    private var binding: FragmentGalleryPimBinding? = null

    /**
     * Returns an empty string when the fragment has no arguments or the key is missing, so Glide
     * always receives a non-null String.
     */
    fun getBundleUrl() = arguments?.getString("bundle_url")?:""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the fragment's own layoutInflater and no parent, ignoring the inflater and
        // container passed in.
        binding = FragmentGalleryPimBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Image loading is skipped if the binding is already null.
        binding?.let {binding->
            Glide.with(requireContext())
                .load(getBundleUrl())
                .fitCenter()
                .placeholder(R.drawable.bg_no_img_product_media_pim)
                .into(binding.mainImage)
        }
    }

    override fun bindView(view: View) {
        getToolbar().applyState("", ToolbarState(
            title = " ",
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here drops references to the destroyed view while the fragment
        // object itself may still be kept.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

}
