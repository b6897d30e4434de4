/*
 * Shows a notification settings screen with one button that opens the intent supplied by the view
 * model, and titles the toolbar under a fixed state key. The view model is created in
 * setupViewModel and is read only when the button is clicked.
 */
package com.dev.pimmer.ui.notificationSettings

import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.binding.NotificationSettingsBinding
import factory.ViewModelFactory
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import extensions.setDebouncedClickListener
import settings.NotificationSettingsViewModel

class NotificationSettingsFragment : BaseFragment(R.layout.fragment_notifications_settings_pim) {

    private lateinit var viewModel: NotificationSettingsViewModel

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()
        ).get(NotificationSettingsViewModel::class.java)
    }

    override fun bindView(view: View) {
        with(NotificationSettingsBinding.bind(view)) {
            // The intent is requested on each click rather than at bind time, so viewModel only
            // has to be initialised before the first tap.
            pimButtonToSettings.setDebouncedClickListener { startActivity(viewModel.settingsIntent()) }
        }
        getToolbar().applyState(
            "NOTIFICATION_SETTINGS",
            ToolbarState(
                title = getString(R.string.pim_profile_notifications)
            )
        )
    }
}
