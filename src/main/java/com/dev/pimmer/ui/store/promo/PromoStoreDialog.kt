/*
 * Shows one promo in a bottom sheet. The promo comes either as a Promo passed in the arguments, or
 * it is loaded through PromoViewModel from a promo id and a store id. A loaded promo is written
 * back into the arguments, so every later getPromo call sees it. The main button either activates
 * the promo code or opens the promo deeplink in the host activity. Activation needs a login: a
 * user who is not logged in is sent to sign-in, and onResumeInit applies the code once the
 * LOGIN_DONE result is present. setupViewModel runs in onCreateDialog, before onViewCreated starts
 * observing.
 */
package com.dev.pimmer.ui.store.promo

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseBottomSheetDialogFragment
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.Promo
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.dialogs.signin.SignInResults
import com.dev.pimmer.ui.dialogs.signin.SigninPromptNavigationDestination
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import com.dev.pimmer.ui.store.onDialogClosed
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.PromoDialogBinding
import app.session.SessionManager
import extensions.hide
import extensions.observeNonNull
import extensions.setCornerRadii
import extensions.setDebouncedClickListener
import extensions.show
import extensions.showToast
import factory.ViewModelFactory

/**
 * A bottom sheet dialog showing a promo.
 */
class PromoStoreDialog : BaseBottomSheetDialogFragment() {

  companion object

  /**
   * Assigned in setupViewModel during onCreateDialog, and read first in onViewCreated, so dialog
   * creation must come before view creation.
   */
  private lateinit var viewModel: PromoViewModel

  private val tag = PromoStoreDialog::class.java.simpleName

  private var binding: PromoDialogBinding? = null
  /**
   * Non-null assertion: any access before onCreateView assigns binding throws a
   * NullPointerException.
   */
  private val getBinding get() = binding!!

  override fun getTheme() = R.style.CustomBottomSheetDialog

  @SuppressLint("RestrictedApi", "VisibleForTests")
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    setupViewModel()
    // Passes a lambda calling onResumeInit to onDialogClosed, which is how a pending activation
    // after sign-in gets picked up.
    onDialogClosed { onResumeInit() }
    return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
      applyFullHeightBackground(this)
      behavior.disableShapeAnimations()
    }
  }

  /**
   * Sets a layered window background whose white layer is inset from the top by the screen height
   */
  private fun applyFullHeightBackground(dialog: Dialog) {
    dialog.window?.let {
      val display = DisplayMetrics()
      it.windowManager.defaultDisplay.getMetrics(display)

      val colorDrawable = GradientDrawable()
      val background = GradientDrawable()
      background.apply {
        shape = GradientDrawable.RECTANGLE
        setColor(Color.WHITE)
      }

      val insetTop = display.heightPixels
      val insetLayerDrawable = LayerDrawable(arrayOf<Drawable>(colorDrawable, background))

      // Index 1 is the white `background`, the second array entry, so only it is pushed down and
      // the unfilled colorDrawable at index 0 covers the rest. For example, on a 2400 px tall
      // display the white layer starts 2400 px from the top.
      insetLayerDrawable.setLayerInsetTop(1, insetTop)

      it.setBackgroundDrawable(insetLayerDrawable)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = PromoDialogBinding.inflate(inflater)
    return getBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // promoCodeSet first emits a loading Resource and then the repository result; loading and
    // error states are ignored here.
    observeNonNull(viewModel.promoCodeSet) {
      when (it.status) {
        Status.SUCCESS -> {
          getPromo()?.let { promo ->
            SDKInteraction.cartDelegate?.setPromoActive(promo.promocode)
          }
          showToast(it.data?.message.toString())
          dismiss()
        }
        else -> {
        }
      }
    }
    // Emits only after loadPromo has run, which happens when no Promo argument was given.
    observeNonNull(viewModel.promoResult) { resources ->
      getBinding.pimProgressBar.hide()
      when (resources.status) {
        Status.SUCCESS -> {
          resources.data?.let {
            // Kept as the Promo argument, so activating it (also after sign-in) finds it.
            arguments?.putParcelable("bundle_promo", it)
            // A missing or empty image URL is treated the same as a promo that was not found.
            if (it.imageUrl.isNullOrEmpty()) {
              showError()
            } else {
              this@PromoStoreDialog.showPromo(it)
            }
          }
        }
        Status.ERROR -> {
          val errorCode = resources.code
          // Only a 404 shows the not-found view; any other error code just leaves the progress bar
          // hidden.
          if (errorCode == 404) showError()
        }
        else -> {
        }
      }
    }
    // A passed Promo takes precedence over a promo id. With neither argument present, nothing is
    // shown or loaded.
    getPromo()?.let {
      if (!PimConfig.showShareButtons()) getBinding.pimButtonDialogShare.hide()
      showPromo(it)
    } ?: getPromoId()?.let {
      // Hidden while loading; showPromo sets their visibility again once the promo arrives.
      getBinding.apply {
        pimProgressBar.show()
        pimButtonDialogPromoShow.hide()
        pimButtonDialogShare.hide()
        pimImageViewDialogPromoImage.hide()
      }
      loadPromo(it)
    }
  }

  override fun onResumeInit() {
    // Only an explicit true continues; a null or false result under the LOGIN_DONE label does
    // nothing.
    val isPromoActivated = viewModelNavigation.take(SignInResults.LOGIN_DONE.label) as Boolean?
    if (isPromoActivated == true) {
      // Needs both a store id and a promo code from the arguments; if either is missing, nothing
      // is applied.
      getStoreId()?.let { store ->
        getPromo()?.promocode?.let { code ->
          viewModel.applyPromoCode(store, code)
        }
      }
    }
  }

  fun setupViewModel() {
    viewModel = ViewModelProviders.of(
      this,
      ViewModelFactory()
    ).get(PromoViewModel::class.java)
    initViewModel()
  }

  fun getPromo() = arguments?.getParcelable<Promo>("bundle_promo")

  fun getPromoId() = arguments?.getString("bundle_promoId")

  fun getStoreId() = arguments?.getString("bundle_storeId")

  fun showPromo(promo: Promo) {
    getBinding.apply {
      // Label precedence: when both deeplink and code are empty, the button is hidden with an
      // empty label. A non-empty deeplink wins for the label, so deeplink "x" with code "Y" shows
      // the show text.
      val promoBtnLabel = when {
        promo.promoDeeplink.isEmpty() && promo.promocode.isEmpty() -> {
          pimButtonDialogPromoShow.hide()
          ""
        }
        promo.promoDeeplink.isNotEmpty() -> {
          pimButtonDialogPromoShow.show()
          pimButtonDialogPromoShow.resources.getText(R.string.pim_cart_dialog_promo_show)
        }
        promo.promocode.isNotEmpty() -> {
          pimButtonDialogPromoShow.show()
          // A null cartDelegate counts as inactive, so the button offers activation.
          val isPromoActive = SDKInteraction.cartDelegate?.isPromoActive(promo.promocode) == true
          if (isPromoActive) {
            pimButtonDialogPromoShow.resources.getText(R.string.promo_activated)
          } else {
            pimButtonDialogPromoShow.resources.getText(R.string.pim_cart_dialog_promo_activate)
          }
        }
        else -> "-----"
      }
      pimButtonDialogPromoShow.text = promoBtnLabel
      pimButtonDialogPromoShow.setDebouncedClickListener {
        applyPromo(promo)
      }
      pimButtonDialogShare.apply {
        // Hidden when the URL is empty or when config turns share buttons off.
        if (promo.promoUrl.isEmpty() || !PimConfig.showShareButtons()) hide() else show()
        setDebouncedClickListener {
          if (promo.promoUrl.isNotEmpty()) {
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
              type = "text/plain"
              putExtra(Intent.EXTRA_SUBJECT, "")
              putExtra(Intent.EXTRA_TEXT, promo.promoUrl)
            }
            startActivity(Intent.createChooser(sendIntent, getString(R.string.pim_share_product)))
          }
        }
      }
      pimImageViewDialogPromoImage.setCornerRadii(12, 12)
      Glide.with(pimImageViewDialogPromoImage).load(promo.imageUrl).centerCrop()
        .into(pimImageViewDialogPromoImage)

      pimImageViewDialogPromoImage.apply {
        // Hidden only for an exact empty string.
        if (promo.imageUrl == "") hide() else show()
      }

      pimTextViewDialogPromoDescription.apply {
        text = promo.description
        if (promo.description == "") hide() else show()
      }

      promoTitle.text = promo.name
    }
  }

  private fun showError() {
    getBinding.pimPromoErrorView.showNotFound()
    getBinding.pimPromoErrorView.show()
    getBinding.pimPromoButtonsLayout.hide()
  }

  private fun applyPromo(promo: Promo) {
    // The promo code is checked before the deeplink, so a promo with both is activated rather than
    // opened.
    if (promo.promocode.isNotEmpty()) {
      val isLoggedIn = SessionManager.isLoggedIn
      if (isLoggedIn) {
        getStoreId()?.let { store ->
          viewModel.applyPromoCode(store, promo.promocode)
        }
      } else NavigationUtil.getInstance().openSignIn(SigninPromptNavigationDestination.PROMO)
    } else if (promo.promoDeeplink.isNotEmpty()) {
      // The cast throws ClassCastException if the host activity is not PimStoreActivity.
      dismiss()
      val deeplinkUri = Uri.parse(promo.promoDeeplink)
      (activity as PimStoreActivity).operateDeeplink(deeplinkUri, getStoreId().orEmpty(), true)
    }
  }


  fun loadPromo(promoId: String) {
    // Without a store id, no request is made.
    getStoreId()?.let { storeId -> viewModel.load(promoId, storeId) }
  }
}
