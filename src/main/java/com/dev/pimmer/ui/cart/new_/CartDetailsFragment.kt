/*
 * Shows the cart details screen before payment and keeps it in step with a CartViewModel taken
 * from the activity, so other fragments built from the same activity and factory share its cart
 * state. The flow starts in initializeView: bindView sets the placeholder layout and wires click
 * listeners. These either open InputTextCartDialog, whose input goes straight to viewModel
 * setters, or navigate to other screens, whose results come back through viewModelNavigation in
 * onResumeRefresh. The view model publishes cartModelLiveData, a state flow and an event flow,
 * which onPostInitialize observes and renders through bindCartModel. Errors in the cart model,
 * looked up by field code, decide whether each row shows its value or an error message, and
 * whether the continue button is enabled.
 */
package com.dev.pimmer.ui.cart.new_

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.AnalyticsEvent
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.models.AdditionalCost
import com.dev.pimmer.models.CartModel
import com.dev.pimmer.models.Coupon
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.PickupOption
import com.dev.pimmer.models.Shipping
import com.dev.pimmer.models.ShippingType
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.models.Error
import com.dev.pimmer.ui.cart.CartDialogsResult
import com.dev.pimmer.ui.cart.CartViewModel
import com.dev.pimmer.ui.cart.dialogs.InputTextCartDialog
import com.dev.pimmer.ui.cart.dialogs.PIMInputType
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.views.buttons.BackgroundType
import com.dev.pimmer.utils.navigation.NavigationUtil
import app.binding.CartDetailsBinding
import app.session.SessionManager
import extensions.applyMask
import extensions.fadeIn
import extensions.fadeOut
import extensions.hide
import extensions.observeNonNull
import extensions.setDebouncedClickListener
import extensions.showToast
import extensions.show
import input.InputTextListener
import alert.AlertButtonListener
import factory.ViewModelFactory
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The root view comes from CartDetailsBinding in onCreateView. Every other method reads views
 * through getBinding, so they are valid only between onCreateView and onDestroyView.
 */
class CartDetailsFragment : BaseFragment(R.layout.fragment_cart_details_pim) {

    /**
     * Cleared in onDestroyView so the fragment holds no views after they are destroyed.
     * getBinding's checkNotNull throws IllegalStateException if it is read outside that window.
     */
    private var _binding: CartDetailsBinding? = null
    private fun getBinding() = checkNotNull(_binding)

    /**
     * Assigned in setupViewModel, which initializeView runs before bindView and onPostInitialize,
     * because both of those read it.
     */
    private lateinit var viewModel: CartViewModel
    /**
     * Lives as long as the fragment instance, not the view. A recreated view on the same instance
     * therefore skips analytics and reloads the cart, while a fresh instance starts false again.
     */
    private var analyticsSent = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = CartDetailsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so any getBinding call from here on throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the toolbar each time the fragment comes to the foreground, not only when the
        // view is first built.
        updateToolbar();
    }

    override fun setupViewModel() {
        viewModel = ViewModelProvider(requireActivity(), ViewModelFactory()).get(
            CartViewModel::class.java
        )
        // Logs the item list of the current cart value, or null when there is no value yet.
        Log.i("CartDetailsFragment", "setupViewModel: viewModel.cartModel = ${viewModel.cartModelLiveData?.value?.items ?: null}")
    }

    /**
     * Order matters: the view models must exist before bindView and onPostInitialize use them.
     * Calling them earlier would hit the uninitialized lateinit viewModel.
     */
    override fun initializeView(view: View) {
        setupBaseViewModel()
        setupViewModel()
        hideProgress()
        bindView(view)
        onPostInitialize()
        // On the first view of this instance it posts the visit event and binds the cart already
        // in the view model. On later views it asks the view model to load the cart again.
        if (!analyticsSent) {
            // The event is posted only when the session store has a storeId, but the flag is set
            // either way, so there is no retry.
            SessionManager.storeTemp?.generalInfo?.storeId?.let { storeId ->
                AnalyticsManager.postStoreEvent(storeId, AnalyticsEvent.CART_DETAILS_VISITED)
            }
            analyticsSent = true
            updateToolbar();
            checkAndBindCart()
        } else {
            viewModel.loadCart()
        }
    }

    /**
     * Binds only when the LiveData holds a value and viewModel.isCartEmpty() returns true. It is
     * called on the first pass and from the LiveData observer.
     */
    private fun checkAndBindCart() {
        viewModel.cartModelLiveData.value?.let {
            if (viewModel.isCartEmpty()) {
                bindCartModel(it)
            }
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()
        // Tied to viewLifecycleOwner, so the observer is removed with the view. The emitted value
        // is ignored and checkAndBindCart re-reads the LiveData value.
        observeNonNull(viewLifecycleOwner, viewModel.cartModelLiveData, {
            checkAndBindCart()
        })
        // Observe state
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state ->
                when (state) {
                    is CartViewModel.State.Idle -> {
                        hideShimmers()
                        getBinding().nextStep.button.setLoading(false)
                    }
                    is CartViewModel.State.Loading -> {
                        getBinding().nextStep.button.setLoading(true)
                        getBinding().nextStep.button.setBackgroundType(BackgroundType.Grey)
                        getBinding().nextStep.pimSumShimmer.showShimmer(true)
                    }
                    is CartViewModel.State.PromoApplying ->{
                        getBinding().promoShimmer.showShimmer(true)
                        getBinding().nextStep.button.setBackgroundType(BackgroundType.Grey)
                    }
                    is CartViewModel.State.AddressSelected ->{
                        getBinding().promoShimmer.hideShimmer()
                        getBinding().addressShimmer.showShimmer(true)
                        getBinding().nextStep.button.setBackgroundType(BackgroundType.Grey)
                    }
                    is CartViewModel.State.DeliveryTimeSelected ->{
                        getBinding().promoShimmer.hideShimmer()
                        getBinding().cartTimingShimmerPim.showShimmer(true)
                        getBinding().nextStep.button.setBackgroundType(BackgroundType.Grey)
                    }
                }
            }
        }

        // Observe events
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is CartViewModel.Event.CartCleared -> {
                        updateToolbar()
                        hideCartProgress()
                        hideShimmers()
                        updatePayButtonState()
                    }
                    is CartViewModel.Event.ShowError -> {
                        showErrorDialog(event.title, event.error)
                        viewModel.cartModelLiveData.value?.let {
                            bindCartModel(it)
                        }
                    }
                    is CartViewModel.Event.ShowResourceError -> {
                        val message = getString(event.error)
                        showErrorDialog(message = message)
                        viewModel.cartModelLiveData.value?.let {
                            bindCartModel(it)
                        }
                    }
                    is CartViewModel.Event.Refreshing -> showCartLoading()
                    is CartViewModel.Event.ButtonLoadingDone -> getBinding().nextStep.button.setLoading(
                        event.state
                    )
                    is CartViewModel.Event.GenericError ->{
                        showToast(getString(R.string.pim_sign_in_error))
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Uses the store's order comment caption when it is set and not blank. A null store, null
     * settings or null caption, as well as a blank caption, fall back to the default wish string.
     */
    private fun getCommentHint(): String {
        return SessionManager.storeTemp?.settings?.orderCommentsCaption?.let {
            if (it.isBlank()) getString(R.string.pim_cart_leave_your_wish) else it.replace("'", "'")
        } ?: getString(R.string.pim_cart_leave_your_wish)
    }

    /**
     * Returns the first error, in list order, whose type is "fatal" and whose code is not in
     * fieldNames. For example, errors [warning subtotal, fatal comment, fatal deliveryTime] with
     * fieldNames [paySystem, comment] return the deliveryTime error. A null model or error list
     * returns null.
     */
    private fun findFatalError(fieldNames: List<String>): Error? {
        val cartModel = viewModel.cartModelLiveData?.value
        val errors = cartModel?.error

        if (errors != null) {
            for (error in errors) {
                if (error.type == "fatal" && !fieldNames.contains(error.code)) {
                    return error
                }
            }
        }

        return null
    }
    /**
     * Only the "cartItem" code navigates back; for any other code, the alert's OK just closes the
     * dialog.
     */
    private fun handleCartError(error: Error) {
        if (error.code == "cartItem") {
            NavigationUtil.getInstance().navigateBack()
        }
    }

    /**
     * The phone, delivery time and address rows are always rendered. A "products" error skips all
     * content binding and only refreshes the toolbar. Error checks read the LiveData value rather
     * than the cartModel parameter.
     */
    private fun bindCartModel(cartModel: CartModel) {
        hideCartProgress()
        updateContactPhone(cartModel.contactPhone)
        updateDeliveryTime(cartModel.deliveryDate, cartModel.deliveryTime)
        updateShippingInfo(cartModel.shipping)
        if (viewModel.cartModelLiveData?.value?.getError("products") != null) {
            updateToolbar()
        } else {
            bindCartContent(cartModel)
        }
    }

    /**
     * Shows the address block, fades out the additional info block, then fills the totals and the
     * button. A "cart" error instead hides the summary rows, the address block and the continue
     * button.
     */
    private fun bindCartContent(cartModel: CartModel) {
        setAddressesVisible(false)
        if (viewModel.cartModelLiveData?.value?.getError("cart") != null) {
            getBinding().additionalInfoLayout.hide()
            getBinding().deliverySum.hide()
            getBinding().nextStep.root.hide()
            getBinding().addressesLayout.hide()
            updateToolbar()
        } else {
            getBinding().nextStep.root.show()
            getBinding().cartDetailsContainerPim.show()
            updateCommentView()
            updateDiscountAndSubtotal()
            getBinding().nextStep.pimTextView29.show()
            getBinding().nextStep.pimTextView29.text = getString(R.string.pim_cart_total)
            getBinding().nextStep.pimSumShimmer.show()
            getBinding().nextStep.cartTotal.text = cartModel.totalFormated
            // An empty cashback string is passed on as "" so that cashback from an earlier bind is
            // cleared.
            val cashbackText: String = cartModel.cashbackTotalFormated
            if (cashbackText.isNotEmpty()) {
                getBinding().nextStep.button.setCashback(cashbackText)
            } else {
                getBinding().nextStep.button.setCashback("")
            }
            getBinding().deliverySum.setLeftText(context?.getText(R.string.pim_cart_delivery))
            val subtotalError = cartModel.getError("subtotal")
            // A subtotal warning adds a help icon. The deliverySum click listener in bindView
            // opens that warning's text as a dialog.
            if (subtotalError != null && subtotalError.type == "warning") {
                getBinding().deliverySum.setLeftTextIcon(R.drawable.ic_carbon_help_pim)
            }
            getBinding().deliverySum.setRightText(cartModel.deliveryFormated)
            // The row is hidden when delivery rounds to zero. For example, 0.4 rounds to 0 and is
            // hidden, while 0.5 rounds to 1 and is shown.
            if (cartModel.delivery.roundToInt() == 0) {
                getBinding().deliverySum.hide()
            } else {
                getBinding().deliverySum.show()
            }

            // The row is shown and filled first, then hidden again when the value is exactly 0.0.
            // A missing additional cost hides it too.
            val additionalCost: AdditionalCost? = cartModel.additionalCost
            if (additionalCost != null) {
                getBinding().additionalCost.show()
                getBinding().additionalCost.setRightText(additionalCost.valueFormated)
                getBinding().additionalCost.setLeftText(additionalCost.title)
                getBinding().additionalCost.setLeftTextIcon(R.drawable.ic_carbon_help_pim)
                if (additionalCost.value == 0.0) {
                    getBinding().additionalCost.hide()
                }
            } else {
                getBinding().additionalCost.hide()
            }
            // The button is reset to Black and enabled text here. updatePayButtonState may then
            // turn it Grey and disabled, and a fatal subtotal error finally turns it Pink with the
            // error text, so the last applicable step wins.
            getBinding().nextStep.button.setBackgroundType(BackgroundType.Black)
            getBinding().nextStep.button.setLoading(false)
            getBinding().nextStep.button.setButtonText(getString(R.string.pim_continue_text))
            getBinding().nextStep.button.setButtonAdditionalText(getString(R.string.pim_order_detail_sum_to_pay).lowercase(
                Locale.ROOT))
            updatePayButtonState()
            if (viewModel.cartModelLiveData?.value?.getError("subtotal")?.type == "fatal") {
                val subtotalError = viewModel.cartModelLiveData?.value?.getError("subtotal")
                getBinding().nextStep.button.setBackgroundType(BackgroundType.Pink)
                getBinding().nextStep.button.isEnabled = false
                getBinding().nextStep.button.setButtonText(subtotalError?.title ?: "")
                getBinding().nextStep.button.setButtonAdditionalText(subtotalError?.message)
            }
        }
    }

    /**
     * The promo label is reset to its default on each bind. It shows the promocode only when a
     * discount is present and the code is not empty. Without a discount, itemsSum shows the plain
     * subtotal; with one, it shows the subtotal before discount next to the discount row.
     */
    private fun updateDiscountAndSubtotal() {
        viewModel.cartModelLiveData?.value?.let {
            getBinding().textViewPromoValue.setText(R.string.pim_cart_promocode_value)
            if (it.discountFormated.isNullOrEmpty()) {
                getBinding().discount.hide()
                getBinding().discount.setLeftText("")
                getBinding().discount.setRightText("")
                getBinding().itemsSum.show()
                getBinding().itemsSum.setLeftText(getString(R.string.pim_goods_text))
                getBinding().itemsSum.setRightText(it.subtotalFormated)
            } else {
                if (it.promocode?.isNotEmpty() == true){
                    getBinding().textViewPromoValue.text = it.promocode
                }
                getBinding().discount.show()
                getBinding().discount.setLeftText(getString(R.string.pim_order_detail_discount_2))
                getBinding().discount.setRightText(it.discountFormated)
                getBinding().itemsSum.show()
                getBinding().itemsSum.setLeftText(getString(R.string.pim_goods_without_discount))
                getBinding().itemsSum.setRightText(it.subtotalWithoutDiscountFormated)
            }
            val coupon: Coupon? = it.coupons.firstOrNull()
        }
    }

    /**
     * Each navigation result is a Pair whose first element is a success flag. Results are read
     * here when the fragment resumes after the other screen closes, and passed to the view model,
     * which then publishes states, events and cart values.
     */
    override fun onResumeRefresh() {
        super.onResumeRefresh()

        viewModelNavigation.take(CartDialogsResult.DELIVERY_TIME.label)?.let { result ->
            val res = result as Pair<*, *>
            if (res.first as Boolean) {
                // A successful result with no time selected sends an empty string, which clears
                // the delivery time.
                if (res.second != null){
                    viewModel.setDeliveryTime(res.second as String)
                }else {
                    viewModel.setDeliveryTime("")
                }
            }
        }

        viewModelNavigation.take(CartDialogsResult.DELIVERY_ADDRESS.label)?.let { result ->
            val res = result as Pair<*, *>
            if (res.first as Boolean) {
                // Only PickupOption and DeliveryAddress are handled; a result of any other type is
                // ignored.
                if (res.second is PickupOption){
                    viewModel.setPickupOption(res.second as PickupOption)
                }else if (res.second is DeliveryAddress){
                    viewModel.setDeliveryAddress(res.second as DeliveryAddress)
                }
            }
        }

        viewModelNavigation.take(CartDialogsResult.ADD_CARD.label)?.let { result ->
            val res = result as Pair<*, *>
            // After a card is added, the cart is reloaded before payment opens. On failure, the
            // second element, if present, is shown as the error message.
            if (res.first as Boolean) {
                viewModel.loadCart()
                NavigationUtil.getInstance().goToCartPayment()
            } else {
                res.second?.let { showErrorDialog(message = it as String) }
            }
        }

        viewModelNavigation.take(CartDialogsResult.ADD_CARD_AND_POST.label)?.let { result ->
            val res = result as Pair<*, *>
            // This variant places the order directly instead of opening the payment screen.
            if (res.first as Boolean) {
                viewModel.placeOrder()
            } else {
                res.second?.let { showErrorDialog(message = it as String) }
            }
        }

    }

    /**
     * A "contactPhone" error replaces the number with the error message. Otherwise the number is
     * formatted with PimConfig.phoneMask(). The phone dialog also calls this with the raw input
     * right away, before the server replies.
     */
    private fun updateContactPhone(phone: String) {
        val cartModel = viewModel.cartModelLiveData?.value
        val error = cartModel?.getError("contactPhone")
        if (cartModel != null && error != null) {
            getBinding().phoneNotSet.text = error.message
            getBinding().cartPhone.hide()
            getBinding().phoneNotSet.show()
        } else {
            getBinding().cartPhone.text = phone.applyMask(PimConfig.phoneMask())
            getBinding().cartPhone.show()
            getBinding().phoneNotSet.hide()
        }
    }

    /**
     * Both branches set the colour, because the TextView keeps the error colour from an earlier
     * bind unless it is reset.
     */
    private fun updateDeliveryTime(date: String, time: String) {
        val cartModel = viewModel.cartModelLiveData?.value
        val error = cartModel?.getError("deliveryTime")
        if (cartModel != null && error != null) {
            getBinding().timing.show()
            getBinding().timing.setTextColor(resources.getColor(R.color.pim_error, null))
            getBinding().timing.text = error.message;
        } else {
            getBinding().timing.show()
            getBinding().timing.setTextColor(
                resources.getColor(
                    R.color.pim_blackish_shade, null
                )
            )

            // An empty deliveryTimeId shows only the date. Otherwise time is appended: date
            // "Today" and time "18:00-19:00" give "Today, 18:00-19:00", and a blank time gives
            // just "Today".
            getBinding().timing.text =  if (viewModel.cartModelLiveData?.value?.deliveryTimeId == ""){
                date
            }else{
                if (time.isBlank()) date else "$date, $time"
            }
        }
    }

    /**
     * The style is applied before each render. The PICKUP and DELIVERY_TO_ADDRESS branches set no
     * colour of their own.
     */
    private fun updateShippingInfo(shipping: Shipping) {
        getBinding().cartAddress.setTextAppearance(R.style.TinyBlackishText)
        val cartModel = viewModel.cartModelLiveData?.value
        // A "delivery" error shows its message in the error colour and returns early, skipping the
        // branch on shippingType.
        if (cartModel != null && cartModel.getError("delivery") != null) {
            getBinding().cartAddress.text = cartModel.getError("delivery")?.message
            getBinding().cartAddress.setTextColor(
                resources.getColor(
                    R.color.pim_error, null
                )
            );
            getBinding().addressTitle.text =
                getString(R.string.pim_cart_address_delivery) + ": " + shipping.shippingAddressName;
            return;
        }
        when (shipping.shippingType) {
            ShippingType.PICKUP -> {
                getBinding().cartAddress.text = shipping.shippingAddress
                getBinding().addressTitle.text = getString(R.string.pim_delivery_to_institution)
            }

            ShippingType.DELIVERY_TO_ADDRESS -> {
                getBinding().cartAddress.text = shipping.shippingAddress
                getBinding().addressTitle.text =
                    getString(R.string.pim_delivery_to_address) + ": " + shipping.shippingAddressName;
            }

            else -> {
                getBinding().cartAddress.text = getString(R.string.pim_cart_address_not_set)
                getBinding().cartAddress.setTextColor(
                    resources.getColor(
                        R.color.pim_error, null
                    )
                )
                getBinding().addressTitle.text = getString(R.string.pim_cart_address_delivery)
            }
        }
    }

    /**
     * A "comment" error replaces the comment with its message: error colour for fatal errors,
     * normal colour for other types. Without an error, an empty comment shows the store's hint
     * instead.
     */
    private fun updateCommentView() {
        val cartModel = viewModel.cartModelLiveData?.value
        val error = cartModel?.getError("comment")
        if (cartModel != null && error != null) {
            getBinding().commentValue.text = error.message;
            if (error.type == "fatal") {
                getBinding().commentValue.setTextColor(resources.getColor(R.color.pim_error, null))
            } else {
                getBinding().commentValue.setTextColor(
                    resources.getColor(
                        R.color.pim_blackish_shade, null
                    )
                )
            }
        } else {
            val cartModel = viewModel.cartModelLiveData?.value ?: return
            getBinding().commentValue.text = if (cartModel.comment != "") cartModel.comment else getCommentHint()
            getBinding().commentValue.setTextColor(
                resources.getColor(
                    R.color.pim_blackish_shade, null
                )
            )
        }
    }

    /**
     * Ignores fatal errors on paySystem and comment, the same fields findFatalError skips when the
     * button is clicked. Errors on those fields therefore never disable the button here.
     */
    private fun updatePayButtonState() {
        if (!viewModel.hasNoFatalErrors(listOf("paySystem", "comment"))) {
            getBinding().nextStep.button.setBackgroundType(BackgroundType.Grey)
            getBinding().nextStep.button.isEnabled = false
        } else {
            getBinding().nextStep.button.setBackgroundType(BackgroundType.Black)
            getBinding().nextStep.button.isEnabled = true
        }
    }

    private fun hideShimmers(){
        getBinding().nextStep.pimSumShimmer.hideShimmer()
        getBinding().addressShimmer.hideShimmer()
        getBinding().cartTimingShimmerPim.hideShimmer()
        getBinding().promoShimmer.hideShimmer()
    }
    /**
     * The centre progress appears only when the swipe spinner is not already running, so two
     * indicators never show at once.
     */
    private fun showCartLoading() {
        if (!getBinding().swipeLayout.isRefreshing) getBinding().cartProgress.show()
        getBinding().nextStep.root.hide()
        getBinding().cartDetailsContainerPim.hide()
    }

    /**
     * Stops both the pull-to-refresh spinner and the centre progress; it is called at the start of
     * every cart bind.
     */
    private fun hideCartProgress() {
        getBinding().swipeLayout.isRefreshing = false
        getBinding().cartProgress.hide()
    }

    /**
     * Public and called from several paths. The toolbar is reset before the CART_DETAIL state is
     * applied, so nothing left by a previous screen remains.
     */
    fun updateToolbar() {
        getToolbar().resetToolbar()
        getToolbar().applyState(
            "CART_DETAIL",
            ToolbarState(firstIcon = null, title = getString(R.string.pim_cart_detail_title))
        )
    }
    /**
     * The address layout is shown whatever the argument is; only additionalInfoLayout fades in or
     * out.
     */
    private fun setAddressesVisible(addressesVisible: Boolean) {
        getBinding().addressesLayout.show()
        if (addressesVisible) getBinding().additionalInfoLayout.fadeIn()
        else getBinding().additionalInfoLayout.fadeOut()
    }

    /**
     * Sets the loading layout with summary rows hidden until bindCartContent shows them. Because
     * it uses _binding?.apply, nothing is wired if the binding is null.
     */
    override fun bindView(view: View) {
        _binding?.apply {
            this.cartProgress.show()
            this.nextStep.root.hide()
            this.additionalInfoLayout.hide()
            this.addressesLayout.hide()
            this.additionalCost.hide()
            this.itemsSum.hide()
            this.discount.hide()

            this.deliverySum.hide()
            this.additionalCost.hide()
            this.textViewCartPhoneTitle.setText(getString(R.string.pim_phone_number_for_call))
            this.deliverySum.setRightText("")

            // The dialog starts with the displayed, masked phone text. Its result is sent to the
            // view model and drawn at once.
            this.phoneContainer.setDebouncedClickListener {
                val dialog = InputTextCartDialog.newInstance(
                    PIMInputType.PHONE,
                    this.cartPhone.text.toString(),
                    object : InputTextListener {
                        override fun onInput(data: String) {
                            viewModel.setContactPhone(data)
                            updateContactPhone(data)
                        }
                    }
                )
                dialog.show(childFragmentManager, dialog.tag)
            }
            // The dialog starts with the current promocode, which may be null. The result goes
            // only to the view model, and the screen updates through the PromoApplying state and
            // later binds.
            this.pimContainerPromo.setDebouncedClickListener {
                val dialog = InputTextCartDialog.newInstance(
                    PIMInputType.PROMO,
                    viewModel.cartModelLiveData?.value?.promocode,
                    object :
                        InputTextListener {
                        override fun onInput(data: String) {
                            viewModel.setPromoCode(data)
                        }
                    }
                )
                dialog.show(childFragmentManager, dialog.tag)
            }
            // Passes the current deliveryTimeId; the choice comes back as DELIVERY_TIME in
            // onResumeRefresh.
            this.timingContainer.setDebouncedClickListener {
                NavigationUtil.getInstance().goToDeliveryTime(viewModel.cartModelLiveData?.value?.deliveryTimeId)
            }
            // While a comment error is present, the row shows the error message rather than the
            // comment, so the dialog starts empty.
            this.pimContainerComment.setDebouncedClickListener {
                var initialString: String? = null
                if (viewModel.cartModelLiveData?.value?.getError("comment") != null) {
                    initialString = ""
                } else {
                    initialString = viewModel.cartModelLiveData?.value?.comment
                }
                val dialog = InputTextCartDialog.newInstance(
                    PIMInputType.COMMENT,
                    initialString,
                    object :
                        InputTextListener {
                        override fun onInput(data: String) {
                            // Submitting the same text as the stored comment clears it. For
                            // example, if the comment is "no onions" and "no onions" is entered
                            // again, "" is sent and the hint is shown.
                            if (data != viewModel.cartModelLiveData?.value?.comment) {
                                getBinding().commentValue.text = data
                                viewModel.setComment(data)
                            } else {
                                viewModel.setComment("")
                                getBinding().commentValue.text = getCommentHint()
                            }
                        }
                    }
                )
                dialog.show(childFragmentManager, dialog.tag)
            }
            // Does nothing without a session store. The store's deliveryToAddress setting picks
            // the address screen or the pickup screen, and either result comes back as
            // DELIVERY_ADDRESS in onResumeRefresh.
            this.addressContainer.setDebouncedClickListener {
                val storeModel = SessionManager.storeTemp
                if (storeModel != null) {
                    val deliveryToAddress = storeModel.settings.deliveryToAddress
                    val shippingAddressId =
                        viewModel.cartModelLiveData?.value?.shipping?.shippingAddressId
                    if (deliveryToAddress) {
                        NavigationUtil.getInstance().goToDelivery(shippingAddressId)
                    } else {
                        NavigationUtil.getInstance()
                            .goToDeliveryInstitution(shippingAddressId, true)
                    }
                }
            }
            this.additionalCost.setDebouncedClickListener {
                this@CartDetailsFragment.viewModel.cartModelLiveData?.value?.additionalCost?.let {
                    NavigationUtil.getInstance().showBaseDialog(it.title, it.description)
                }
            }
            // Acts only for a subtotal warning, the same case in which bindCartContent adds the
            // help icon.
            this.deliverySum.setDebouncedClickListener {
                this@CartDetailsFragment.viewModel.cartModelLiveData?.value?.let {
                    val subtotalError = it.getError("subtotal")
                    if (subtotalError != null && subtotalError.type == "warning") {
                        NavigationUtil.getInstance()
                            .showBaseDialog(subtotalError.title, subtotalError.message)
                    }
                }
            }
            // The timing row is always visible. Its arrow and clickability follow the
            // deliveryToTime setting, and the comment row follows orderCommentsEnabled.
            SessionManager.storeTemp?.settings?.let {
                this.commentValue.text = getCommentHint()
                this.pimContainerComment.visibility =
                    if (it.orderCommentsEnabled) View.VISIBLE else View.GONE
                this.pimDividerTiming.visibility = View.VISIBLE
                this.timingContainer.visibility = View.VISIBLE
                this.pimImageViewDeliveryTimeArrow.visibility =
                    if (it.deliveryToTime) View.VISIBLE else View.GONE
                this.timingContainer.isClickable = it.deliveryToTime
                // When the phone row is gone, the address container becomes the top item: its
                // divider is hidden and its ripple is rounded only at the top corners.
                if (phoneContainer.visibility == View.GONE) {
                    this.dividerAddressPim.hide()
                    this.addressContainer.foreground = AppCompatResources.getDrawable(
                        requireContext(), R.drawable.fg_rounded_ripple_rect_top_12_pim
                    )
                } else {
                    this.addressContainer.foreground = AppCompatResources.getDrawable(
                        requireContext(), R.drawable.fg_rounded_ripple_rect_12_pim
                    )
                }
            }
            this.swipeLayout.setOnRefreshListener {
                viewModel.loadCart()
            }
            // A fatal error outside paySystem and comment blocks navigation and shows an alert.
            // Its OK button runs handleCartError and then dismisses the dialog. Without such an
            // error, the button opens the payment screen.
            getBinding().nextStep.button.setOnClickListener {
                // Check for fatal errors
                val fatalError = findFatalError(listOf("paySystem", "comment"))
                if (fatalError != null) {
                    PimAlertDialog(
                        title = fatalError.title,
                        message = fatalError.message,
                        rightText = getString(R.string.pim_ok),
                        rightListener = object : AlertButtonListener {
                            override fun onClick(dialogFragment: DialogFragment) {
                                handleCartError(fatalError)
                                dialogFragment.dismiss()
                            }
                        },
                    ).show(childFragmentManager, PimAlertDialog::class.java.simpleName)
                    return@setOnClickListener
                }

                NavigationUtil.getInstance().goToCartPayment()
            }
        }
        updateToolbar()
    }

    companion object
}
