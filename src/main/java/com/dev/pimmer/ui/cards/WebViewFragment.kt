/*
 * Hosts a web page and turns its finished loads into a result for the screen that opened it.
 * bindView installs a WebViewClient that checks each finished page URL, loads the URL from the
 * arguments, enables JavaScript and applies the toolbar. A success callback page stays visible for
 * three seconds before success is reported. A failure callback page has its body read through
 * JavaScript and parsed as an error. finishWithResult stores the outcome in viewModelNavigation
 * under the result type and navigates back.
 */
package com.dev.pimmer.ui.cards

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.AddCardErrorResponse
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.cart.CartDialogsResult
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.google.gson.Gson
import app.binding.WebViewBinding
import extensions.hide
import extensions.show
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebViewFragment : BaseFragment(R.layout.fragment_webview_pim) {
    /**
     * Set in onCreateView and cleared in onDestroyView, so getBinding throws whenever no view
     * exists.
     */
    private var binding: WebViewBinding? = null

    private val toolbarState = ToolbarState()

    private fun getBinding(): WebViewBinding {
        return binding!!
    }

    override fun bindView(view: View) {
        val binding = getBinding()
        binding.pimWebView.webViewClient = WebViewClient()

        binding.pimWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // With no callback argument the URL is matched against an empty string, which
                // every URL contains, so any finished page takes this branch.
                if (url?.contains(getCallbackUrl()) == true) {
                    getBinding().pimProgressBar.hide()
                    getBinding().pimWebView.show()
                    // Launched in the view lifecycle scope, so leaving the screen during the three
                    // second wait cancels the result.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(3000)
                        finishWithResult(true, null)
                    }
                } else if (getFailCallbackUrl()?.let { url?.contains(it) } == true) {
                        binding.pimWebView.evaluateJavascript("(function() { return (document.body.firstChild.innerHTML.toString()); })();") { html: String ->
                            // The result comes back as a quoted, escaped JS string
                            val json = html.substringAfter("\"").substringBeforeLast("\"")
                                .replace("\\\\", "\\")
                                .replace("\\\"", "\"")

                            // Example: a returned value "{\"result\":\"Declined\"}" loses its
                            // outer quotes and escapes, giving {"result":"Declined"}, whose result
                            // becomes the error text. Malformed or null JSON reports failure with
                            // no text.
                            try {
                                finishWithResult(false, Gson().fromJson(json, AddCardErrorResponse::class.java).result)
                            } catch (e: Exception) {
                                finishWithResult(false, null)
                            }
                        }
                    }
                }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
        }

        binding.pimWebView.loadUrl(getUrl())

        val webSettings = binding.pimWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)

        // The page title from the arguments becomes the toolbar's back title before the state is
        // applied.
        toolbarState.backTitle = getPageTitle()
        getToolbar().applyState("WEBVIEW_TOOLBAR", toolbarState)
    }

    fun getCallbackUrl(): String {
        return arguments?.getString("bundle_callBackUrl") ?: ""
    }

    fun getFailCallbackUrl(): String? {
        return arguments?.getString("bundle_failCallBackUrl")
    }

    fun getPageTitle(): String {
        return arguments?.getString("bundle_pageTitle") ?: ""
    }

    fun getResultType(): String? {
        return arguments?.getString("bundle_resultType")
    }

    fun getUrl(): String {
        return arguments?.getString("bundle_url") ?: ""
    }

    /**
     * Only the ADD_CARD and ADD_CARD_AND_POST result types send a result, under the key the caller
     * waits on, and navigate back. Any other or missing type leaves the screen open.
     */
    fun finishWithResult(successful: Boolean, error: String?) {
        val resultType = getResultType()
        if (resultType == CartDialogsResult.ADD_CARD.label || resultType == CartDialogsResult.ADD_CARD_AND_POST.label) {
            viewModelNavigation.put(resultType, Pair(successful, error))
            NavigationUtil.getInstance().navigateBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WebViewBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
