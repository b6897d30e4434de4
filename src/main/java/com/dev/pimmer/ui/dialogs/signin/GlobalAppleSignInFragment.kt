/*
 * Hosts a WebView that opens the Apple authorization page and watches for the configured redirect
 * URI. When that page finishes loading, WebClient reads the document's first node through
 * JavaScript, cleans and parses it into AppleLoginData and passes it to the view model's login.
 * The fragment observes authResult, showing the progress bar while loading, hiding it on error or
 * success, and marking the session logged in on success.
 */
package com.dev.pimmer.ui.dialogs.signin

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProviders
import com.dev.pimmer.PimConfig
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.AppleLoginData
import com.dev.pimmer.utils.network.Status
import app.binding.WebViewNoGapBinding
import extensions.hide
import extensions.observeNonNull
import extensions.show
import factory.ViewModelFactory
import com.google.gson.Gson
import com.google.gson.JsonParseException
import progress.Loader
import app.session.SessionManager

class GlobalAppleSignInFragment : BaseFragment(0) {
	private val loader = Loader()
	private lateinit var viewModel: AppleSignInViewModel
	private var _binding: WebViewNoGapBinding? = null
	/**
	 * Throws if read before onCreateView or after onDestroyView.
	 */
	private val binding get() = _binding!!

	companion object {}

	override fun setupViewModel() {
		// ViewModelProviders.of scopes the instance to this fragment, so it and its authResult
		// survive configuration changes.
		viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(AppleSignInViewModel::class.java)
	}

	/**
	 * Holds the binding and fragment so the callbacks can reach the WebView and the view model.
	 */
	class WebClient(private val binding: WebViewNoGapBinding, val fragment: GlobalAppleSignInFragment) :
		WebViewClient() {
		// Unwraps the JSON posted back by the redirect page before parsing it
		private fun submitLoginJson(json: String?) {
			// Strips escaped newlines, turns quoted embedded objects into plain objects, unescapes
			// quotes and drops leftover backslashes, since evaluateJavascript hands back its
			// result as a JSON-encoded string.
			var replacedString =
				if (json != null) json.replace("\\n", "").replace("\"{", "{").replace("}\"", "}")
					.replace("\\\"", "\"").replace("\\", "").replace("'}'}","'}}'") else null
			// A null string makes Gson return null and malformed JSON is caught, so in both cases
			// the method returns without calling login.
			val obj = (try {
				Gson().fromJson(replacedString, AppleLoginData::class.java)
			} catch (e: JsonParseException) {
				null
			}) ?: return
			fragment.viewModel.login(obj)
		}

		override fun onPageFinished(view: WebView?, url: String?) {
			super.onPageFinished(view, url)
			// Exact string equality, so a URL differing by query or trailing slash is not read.
			if (url == PimConfig.appleRedirectUri) {
				// The callback runs on the main thread with the node's text, or null if the
				// expression yields nothing.
				binding.pimWebView.evaluateJavascript("document.firstChild.data", ValueCallback {
					submitLoginJson(it)
				})
			}
		}

		override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
		}
	}

	override fun bindView(view: View) {
		binding.pimWebView.webViewClient = WebViewClient()
		binding.pimWebView.webViewClient = WebClient(binding,this)
		// form_post response mode has the provider POST the code and id_token to redirect_uri,
		// which is why the result is read from the loaded page rather than the URL.
		val url = Uri.Builder().scheme("https").authority("appleid.apple.com").path("/auth/authorize")
			.appendQueryParameter("client_id", PimConfig.appleClientID)
			.appendQueryParameter("redirect_uri", PimConfig.appleRedirectUri)
			.appendQueryParameter("scope", "email name")
			.appendQueryParameter("response_type", "code id_token")
			.appendQueryParameter("response_mode", "form_post")
			.build().toString()
		binding.pimWebView.loadUrl(url)
		val webSettings: WebSettings = binding.pimWebView.getSettings()
		// Required for evaluateJavascript in WebClient to run.
		webSettings.javaScriptEnabled = true
		webSettings.setSupportZoom(false)
	}

	override fun onBindLiveData() {
		super.onBindLiveData()
		observeNonNull(viewModel.authResult) {
			when (it.status) {
				Status.SUCCESS -> {
					SessionManager.isLoggedIn = true
					nextStep()
					binding.pimProgressBar.hide()
				}
				Status.ERROR -> {
					binding.pimProgressBar.hide()
				}
				Status.LOADING -> {
					binding.pimProgressBar.show()
				}
			}
		}

	}

	private fun nextStep() {
		// Posting defers the change until after the current observer callback returns.
		Handler(Looper.getMainLooper()).post {
			loader.loading = true
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = WebViewNoGapBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		// Clears the reference so binding is not used once the view is gone.
		_binding = null
		super.onDestroyView()
	}

}
