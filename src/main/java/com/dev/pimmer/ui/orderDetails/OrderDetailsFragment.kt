/*
 * Shows one order's details screen. Binding live data requests the order by id, and the fragment
 * then reacts to the order, the preview template, the cancel status and one-shot events to fill in
 * the header, receipts, prices, payment section and item list. Each order emission runs
 * initOrderDetails and asks for store data, while each template emission rebuilds the adapter and
 * only then calls displayOrderData, so the item list needs both values. Two flags on the fragment
 * stop pull-to-refresh loads from overlapping and keep the order-placed sheet to a single showing.
 * Child dialogs call back into this fragment, which posts the payment comment through the view
 * model.
 */
package com.dev.pimmer.ui.orderDetails

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import alert.AlertButtonListener
import app.binding.FragmentOrderDetailPimBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dev.pimmer.R
import com.dev.pimmer.core.ActivityBackType
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.interaction.FirebaseInterface
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.PostOrderResponseAdditionalCost
import com.dev.pimmer.models.PostOrderResponseOrder
import com.dev.pimmer.models.PostOrderResponseOrderItem
import com.dev.pimmer.models.PostOrderResponseOrderPayment
import com.dev.pimmer.models.ReceiptModel
import com.dev.pimmer.models.ReceiptStatus
import com.dev.pimmer.models.SettingsViewPreviewTemplate
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.PimStoreActivity
import com.dev.pimmer.ui.cart.CartDialogsResult
import com.dev.pimmer.ui.cart.dialogs.InputTextCartDialog
import com.dev.pimmer.ui.cart.dialogs.OrderPlacedBottomDialogFragment
import com.dev.pimmer.ui.cart.dialogs.PIMInputType
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.orderDetails.OrderDetailsViewModel.OrderDetailsEvent as Event
import com.dev.pimmer.ui.orderDetails.dialogs.PaymentConfirmationDialogFragment
import com.dev.pimmer.ui.orderDetails.dialogs.ReceiptUnavailableDialog
import com.dev.pimmer.ui.orderDetails.dialogs.ReceiptsTypesDialog
import com.dev.pimmer.ui.ordersHistory.OrdersResult
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import comment.PaymentCommentListener
import extensions.hide
import extensions.observeNonNull
import extensions.setDebouncedClickListener
import extensions.show
import factory.ViewModelFactory
import payment.PaymentCommentRequester
import listeners.PaymentConfirmationListener
import app.registry.ServiceRegistry
import app.session.SessionManager
import utils.DimensionUtils
import java.util.Locale

/**
 * Implements the dialog callback interfaces itself, so confirmation and comment dialogs can take
 * `this` as their listener; it also registers itself as the Firebase token receiver in
 * onCreateView.
 */
class OrderDetailsFragment : BaseFragment(R.layout.fragment_order_detail_pim),
    PaymentCommentListener, PaymentCommentRequester, PaymentConfirmationListener, FirebaseInterface {

    /**
     * Non-null only between onCreateView and onDestroyView; the `binding` getter throws outside
     * that window, so any callback that runs after the view is gone would crash on it.
     */
    private var _binding: FragmentOrderDetailPimBinding? = null
    private val binding: FragmentOrderDetailPimBinding get() = _binding!!

    private lateinit var viewModel: OrderDetailsViewModel
    private lateinit var orderDetailAdapter: OrderDetailAdapter

    /**
     * displayOrderData runs again on every template emission, so this flag keeps the order-placed
     * sheet from appearing more than once for this fragment instance.
     */
    private var orderPlacedShown = false
    /**
     * Set by a swipe and cleared by the order observer or a ShowError event, so repeated swipes
     * while a load is running do not start extra loads.
     */
    private var refreshInProgress = false

    /**
     * Runs on every order emission, refreshes included, so it reapplies the toolbar and replaces
     * the click and refresh listeners each time; it reads viewModel.order.value rather than taking
     * the observed value as a parameter.
     */
    private fun initOrderDetails() {
        //Show Store Icon
        viewModel.order.value?.storeLogoUrl?.let { url ->
            Glide.with(requireContext()).load(url).centerInside().into(binding.pimImageViewOrderStoreLogo)
        }

        // An order has arrived, so the progress bar is hidden and the content and action bar are
        // shown.
        setLoadingState(false)
        viewModel.loadStoreModel()

        viewModel.order.value?.let {
            binding.pimOrderStatusView.setImage(it.statusSystemCode, it.statusName)
            initReceipts(it)
        }

        with(binding) {
            pimButtonGetHelpTitle.text = getString(R.string.pim_help_title)
            pimButtonGetHelp.apply {
                show()
                setDebouncedClickListener {
                    NavigationUtil.getInstance().goToPage(
                        title = getString(R.string.pim_title_contacts_text),
                        orderId = getOrderId(),
                        storeCode = viewModel.order.value?.storeCode
                    )
                }
            }
        }

        // The order is non-null here, because this method is reached only from the non-null order
        // observer.
        setupToolbar(viewModel.order.value!!.canBeCanceled)

        // A swipe reloads by the same order id; the spinner is cleared again in the order observer
        // or on a ShowError event.
        binding.swipeRefreshLayout.setOnRefreshListener {
            if (!refreshInProgress) {
                refreshInProgress = true
                getOrderId()?.let {
                    viewModel.loadOrderDetails(it)
                }
            }
        }
    }

    /**
     * The click listener branches on count: more than one receipt opens the type chooser, and a
     * single receipt is opened directly with first(). show() is called only when the list has
     * entries.
     */
    private fun initReceipts(order: PostOrderResponseOrder) {
        val receipts = order.receipts
        binding.pimButtonDownloadBillReceipt.setButtonText(getString(R.string.pim_download_bill))
        binding.pimButtonDownloadBillReceipt.setDebouncedClickListener {
            // For example, two receipts open ReceiptsTypesDialog, while one receipt skips the
            // chooser.
            if (receipts.size > 1) {
                ReceiptsTypesDialog(receipts).show(
                    childFragmentManager, ReceiptsTypesDialog::class.simpleName
                )
            } else {
                openReceipt(receipts.first())
            }
        }
        if (receipts.isNotEmpty()) {
            binding.pimButtonDownloadBillReceipt.show()
        }

        // The chevron is added only when tapping the button leads to the chooser.
        if (receipts.size > 1) {
            binding.pimButtonDownloadBillReceipt.setTitleRightIcon(R.drawable.ic_bxs_chevron_right_svg)
        }
    }

    /**
     * A receipt that is IN_PROGRESS or UNAVAILABLE shows a dialog with that receipt's own title
     * and description; any other status opens its URL in an external viewer.
     */
    private fun openReceipt(item: ReceiptModel) {
        if (item.status == ReceiptStatus.IN_PROGRESS || item.status == ReceiptStatus.UNAVAILABLE) {
            ReceiptUnavailableDialog(item.title, item.description).show(
                childFragmentManager, ReceiptUnavailableDialog::class.simpleName
            )
        } else {
            var url = item.url
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "https://$url"
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    /**
     * While loading, the progress bar is shown only if the swipe spinner is not already visible,
     * so a pull-to-refresh never shows two indicators; content and actions are hidden in both
     * cases.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            if (!binding.swipeRefreshLayout.isRefreshing) {
                binding.pimProgressBar.show()
            }
            binding.pimScrollView.hide()
            binding.pimOrderActions.hide()
        } else {
            binding.pimProgressBar.hide()
            binding.pimScrollView.show()
            binding.pimOrderActions.show()
        }
    }

    /**
     * Registers every observer and the event collector before starting the first load at the end,
     * so the first result is already observed. Events are collected with launchWhenStarted, so
     * they are handled only while the view lifecycle is at least STARTED.
     */
    override fun onBindLiveData() {
        super.onBindLiveData()

        // Cancel status drives only the spinner on the toolbar's menu icon; success also resets
        // the toolbar.
        observeNonNull(viewModel.canceledOrder) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    // The tag matches the state applied in setupToolbar, so the spinner lands on
                    // the menu icon.
                    getToolbar().setFirstIconLoading("ORDER_DETAILS_TOOLBAR", false)
                    getToolbar().resetToolbar()
                }
                Status.ERROR -> {
                    getToolbar().setFirstIconLoading("ORDER_DETAILS_TOOLBAR", false)
                }
                Status.LOADING -> {
                    getToolbar().setFirstIconLoading("ORDER_DETAILS_TOOLBAR", true)
                }
            }
        }

        // Each template emission builds a new adapter and redisplays the order, which must already
        // be loaded because of the !! on the current order.
        observeNonNull(viewModel.previewTemplate) { previewTemplate ->
            orderDetailAdapter = createOrderAdapter(previewTemplate)
            displayOrderData(viewModel.order.value!!)
            binding.pimRecyclerViewOrders.apply {
                adapter = orderDetailAdapter
                setHasFixedSize(true)
            }
        }

        // Clears the refresh guard and spinner before rebuilding the screen, then asks the SDK
        // token delegate for a token when one is set.
        observeNonNull(viewModel.order) { _ ->
            refreshInProgress = false
            binding.swipeRefreshLayout.isRefreshing = false
            initOrderDetails()
            SDKInteraction.tokenDelegate?.getToken()
        }

        // Tied to the view lifecycle scope, so collection stops when the view is destroyed and
        // restarts with a new view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is Event.NavigateToCart -> {
                        (activity as PimStoreActivity).openCartOfStore(event.storeId)
                    }
                    is Event.ShowError -> {
                        // Resets both the refresh guard and the spinner so the user can pull
                        // again, and leaves the loading state so the screen is not left blank
                        // behind the snackbar.
                        refreshInProgress = false
                        binding.swipeRefreshLayout.isRefreshing = false
                        setLoadingState(false)
                        showSnackbar(message = event.error)
                    }
                    is Event.UpdatePaymentType -> {
                        setLoadingState(false)
                        displayPaymentSystem(event.payment)
                    }
                    is Event.OrderCancelled -> {
                        // isOrderedNow() is null when there are no arguments and false when the
                        // key is missing, so the orders-history update flag is set only when
                        // arguments exist and the screen was not opened right after ordering.
                        if (isOrderedNow() == false) {
                            viewModelNavigation.put(OrdersResult.UPDATE.label, true)
                        }
                        activity?.onBackPressed()
                    }
                    // Empty is handled as a signal to enter the loading state.
                    Event.Empty -> setLoadingState(true)
                }
            }
        }

        // The first load, started after all observers are in place.
        getOrderId()?.let {
            viewModel.loadOrderDetails(it)
        }
    }

    /**
     * The title is "<order number label>: <number>", for example "...: 1042", or empty when there
     * is no order number; the menu icon opens the popup.
     */
    private fun setupToolbar(canBeCanceled: Boolean) {

        getToolbar().resetToolbar()
        val header: String = if (viewModel.order.value?.orderNumber != null) {
            "${getString(R.string.pim_order_number_text)}: ${viewModel.order.value?.orderNumber}"
        } else {
            ""
        }

        getToolbar().applyState(
            "ORDER_DETAILS_TOOLBAR", ToolbarState(
                title = header, firstIcon = R.drawable.ic_baseline_more_vert_24_pim,
                listener = object : CustomToolbar.Listener {
                    override fun onFirstIconClick(view: View) = showMenuPopup(view)
                }
            )
        )
    }

    /**
     * The popup is focusable, so a tap outside dismisses it. The x offset is -3.5 times the anchor
     * width, so a 48px icon gives -168px and the menu opens to the left of the icon, 10px below
     * it.
     */
    private fun showMenuPopup(view: View) {
        val inflater = LayoutInflater.from(view.context)
        val popupView = inflater.inflate(R.layout.menu_layout_pop_up_pim, null)
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val menuItem1 = popupView.findViewById<TextView>(R.id.menu_item_1_pim)
        menuItem1.text = getString(R.string.pim_order_detail_menu_repeat_decline)
        val menuItem2 = popupView.findViewById<TextView>(R.id.menu_item_2_pim)
        menuItem2.text = getString(R.string.pim_order_detail_menu_option_decline)

        // The cancel item is hidden when the order cannot be canceled or no order is loaded.
        if (!canCancelOrder()) {
            menuItem2.hide()
        }

        menuItem1.setOnClickListener { onRepeatDeclineClicked(popupWindow) }
        menuItem2.setOnClickListener { onOptionDeclineClicked(popupWindow) }

        popupWindow.elevation = 10f
        popupWindow.showAsDropDown(view, (-view.width * 3.5).toInt(), 10)
    }

    /**
     * Closes the menu, hides the content through the loading state and asks the view model to
     * repeat the order.
     */
    private fun onRepeatDeclineClicked(popupWindow: PopupWindow) {
        popupWindow.dismiss()
        getToolbar().resetToolbar()
        binding.pimScrollView.hide()
        binding.pimOrderActions.hide()
        setLoadingState(true)
        viewModel.repeatOrder()
    }

    private fun onOptionDeclineClicked(popupWindow: PopupWindow) {
        popupWindow.dismiss()
        showCancelConfirmation()
    }

    /**
     * Returns false when no order is loaded yet.
     */
    private fun canCancelOrder(): Boolean {
        return viewModel.order.value?.canBeCanceled ?: false
    }

    /**
     * The code holder is hidden when the code is empty and shown otherwise.
     */
    private fun showVerifyCode(verifyCode: String) {
        binding.pimCodeHolder.visibility = if (verifyCode.isEmpty()) View.GONE else View.VISIBLE
        binding.pimTextViewOrderCode.text = verifyCode
    }

    /**
     * Hidden when the comment is blank after trimming, so "   " hides the row.
     */
    private fun showComment(comment: String) {
        binding.pimOrderComment.setBottomText(comment)
        binding.pimOrderComment.visibility = if (comment.trim().isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The delivery line joins date and time with a comma, so date D and time T show as "D, T".
     */
    private fun showShipping(address: String, time: String, date: String) {
        with(binding.pimOrderAddress) {
            setBottomText(address)
        }
        with(binding.pimOrderDeliveryTimeInterval) {
            setBottomText("$date, $time")
        }
    }

    /**
     * Fills every section from the given order. With more than one payment item, the combined
     * label and wallet icon are shown, the pay button is hidden and the sum line reads as paid;
     * otherwise the single payment method, if any, is rendered by displayPaymentSystem. Items go
     * to the adapter, so this must run after the adapter is created.
     */
    private fun displayOrderData(order: PostOrderResponseOrder) {
        Log.e("BaseFragment", "displayOrderData: $order")
        with(binding) {
            pimTextViewOrderStoreName.text = order.storeName
            // Tapping the store header reloads that store in the host, which must be a
            // PimStoreActivity for the cast to succeed.
            pimStoreContainer.setDebouncedClickListener {
                (activity as PimStoreActivity).reload(order.storeId)
            }
            showVerifyCode(order.verifyCode)
            displayPrices(
                order.subtotalFormated,
                order.discountFormated,
                order.additionalCost,
                order.deliveryFormated
            )
            displayTotal(order.totalFormated)
            showComment(order.comment)
            showShipping(
                order.shipping.shippingAddress,
                order.deliveryTime,
                order.deliveryDate
            )
            // The cashback row appears only when its formatted total is non-empty.
            if (order.cashbackTotalFormated.isNotEmpty()) {
                pimOrderCashback.setRightText(order.cashbackTotalFormated)
                pimOrderCashbackHolder.visibility = View.VISIBLE
            } else {
                pimOrderCashbackHolder.visibility = View.GONE
            }
            pimTextViewCartTotal.text = order.totalFormated
            if (order.payment.items != null && order.payment.items.size > 1) {
                paymentTypeLabel.text =
                    getString(R.string.pim_order_details_payment_type_combined)
                paymentIconImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_fluent_wallet_credit_card_filled_pim
                    )
                )
                pimButtonCardAddOrder.visibility = View.GONE
                pimTextView29.text =
                    getString(R.string.pim_order_detail_sum_to_pay_payed)
            } else {
                order.payment.paymentMethod?.let { displayPaymentSystem(it) }
            }

            orderDetailAdapter.submitList(order.items)
            // Shown only when the orderedNow argument is true and the sheet has not been shown
            // yet.
            if (isOrderedNow() == true && !orderPlacedShown) {
                orderPlacedShown = true
                viewModel.order.value?.let {
                    OrderPlacedBottomDialogFragment(it.orderNumber).show(
                        childFragmentManager, OrderPlacedBottomDialogFragment::class.simpleName
                    )
                }
            }
        }
    }

    /**
     * Also called from UpdatePaymentType with a new payment. There are three cases: for a payable
     * cardToCard order the button opens the confirmation dialog; for invoice codes the button is
     * disabled without a URL, or otherwise enabled only when payable; for any other code the
     * button is hidden.
     */
    private fun displayPaymentSystem(payment: PostOrderResponseOrderPayment) {
        with(binding) {
            if (viewModel.order.value?.payment != null && viewModel.order.value!!.payment.canBePayed && payment.paySystemCode == "cardToCard") {
                pimButtonCardAddOrder.setText(getString(R.string.pim_payment_proceed_card_to_card))
                pimButtonCardAddOrder.setDebouncedClickListener {
                    PaymentConfirmationDialogFragment(
                        payment.paySystemName,
                        payment.paySystemCode,
                        payment.settings.value,
                        payment.settings.description,
                        payment.comment.isNotEmpty(),
                        this@OrderDetailsFragment,
                        payment.settings.url
                    ).show(
                        childFragmentManager,
                        PaymentConfirmationDialogFragment::class.simpleName
                    )
                }
            } else if (payment.paySystemCode == "byCardOnInvoice" || payment.paySystemCode == "invoice") {
                // A null or blank URL disables the button but still sets the invoice label on it.
                if (payment.settings.url.isNullOrBlank()) {
                    pimButtonCardAddOrder.isEnabled = false
                    pimButtonCardAddOrder.setText(getString(R.string.pim_payment_proceed_by_card_invoice))
                } else {
                    if (viewModel.order.value?.payment != null && viewModel.order.value!!.payment.canBePayed) {
                        pimButtonCardAddOrder.setText(getString(R.string.pim_payment_proceed_card_to_card))
                        pimButtonCardAddOrder.isEnabled = true
                        pimButtonCardAddOrder.setDebouncedClickListener {
                            PaymentConfirmationDialogFragment(
                                payment.paySystemName,
                                payment.paySystemCode,
                                payment.settings.value,
                                payment.settings.description,
                                payment.comment.isNotEmpty(),
                                this@OrderDetailsFragment,
                                payment.settings.url
                            ).show(
                                childFragmentManager,
                                PaymentConfirmationDialogFragment::class.simpleName
                            )
                        }
                        // A non-empty comment means a payment comment has already been sent, so
                        // the button shows the sent text and is disabled.
                        if (payment.comment.isNotEmpty()) {
                            pimButtonCardAddOrder.setText(getString(R.string.pim_payment_comment_sent))
                            pimButtonCardAddOrder.disableButton()
                        }
                    }
                }
            } else {
                pimButtonCardAddOrder.visibility = View.GONE
            }
            paymentTypeLabel.text = payment.paySystemName
            // The first parameter's pan is appended to the name, so "Visa" with pan "**** 1234"
            // reads "Visa **** 1234".
            val card = payment.params.firstOrNull()
            if (card != null) {
                paymentTypeLabel.text = payment.paySystemName + " " + card.pan
            }
            // getPayButtonText may hide the pay button when the order is paid, so it runs after
            // the branches above have set the button.
            pimTextView29.text = getPayButtonText(pimButtonCardAddOrder)
            // With no context the flags stay null, and the light image is loaded.
            var nightModeFlags: Int? = null
            context?.let {
                nightModeFlags = it.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
            }
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                Glide.with(binding.paymentIconImageView).load(payment.paySystemImageDark)
                    .placeholder(R.drawable.bg_no_img_pim).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(paymentIconImageView)
            } else {
                Glide.with(binding.paymentIconImageView).load(payment.paySystemImage)
                    .placeholder(R.drawable.bg_no_img_pim).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(paymentIconImageView)
            }
        }
    }

    /**
     * The subtotal row appears only alongside a discount, and then takes the discount variant of
     * its label; each row is hidden when its text is blank. For example, an empty discount, empty
     * delivery and null additionalCost hide the whole price holder.
     */
    private fun displayPrices(
        subTotal: String,
        discount: String,
        additionalCost: PostOrderResponseAdditionalCost?,
        deliveryCost: String
    ) {
        with(binding) {
            subTotalInfoSection.setLeftText(getString(R.string.pim_order_detail_items_price))
            if (discount.isNotEmpty() && discount.isNotBlank()) {
                subTotalInfoSection.visibility = View.VISIBLE
                subTotalInfoSection.setRightText(subTotal)
            } else {
                subTotalInfoSection.visibility = View.GONE
            }
            discountInfoSection.setLeftText(getString(R.string.pim_order_detail_discount))
            if (discount.isNotEmpty() && discount.isNotBlank()) {
                subTotalInfoSection.setLeftText(getString(R.string.pim_order_detail_items_price_discount))
                discountInfoSection.visibility = View.VISIBLE
                discountInfoSection.setRightText(discount)
            } else {
                discountInfoSection.visibility = View.GONE
            }
            discountInfoSection.setLeftText(getString(R.string.pim_order_detail_discount))
            if (discount.isNotEmpty() && discount.isNotBlank()) {
                discountInfoSection.visibility = View.VISIBLE
                discountInfoSection.setRightText(discount)
            } else {
                discountInfoSection.visibility = View.GONE
            }
            // Needs a non-null cost with non-blank formatted text and a value other than 0.0, so a
            // zero surcharge stays hidden even when it has formatted text.
            if (additionalCost != null && additionalCost.valueFormated.isNotEmpty() && additionalCost.valueFormated.isNotBlank() && additionalCost.value != 0.0) {
                additionalCostInfoSection.visibility = View.VISIBLE
                additionalCostInfoSection.setRightText(additionalCost.valueFormated)
                additionalCostInfoSection.setLeftText(additionalCost.title)
            } else {
                additionalCostInfoSection.visibility = View.GONE
            }
            deliveryInfoSection.setLeftText(getString(R.string.pim_order_detail_delivery))
            if (deliveryCost.isNotEmpty() && deliveryCost.isNotBlank()) {
                deliveryInfoSection.visibility = View.VISIBLE
                deliveryInfoSection.setRightText(deliveryCost)
            } else {
                deliveryInfoSection.visibility = View.GONE
            }
            // Only delivery, additional cost and discount decide the holder's visibility; the
            // subtotal row does not.
            if (deliveryInfoSection.visibility != View.VISIBLE && additionalCostInfoSection.visibility != View.VISIBLE && discountInfoSection.visibility != View.VISIBLE) {
                pimOrderPriceAdditionHolder.visibility = View.GONE
            } else {
                pimOrderPriceAdditionHolder.visibility = View.VISIBLE
            }
        }
    }

    private fun displayTotal(total: String) {
        binding.pimOrderPriceSum.setRightText(total)
        binding.pimOrderPriceSum.setLeftText(getString(R.string.pim_order_detail_sum))
    }

    /**
     * Each adapter gets a new stateless ProductClickListener.
     */
    private fun createOrderAdapter(previewTemplate: SettingsViewPreviewTemplate): OrderDetailAdapter {
        return OrderDetailAdapter(ProductClickListener(), previewTemplate)
    }

    /**
     * The binding is cleared before super, so no later call reaches the destroyed views through
     * it.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Prefills the input with the payment method's current comment; the entered text comes back
     * through onPaymentCommentEntered.
     */
    override fun openPaymentComment() {
        val comment = viewModel.order.value!!.payment.paymentMethod?.comment
        val dialog = InputTextCartDialog.newInstance(
            PIMInputType.PAYMENT_COMMENT,
            comment,
            this
        )
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * Confirming payment in the dialog leads straight to the comment input.
     */
    override fun onPaidClick() = openPaymentComment()

    /**
     * Shows loading, sends the order id and comment to the view model, then writes the comment
     * into the loaded order so a later openPaymentComment prefills it.
     */
    override fun onPaymentCommentEntered(data: String) {
        setLoadingState(true)
        val order = viewModel.order.value!!
        viewModel.setDonePayment(order.orderId, data)
        viewModel.order.value!!.payment.paymentMethod?.comment = data
    }

    /**
     * Applies a plain toolbar until the order arrives and setupToolbar replaces it, adds the item
     * divider with a 16dp inset and starts in the loading state.
     */
    override fun bindView(view: View) {
        getToolbar().resetToolbar()
        getToolbar().applyState(
            "CATALOG_ITEMS_TOOLBAR",
            ToolbarState(firstIcon = null, backPairTitle = Pair("", ""))
        )
        binding.swipeRefreshLayout.isRefreshing = false
        val dividerDrawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.linear_layout_horizontal_divider_pim
        )
        if (dividerDrawable != null) {
            val padding =
                DimensionUtils.dpToPx(16, requireContext())
            binding.pimRecyclerViewOrders
                .addItemDecoration(OrderDetailAdapter.DividerItemDecoration(dividerDrawable, padding))
        }
        setLoadingState(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registers this fragment as the Firebase token receiver each time its view is created.
        ServiceRegistry.setFirebaseInterface(this)
        _binding = FragmentOrderDetailPimBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The view model is scoped to this fragment and built through ViewModelFactory.
     */
    override fun setupViewModel() {
        super.setupViewModel()
        viewModel =
            ViewModelProviders.of(this, ViewModelFactory()).get(OrderDetailsViewModel::class.java)
    }

    /**
     * Passes the received token to the view model to be saved.
     */
    override fun setFirebaseToken(token: String) {
        viewModel.saveDeviceToken(token)
    }

    /**
     * Consumes the ADD_CARD result once. Pair(true, _) reloads the order, Pair(false, "msg") shows
     * "msg" in a snackbar, and data that is not a Pair does nothing.
     */
    override fun onResumeRefresh() {
        super.onResumeRefresh()
        viewModelNavigation
            .take(CartDialogsResult.ADD_CARD.label)
            ?.let { data ->
                val result = data as? Pair<*, *>
                if (result != null && result.first as Boolean) {
                    getOrderId()?.let { id ->
                        viewModel.loadOrderDetails(id)
                    }
                } else {
                    if (result?.second != null) showSnackbar(message = result.second as String)
                }
            }
    }

    /**
     * When the order is paid, this hides the given view and returns the paid text; otherwise it
     * uppercases the first character with Locale.ROOT, so "sum to pay" becomes "Sum to pay".
     */
    private fun getPayButtonText(view: View): String {
        var title: String = getString(R.string.pim_order_detail_sum_to_pay)
        if (viewModel.order.value?.payment != null && viewModel.order.value?.payment!!.payed) {
            view.visibility = View.GONE
            title = getString(R.string.pim_order_detail_sum_to_pay_payed)
        } else if (title.isNotEmpty()) {
            title = title[0].toString().uppercase(Locale.ROOT) + title.substring(1)
        }
        return title
    }

    /**
     * Null when the fragment has no arguments, and false when the key is absent.
     */
    private fun isOrderedNow(): Boolean? {
        return this.arguments?.getBoolean("bundle_orderedNow")
    }

    /**
     * Opened right after placing the order, back goes to the store; otherwise the base behaviour
     * applies.
     */
    override fun getActivityBackType(): ActivityBackType {
        return if (isOrderedNow() == true) {
            ActivityBackType.store
        } else {
            super.getActivityBackType()
        }
    }

    /**
     * Navigates using the store id of SessionManager.storeTemp, not the order's storeId, and does
     * nothing if the store or its id is null.
     */
    class ProductClickListener : OrderDetailAdapter.OrderDetailListener {
        override fun onItemClick(item: PostOrderResponseOrderItem) {
            val store = SessionManager.storeTemp
            store?.generalInfo?.storeId?.let {
                NavigationUtil.getInstance().goToProduct(item.productId, it)
            }
        }
    }

    /**
     * The left button only dismisses the dialog; the right one passes the loaded order's id to the
     * view model.
     */
    fun showCancelConfirmation() {
        PimAlertDialog(
            title = getString(R.string.pim_delete_account_final_warning),
            leftText = getString(R.string.pim_cancel),
            leftTextColor = R.color.pim_error,
            leftListener = DismissDialogListener(),
            rightText = getString(R.string.pim_ok),
            rightListener = object : AlertButtonListener {
                // The right button confirms cancellation of the loaded order.
                override fun onClick(dialog: DialogFragment) {
                    viewModel.setOrderId(viewModel.order.value!!.orderId)
                    dialog.dismiss()
                }
            }).show(
            childFragmentManager, PimAlertDialog::class.simpleName
        )
    }

    /**
     * Stateless, so a new instance per dialog is enough; it is used for the left (cancel) button.
     */
    class DismissDialogListener : AlertButtonListener {
        override fun onClick(dialog: DialogFragment) {
            dialog.dismiss()
        }
    }

}
