/*
 * Shows and edits the signed-in user's profile through ProfileSettingsViewModel. bindView sets up
 * the widgets and asks the view model to load the profile. onBindLiveData then switches between
 * the progress bar and the form as the profile state changes, and bindUserModel fills in the
 * fields. The toolbar's Save button reads the inputs in saveProfile and sends them to
 * updateProfile. Logging out, and a delete that succeeds, both call logoutClicked and sign out of
 * Google, and a LogoutEvent on eventFlow reloads the host activity. Deleting needs two alert
 * dialogs in a row, and only the second one calls the view model.
 */
package com.dev.pimmer.ui.profileSettings

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.models.UserModel
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.dialogs.signin.SignInDialogViewModel
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.ui.views.DoneEditingListener
import com.dev.pimmer.ui.views.PimEditTextView
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import app.binding.ProfileSettingsBinding
import alert.AlertButtonListener
import extensions.*
import factory.ViewModelFactory
import app.session.SessionManager
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.coroutines.flow.FlowCollector

class ProfileSettingsFragment : BaseFragment(R.layout.fragment_profile_settings_pim),
    DoneEditingListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * the view's lifetime.
     */
    private var _binding: ProfileSettingsBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in setupViewModel, so it must run before any code in this class reads viewModel.
     */
    private lateinit var viewModel: ProfileSettingsViewModel

    /**
     * Observing the view model events
     */
    override fun onBindLiveData() {
        super.onBindLiveData()
        // Bound to viewLifecycleOwner, so collection pauses below STARTED and is cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect(ReloadOnLogoutCollector(this@ProfileSettingsFragment))
        }

        // Save results only drive the toolbar spinner, which saveProfile turned on before calling
        // updateProfile.
        observeNonNull(viewLifecycleOwner, viewModel.updatedProfile) {
            when (it.status) {
                Status.SUCCESS, Status.ERROR -> getToolbar().setIsLoading(false)
                Status.LOADING -> getToolbar().setIsLoading(true)
                else -> {}
            }
        }

        // On ERROR the scroll view stays hidden, because only LOADING hides it and only SUCCESS
        // shows it again. The user then sees just the snackbar.
        observeNonNull(viewLifecycleOwner, viewModel.profile) {
            when (it.status) {
                Status.SUCCESS -> {
                    binding.pimScrollView.show()
                    binding.pimProgressBar.hide()

                    bindUserModel(it.data)
                    getToolbar().setIsLoading(false)
                }
                Status.LOADING -> {
                    binding.pimScrollView.hide()
                    binding.pimProgressBar.show()
                }
                Status.ERROR -> {
                    binding.pimProgressBar.hide()
                    getToolbar().setIsLoading(false)
                    showSnackbar(R.string.pim_common_internal_server_error)
                }
                else -> {}
            }
        }

        // Only SUCCESS is handled. It runs the same logoutClicked and Google sign-out steps as the
        // logout link.
        observeNonNull(viewLifecycleOwner, viewModel.deleteAccount) {
            when (it.status){
                Status.SUCCESS -> {
                    viewModel.logoutClicked()
                    signOut()
                }
                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        _binding = ProfileSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()
        ).get(ProfileSettingsViewModel::class.java)
    }

    override fun bindView(view: View) {
        // This local binding hides the property for the rest of the method, so every widget setup
        // below goes through it.
        val binding = ProfileSettingsBinding.bind(view)
        binding.pimScrollView.hide()
        binding.pimProgressBar.show()
        binding.pimTextInputLayoutBirthday.hide()

        val logoutSpannableString = SpannableString(getString(R.string.pim_edit_profile_logout))
        // The underline spans the whole string, from 0 to its length. EXCLUSIVE_EXCLUSIVE leaves
        // any text later inserted at either end without underline.
        logoutSpannableString.setSpan(UnderlineSpan(), 0, logoutSpannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.pimTextViewLogout.text = logoutSpannableString
        binding.pimTextViewLogout.setDebouncedClickListener {
            // The session flag is cleared first, then the view model is told, then the Google
            // client signs out.
            SessionManager.isLoggedIn = false
            viewModel.logoutClicked()
            signOut()
        }
        if (!PimConfig.showLogoutButton())
            binding.pimTextViewLogout.visibility = View.GONE

        val deleteSpannableString = SpannableString(getString(R.string.pim_delete_account))
        deleteSpannableString.setSpan(UnderlineSpan(), 0, deleteSpannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.pimTextViewDelete.text = deleteSpannableString
        // The first dialog only opens the final-warning dialog through DeleteConfirmListener.
        // Cancel just dismisses it.
        binding.pimTextViewDelete.setDebouncedClickListener {
            PimAlertDialog(
                title = getString(R.string.pim_delete_account_title),
                message = getString(R.string.pim_delete_account_warning),
                leftText = getString(R.string.pim_cancel),
                leftListener = DeleteDismissListener(),
                rightText = getString(R.string.pim_ok),
                rightListener = DeleteConfirmListener(this)
            ).show(childFragmentManager, PimAlertDialog::class.simpleName)
        }
        if (!PimConfig.showDeleteButton())
            binding.pimTextViewDelete.visibility = View.GONE

        binding.pimConstraintLayoutEditProfileLanguage.setDebouncedClickListener {
            NavigationUtil.getInstance().goToLanguage()
        }
        if (!PimConfig.isLangChangeNeeded())
            binding.pimConstraintLayoutEditProfileLanguage.visibility = View.GONE

        binding.nameInput.setDoneListener(this)
        binding.nameInput.editText.imeOptions = IME_ACTION_DONE

        binding.phoneInput.editText.imeOptions = IME_ACTION_DONE
        // Only digits, space, plus and parentheses can be typed. PhoneMaskWatcher then reformats
        // the text.
        binding.phoneInput.editText.keyListener = DigitsKeyListener.getInstance("0123456789 +()")
        binding.phoneInput.setDoneListener(this)
        binding.phoneInput.editText.addTextChangedListener(PhoneMaskWatcher(binding))

        binding.ageInput.editText.imeOptions = IME_ACTION_DONE
        binding.ageInput.setDoneListener(this)

        binding.pimTextInputLayoutBirthday.setDebouncedClickListener {
            val constraints = CalendarConstraints.Builder()
            val ldt = LocalDateTime.now()
            // The latest date the picker allows is now minus 18 years, taken as a local date-time
            // and converted as if it were UTC. The same instant is also the initial selection.
            val ad = ldt.minusYears(18)
            val eighteenYearsAgo =
                ad.atZone(ZoneId.ofOffset("UTC", ZoneOffset.UTC)).toInstant().toEpochMilli()
            constraints.setEnd(eighteenYearsAgo)

            val picker =
                MaterialDatePicker.Builder.datePicker().setCalendarConstraints(constraints.build())
                    .setSelection(eighteenYearsAgo).setTheme(R.style.MaterialCalendarTheme)
                    .setTitleText(R.string.pim_common_select_date).build()

            // The listener is added after show, and its body is empty, so the chosen date is not
            // stored anywhere.
            picker.show(childFragmentManager, picker.toString())
            picker.addOnPositiveButtonClickListener {

            }
        }

        // This starts the LOADING then SUCCESS or ERROR sequence that the profile observer reacts
        // to.
        viewModel.loadProfile()

        getToolbar().applyState(
            name = "PROFILE_SETTINGS",
            state = ToolbarState(
                title = getString(R.string.pim_profile_title),
                rightButtonText = getString(R.string.pim_save),
                listener = object : CustomToolbar.Listener {
                    override fun onRightButtonClick() {
                        saveProfile()
                    }
                }
            )
        )
    }

    /**
     * The toolbar spinner goes on at once, and the updatedProfile observer turns it off when the
     * result arrives.
     */
    fun saveProfile() {
        binding.apply {
            getToolbar().setIsLoading(true)
            // The typed phone counts only when its length equals the mask length, meaning the mask
            // is filled. Then all non-digits are removed. For example, with a 10-character mask
            // and 10 characters typed, only the digits are sent. Anything shorter sends the loaded
            // phone instead, or "" if no profile has loaded.
            val phone = if (phoneInput.editText.text.toString().length == PimConfig.phoneMask().length)
                phoneInput.editText.text.toString().replace("[^0-9]".toRegex(), "")
            else
                viewModel.profile.value?.data?.phone ?: ""
            val name = nameInput.editText.text.toString()
            // Empty or non-numeric input becomes 0, which bindUserModel in turn shows as an empty
            // field.
            val age = ageInput.editText.text.toString().toIntOrNull() ?: 0
            viewModel.updateProfile(
                name = name,
                phone = phone ,
                subscribeNews = subscriptionSwitch.isChecked,
                verifiedAge = age
            )
        }
    }

    /**
     * A null model leaves every field as it is.
     */
    private fun bindUserModel(model: UserModel?) {
        model?.apply {
            binding.container.fadeIn()
            binding.pimTextInputLayoutEmail.hide()
            binding.nameInput.setText(name)
            // Only the digits of the stored phone are written. The cursor is then moved to the end
            // of whatever text the field holds afterwards.
            binding.phoneInput.setText(phone.filter {
                it.isDigit()
            })
            val phoneNumbersCount = binding.phoneInput.getText().length
            binding.phoneInput.editText.setSelection(phoneNumbersCount)
            binding.ageInput.setText(if (verifiedAge != 0) verifiedAge.toString() else "")
            binding.pimTextInputLayoutBirthday.setText(viewModel.formatBirthday(birthday))
            binding.subscriptionSwitch.isChecked = subscribeNews
            binding.languageText.setText(langName)
        }
    }

    /**
     * Pressing Done on an incomplete phone number (length differs from the mask) calls set(true)
     * and keeps focus. A complete number, or any other field, just loses focus.
     */
    override fun onDoneEditing(editText: PimEditTextView) {
        when (editText) {
            binding.phoneInput -> {
                val length = binding.phoneInput.editText.text.toString().length
                val mainLength = PimConfig.phoneMask().length
                if (length != mainLength)
                    binding.phoneInput.set(true)
                else
                    binding.phoneInput.editText.clearFocus()
            }
            else -> editText.editText.clearFocus()
        }
    }

    /**
     * Closes the dialog and does nothing else, whether used in the first dialog or the final one.
     */
    private class DeleteDismissListener : AlertButtonListener{
        override fun onClick(dialog: DialogFragment) {
            dialog.dismiss()
        }
    }

    /**
     * Keeps the fragment so it can open the final-warning dialog, then dismisses the first one.
     */
    private class DeleteConfirmListener(private val fragment: ProfileSettingsFragment): AlertButtonListener{
        override fun onClick(dialog: DialogFragment) {
            fragment.showDeleteConfirmDialog()
            dialog.dismiss()
        }
    }

    private class PhoneMaskWatcher(private val binding: ProfileSettingsBinding) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int,
                                       count: Int, after: Int) {
            // nothing to do here
        }

        override fun onTextChanged(s: CharSequence, start: Int,
                                   before: Int, count: Int) {
            // nothing to do here
        }

        /**
         * The watcher removes itself before writing the masked text and re-adds itself afterwards.
         * Otherwise setText would call afterTextChanged again, over and over. For example, with a
         * 10-character mask, a 7-character result ends with set(true) and a 10-character one with
         * set(false).
         */
        override fun afterTextChanged(s: Editable) {
            binding.phoneInput.set(false)
            val mask = PimConfig.phoneMask()
            val result: String = binding.phoneInput.editText.text.toString().applyMask(mask)
            binding.phoneInput.editText.removeTextChangedListener(this)
            binding.phoneInput.setText(result)
            binding.phoneInput.editText.setSelection(result.length)
            binding.phoneInput.editText.addTextChangedListener(this)
            binding.phoneInput.set(result.length != PimConfig.phoneMask().length)
        }
    }

    /**
     * Ignores every event except LogoutEvent. The cast requires the host activity to be a
     * PimStoreActivity.
     */
    private class ReloadOnLogoutCollector(private val fragment: ProfileSettingsFragment): FlowCollector<ProfileSettingsViewModel.ViewEvent>{
        override suspend fun emit(value: ProfileSettingsViewModel.ViewEvent) {
            when(value){
                is ProfileSettingsViewModel.ViewEvent.LogoutEvent -> {
                    ((fragment.activity) as PimStoreActivity).reload()
                }
                else -> {}
            }
        }
    }

    /**
     * Builds the options passed to GoogleSignIn.getClient in signOut.
     */
    private fun buildGoogleSignInOptions(): GoogleSignInOptions {
        return GoogleSignInOptions.Builder(DEFAULT_SIGN_IN)
            .requestServerAuthCode(SignInDialogViewModel.clientId)
            .requestEmail()
            .build()
    }

    /**
     * The returned sign-out task is not observed, so logout goes on without waiting for Google to
     * finish.
     */
    private fun signOut(){
        GoogleSignIn.getClient(
            requireActivity(),
            buildGoogleSignInOptions()
        ).signOut()
    }

    /**
     * Only this second confirmation calls deleteAccountClicked. The outcome comes back through the
     * deleteAccount observer, which logs the user out on success.
     */
    private fun showDeleteConfirmDialog() {
        PimAlertDialog(
            title = getString(R.string.pim_delete_account_title),
            message = getString(R.string.pim_delete_account_final_warning),
            leftText = getString(R.string.pim_cancel),
            leftListener = DeleteDismissListener(),
            rightText = getString(R.string.pim_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    viewModel.deleteAccountClicked()
                    dialog.dismiss()
                }
            })
            .show(childFragmentManager, PimAlertDialog::class.simpleName)
    }
}
