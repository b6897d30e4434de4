/*
 * Shows a bottom-sheet sign-in prompt offering Google and Apple sign-in, then routes the user to a
 * destination read from the fragment arguments. On a Google tap the sign-in intent is launched,
 * and its result goes through handleSignInTask into the view model. The fragment then observes
 * accessTokenResult, loginResult and userData in turn, and userData finally triggers nextStep,
 * which navigates or records a result and dismisses. The isSigningIn flag is shared by the click
 * handler, the observers and the error paths. onCreateDialog must build the view model before
 * onViewCreated attaches its observers.
 */
package com.dev.pimmer.ui.dialogs.signin

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.binding.SigninPromptBinding
import app.session.SessionManager
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseBottomSheetDialogFragment
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import factory.ViewModelFactory
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import extensions.hide
import extensions.hideDelayed
import extensions.observeNonNull
import extensions.setClickableLinks
import extensions.setDebouncedClickListener
import extensions.show
import extensions.showDelayed
import extensions.showToast

class SigninPromptDialog : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; every view access goes through getBinding.
     */
    private var binding: SigninPromptBinding? = null
    private lateinit var viewModel: SignInDialogViewModel
    /**
     * True from the launch of a Google sign-in intent until an error, a cancel, or nextStep resets
     * it.
     */
    private var isSigningIn: Boolean = false
    /**
     * Saved when the Google task succeeds, then passed to postLoginModel once the access token
     * arrives.
     */
    private var signedInAccount: GoogleSignInAccount? = null
    /**
     * Assigned only inside the Google click handler, so reading it before the first tap throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleSignInClient: GoogleSignInClient

    /**
     * Returns null when there are no arguments or the "bundle_destination" key is absent.
     */
    private fun getDestinationFromArguments(): SigninPromptNavigationDestination? =
        arguments?.getSerializable("bundle_destination") as SigninPromptNavigationDestination?

    private val signInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onSignInActivityResult(it) }

    /**
     * The unused view parameter lets the method reference fit View.OnClickListener; the URL opens
     * in whatever app handles ACTION_VIEW.
     */
    private fun onTermsClick(view: View) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(PimConfig.termsUrl)
            )
        )
    }

    private fun onPrivacyClick(view: View) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(PimConfig.privacyUrl)
            )
        )
    }

    /**
     * The first layer has no color, so only the white layer paints, and only below its inset. On a
     * 2400-pixel-tall display the white fill begins 2400 pixels below the window's top edge.
     */
    private fun applyDialogWindowStyle(dialog: Dialog) {
        dialog.window
            ?.let { dialogWindow ->
                val displayMetrics = DisplayMetrics()
                // Fills displayMetrics with the display size; only heightPixels is read below.
                dialogWindow.windowManager.defaultDisplay.getMetrics(displayMetrics)
                val topBorderDrawable = GradientDrawable()
                val backgroundDrawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(Color.WHITE)
                }
                val drawable =
                    LayerDrawable(arrayOf<Drawable>(topBorderDrawable, backgroundDrawable))
                // The white layer starts one screen height down
                drawable.setLayerInsetTop(1, displayMetrics.heightPixels)
                dialogWindow.setBackgroundDrawable(drawable)
            }
    }

    /**
     * Throws NullPointerException if called before onCreateView has assigned binding.
     */
    private fun getBinding(): SigninPromptBinding = binding!!

    @SuppressLint("RestrictedApi", "VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setupViewModel()
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            applyDialogWindowStyle(this)
            // Restricted behavior API, hence the RestrictedApi suppression above.
            behavior.disableShapeAnimations()
        }
    }

    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    /**
     * Scoped to this fragment, so the same view model instance is returned while the fragment
     * lives.
     */
    fun setupViewModel() {
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()
        ).get(SignInDialogViewModel::class.java)
        initViewModel()
    }

    /**
     * Cancelled and failed results also arrive here and are sorted out by handleSignInTask.
     */
    private fun onSignInActivityResult(result: ActivityResult) {
        val signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        handleSignInTask(signedInAccountFromIntent)
    }

    /**
     * Clears the flag first, then acts on the destination. NO_DESTINATION, PROMO, PRODUCT_ADD and
     * ADD_PRODUCT_TO_CART record LOGIN_DONE. LIKE_STORE records CAN_LIKE. The rest navigate, and a
     * null destination does nothing. The dialog is dismissed in every case.
     */
    private fun nextStep() {
        isSigningIn = false

        when (getDestinationFromArguments()) {
            SigninPromptNavigationDestination.NO_DESTINATION,
            SigninPromptNavigationDestination.PROMO,
            SigninPromptNavigationDestination.PRODUCT_ADD,
            SigninPromptNavigationDestination.ADD_PRODUCT_TO_CART -> viewModelNavigation.put(
                SignInResults.LOGIN_DONE.label,
                true
            )
            SigninPromptNavigationDestination.LIKE_STORE -> viewModelNavigation.put(
                SignInResults.CAN_LIKE.label,
                true
            )
            SigninPromptNavigationDestination.PROFILE -> NavigationUtil.getInstance().goToProfile()
            SigninPromptNavigationDestination.CART ->
                NavigationUtil.getInstance().goToCart()
            // With no destinationArgument, ORDER_DETAILS and PICK_UP_POPUP skip navigation but
            // still reach dismiss.
            SigninPromptNavigationDestination.ORDER_DETAILS -> destinationArgument?.let {
                NavigationUtil.getInstance().goToOrderDetails(it)
            }
            SigninPromptNavigationDestination.PICK_UP_POPUP -> destinationArgument?.let {
                NavigationUtil.getInstance().openPickUp(it)
            }
            // Opens the orders list first, then the details screen on top of it when an argument
            // is present.
            SigninPromptNavigationDestination.ORDERS -> {
                NavigationUtil.getInstance().goToOrders()
                destinationArgument?.let {
                    NavigationUtil.getInstance().goToOrderDetails(it)
                }
            }
            SigninPromptNavigationDestination.NOTIFICATIONS -> NavigationUtil.getInstance().goToNotifications(
                destinationArgument
            )
            else -> Unit
        }
        dismiss()
    }

    /**
     * The key is "bundle_" followed by the destination's label. With no destination the template
     * yields "bundle_null", and the lookup then returns whatever that key holds, usually null.
     */
    val destinationArgument: String?
        get() = arguments?.getString("bundle_${getDestinationFromArguments()?.label}")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment attaches the returned root itself.
        binding = SigninPromptBinding.inflate(inflater)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replayed after the host's own login (SDKInteraction.loginDone): nothing left to sign in.
        if (SessionManager.isLoggedIn) return nextStep()
        getBinding().apply {
            pimTextViewAcceptAgreement.setClickableLinks(
                getString(R.string.pim_signin_dialog_terms) to View.OnClickListener(::onTermsClick),
                getString(R.string.pim_signin_dialog_privacy) to View.OnClickListener(::onPrivacyClick)
            )
            // Styles the Google button and wires it to launch the sign-in intent.
            with(pimSignInButton) {
                addImageSpan(R.drawable.ic_google_pim)
                background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_outlined_black_rounded_rect_filled_pim
                    )
                setTextColor(ContextCompat.getColor(requireContext(), R.color.pim_white_shade))
                setDebouncedClickListener {
                    pimProgressBar.show()
                    // The progress bar is shown on every tap, but this flag lets only one sign-in
                    // intent be launched at a time. It is cleared on token or login error, on a
                    // failed or cancelled result, and in nextStep.
                    if (isSigningIn) return@setDebouncedClickListener
                    isSigningIn = true
                    // A new client is built from the view model's options on each attempt. It is
                    // kept in googleSignInClient.
                    val gso = viewModel.buildSignInOptions()
                    googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
                    // The result comes back through signInLauncher into onSignInActivityResult.
                    signInLauncher.launch(googleSignInClient.signInIntent)
                }
            }
            with(pimSignInButtonApple) {
                addImageSpan(R.drawable.ic_apple_icon_pim, ImageSpan.ALIGN_BASELINE)
                background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_outlined_black_rounded_rect_filled_pim
                    )
                setTextColor(ContextCompat.getColor(requireContext(), R.color.pim_white_shade))
                // Apple sign-in is handed to NavigationUtil with the same destination and extra.
                // The dialog dismisses even when no destination is set and nothing opens.
                setDebouncedClickListener {
                    getDestinationFromArguments()?.let {
                        NavigationUtil.getInstance().openSignInApple(
                            destination = it,
                            extra = destinationArgument
                        )
                    }
                    dismiss()
                }
                pimSignInButtonApple.show()
            }
        }

        viewModel.apply {
            // On SUCCESS the token, possibly null, and the saved Google account go to
            // postLoginModel, and isSigningIn stays true. On ERROR the flag is cleared so the
            // button can try again.
            observeNonNull(accessTokenResult) { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        postLoginModel(resource.data?.access_token, signedInAccount)
                    }
                    Status.ERROR -> {
                        isSigningIn = false
                        getBinding().pimProgressBar.hideDelayed()
                    }
                    Status.LOADING -> {
                        getBinding().pimProgressBar.showDelayed()
                    }
                }
            }

            // Any non-null userData emission finishes the flow through nextStep.
            observeNonNull(userData) {
                nextStep()
            }

            observeNonNull(loginResult) { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        // Set before the session is saved; a later onViewCreated then takes the
                        // early nextStep return.
                        SessionManager.isLoggedIn = true
                        resource.data?.let { loginResponse ->
                            viewModel.saveUserSession(
                                loginResponse.user,
                                loginResponse.accessToken
                            )
                        }
                        // The flag is left set here; nextStep clears it when userData arrives.
                        getBinding().pimProgressBar.hideDelayed()
                    }
                    Status.ERROR -> {
                        isSigningIn = false
                        getBinding().pimProgressBar.hideDelayed()
                    }
                    Status.LOADING -> {
                        getBinding().pimProgressBar.showDelayed()
                    }
                }
            }
        }
    }

    /**
     * getResult throws ApiException on failure. On success the account is kept and its auth code
     * is posted to the view model, which drives accessTokenResult.
     */
    fun handleSignInTask(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            signedInAccount = account
            viewModel.postAuthCode(account)
        } catch (throwable: ApiException) {
            // A user cancel is silent, and any other status shows a toast. Both paths clear the
            // flag and hide the progress bar at once rather than after a delay.
            if (throwable.statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                // The toast joins the exception message, the error string and the numeric status
                // code with no separators.
                showToast("${throwable.message}${getString(R.string.pim_sign_in_error)}${throwable.statusCode}")
            }
            isSigningIn = false
            getBinding().pimProgressBar.hide()
        }
    }

    companion object
}
