/*
 * Signs the user in with Apple inside a WebView: bindView loads Apple's authorize page, and the
 * nested web client waits for the redirect page, reads its text through JavaScript and hands the
 * parsed data to the view model's login. The view model's authResult drives the progress bar. On
 * success the session is marked logged in, and nextStep routes onward using the destination and
 * argument from the fragment arguments. setupViewModel has to run before onPostInitialize and
 * before the redirect page loads, since both read the lateinit viewModel.
 */
package com.dev.pimmer.ui.dialogs.signin

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProviders
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.AppleLoginData
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import app.binding.WebViewBinding
import extensions.hide
import extensions.observeNonNull
import extensions.show
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.session.SessionManager
import factory.ViewModelFactory

class AppleSignInFragment : BaseFragment(R.layout.fragment_webview_pim) {

    companion object {}

    private lateinit var viewModel: AppleSignInViewModel
    private var binding: WebViewBinding? = null
    private val getBinding get() = binding!!

    private val destination: SigninPromptNavigationDestination?
        get() = arguments?.getSerializable("bundle_destination") as SigninPromptNavigationDestination?

    val destinationArgument: String?
        get() = arguments?.getString("bundle_" + destination?.label)

    /**
     * Navigates back first, so the sign-in screen is left before any target screen opens.
     */
    private fun nextStep() {
        val navigation = NavigationUtil.getInstance()
        navigation.navigateBack()
        when (destination) {
            SigninPromptNavigationDestination.ORDER_DETAILS -> {
                destinationArgument?.let {
                    navigation.goToOrderDetails(it)
                }
            }

            // Opens the order list and then, if an argument was given, that order's details on top
            // of it.
            SigninPromptNavigationDestination.ORDERS -> {
                navigation.goToOrders()
                destinationArgument?.let {
                    navigation.goToOrderDetails(it)
                }
            }

            SigninPromptNavigationDestination.CART -> navigation.goToCart()

            SigninPromptNavigationDestination.PROFILE -> navigation.goToProfile()

            SigninPromptNavigationDestination.NOTIFICATIONS -> {
                navigation.goToNotifications(destinationArgument)
            }

            // These cases open no screen; they only record a result flag through
            // viewModelNavigation under the result's label.
            SigninPromptNavigationDestination.ADD_PRODUCT_TO_CART,
            SigninPromptNavigationDestination.NO_DESTINATION,
            SigninPromptNavigationDestination.PRODUCT_ADD,
            SigninPromptNavigationDestination.PROMO ->
                viewModelNavigation.put(SignInResults.LOGIN_DONE.label, true)

            SigninPromptNavigationDestination.LIKE_STORE ->
                viewModelNavigation.put(SignInResults.CAN_LIKE.label, true)

            SigninPromptNavigationDestination.PICK_UP_POPUP -> {
                destinationArgument?.let {
                    navigation.openPickUp(it)
                }
            }
            else -> Unit
        }
    }

    override fun bindView(view: View) {
        with(getBinding) {
            pimWebView.webViewClient = WebViewClient()
            pimWebView.webViewClient = AppleSignInWebViewClient(this, this@AppleSignInFragment)

            // Requests both an authorization code and an identity token, with the user's email and
            // name; form_post makes Apple post the result to the redirect URI, whose page the web
            // client then reads.
            val authUrl = Uri.Builder()
                .scheme("https")
                .authority("appleid.apple.com")
                .path("/auth/authorize")
                .appendQueryParameter("client_id", PimConfig.appleClientID)
                .appendQueryParameter("redirect_uri", PimConfig.appleRedirectUri)
                .appendQueryParameter("scope", "email name")
                .appendQueryParameter("response_type", "code id_token")
                .appendQueryParameter("response_mode", "form_post")
                .build()
                .toString()
            pimWebView.loadUrl(authUrl)

            pimWebView.settings.let {
                it.javaScriptEnabled = true
                it.setSupportZoom(false)
            }

            toolbarState.backTitle = getString(R.string.pim_signin_dialog_apple)
            getToolbar().applyState("WEBVIEW_TOOLBAR", toolbarState)
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        observeNonNull(viewModel.authResult) {
            when (it.status) {
                Status.SUCCESS -> {
                    // Marks the session before navigating, so the next screen already sees the
                    // user as logged in.
                    SessionManager.isLoggedIn = true
                    nextStep()
                    getBinding.pimProgressBar.hide()
                }

                Status.ERROR -> {
                    getBinding.pimProgressBar.hide()
                }

                Status.LOADING -> {
                    getBinding.pimProgressBar.show()
                }

                else -> Unit
            }
        }
    }

    private val toolbarState = ToolbarState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebViewBinding.inflate(inflater,container,false)
        return getBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(AppleSignInViewModel::class.java)
    }

    private class AppleSignInWebViewClient(
        private val binding: WebViewBinding,
        private val fragment: AppleSignInFragment
    ) : WebViewClient() {

        /**
         * evaluateJavascript returns the page text as a JSON string literal, so the replacements
         * strip escaped newlines, unquote nested objects and remove backslashes before Gson parses
         * it. Malformed JSON yields null, and then login is never called, which leaves the
         * progress bar untouched.
         */
        private fun handleAppleData(fragment: AppleSignInFragment, value: String?) {
            // Unescape the JSON text read from the redirect page before parsing it
            val fixed : String? = value
                ?.replace("\\n", "", false)
                ?.replace("\"{", "{", false)
                ?.replace("}\"", "}", false)
                ?.replace("\\\"", "\"", false)
                ?.replace("\\", "", false)
                ?.replace("'}'}", "'}}'", false)

            val data: AppleLoginData? = try {
                Gson().fromJson(fixed, AppleLoginData::class.java)
            } catch (e: JsonParseException) {
                null
            }
            data?.let { fragment.viewModel.login(it) }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // Only an exact match on the configured redirect URI triggers the read, so a URL with
            // extra query or fragment text is ignored.
            if (url == PimConfig.appleRedirectUri) {
                // Reads the data of the document's first child node, which handleAppleData then
                // parses as login JSON.
                binding.pimWebView.evaluateJavascript("document.firstChild.data") {
                    handleAppleData(fragment, it)
                }
            }
        }
    }
}
