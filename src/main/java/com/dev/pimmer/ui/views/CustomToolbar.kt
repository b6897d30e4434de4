/*
 * A toolbar view that inflates its layout, stays hidden until a fragment is set, and draws one of
 * several stored ToolbarState configurations. setFragment maps the fragment's type to a string
 * key, resets every control, and passes the state stored under that key in stateList to
 * applyState. applyState stores the state back under its key, then shows the title, back area, up
 * to three right icons, text button, search field and shimmer that the state asks for, wiring each
 * click to that state's listener. Search mode is a one-shot flag: applyState clears it, and
 * closing search re-applies the stored state, which then draws the normal toolbar. setContext must
 * be called for keyboard hiding and backFinish to do anything.
 */
package com.dev.pimmer.ui.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.binding.CustomToolbarBinding
import icons.ToolbarIcons
import com.dev.pimmer.R
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.addressEdit.EditAddressFragment
import com.dev.pimmer.ui.cart.CartFragment
import com.dev.pimmer.ui.cart.new_.CartDeliveryFragment
import com.dev.pimmer.ui.catalog.CatalogFragment
import com.dev.pimmer.ui.catalogItems.CatalogItemsFragment
import com.dev.pimmer.ui.catalogSubcategories.CatalogSubcategoriesFragment
import com.dev.pimmer.ui.countries.CountriesFragment
import com.dev.pimmer.ui.dialogs.PaymentTypeDialog
import com.dev.pimmer.ui.dialogs.signin.SigninPromptDialog
import com.dev.pimmer.ui.infoPages.InfoFragment
import com.dev.pimmer.ui.notifications.NotificationsFragment
import com.dev.pimmer.ui.ordersHistory.OrdersHistoryFragment
import com.dev.pimmer.ui.product.ProductFragment
import com.dev.pimmer.ui.profile.ProfileFragment
import com.dev.pimmer.ui.profileSettings.ProfileSettingsFragment
import com.dev.pimmer.ui.store.StoreFragmentMainPage
import com.dev.pimmer.ui.store.pickup.PickUpDialog
import com.dev.pimmer.ui.store.promo.PromoStoreDialog
import com.dev.pimmer.utils.navigation.NavigationUtil
import placeholder.ShimmerProvider
import extensions.dpToPx
import extensions.hide
import extensions.invisible
import extensions.setDebouncedClickListener
import extensions.show

class CustomToolbar(
    context: Context, attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet) {

    /**
     * Set only through setContext; while null, hideKeyboard is a no-op and the backFinish handler
     * does nothing.
     */
    private var hostActivity: PimStoreActivity? = null
    private var listener: Listener? = null
    var binding: CustomToolbarBinding

    /**
     * Keyed by the strings chosen in setFragment; a key with no entry is drawn as an empty reset
     * toolbar.
     */
    var stateList: MutableMap<String, ToolbarState>

    /**
     * Kept so the previous watcher can be removed before a new one is added, which leaves at most
     * one watcher on the search field.
     */
    private var searchTextWatcher: SearchTextWatcher? = null

    init {
        // The height is fixed from a dimension resource and the width is the toolbar's, which the
        // title and icon areas share by weight. The root stays hidden until setFragment shows it.
        binding = CustomToolbarBinding.inflate(LayoutInflater.from(context))
        this.stateList = mutableMapOf()
        val height = resources.getDimension(R.dimen.pim_toolbar_height).toInt()
        binding.root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)

        binding.root.hide()
        this.addView(binding.root)
    }

    /**
     * Does nothing when the state has no infoId; onConfirmInfoClick and onWhatsappClick below
     * route the same way, so title, arrow and link icon all report onInfoClick.
     */
    private fun onTitleInfoClick(stat: ToolbarState, view: View) {
        stat.infoId?.let { infoId ->
            stat.listener?.onInfoClick(infoId)
        }
    }

    private fun onConfirmInfoClick(stat: ToolbarState, view: View) {
        stat.infoId?.let { infoId ->
            stat.listener?.onInfoClick(infoId)
        }
    }

    private fun onWhatsappClick(stat: ToolbarState, view: View) {
        stat.infoId?.let { infoId ->
            stat.listener?.onInfoClick(infoId)
        }
    }

    /**
     * Callers pass the same state for both parameters; the flag picks the listener callback over
     * the shared back navigation.
     */
    private fun onBackClick(state: ToolbarState, stat: ToolbarState, view: View) {
        if (state.onBackListenerEnabled) {
            stat.listener?.onBackListenerClick()
        } else {
            NavigationUtil.getInstance().navigateBack()
        }
    }

    /**
     * Clears the field before reporting onSearchCleared, then re-applies the stored state, whose
     * isSearchSet was already reset, so the normal toolbar comes back instead of the search field.
     */
    private fun onSearchCloseClick(toolbar: CustomToolbar, binding: CustomToolbarBinding, state: ToolbarState, name: String, view: View) {
        toolbar.hideKeyboard()
        binding.pimSearchET.setText("")
        state.listener?.onSearchCleared()
        toolbar.applyState(name, toolbar.stateList[name])
    }

    /**
     * Two-step behaviour: a tap with text only empties the field and keeps search open, and a tap
     * on an empty field closes search exactly as onSearchCloseClick does.
     */
    private fun onSearchClearClick(binding: CustomToolbarBinding, toolbar: CustomToolbar, state: ToolbarState, name: String, view: View) {
        if (binding.pimSearchET.text.toString() != "") {
            binding.pimSearchET.setText("")
        } else {
            toolbar.hideKeyboard()
            binding.pimSearchET.setText("")
            state.listener?.onSearchCleared()
            toolbar.applyState(name, toolbar.stateList[name])
        }
    }

    private fun onRightButtonClick(stat: ToolbarState, view: View) {
        stat.listener?.onRightButtonClick()
    }

    private fun onBackPairClick(state: ToolbarState, stat: ToolbarState, view: View) {
        if (state.onBackListenerEnabled) {
            stat.listener?.onBackListenerClick()
        } else {
            NavigationUtil.getInstance().navigateBack()
        }
    }

    /**
     * Passes the first-slot view itself to the listener, unlike the other icon callbacks.
     */
    private fun onFirstIconClick(stat: ToolbarState, binding: CustomToolbarBinding, view: View) {
        stat.listener?.onFirstIconClick(binding.pimIcRightFirst)
    }

    private fun onSecondIconClick(stat: ToolbarState, view: View) {
        stat.listener?.onSecondIconClick()
    }

    /**
     * The second icon moved into the first slot still reports onSecondIconClick.
     */
    private fun onSecondIconAsFirstClick(stat: ToolbarState, view: View) {
        stat.listener?.onSecondIconClick()
    }

    /**
     * This and the two handlers below report onCartIconClick wherever the third icon ended up.
     */
    private fun onThirdIconClick(stat: ToolbarState, view: View) {
        stat.listener?.onCartIconClick()
    }

    private fun onThirdIconAsSecondClick(stat: ToolbarState, view: View) {
        stat.listener?.onCartIconClick()
    }

    private fun onThirdIconAsFirstClick(stat: ToolbarState, view: View) {
        stat.listener?.onCartIconClick()
    }

    fun setContext(context: PimStoreActivity) {
        hostActivity = context
    }

    /**
     * Uses the focused view's window token, falling back to a new unattached view when nothing has
     * focus.
     */
    private fun hideKeyboard() {
        hostActivity?.let { activity ->
            val view: View = activity.currentFocus ?: View(activity)
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun hideToolbar() {
        resetToolbar()
        binding.root.hide()
    }

    /**
     * Replaces any earlier key listener on the field, so only the listener passed with the latest
     * state receives submits.
     */
    private fun showKeyboardFor(text: EditText, listener: CustomToolbar.Listener?) {
        val imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
        // Enter submits the current text once, on its key down. Returning false lets the field handle the key as well.
        text.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                hideKeyboard()
                listener?.onSearchSubmit(text.text.toString())
            }
            false
        }
    }

    /**
     * Hides every right control and title area and empties the search field, but leaves the back
     * arrow visible and the root's own visibility unchanged. Clearing the text also reaches the
     * search watcher if one is attached.
     */
    fun resetToolbar() {
        hideKeyboard()

        binding.pimTextRightButton.hide()
        binding.pimIcRightFirst.hide()
        binding.pimIcRightSecond.hide()
        binding.pimIcRightThird.hide()

        binding.pimTitleCL.hide()
        binding.pimBackCL.hide()
        binding.pimBackPairTitleLL.hide()

        binding.pimBackTV.hide()
        binding.pimBackIV.show()

        binding.pimSearchET.hint = ""

        this.listener = null
        binding.pimSearchET.setText("")
    }

    /**
     * Branches are tested in order with type checks, so the first matching type wins. Example: a
     * CartFragment resets the bar and applies stateList["CART_TOOLBAR"]; if nothing was stored
     * there, applyState stores a default ToolbarState and draws nothing.
     */
    fun setFragment(fragment: Fragment) {
        binding.root.show()
        val key = when (fragment) {
            is StoreFragmentMainPage -> {
                resetToolbar()
                "STORE_TOOLBAR"
            }

            is InfoFragment -> {
                resetToolbar()
                "INFO_TOOLBAR"
            }

            is CountriesFragment -> {
                resetToolbar()
                "COUNTRIES_TOOLBAR"
            }

            is EditAddressFragment -> {
                resetToolbar()
                "EDIT_ADDRESS_TOOLBAR"
            }
            is OrdersHistoryFragment -> {
                resetToolbar()
                "ORDERS_HISTORY_TOOLBAR"
            }

            is ProfileFragment -> {
                resetToolbar()
                "PROFILE_TOOLBAR"
            }

            is ProfileSettingsFragment -> {
                resetToolbar()
                "PROFILE_SETTINGS"
            }

            is NotificationsFragment -> {
                resetToolbar()
                "NOTIFICATION_TOOLBAR"
            }

            is CatalogItemsFragment -> {
                resetToolbar()
                "CATALOG_ITEMS_TOOLBAR"
            }

            is CatalogFragment -> {
                resetToolbar()
                "CATALOG_TOOLBAR"
            }

            is CartFragment -> {
                resetToolbar()
                "CART_TOOLBAR"
            }

            is CartDeliveryFragment -> {
                resetToolbar()
                "CART_DELIVERY"
            }

            is CatalogSubcategoriesFragment -> {
                resetToolbar()
                "CATALOG_SUBCATEGORIES_TOOLBAR"
            }

            // These screens have no toolbar
            is PromoStoreDialog, is SigninPromptDialog, is PaymentTypeDialog, is ProductFragment, is PickUpDialog -> {
                hideToolbar()
                return
            }
            else -> {
                resetToolbar()
                return
            }
        }
        applyState(key, stateList[key])
    }

    /**
     * INVISIBLE keeps the text button's layout space while the progress bar shows; GONE removes
     * the bar when loading ends.
     */
    fun setIsLoading(isLoading: Boolean = true) {
        if (isLoading) {
            binding.pimTextRightButton.visibility = INVISIBLE
            binding.pimProgressBar.visibility = VISIBLE
        } else {
            binding.pimTextRightButton.visibility = VISIBLE
            binding.pimProgressBar.visibility = GONE
        }
    }

    /**
     * setIsLoading may reveal the text button, so it is hidden again for states without button
     * text. The first icon is made invisible rather than gone while loading, and nothing beyond
     * setIsLoading happens for an unknown name.
     */
    fun setFirstIconLoading(name: String, isLoading: Boolean) {
        setIsLoading(isLoading)
        stateList[name]?.let { state ->
            if (state.rightButtonText == null) {
                binding.pimTextRightButton.hide()
            }
        }
        stateList[name]?.let { state ->
            state.firstIcon?.let {
                if (isLoading) {
                    binding.pimIcRightFirst.invisible()
                } else {
                    binding.pimIcRightFirst.show()
                }
            }
        }
    }

    /**
     * Applies only what the state sets: controls this method does not touch keep their previous
     * look, so callers such as setFragment reset first. A null state stores a default ToolbarState
     * and draws nothing.
     */
    fun applyState(name: String, state: ToolbarState?) {
        stateList[name] = state ?: ToolbarState()

        state?.let {

            if (state.rightButtonText != null) {
                binding.pimTextRightButton.show()
                binding.pimTextRightButton.text = state.rightButtonText
                binding.pimTextRightButton.setOnClickListener { view ->
                    onRightButtonClick(state, view)
                }
            }

            // The shimmer views are hidden on every apply and shown again only further down, when
            // backPairTitleShimmer is set.
            binding.pimSecondTitleShimmer.hide()
            binding.pimSecondTitleShimmerRounder.hide()
            binding.pimSecondTitleShimmerRounder.stopShimmer()
            binding.pimSecondTitleShimmerRounder.showShimmer(true)

            binding.pimIcRightFirst.hide()
            binding.pimIcRightSecond.hide()
            binding.pimIcRightThird.hide()
            binding.pimProgressBar.hide()

            // The cart icon reflects whether the cart currently has items
            if (state.firstIcon == ToolbarIcons.cartIcon || state.firstIcon == ToolbarIcons.cartFullIcon) {
                val icon = SDKInteraction.cartDelegate?.let {
                    if (it.isCartEmpty) {
                        ToolbarIcons.cartIcon
                    } else {
                        ToolbarIcons.cartFullIcon
                    }
                } ?: ToolbarIcons.cartIcon
                binding.pimIcRightFirst.setImageResource(icon)
                state.firstIcon = icon
                stateList[name] = state
            }


            if (state.firstIcon != null) {
                binding.pimIcRightFirst.show()
                binding.pimIcRightFirst.setImageResource(state.firstIcon!!)
                binding.pimIcRightFirst.setOnClickListener { view ->
                    onFirstIconClick(state, binding, view)
                }
            }

            // Icons shift left into free slots. All three set fill slots one to three; first and
            // third fill slots one and two; only third fills slot one. With first missing and both
            // others set, the second takes slot one and the third is not shown.
            if (state.secondIcon != null && state.firstIcon != null) {
                binding.pimIcRightSecond.setImageResource(state.secondIcon!!)
                binding.pimIcRightSecond.show()
                binding.pimIcRightSecond.setOnClickListener { view ->
                    onSecondIconClick(state, view)
                }
            } else if (state.secondIcon != null && state.firstIcon == null) {
                binding.pimIcRightFirst.show()
                binding.pimIcRightFirst.setImageResource(state.secondIcon!!)
                binding.pimIcRightFirst.setOnClickListener { view ->
                    onSecondIconAsFirstClick(state, view)
                }
            }

            if (state.thirdIcon != null && state.secondIcon != null && state.firstIcon != null) {
                binding.pimIcRightThird.setImageResource(state.thirdIcon!!)
                binding.pimIcRightThird.show()
                binding.pimIcRightThird.setOnClickListener { view ->
                    onThirdIconClick(state, view)
                }
            } else if (state.thirdIcon != null && state.secondIcon == null && state.firstIcon != null) {
                binding.pimIcRightSecond.show()
                binding.pimIcRightSecond.setImageResource(state.thirdIcon!!)
                binding.pimIcRightSecond.setOnClickListener { view ->
                    onThirdIconAsSecondClick(state, view)
                }
            } else if (state.thirdIcon != null && state.secondIcon == null && state.firstIcon == null) {
                binding.pimIcRightFirst.show()
                binding.pimIcRightFirst.setImageResource(state.thirdIcon!!)
                binding.pimIcRightFirst.setOnClickListener { view ->
                    onThirdIconAsFirstClick(state, view)
                }
            }

            // A contact with a non-empty valueContact turns the title into the help entry: the
            // title text becomes the pim_help_title string, and title, link icon and down arrow
            // all report onInfoClick.
            if (state.title != "") {
                binding.pimTitleCL.show()
                binding.pimTitleTV.text = state.title
                binding.pimTitleTV.setOnClickListener {}

                binding.pimLinkIcon.hide()
                if (state.contact != null && state.contact?.valueContact != "") {
                    binding.pimLinkIcon.setImageResource(R.drawable.ic_whatsapp_icon_pim)
                    binding.pimLinkIcon.setOnClickListener {
                        onWhatsappClick(state, it)
                    }
                    binding.pimLinkIcon.show()

                    binding.pimTitleTV.setOnClickListener {
                        onTitleInfoClick(state, it)
                    }
                    // Gives the arrow 1 dp top and 3 dp right padding, converted to pixels.
                    val paddingVertical = 1.dpToPx().toInt()
                    val paddingDrawable = 3.dpToPx().toInt()
                    binding.pimConfirmIV.setPadding(0, paddingVertical, paddingDrawable, 0)
                    binding.pimConfirmIV.setImageResource(R.drawable.ic_arrow_down_big_pim)
                    binding.pimConfirmIV.scaleType = ImageView.ScaleType.FIT_CENTER
                    binding.pimConfirmIV.setOnClickListener { v ->
                        onConfirmInfoClick(state, v)
                    }
                    binding.pimConfirmIV.show()
                    binding.pimTitleTV.setText(R.string.pim_help_title)
                }
            } else {
                binding.pimTitleCL.hide()
            }

            // Without isConfirmed the arrow is hidden only when there is no usable contact; with
            // one, it keeps whatever the title block set.
            if (state.isConfirmed) {
                binding.pimConfirmIV.show()
            } else if (state.contact == null || state.contact?.valueContact == "") {
                binding.pimConfirmIV.hide()
            }

            // The back arrow's click handler is assigned again below by search mode, backPairTitle
            // and backFinish; the last assignment that runs replaces the earlier ones.
            if (state.backTitle != "") {
                binding.pimBackCL.show()
                binding.pimBackTV.show()
                binding.pimBackTV.text = state.backTitle
                binding.pimBackIV.setOnClickListener { view ->
                    onBackClick(state, state, view)
                }
            }

            if (state.isIcBackVisible) {
                binding.pimBackIV.show()
            } else {
                binding.pimBackIV.hide()
            }

            // The flag is cleared before anything else so that re-applying this stored state draws
            // the normal toolbar. stateList[name] is this same state object, stored at the top of
            // applyState.
            if (state.isSearchSet) {
                stateList[name]!!.isSearchSet = false
                // The reset wipes the icons and titles drawn above, so search mode shows only the
                // back area, the field and the decline icon.
                resetToolbar()
                binding.pimBackCL.show()
                binding.pimSearchET.show()
                binding.pimSearchET.isEnabled = true
                binding.pimSearchET.requestFocus()
                showKeyboardFor(binding.pimSearchET, state.listener)
                // The first right slot becomes the clear-or-close button while searching.
                binding.pimIcRightFirst.setImageResource(R.drawable.ic_menu_decline_pim)
                binding.pimIcRightFirst.show()
                if (state.isIcBackVisible) {
                    binding.pimBackIV.show()
                } else {
                    binding.pimBackIV.hide()
                }
                if (state.searchHint != null) {
                    binding.pimSearchET.hint = state.searchHint
                }

                binding.pimBackIV.setOnClickListener { view ->
                    onSearchCloseClick(this, binding, state, name, view)
                }

                binding.pimIcRightFirst.setOnClickListener { view ->
                    onSearchClearClick(binding, this, state, name, view)
                }

                searchTextWatcher?.let { binding.pimSearchET.removeTextChangedListener(it) }
                val watcher = SearchTextWatcher(state, binding)
                searchTextWatcher = watcher
                binding.pimSearchET.addTextChangedListener(watcher)

            } else {
                binding.pimSearchET.hide()
            }

            // Set after the search handler, so a state with both a pair title and search gets the
            // pair back handler on the arrow.
            state.backPairTitle?.let {
                binding.pimBackCL.show()
                binding.pimBackPairTitleLL.show()
                binding.pimFirstTitle.text = it.first
                binding.pimSecondTitle.text = it.second
                binding.pimBackIV.setOnClickListener { view ->
                    onBackPairClick(state, state, view)
                }
                if (state.backPairTitleShimmer) {
                    binding.pimSecondTitleShimmer.setImageDrawable(ShimmerProvider.createPlaceholder(binding.pimSecondTitleShimmer.context))
                    binding.pimSecondTitleShimmer.show()
                    binding.pimSecondTitleShimmerRounder.show()
                    binding.pimSecondTitleShimmerRounder.showShimmer(true)
                }
            }

            // Runs last, so it overrides every other back handler with one that finishes the host
            // activity.
            if (state.backFinish) {
                binding.pimBackIV.setDebouncedClickListener {
                    hostActivity?.finish()
                }
            }

        }
    }

    /**
     * Every callback has an empty default body, so implementers override only the events they
     * need.
     */
    interface Listener {
        fun onBackListenerClick() {}
        fun onRightButtonClick() {}
        fun onSecondIconClick() {}
        fun onSearchTextChanged(text: String) {}
        fun onSearchSubmit(text: String) {}
        fun onSearchCleared() {}
        fun onFirstIconClick(view: View) {}
        fun onCartIconClick() {}
        fun onInfoClick(infoId: String) {}
    }

    companion object {}

    /**
     * Reports the whole field text on each change rather than the changed range, and reads the
     * state's listener at that moment.
     */
    class SearchTextWatcher(private val state: ToolbarState, val binding: CustomToolbarBinding) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            state.listener?.onSearchTextChanged(binding.pimSearchET.text.toString())
        }

        override fun afterTextChanged(s: Editable?) {}
    }

}
