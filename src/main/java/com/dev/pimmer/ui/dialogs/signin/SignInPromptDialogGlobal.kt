/*
 * Shows a bottom-sheet prompt offering Google and Apple sign-in and tells the listener when the
 * user is signed in. On view creation it closes at once if the session is already logged in;
 * otherwise it asks the view model for stored login state and wires up the buttons. Google sign-in
 * goes through an activity-result launcher. The returned account is passed to the view model, its
 * access-token result is posted as a login, and a successful login marks the session, saves user
 * data and closes through nextStep. The inProgress flag blocks repeat launches and is cleared on
 * each error path.
 */
package com.dev.pimmer.ui.dialogs.signin

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.binding.SigninPromptBinding
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.utils.network.Status
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extensions.hide
import extensions.observeNonNull
import extensions.setClickableLinks
import extensions.setDebouncedClickListener
import extensions.show
import extensions.showToast
import factory.ViewModelFactory
import listeners.SignInPromptListener

/**
 * The listener gets onSignedIn(true) on success and onAppleSignIn when the Apple button is tapped;
 * the Apple flow itself is left entirely to the listener.
 */
class SignInPromptDialogGlobal(private val listener: SignInPromptListener) : BottomSheetDialogFragment() {
    /**
     * Set when a Google sign-in is launched and cleared by nextStep or by any error from the
     * result, token or login steps.
     */
    private var inProgress = false
    private lateinit var viewModel: SignInDialogViewModel
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Kept from the activity result so the later login post can send the Google account together
     * with the access token.
     */
    private var account: GoogleSignInAccount? = null
    private var _binding: SigninPromptBinding? = null
    /**
     * Throws if read before onViewCreated assigns _binding.
     */
    private val binding get() = _binding!!

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view model is created here because onCreateDialog runs before onViewCreated, which
        // observes its live data.
        setupViewModel()
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.behavior.apply {
            disableShapeAnimations()
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_signin_prompt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = SigninPromptBinding.bind(view)
        binding.pimProgressBar.show()

        // Closing early does not stop the rest of this method, so the observers below are still
        // registered.
        if (SessionManager.isLoggedIn) {
            nextStep()
        }

        // A true value means a login is already stored, so the dialog closes; any other value
        // hides the spinner so the buttons can be used.
        observeNonNull(this, viewModel.loadingState) { hasAccessToken ->
            if (hasAccessToken == true) {
                nextStep()
            } else {
                binding.pimProgressBar.visibility = View.GONE
            }
        }
        viewModel.loadLoginState()
        binding.pimTextViewAcceptAgreement.setClickableLinks(
            Pair(getString(R.string.pim_signin_dialog_terms), View.OnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(PimConfig.termsUrl)
                })
            }),
            Pair(getString(R.string.pim_signin_dialog_privacy), View.OnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(PimConfig.privacyUrl)
                })
            })
        )

        binding.pimSignInButton.addImageSpan(R.drawable.ic_google_pim)
        binding.pimSignInButton.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_outlined_black_rounded_rect_filled_pim)
        binding.pimSignInButton.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.pim_white_shade
            )
        )
        binding.pimSignInButton.setDebouncedClickListener {
            // The spinner is shown before the inProgress check, so a repeat tap during sign-in
            // keeps it visible and launches nothing.
            binding.pimProgressBar.show()
            if (inProgress) {
                return@setDebouncedClickListener
            }
            inProgress = true
            val options = viewModel.buildSignInOptions()
            // A new client is built on each accepted tap from freshly built options.
            googleSignInClient = GoogleSignIn.getClient(requireActivity(), options)
            startForResult.launch(googleSignInClient.signInIntent)
        }

        binding.pimSignInButtonApple.addImageSpan(R.drawable.ic_apple_icon_pim, ImageSpan.ALIGN_BASELINE)
        binding.pimSignInButtonApple.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_outlined_black_rounded_rect_filled_pim)
        binding.pimSignInButtonApple.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.pim_white_shade
            )
        )
        binding.pimSignInButtonApple.setDebouncedClickListener {
            // The sheet is dismissed before the listener is called.
            dismiss()
            listener.onAppleSignIn()
        }
        binding.pimSignInButtonApple.show()
        observeNonNull(this, viewModel.accessTokenResult) { googleSignInAccessTokenResult ->
            when (googleSignInAccessTokenResult.status) {
                Status.SUCCESS -> {
                    // If the result carries no data, a null token is posted along with the stored
                    // account.
                    viewModel.postLoginModel(googleSignInAccessTokenResult.data?.access_token, account)
                }

                Status.ERROR -> {
                    inProgress = false
                    binding.pimProgressBar.hide()
                }

                Status.LOADING -> {
                    binding.pimProgressBar.show()
                }
            }
        }
        observeNonNull(this, viewModel.loginResult) { loginResult ->
            when (loginResult.status) {
                Status.SUCCESS -> {
                    // The session is flagged and nextStep runs even when the response body is
                    // null; user data is saved only when a body is present.
                    SessionManager.isLoggedIn = true
                    val authResponse = loginResult.data
                    if (authResponse != null) {
                        viewModel.saveUserData(authResponse.user, authResponse.accessToken)
                    }
                    nextStep()
                    binding.pimProgressBar.hide()
                }

                Status.ERROR -> {
                    inProgress = false
                    binding.pimProgressBar.hide()
                }

                Status.LOADING -> {
                    binding.pimProgressBar.show()
                }
            }
        }
    }

    companion object {
        const val TAG = "SignInPromptDialogGlobal"
    }


    fun setupViewModel() {
        viewModel = ViewModelProvider(this, ViewModelFactory()).get(
            SignInDialogViewModel::class.java
        )
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires.
     */
    private val startForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        try {
            // getResult throws ApiException on failure, and account then keeps whatever value it
            // held before.
            account = task.getResult(ApiException::class.java)
            viewModel.postAuthCode(account)
        } catch (e: ApiException) {
            // A sign-in cancelled by the user shows no error
            if (e.statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                // The toast joins the exception message, the localized error text and the numeric
                // status code with no separators.
                showToast(e.message + getString(R.string.pim_sign_in_error) + e.statusCode)
            }
            inProgress = false
            binding.pimProgressBar.hide()
        }
    }

    /**
     * Shared by the already-logged-in path, the stored-login observer and a successful login; it
     * resets the flag before dismissing and notifying.
     */
    private fun nextStep() {
        inProgress = false
        dismiss()
        listener.onSignedIn(true)
    }


}
