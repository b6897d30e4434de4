/*
 * Shows a profile screen whose rows open the addresses, notification settings and general settings
 * screens, with an app version label and a titled toolbar. onCreateView inflates the binding that
 * bindView reads, and onDestroyView clears it, so binding access is valid only while the view
 * exists.
 */
package com.dev.pimmer.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProviders
import api.RequestDefaults
import app.binding.ProfileBinding
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.utils.navigation.NavigationUtil
import device.DeviceUtils
import extensions.setDebouncedClickListener
import factory.ViewModelFactory
import viewmodels.ProfileViewModel

class ProfileFragment :
    BaseFragment(R.layout.fragment_profile_pim) {
    private var _binding: ProfileBinding? = null
    /**
     * Non-null accessor for _binding; it throws if read before onCreateView sets it or after
     * onDestroyView clears it.
     */
    private val binding
        get() = _binding!!
    private lateinit var viewModel: ProfileViewModel


    override fun bindView(view: View) {
        binding.run {
            pimDeliveryAddresses.setDebouncedClickListener { NavigationUtil.getInstance().goToAddresses() }
            pimNotificationsSettings.setDebouncedClickListener { NavigationUtil.getInstance().goToNotificationSettings() }
            pimProfileSettings.setDebouncedClickListener { NavigationUtil.getInstance().goToSettings() }
            // The version is shown with a prefix, so a version of 1.2 appears as "v. 1.2".
            versionLabel.text = "v. " + RequestDefaults.RequestDefaultValues.getVersionApp()

            if (DeviceUtils.isTablet(requireContext())) {
                // Setting the row to gone removes it from layout on tablets rather than leaving an
                // empty gap.
                pimNotificationsSettings.isGone = true
            }

        }
        getToolbar().applyState(
            "PROFILE_TOOLBAR",
            ToolbarState(
                title = getString(R.string.pim_edit_profile_title),
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // The provider scopes the model to this fragment, so configuration changes return the same
        // instance.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(ProfileViewModel::class.java)
    }
}
