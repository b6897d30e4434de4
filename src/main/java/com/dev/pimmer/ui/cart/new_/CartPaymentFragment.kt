/*
 * Shows the cart's payment step: it lists payment systems and saved cards, lets the user pick a
 * method, add or remove a card, and then places the order or requests a payment link. The
 * activity-scoped cartViewModel loads cards into paymentSystemsLiveData, and
 * buildPaymentTypeModels flattens them into adapter rows. cartModelLiveData supplies the total,
 * the cashback and the payment data that decide whether the pay button is Grey or Black. State and
 * event flows, collected while the view is started, drive the loading indicators, dialogs and
 * navigation. cartViewModel is lateinit, so setupViewModel must run before any method that reads
 * it, and binding is only non-null between onCreateView and onDestroyView.
 */
package com.dev.pimmer.ui.cart.new_

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.binding.CartPaymentBinding
import app.session.SessionManager
import com.dev.pimmer.R
import com.dev.pimmer.core.AnalyticsEvent
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.Error
import com.dev.pimmer.models.PaymentCard
import com.dev.pimmer.models.PaymentSystem
import com.dev.pimmer.models.PaymentTypeModel
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.cart.CartDialogsResult
import com.dev.pimmer.ui.cart.CartViewModel
import com.dev.pimmer.ui.cart.adapters.PaymentTypeAdapter
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.views.buttons.BackgroundType
import com.dev.pimmer.utils.navigation.NavigationUtil
import extensions.hide
import extensions.observeNonNull
import extensions.show
import payment.PaymentTypeViewModel
import alert.AlertButtonListener
import factory.ViewModelFactory

internal class CartPaymentFragment: BaseFragment(R.layout.fragment_cart_payment_pim) {

    companion object {
        private const val TAG = "CartPaymentFragment"
    }

    /**
     * Taken from the hosting activity's store in setupViewModel, so its cart, selection and errors
     * outlive this fragment's view.
     */
    private lateinit var cartViewModel: CartViewModel
    /**
     * Cleared in onDestroyView so the fragment does not keep a destroyed view hierarchy;
     * requireBinding throws while it is null.
     */
    private var binding: CartPaymentBinding? = null
    private lateinit var paymentTypeViewModel: PaymentTypeViewModel
    /**
     * Stored on the fragment instance rather than the view, so the visit event is posted at most
     * once per instance even when the view is recreated.
     */
    private var analyticsTracked = false
    /**
     * Set when placeOrder is started from onPayClicked and read once by buildPaymentTypeModels,
     * which then attaches the cart's paySystem error to the adapter's selected row and resets the
     * flag.
     */
    private var cardErrorShown = false

    /**
     * The confirm button starts the add-card flow under ADD_CARD_AND_POST, so onResumeRefresh
     * places the order as soon as that flow reports success.
     */
    private fun showCardNotSetWarning() {
        PimAlertDialog(
            title = getString(R.string.pim_cart_card_not_set_warning),
            leftText = getString(R.string.pim_cancel),
            leftListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    dialog.dismiss()
                }
            },
            rightText = getString(R.string.pim_cart_card_not_set_warning_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    dialog.dismiss()
                    cartViewModel.addNewCard(CartDialogsResult.ADD_CARD_AND_POST.label)
                }
            }
        ).show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    /**
     * The "add card" pseudo-rows use the pay system code as their id, so tapping one of them
     * starts the add-card flow. Any other row passes its id to setPaymentType, whether that id is
     * a saved card id or a paySystemId.
     */
    private val paymentTypeAdapter = PaymentTypeAdapter(
        listener = object: PaymentTypeAdapter.PaymentTypeListener {
            override fun onPaymentTypeClicked(type: PaymentTypeModel) {
                when (type.id) {
                    "cardWoopkassa", "humansPay" -> {
                        cartViewModel.addNewCard(CartDialogsResult.ADD_CARD.label)
                    }
                    else -> {
                        cartViewModel.setPaymentType(type)
                    }
                }
            }

            // Asks for confirmation before removing the saved card with this id; the cancel button
            // is drawn in the error colour.
            override fun onPaymentIdSelected(cardId: String) {
                PimAlertDialog(
                    title = getString(R.string.pim_remove_card_dialog_message),
                    leftText = getString(R.string.pim_cancel),
                    leftTextColor = R.color.pim_error,
                    leftListener = object : AlertButtonListener {
                        override fun onClick(dialog: DialogFragment) {
                            dialog.dismiss()
                        }
                    },
                    rightText = getString(R.string.pim_ok),
                    rightListener = object : AlertButtonListener {
                        override fun onClick(dialog: DialogFragment) {
                            // The completion callback only logs, so the list is refreshed only if
                            // the view model emits new payment systems.
                            cartViewModel.removeCard(cardId) {
                                Log.i(TAG, "remove: done")
                            }
                            // The dialog closes right after removal starts and does not wait for
                            // the callback.
                            dialog.dismiss()
                        }
                    }
                ).show(childFragmentManager, PimAlertDialog::class.simpleName)
            }
        },
        allowReveal = true
    )

    /**
     * Rebuilds every row from scratch, so selection and errors always reflect the view model's
     * current values; called on each list emission and on PaySystemError events.
     */
    private fun applyPaymentSystems(paymentSystems: List<PaymentSystem>) {
        val models = buildPaymentTypeModels(paymentSystems)
        paymentTypeAdapter.submitList(models)
    }

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val requireBinding: CartPaymentBinding get() = binding!!

    /**
     * Converts PaymentSystem list from the API into flat PaymentTypeModel list
     * suitable for the adapter.
     *
     * - cardWoopkassa and humansPay → 1 item per saved card + 1 "add card" item
     * - Other systems → 1 item each
     */
    private fun buildPaymentTypeModels(paymentSystems: List<PaymentSystem>): List<PaymentTypeModel> {
        val result = mutableListOf<PaymentTypeModel>()

        paymentSystems.forEach { ps ->
            when {
                ps.paySystemCode == "cardWoopkassa"
                        || ps.paySystemCode == "humansPay" -> {
                    // One row per saved card. The row id is the card id and parentId is the owning
                    // system, so selection is compared against the card id. Example: a system with
                    // two cards yields card, card, then the add-card row; with no cards only the
                    // add-card row remains.
                    ps.params.forEach { card ->
                        result.add(
                            PaymentTypeModel(
                                id = card.cardId,
                                name = card.pan,
                                icon = ps.paySystemImage,
                                iconDark = ps.paySystemImageDark,
                                isSelected = cartViewModel.getSelectedPaySystemId() == card.cardId,
                                isCard = true,
                                parentId = ps.paySystemId,
                                error = cartViewModel.getPaySystemError(card.cardId),
                            )
                        )
                    }
                    // "Add card" pseudo-item
                    result.add(
                        PaymentTypeModel(
                            id = ps.paySystemCode,
                            name = getString(R.string.pim_add_card_button),
                            icon = ps.paySystemImage,
                            iconDark = ps.paySystemImageDark,
                            isSelected = false,
                        )
                    )
                }
                else -> {
                    // Non-card systems are keyed and selected by paySystemId.
                    result.add(
                        PaymentTypeModel(
                            id = ps.paySystemId,
                            name = ps.paySystemName,
                            icon = ps.paySystemImage,
                            iconDark = ps.paySystemImageDark,
                            isSelected = cartViewModel.getSelectedPaySystemId() == ps.paySystemId,
                            error = cartViewModel.getPaySystemError(ps.paySystemId),
                        )
                    )
                }
            }
        }
        // Handles the case where an order was attempted with nothing selected: the paySystem error
        // is copied into the row at the adapter's current selection. The flag is reset so this
        // happens once, and getOrNull skips it if that position is outside the new list.
        val selectedId = cartViewModel.getSelectedPaySystemId()

        if (selectedId.isNullOrEmpty() && cardErrorShown) {
            val paySystemError = cartViewModel.cartModelLiveData.value?.getError("paySystem")
            if (paySystemError != null) {
                cardErrorShown = false
                result.getOrNull(paymentTypeAdapter.selectedPosition)?.error = paySystemError.message
            }
        }

        return result
    }

    override fun bindView(view: View) {
        // Pull-to-refresh reloads cards; the spinner is stopped by the paymentSystems observer
        // when the list arrives.
        requireBinding.swipeLayout.setOnRefreshListener {
            cartViewModel.loadCards()
        }

        requireBinding.paymentTypes.adapter = paymentTypeAdapter
        requireBinding.paymentTypes.setHasFixedSize(true)

        requireBinding.pimIncludeNextStep.button.apply {
            setButtonText(getString(R.string.pim_cart_add_order))
            // Clears any secondary text the shared next-step button may have shown on another
            // step.
            setButtonAdditionalText(null)
        }

        requireBinding.pimIncludeNextStep.button.setOnClickListener {
            onPayClicked()
        }

        setupToolbar()

        // The first load; the progress bar stays visible until paymentSystemsLiveData emits.
        cartViewModel.loadCards()
    }

    /**
     * The add-card flow leaves its result under the label it was started with, as a Pair of a
     * success flag and an optional error message. A failure without a message is ignored.
     */
    override fun onResumeRefresh() {
        super.onResumeRefresh()
        // Result from the add-card flow
        viewModelNavigation.take(CartDialogsResult.ADD_CARD.label)?.let { result ->
            val pair = result as Pair<Boolean, String?>
            if (pair.first) {
                // After a card is added, both the cart and the card list are reloaded, so the new
                // card appears and the cart's payment params are refreshed.
                cartViewModel.loadCart()
                cartViewModel.loadCards()
            } else if (pair.second != null) {
                showErrorDialog(message = pair.second!!)
            }
        }

        // This label is used only by showCardNotSetWarning: a successful card addition goes
        // straight on to placing the order.
        viewModelNavigation.take(CartDialogsResult.ADD_CARD_AND_POST.label)?.let { result ->
            val pair = result as Pair<Boolean, String?>
            if (pair.first) {
                cartViewModel.placeOrder()
            } else if (pair.second != null) {
                showErrorDialog(message = pair.second!!)
            }
        }
    }

    override fun initializeView(view: View) {
        super.initializeView(view)
        // The flag is set even when storeId is null, so a missing store means the event is skipped
        // for good rather than retried.
        if (!analyticsTracked) {
            val storeId = SessionManager.storeTemp?.generalInfo?.storeId
            if (storeId != null) {
                AnalyticsManager.postStoreEvent(storeId, AnalyticsEvent.CART_PAYMENT_VISITED)
            }
            analyticsTracked = true
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()

        // Stops the refresh indicators and rebuilds the list, then sets the button colour. A
        // card-based system with no saved card greys the button and stops early. Otherwise the
        // button is Grey when nothing is selected or the cart's paySystemId is not among the
        // loaded systems, e.g. cart id "5" against loaded ids "3" and "4".
        observeNonNull(cartViewModel.paymentSystemsLiveData) { paymentSystems ->
            paymentSystems?.let {
                requireBinding.swipeLayout.isRefreshing = false
                requireBinding.pimCartProgressBar.hide()
                applyPaymentSystems(it)

                val paySystemCode = cartViewModel.cartModelLiveData.value?.payment?.paySystemCode
                if (paySystemCode == "cardWoopkassa" || paySystemCode == "humansPay") {
                    val params = cartViewModel.cartModelLiveData.value?.payment?.params
                    val card = params?.firstOrNull()
                    if (card == null) {
                        requireBinding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Grey)
                        return@observeNonNull
                    }
                }

                val selectedId = cartViewModel.getSelectedPaySystemId()
                if (selectedId.isNullOrEmpty() || isPaymentSystemMissing(it)) {
                    requireBinding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Grey)
                } else {
                    requireBinding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Black)
                }
            }
        }

        // Each cart update ends button loading, shows the total and cashback, then recomputes the
        // button colour. Unlike the payment systems observer, this one also greys the button for a
        // paySystem error whose type is "fatal"; errors of other types leave the colour to the
        // selection check.
        observeNonNull(cartViewModel.cartModelLiveData) { cartModel ->
            requireBinding.pimIncludeNextStep.button.setLoading(false)
            stopSumShimmer()
            requireBinding.pimIncludeNextStep.pimTextView29.show()
            requireBinding.pimIncludeNextStep.pimTextView29.text = getString(R.string.pim_cart_total)
            requireBinding.pimIncludeNextStep.pimSumShimmer.show()
            requireBinding.pimIncludeNextStep.cartTotal.text = cartModel?.totalFormated
            showCashback()

            val paySystemCode = cartViewModel.cartModelLiveData.value?.payment?.paySystemCode
            if (paySystemCode == "cardWoopkassa" || paySystemCode == "humansPay") {
                val params = cartViewModel.cartModelLiveData.value?.payment?.params
                val card = params?.firstOrNull()
                if (card == null) {
                    requireBinding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Grey)
                    return@observeNonNull
                }
            }

            val paySystemError = cartModel?.getError("paySystem")
            if (paySystemError != null && paySystemError.type == "fatal") {
                requireBinding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Grey)
                return@observeNonNull
            }

            val selectedId = cartViewModel.getSelectedPaySystemId()
            if (selectedId.isNullOrEmpty()) {
                requireBinding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Grey)
            } else {
                requireBinding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Black)
            }
        }

        // launchWhenStarted suspends collection while the view is below STARTED. Idle ends
        // loading, the listed busy states show the processing look, and every other state is
        // ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            cartViewModel.state.collect { state ->
                when (state) {
                    is CartViewModel.State.Idle -> {
                        stopSumShimmer()
                        requireBinding.pimIncludeNextStep.button.setLoading(false)
                    }
                    is CartViewModel.State.Loading,
                    is CartViewModel.State.AddressSelected,
                    is CartViewModel.State.DeliveryTimeSelected,
                    is CartViewModel.State.PromoApplying -> {
                        showProcessingState()
                    }
                    else -> {}
                }
            }
        }

        // Handles one-off events from the view model while the view is started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            cartViewModel.eventFlow.collect { event ->
                when (event) {
                    is CartViewModel.Event.MoveToOrderDetails -> {
                        // The order matters: the cart is reset and its fragments are cleared from
                        // the stack before navigating back, so order details open on top of a
                        // stack that no longer holds the cart steps.
                        cartViewModel.resetCartState()
                        cartViewModel.clearOffers()
                        NavigationUtil.getInstance().clearCartFragmentsFromStack()
                        NavigationUtil.getInstance().navigateBack()
                        NavigationUtil.getInstance().goToOrderDetails(event.orderId, true)
                    }
                    is CartViewModel.Event.ShowError -> {
                        showErrorDialog(message = event.error)
                    }
                    is CartViewModel.Event.ShowCartError -> {
                        // The cart is reloaded first so that its errors and totals are current
                        // while the dialog is shown.
                        cartViewModel.loadCart()
                        showCartErrorDialog(event.error)
                    }
                    is CartViewModel.Event.AddCardWebView -> {
                        // The success and failure callback prefixes let the web view recognise how
                        // card linking ended; the result is reported under the event's
                        // callbackEventName.
                        NavigationUtil.getInstance().goToWebView(
                            url = event.url,
                            pageTitle = getString(R.string.pim_add_card),
                            callBackUrl = "linking_card_success?transactionId=",
                            failCallBackUrl = "linking_card_fail?transactionId=",
                            resultType = event.callbackEventName
                        )
                    }
                    is CartViewModel.Event.Refreshing -> {
                    }
                    is CartViewModel.Event.OpenPaymentLink -> {
                        // Opening the payment page is handed to the host; if no hostDelegate is
                        // set, nothing happens.
                        SDKInteraction.hostDelegate?.openPaymentPage(event.link)
                    }
                    is CartViewModel.Event.ButtonLoadingDone -> {
                        requireBinding.pimIncludeNextStep.button.setLoading(event.state)
                    }
                    is CartViewModel.Event.PaySystemError -> {
                        // Re-applies the current list so that the view model's updated per-row
                        // errors are shown.
                        cartViewModel.paymentSystemsLiveData.value?.let { applyPaymentSystems(it) }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CartPaymentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // Activity scope gives this fragment the same CartViewModel instance as anything else
        // using that activity's store; the PaymentTypeViewModel on the next line is scoped to this
        // fragment only.
        cartViewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory()).get(CartViewModel::class.java)
        paymentTypeViewModel = ViewModelProviders.of(this, ViewModelFactory()).get(PaymentTypeViewModel::class.java)
    }

    fun setupToolbar() {
        // Resets the toolbar before applying the "CART_DETAIL" state so that nothing left by a
        // previous screen remains.
        getToolbar().resetToolbar()
        getToolbar().applyState(
            name = "CART_DETAIL",
            state = ToolbarState(title = getString(R.string.pim_cart_payment_title))
        )
    }

    /**
     * Cashback is only written when the cart has a formatted value; a null value leaves whatever
     * the button already shows.
     */
    private fun showCashback() {
        val cartTotalCashback = cartViewModel.cartModelLiveData.value?.cashbackTotalFormated
        cartTotalCashback?.let {
            requireBinding.pimIncludeNextStep.button.setCashback(it)
        }
    }

    private fun stopSumShimmer() {
        requireBinding.pimIncludeNextStep.pimSumShimmer.hideShimmer()
    }

    /**
     * Returns true when no loaded system's paySystemId equals the cart's paySystemId.
     */
    private fun isPaymentSystemMissing(paymentSystems: List<PaymentSystem>): Boolean {
        val selectedPaymentSystemId = cartViewModel.cartModelLiveData.value?.paySystemId
        return paymentSystems.find { it.paySystemId == selectedPaymentSystemId } == null
    }

    /**
     * Fatal cart errors show the cart's error dialog, and nothing happens if getError returns
     * null. A card-based system with no saved card asks the user to add one. Otherwise the button
     * shows loading and either a payment link is fetched (mustBePayed) or the order is placed,
     * which arms cardErrorShown.
     */
    private fun onPayClicked() {
        val isCartValid = cartViewModel.hasNoFatalErrors()
        if (!isCartValid) {
            cartViewModel.cartModelLiveData.value?.getError()?.let {
                showCartErrorDialog(it)
            }
        } else {
            val payment = cartViewModel.cartModelLiveData.value?.payment
            val paySystemCode = payment?.paySystemCode
            if (paySystemCode == "cardWoopkassa" || paySystemCode == "humansPay") {
                val params = payment?.params
                val card: PaymentCard? = params?.firstOrNull()
                if (card == null) {
                    showCardNotSetWarning()
                    return
                }
            }

            requireBinding.pimIncludeNextStep.button.setLoading(true)
            if (cartViewModel.cartModelLiveData.value?.mustBePayed == true) {
                cartViewModel.fetchPaymentLink()
            } else {
                cardErrorShown = true
                cartViewModel.placeOrder()
            }
        }
    }

    /**
     * Dismissing with OK hands the error to handleOrderError, which may move the user back to the
     * step that caused it.
     */
    private fun showCartErrorDialog(error: Error) {
        PimAlertDialog(
            title = error.title,
            message = error.message,
            rightText = getString(R.string.pim_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    dialog.dismiss()
                    handleOrderError(error)
                }
            }
        ).show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    /**
     * Sends the user back to the screen where the error can be fixed: the listed codes go back one
     * screen and "cartItem" goes back two. Any other code keeps the user here.
     */
    private fun handleOrderError(error: Error) {
        when (error.code) {
            "subtotal", "deliveryTime", "delivery", "comment", "contactPhone" -> {
                NavigationUtil.getInstance().navigateBack()
            }
            "cartItem" -> {
                NavigationUtil.getInstance().navigateBack()
                NavigationUtil.getInstance().navigateBack()
            }
        }
    }

    /**
     * The Grey colour and loading set here stay until the Idle state, a ButtonLoadingDone event or
     * the observers recompute the button.
     */
    private fun showProcessingState() {
        requireBinding.pimIncludeNextStep.pimSumShimmer.showShimmer(true)
        requireBinding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Grey)
        requireBinding.pimIncludeNextStep.button.setLoading(true)
    }
}
