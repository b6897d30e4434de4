/*
 * Renders the shopping cart screen. It takes a CartViewModel shared at activity scope, draws the
 * cart model's items, disabled items, totals and cashback, and routes the next-step button to the
 * delivery, pickup or details screens through NavigationUtil. Data moves from the view-model's
 * LiveData and two coroutine flows into handleCartModel and renderCart, while row, dialog and
 * toolbar actions go back as view-model calls. Both adapters exist only after settingsLiveData
 * emits, and initializeView must call setupViewModel before bindView and onPostInitialize, because
 * both use viewModel. Results from other screens are read in onResumeRefresh, and payment
 * callbacks reach the fragment because it registers itself with ServiceRegistry in onCreateView.
 */
package com.dev.pimmer.ui.cart.new_

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dev.pimmer.R
import com.dev.pimmer.core.AnalyticsEvent
import com.dev.pimmer.core.AnalyticsManager
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.interaction.PaymentInterface
import com.dev.pimmer.models.CartModel
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.PaymentTypeModel
import com.dev.pimmer.models.PickupOption
import com.dev.pimmer.models.ProductResponse
import com.dev.pimmer.models.ProductResponseError
import com.dev.pimmer.models.Settings
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.cart.CartDialogsResult
import com.dev.pimmer.ui.cart.CartViewModel
import com.dev.pimmer.ui.cart.CartViewModel.CartOperationFlow
import com.dev.pimmer.ui.cart.CartViewModel.CartPaymentFlow
import com.dev.pimmer.ui.cart.adapters.CartOrdersAdapter
import com.dev.pimmer.ui.cart.dialogs.InputTextCartDialog
import com.dev.pimmer.ui.cart.dialogs.PIMInputType
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.ui.views.buttons.BackgroundType
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.navigation.TabId
import app.binding.CartItemsBinding
import alert.AlertButtonListener
import extensions.hide
import extensions.observeNonNull
import extensions.fadeIn
import extensions.showToast
import extensions.show
import input.InputTextListener
import kotlinx.coroutines.flow.collect
import app.order.OrderItemListener
import payment.PaymentTypeListener
import app.registry.ServiceRegistry
import app.session.SessionManager
import factory.ViewModelFactory

/**
 * Besides drawing the cart, the fragment receives payment-type selection, card add and delete
 * requests, and payment completion callbacks, and forwards each of them to the view-model.
 */
class CartItemsFragment : BaseFragment(R.layout.fragment_cart_items_pim), PaymentTypeListener, PaymentInterface {

    companion object {

    }

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, so code that can run without a view has to use _binding with safe calls instead.
     */
    private var _binding: CartItemsBinding? = null
    private val binding get() = _binding!!

    /**
     * Both adapters are assigned in the settingsLiveData observer. renderCart and removeOffer read
     * ordersAdapter, so they throw UninitializedPropertyAccessException if they run before
     * settings have arrived.
     */
    private lateinit var viewModel: CartViewModel
    private lateinit var ordersAdapter: CartOrdersAdapter
    private lateinit var ordersDisabledAdapter: CartOrdersAdapter

    // Whether the first-visit setup has already run
    private var analyticsTracked = false

    /**
     * Only stops the shimmer animation; the sum view stays visible. showProcessing starts the
     * animation again.
     */
    private fun stopShimmer() {
        binding.pimIncludeNextStep.pimSumShimmer.hideShimmer()
    }

    /**
     * Clears both loading indicators, the central progress bar and the pull-to-refresh spinner,
     * because a load can be started from either one.
     */
    private fun hideLoading() {
        binding.pimCartProgressBar.hide()
        binding.pimSwipeToRefresh.isRefreshing = false
    }

    // Shows the loading state and hides the cart content
    private fun hideContent() {
        setToolbar(false)
        // During a pull-to-refresh the swipe spinner is already showing, so the central progress
        // bar is not shown on top of it.
        if (!binding.pimSwipeToRefresh.isRefreshing) {
            binding.pimCartProgressBar.show()
        }
        // Hide cart content
        binding.pimTextViewCartOrdersDisabledTitle.visibility = View.GONE
        binding.pimConstraintLayoutOrders.visibility = View.GONE
        binding.pimConstraintLayoutOrdersDisabled.visibility = View.GONE
        binding.pimConstraintLayoutEmptyCart.visibility = View.GONE
        binding.pimIncludeNextStep.root.visibility = View.GONE
        binding.pimOrderCashbackHolder.visibility = View.GONE
    }

    /**
     * Opened when a disabled row is removed. Cancel only dismisses. OK applies the quantity that
     * the error carries: for "cartItem" only when that quantity is not -1.0, for
     * "cartItemDisabled" always. Any other code just dismisses.
     */
    private fun showErrorDialog(error: ProductResponseError) {
        PimAlertDialog(
            message = error.message,
            leftText = getString(R.string.pim_cancel),
            leftListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    dialog.dismiss()
                }
            },
            rightText = getString(R.string.pim_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    when {
                        error.code == "cartItem" -> {
                            if (error.quantity != -1.0) {
                                viewModel.updateQuantity(error.offerId, error.quantity)
                            }
                        }
                        error.code == "cartItemDisabled" -> {
                            viewModel.updateQuantity(error.offerId, error.quantity)
                        }
                    }
                    dialog.dismiss()
                }
            }
        )
            .show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    // MARK: - Cart Data Management
    private fun renderCart(data: CartModel) {
        // Reads the "cart" error from the view-model's current value, not from data. When that
        // error exists, every content panel is hidden and only the empty panel is shown. A "fatal"
        // error puts its message in error colour; any other type shows its title, message and icon
        // with a fade. The early return then skips the adapters and the button set-up.
        Log.e("CartItemFragment", "setCartData: $data")
        viewModel.cartModelLiveData.value?.getError("cart")?.let {
            binding.pimTextViewCartOrdersDisabledTitle.hide()
            binding.pimConstraintLayoutOrders.hide()
            binding.pimConstraintLayoutOrdersDisabled.hide()
            binding.pimIncludeNextStep.root.hide()
            binding.pimOrderCashbackHolder.hide()

            setToolbar(false)
            if (it.type == "fatal") {
                binding.pimConstraintLayoutEmptyCart.show()
                binding.pimEmptyText.text = it.message
                binding.pimEmptyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.pim_error))
                binding.pimTextView25.hide()
            } else {
                binding.pimConstraintLayoutEmptyCart.show()
                binding.pimTextViewListEmptyTitle.text = it.title
                binding.pimTextViewListEmptySubtitle.text = it.message
                binding.pimImageViewListEmptyIcon.show()
                binding.pimEmptyCart.fadeIn()
            }
            return
        }


        // Sets the next-step click listener on every render. setShoppingState(true) and the fatal
        // "cartItem" branch below may replace it, because each setOnClickListener call overwrites
        // the previous one and the last one set wins.
        loadStoreModelCallbacks()

        // With no active items this switches to the empty state. The disabled-items block below
        // can still show its list and hide the empty panel. For example, with 0 items and 2
        // disabled items, the empty panel is shown here and hidden again a few lines later.
        setShoppingState(data.items.isEmpty())


        // An empty formatted string means there is no cashback. In that case the holder is hidden
        // and the button's cashback text is cleared.
        if (data.cashbackTotalFormated.isNotEmpty()) {
            binding.pimOrderCashbackHolder.show()
            binding.orderCashback.setRightText(data.cashbackTotalFormated)
            binding.pimIncludeNextStep.button.setCashback(data.cashbackTotalFormated)

        } else {
            binding.pimIncludeNextStep.button.setCashback("")
            binding.pimOrderCashbackHolder.hide()
        }

        binding.pimIncludeNextStep.cartTotal.text = data.subtotalFormated

        // Returns the button to its black, idle look, undoing the grey and loading state that
        // showProcessing sets while a payment runs.
        binding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Black)
        binding.pimIncludeNextStep.button.setLoading(false)

        stopShimmer()

        setToolbar(data.items.isNotEmpty() || data.itemsDisabled.isNotEmpty())

        // When the new list equals the displayed one, submitList alone may find nothing to change.
        // notifyDataSetChanged then forces the visible rows to rebind anyway.
        if (ordersAdapter.currentList == data.items) {
            ordersAdapter.submitList(data.items)
            ordersAdapter.notifyDataSetChanged()
        } else {
            ordersAdapter.submitList(data.items)
        }
        ordersDisabledAdapter.submitList(data.itemsDisabled)
        // The disabled list is shown whenever it has entries, even when the active list is empty.
        // In that case it also hides the empty-cart panel.
        if (data.itemsDisabled.isNotEmpty()) {
            binding.pimConstraintLayoutOrdersDisabled.show()
            binding.pimTextViewCartOrdersDisabledTitle.show()
            binding.pimConstraintLayoutEmptyCart.hide()
        } else {
            binding.pimConstraintLayoutOrdersDisabled.hide()
            binding.pimTextViewCartOrdersDisabledTitle.hide()
        }

        // Handle errors
        data.getError("cartItem")?.let {
            // A fatal item error greys the button and replaces its navigation listener, so a tap
            // scrolls to the failing rows instead of moving on to checkout.
            if (it.type == "fatal") {
                binding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Grey)
                binding.pimIncludeNextStep.button.setOnClickListener {
                    handleProductErrorNavigation(data.items)
                }
            }
        }
    }

    // Scrolls to the products that carry an error
    private fun handleProductErrorNavigation(items: List<ProductResponse>) {
        // For each product with an error it looks up the row's view by adapter position. Only rows
        // that are currently laid out return a view. Each smoothScrollTo starts a new scroll, so
        // the last errored row found decides where the scroll ends. Row y is read relative to the
        // RecyclerView.
        items.forEachIndexed { index, product ->
            if(product.error != null) {
                val recyclerView = binding.pimRecyclerViewCartOrders
                val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                val itemView = layoutManager.findViewByPosition(index)
                itemView?.let {
                    val itemTop = it.y.toInt()
                    binding.scrollView.smoothScrollTo(0, itemTop)
                }
            }
        }
    }

    /**
     * The store is read from SessionManager when the button is tapped, not when the listener is
     * set. A null store does nothing, and so does a store with neither flag set.
     */
    private fun loadStoreModelCallbacks() {

        // Button listener
        binding.pimIncludeNextStep.button.setOnClickListener {
            val currentStore = SessionManager.storeTemp

            currentStore?.let {
                when {
                    // deliveryToAddress is checked first, so it wins when a store also allows
                    // pickup. A missing or empty shipping address id opens address entry;
                    // otherwise checkout goes straight to the details screen.
                    it.settings.deliveryToAddress -> {
                        // Check if cart has shipping address
                        val cartModel = viewModel.cartModelLiveData.value
                        if (cartModel?.shipping?.shippingAddressId.isNullOrEmpty()) {
                            NavigationUtil.getInstance().goToCartDelivery()
                        } else {
                            NavigationUtil.getInstance().goToCartDetails()
                        }
                    }
                    it.settings.pickup -> {
                        // Check if a pickup point is already chosen
                        val cartModel = viewModel.cartModelLiveData.value
                        if (cartModel?.shipping?.shippingAddressId.isNullOrEmpty()) {
                            // With no chosen point, this opens the pickup-institution picker and
                            // passes the current id, which is null or empty at this point.
                            NavigationUtil.getInstance().goToDeliveryInstitution(cartModel?.shipping?.shippingAddressId, true)
                        }else {
                            NavigationUtil.getInstance().goToCartDetails()
                        }
                    }
                }
            }
        }

    }

    /**
     * The empty branch turns the summary bar into a "go to shopping" button and hides the total,
     * shimmer and extra texts. The non-empty branch brings those summary views back. It leaves the
     * button's text and listener to renderCart and loadStoreModelCallbacks.
     */
    private fun setShoppingState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.pimIncludeNextStep.button.setLoading(false)
            binding.pimConstraintLayoutOrders.hide()
            binding.pimConstraintLayoutOrdersDisabled.hide()
            binding.pimConstraintLayoutEmptyCart.show()
            binding.pimOrderCashbackHolder.hide()
            binding.pimIncludeNextStep.pimTextView29.hide()
            binding.pimIncludeNextStep.pimSumShimmer.hide()
            binding.pimIncludeNextStep.pimNextStepAdditionalText.hide()
            binding.pimIncludeNextStep.pimDivider34.hide()
            binding.pimIncludeNextStep.button.setButtonAdditionalText(null)
            binding.pimIncludeNextStep.button.setCashback("")
            binding.pimIncludeNextStep.root.show()
            binding.pimIncludeNextStep.button.setButtonText(getString(R.string.pim_go_to_shopping))
            binding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Black)
            binding.pimIncludeNextStep.button.setOnClickListener {
                // The cart screen is popped first and then the store tab is selected, so the user
                // lands on the store and not back on the cart.
                NavigationUtil.getInstance().navigateBack()
                NavigationUtil.getInstance().navigateToTab(TabId.STORE)
            }
        } else {
            binding.pimConstraintLayoutOrders.fadeIn()
            binding.pimIncludeNextStep.root.show()
            binding.pimIncludeNextStep.pimDivider34.show()
            binding.pimIncludeNextStep.pimTextView29.show()
            binding.pimIncludeNextStep.pimTextView29.text = getString(R.string.pim_product_in_cart)
            binding.pimIncludeNextStep.pimSumShimmer.show()
            binding.pimConstraintLayoutEmptyCart.hide()
        }
    }




    private fun showProcessing() {
         // Grey background plus loading spinner marks checkout as busy. This lasts until
         // renderCart, or CartPaymentFlow.Init, sets the button back.
         binding.pimIncludeNextStep.pimSumShimmer.showShimmer(true)
        // Set button state
        binding.pimIncludeNextStep.button.setBackgroundType(BackgroundType.Grey)
        binding.pimIncludeNextStep.button.setLoading(true)
    }

    /**
     * The "products" error is also read from the view-model's current value. The let block ends
     * with setShoppingState, which returns Unit and not null, so when that error exists the elvis
     * branch never calls renderCart.
     */
    private fun handleCartModel(model: CartModel) {
        // Hide loader
        hideLoading()

        // Update UI
        viewModel.cartModelLiveData.value?.getError("products")?.let {
            binding.pimEmptyText.text = it.title
            binding.pimTextView25.text = it.message
            setToolbar(false)
            setShoppingState(true)
        } ?: renderCart(model)
    }


    override fun setupViewModel() {
        // The view-model is scoped to the activity, so other screens in the same activity that ask
        // for CartViewModel get the same instance and the same cart state.
        viewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory()).get(CartViewModel::class.java)
    }

    override fun initializeView(view: View) {
        setupBaseViewModel()
        setupViewModel()

        // analyticsTracked lives on the fragment, not the view. The visit event and the first
        // loadCart run once per fragment instance. The store settings are sent again for every
        // view, so a view recreated from the back stack gets its adapters.
        viewModel.loadStoreModel()
        // bindView and onPostInitialize both use viewModel, which is why they come after
        // setupViewModel.
        bindView(view)
        onPostInitialize()

        if (!analyticsTracked) {

            // Track cart visited event
            SessionManager.storeTemp?.generalInfo?.storeId?.let {
                AnalyticsManager.postStoreEvent(it, AnalyticsEvent.CART_VISITED)
            }
            analyticsTracked = true

            setToolbar(false)
            viewModel.loadCart()
        } else {
            // On a returning view after a server error, the loading state is kept instead of
            // drawing content from the failed load.
            if (viewModel.hasServerError) {
                // Server error occurred, hide cart content
                hideContent()
            }

        }
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()

        // Every result is expected to be a Pair whose first value is a Boolean success flag; any
        // other shape fails the cast. A success with a null time still clears the delivery time by
        // passing an empty string.
        viewModelNavigation.take(CartDialogsResult.DELIVERY_TIME.label)?.let {
            val result = it as Pair<*, *>
            if (result.first as Boolean) {
                (result.second as String?)?.let { time -> viewModel.setDeliveryTime(time) }
                    ?: viewModel.setDeliveryTime("")
            }
        }

        viewModelNavigation.take(CartDialogsResult.DELIVERY_ADDRESS.label)?.let {
            val result = it as Pair<*, *>
            if (result.first as Boolean) {
                // A pickup option is saved and leads straight to the details screen. A delivery
                // address is only saved. A second value of any other type is ignored.
                when (result.second) {
                    is PickupOption -> {
                        viewModel.setPickupOption(result.second as PickupOption)
                        NavigationUtil.getInstance().goToCartDetails()
                    }
                    is DeliveryAddress -> {
                        viewModel.setDeliveryAddress(result.second as DeliveryAddress)
                    }
                }
            }
        }

        // A successful card add reloads both the cart and the card list. A failure shows its
        // message only when one was returned.
        viewModelNavigation.take(CartDialogsResult.ADD_CARD.label)?.let {
            val result = it as Pair<*, *>
            if (result.first as Boolean) {
                viewModel.loadCart()
                viewModel.loadCards()
            } else if (result.second != null) {
                showSnackbar(message = result.second!! as String)
            }
        }

        viewModelNavigation.take(CartDialogsResult.ADD_CARD_AND_POST.label)?.let {
            val result = it as Pair<*, *>
            if (result.first as Boolean) {
                // This label is used when a card is added as part of checkout, so success goes
                // straight on to placing the order.
                viewModel.placeOrder()
            } else if (result.second != null) {
                showSnackbar(message = result.second!! as String)
            }
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()

        // The first value replaces the total only when it is not null or empty. The second value
        // is always applied as the cashback, on both the button and the holder.
        observeNonNull(viewModel.messageLiveData) {
            if (!it.first.isNullOrEmpty()) {
                binding.pimIncludeNextStep.cartTotal.text = it.first
            }
            binding.pimIncludeNextStep.button.setCashback(it.second)
            binding.orderCashback.setRightText(it.second)
        }


        observeNonNull(viewModel.settingsLiveData) { settings ->


                // Initialize adapters
                ordersAdapter = createOrdersAdapter(settings)
                ordersDisabledAdapter = createDisabledOrdersAdapter(settings)
                _binding?.let { currentBinding ->
                    currentBinding.pimRecyclerViewCartOrders.adapter = ordersAdapter
                    // Setup disabled orders RecyclerView
                    currentBinding.pimRecyclerViewCartOrdersDisabled.adapter =  ordersDisabledAdapter
                    currentBinding.pimRecyclerViewCartOrdersDisabled.layoutManager = LinearLayoutManager(currentBinding.pimRecyclerViewCartOrdersDisabled.context, RecyclerView.HORIZONTAL, false)
                }

                viewModel.loadCards()

        }


        observeNonNull(viewModel.cartModelLiveData) {
            // A cart emission is drawn only while ignoreShimmer is true. The Success and
            // ErrorWithMessage operation events below redraw from the current value without that
            // check.
            if(it != null && viewModel.ignoreShimmer) {
                handleCartModel(it)
            }
        }
        // launchWhenStarted on the view's lifecycle suspends collection while the view is stopped
        // and ends it when the view is destroyed, so binding is read only while a view exists.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.cartPaymentFlow.collect {
                // Init returns the button to idle. Started, Processing, Pending and Confirming all
                // show the busy state. Any other payment state is ignored here.
                when (it) {
                    is CartPaymentFlow.Init -> {
                        stopShimmer()
                        binding.pimIncludeNextStep.button.setLoading(false)
                    }
                    is CartPaymentFlow.Started,
                    is CartPaymentFlow.Processing,
                    is CartPaymentFlow.Pending,
                    is CartPaymentFlow.Confirming -> {
                        showProcessing()
                    }
                    else -> {}
                }
            }
        }
         viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.cartOperationFlow.collect {
                when (it) {
                    is CartOperationFlow.Start -> {
                        setToolbar(false)
                        hideLoading()
                    }
                    is CartOperationFlow.Success -> {

                        showSnackbar(message = it.messageId)
                        viewModel.cartModelLiveData.value?.let { cart -> handleCartModel(cart) }
                    }
                    is CartOperationFlow.Error -> {
                        hideContent()
                    }
                    is CartOperationFlow.ErrorWithMessage -> {
                        showSnackbar(message = getString(it.error))
                        viewModel.cartModelLiveData.value?.let { cart -> handleCartModel(cart) }
                    }
                    is CartOperationFlow.ProcessingUi -> {
                        binding.pimIncludeNextStep.button.setLoading(it.start)
                    }
                    is CartOperationFlow.ShowToast -> showToast(getString(R.string.pim_sign_in_error))
                    else -> {}
                }
            }
        }

    }

    // MARK: - Adapter Initialization
    private fun createOrdersAdapter(settings: Settings): CartOrdersAdapter {
        // Active rows: a tap edits the comment, the comment-changed callback asks to delete the
        // offer, and a quantity change updates the subtotal locally through the view-model.
        return CartOrdersAdapter( object : OrderItemListener {
            override fun onProductClicked(productId: ProductResponse) {
                showProductCommentDialog(productId)
            }

            override fun onCommentChanged(offerId: String, position: Int) {
                showDeleteProductDialog(offerId, position)
            }

            override fun onQuantityChanged(order: ProductResponse, quantity: Int) {
                viewModel.updateLocalSubtotal(order, quantity)
            }

            override fun onProductRemoved(order: ProductResponse) {

            }

        }, shopSettings = settings)
    }

    private fun createDisabledOrdersAdapter(settings: Settings): CartOrdersAdapter {
        // Disabled rows ignore taps. The comment-changed callback asks to delete the offer, and
        // removal opens the row's error dialog only when the product carries an error.
        return CartOrdersAdapter( object : OrderItemListener {
            override fun onProductClicked(productId: ProductResponse) {
            }

            override fun onCommentChanged(offerId: String, position: Int) {
                showDeleteProductDialog(offerId, position)
            }

            override fun onProductRemoved(order: ProductResponse) {
                order.error?.let { showErrorDialog(it) }

            }

        }, disabled = true, shopSettings = settings)
    }

    override fun bindView(view: View) {
        // Called on every new view. It returns every panel to hidden with the progress bar shown,
        // so stale visibility never carries over from an earlier view. Pull-to-refresh then
        // reloads the cart.
        _binding?.let { currentBinding ->
            // Set view states
            currentBinding.pimCartProgressBar.show()
            currentBinding.pimIncludeNextStep.button.setButtonAdditionalText(getString(R.string.pim_to_address_and_pay))
            currentBinding.pimTextViewCartOrdersDisabledTitle.visibility = View.GONE
            currentBinding.pimConstraintLayoutOrders.visibility = View.GONE
            currentBinding.pimConstraintLayoutOrdersDisabled.visibility = View.GONE
            currentBinding.pimConstraintLayoutEmptyCart.visibility = View.GONE
            currentBinding.pimOrderCashbackHolder.visibility = View.GONE
            stopShimmer()

            currentBinding.pimSwipeToRefresh.setOnRefreshListener {
                viewModel.loadCart()
            }
        }

        // Runs on every bindView: a cart that has not come within 5 s is loaded again.
        viewModel.loadCartAfterDelay()

        setToolbar(false)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is shared and reset by setToolbar, so it is reapplied on every resume. The
        // clear icon appears only when the cart already has active or disabled items; with no cart
        // loaded yet, nothing happens here.
        viewModel.cartModelLiveData.value?.let {
            setToolbar(it.items.isNotEmpty() || it.itemsDisabled.isNotEmpty())
        }
    }

    fun setToolbar(showClear: Boolean = false) {
        // The shared toolbar is reset before the cart state is applied, so icons and listeners
        // left by another screen do not stay. The clear icon appears only when showClear is true.
        // Confirming its dialog clears the whole cart through the view-model.
        getToolbar().resetToolbar()
        val rightIcon: Int? = if (showClear) {
            R.drawable.ic_shopping_cart_clear_pim
        } else {
            null
        }
        getToolbar().applyState(
            name = "CART_TOOLBAR",
            state = ToolbarState(
                firstIcon = rightIcon,
                listener = object : CustomToolbar.Listener {
                    override fun onFirstIconClick(view: View) {
                        super.onFirstIconClick(view)
                        // Handle right button click
                        PimAlertDialog(
                            message = getString(R.string.pim_clear_cart),
                            leftText = getString(R.string.pim_cancel),
                            leftListener = object : AlertButtonListener {
                                override fun onClick(
                                    dialog: DialogFragment,
                                ) {
                                    dialog.dismiss()
                                }
                            },
                            rightText = getString(R.string.pim_ok),
                            rightListener = object : AlertButtonListener {
                                override fun onClick(
                                    dialog: DialogFragment,
                                ) {
                                    viewModel.clearCart()
                                    dialog.dismiss()
                                }
                            },
                        ).show(childFragmentManager, PimAlertDialog::class.simpleName)
                    }
                },
                title = getString(R.string.pim_bottombar_cart)
            )
        )
    }

    /** Product Comment - Open input dialog to edit product comment */
    fun showProductCommentDialog(product: ProductResponse) {
        // The dialog is pre-filled with the current comment, and each input sends the offer id and
        // the new text to the view-model.
        val inputDialog = InputTextCartDialog.newInstance(
            PIMInputType.PRODUCT_COMMENT,
            product.comment,
            object : InputTextListener {
                override fun onInput(data: String) {
                    viewModel.updateOfferComment(product.offerId, data)
                }
            }
        )
        inputDialog.show(childFragmentManager, inputDialog.tag)
    }

    override fun onPaymentTypeSelected(item: PaymentTypeModel) {
        viewModel.setPaymentType(item)
    }

    /**
     * completion is passed to removeCard only when the user confirms. Cancel dismisses the dialog
     * without ever calling it.
     */
    override fun onDeleteCard(cardId: String, completion: () -> Unit) {
        PimAlertDialog(
            message = getString(R.string.pim_delete_account_final_warning),
            leftText = getString(R.string.pim_cancel),
            leftListener = object : AlertButtonListener {
                override fun onClick(
                    dialog: DialogFragment,
                ) {
                    dialog.dismiss()
                }
            },
            rightText = getString(R.string.pim_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(
                    dialog: DialogFragment,
                ) {
                    viewModel.removeCard(cardId, completion)
                    dialog.dismiss()
                }
            },
        ).show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    override fun onAddCard() {
        // The label passed here is the key under which onResumeRefresh later reads the card
        // result.
        viewModel.addNewCard(CartDialogsResult.ADD_CARD.label)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registering before inflation makes this instance the target of later payment callbacks.
        // The binding is inflated without attaching it to the container, because the fragment
        // attaches the returned root itself.
        ServiceRegistry.setPaymentInterface(this)
        _binding = CartItemsBinding.inflate(inflater, container, false)
        return _binding?.root!!
    }

    // Clean up binding reference
    override fun onDestroyView() {
        // After this point the binding getter throws, which is why paymentDoneWithError reaches
        // the button through _binding with safe calls.
        super.onDestroyView()
        _binding = null
    }

    override fun paymentDone(paymentId: String?) {
        viewModel.fetchPaymentStatus()
    }

    override fun paymentDoneWithError(paymentId: String?) {
        // The button keeps loading while the payment status is queried again. The cart list may
        // have no view while a later checkout screen is shown.
        _binding?.pimIncludeNextStep?.button?.setLoading(true)
        viewModel.fetchPaymentStatus(2)
    }

    // Asks for confirmation before removing an offer from the cart
    fun showDeleteProductDialog(offerId: String, position: Int) {
        // On confirm, the row is removed from the adapter at once, before the view-model request,
        // so the list changes without waiting for the server.
        val dialog = PimAlertDialog(
            message = getString(R.string.pim_delete_account_final_warning),
            leftText = getString(R.string.pim_cancel),
            leftListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    dialog.dismiss()
                }
            },
            rightText = getString(R.string.pim_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    removeOffer(offerId)
                    viewModel.removeFromCart(offerId)
                    dialog.dismiss()
                }
            }
        )

        // Every PimAlertDialog uses the same tag, so any open alert from this fragment, such as
        // the clear-cart or error dialog, stops a second dialog from stacking on top.
        if (childFragmentManager.findFragmentByTag(PimAlertDialog::class.simpleName) == null) {
            dialog.show(childFragmentManager, PimAlertDialog::class.simpleName)
        }
    }

    /**
     * Removes the items with the given offer id from the orders list
     * @param offerId The offer id of the items to remove
     */
    private fun removeOffer(offerId: String) {
        // currentList is copied first because it is read-only. Every entry with a matching offer
        // id is removed, and submitting the new list lets the adapter diff and animate the
        // removal.
        val currentItems = ordersAdapter.currentList.toMutableList()
        currentItems.removeIf { it.offerId == offerId }
        ordersAdapter.submitList(currentItems)
    }

}
