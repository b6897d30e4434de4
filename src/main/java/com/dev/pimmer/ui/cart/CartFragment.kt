/*
 * Runs the cart screen: it draws the cart held by the activity-scoped CartViewModel into the view
 * binding, and turns taps into view-model calls, dialogs and navigation. On each view creation,
 * initializeView gets the view models, bindView resets the layout and attaches the click
 * listeners, and onPostInitialize starts observing. Observation covers settings, which build the
 * two order adapters, the cart LiveData, and the loading and cart-state flows. Each cart update
 * goes through bindModel to the per-section bind methods. In those methods, an error that
 * CartModel.getError returns for a field key ("delivery", "comment", "paySystem" and others)
 * replaces that section's normal text. Results from screens opened elsewhere are read back in
 * onResumeRefresh by label, and payment outcomes return through the PaymentInterface callbacks.
 */
package com.dev.pimmer.ui.cart

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dev.pimmer.PIMMerApp
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.interaction.PaymentInterface
import com.dev.pimmer.models.CartModel
import com.dev.pimmer.models.DeliveryAddress
import com.dev.pimmer.models.PaymentTypeModel
import com.dev.pimmer.models.PickupOption
import com.dev.pimmer.models.ProductResponse
import com.dev.pimmer.models.ProductResponseError
import com.dev.pimmer.models.Settings
import com.dev.pimmer.models.Shipping
import com.dev.pimmer.models.ShippingType
import com.dev.pimmer.models.ToolbarState
import com.dev.pimmer.ui.cart.adapters.CartOrdersAdapter
import com.dev.pimmer.ui.cart.dialogs.InputTextCartDialog
import com.dev.pimmer.ui.cart.dialogs.PIMInputType
import com.dev.pimmer.ui.dialogs.PaymentTypeDialog
import com.dev.pimmer.ui.dialogs.alert.PimAlertDialog
import com.dev.pimmer.ui.views.BackgroundType
import com.dev.pimmer.ui.views.CustomToolbar
import com.dev.pimmer.utils.navigation.NavigationUtil
import alert.AlertButtonListener
import app.binding.CartPimBinding
import extensions.applyMask
import extensions.fadeIn
import extensions.fadeOut
import extensions.hide
import extensions.observeNonNull
import extensions.setDebouncedClickListener
import extensions.show
import factory.ViewModelFactory
import input.InputTextListener
import app.order.OrderItemListener
import payment.PaymentTypeListener
import app.registry.ServiceRegistry
import app.session.SessionManager
import kotlin.math.roundToInt

/**
 * The fragment is the PaymentTypeListener for the payment type dialog and the PaymentInterface
 * registered with ServiceRegistry. Card actions come back through onDeleteCard and onAddCard, and
 * payment outcomes through paymentDone and paymentDoneWithError.
 */
class CartFragment : BaseFragment(R.layout.fragment_cart_pim), PaymentTypeListener, PaymentInterface {

    /**
     * Holds a value only between onCreateView and onDestroyView, and is null outside that window.
     */
    private var binding: CartPimBinding? = null
    /**
     * Assigned in setupViewModel from the activity's ViewModelProvider, so the same instance
     * survives view re-creation of this fragment.
     */
    lateinit var viewModel: CartViewModel
    /**
     * Throws NullPointerException when read while binding is null, so it may only be used while
     * the view exists.
     */
    val requireBinding: CartPimBinding get() = binding!!

    /**
     * Assigned only inside the settings observer in onPostInitialize. bindCart, removeOrderAt and
     * confirmRemoveOrder read it, so settings must arrive before any of them runs.
     */
    private lateinit var ordersAdapter: CartOrdersAdapter
    private lateinit var ordersDisabledAdapter: CartOrdersAdapter
    /**
     * Kept on the fragment instance, so it stays true across view re-creation. initializeView uses
     * it to choose between a first-time reset and reload, or reuse of the existing cart.
     */
    private var initialized: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registered again on every view creation, so payment callbacks reach the fragment
        // instance whose view is current.
        ServiceRegistry.setPaymentInterface(this)
        binding = CartPimBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Pending cart changes are submitted while the view model is still in use, before super
        // tears the view down. The Boolean result is ignored here, unlike in initializeView.
        viewModel.submitPendingCart()
        super.onDestroyView()
        // Cleared after super so no view references outlive the view lifecycle. Later calls
        // through requireBinding would then throw.
        binding = null
    }

    /**
     * Stops the four shimmer placeholders. bindView calls it during setup and bindCart calls it
     * once data has been bound.
     */
    fun stopShimmers() {
        requireBinding.pimIncludePaymentType.pimSumShimmer.stopShimmer()
        requireBinding.addressShimmer.stopShimmer()
        requireBinding.timingShimmer.stopShimmer()
        requireBinding.promoShimmer.stopShimmer()
    }

    /**
     * The label first gets paySystemName, or an empty string when there is no payment. It is then
     * replaced by the pan of the first saved card when params has one.
     */
    private fun bindPayment(model: CartModel) {
        requireBinding.pimIncludePaymentType.cartPaymentTypeText.setText(model.payment?.paySystemName ?: "")
        if (model.payment?.params?.firstOrNull() != null) {
            requireBinding.pimIncludePaymentType.cartPaymentTypeText.setText(model.payment?.params?.firstOrNull()?.pan ?: "")
        }
        // The mask keeps only the night-mode bits of uiMode. Without a context the result is null,
        // which never equals UI_MODE_NIGHT_YES, so the light image is used.
        val nightMode = context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        val image = if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            model.payment?.paySystemImageDark
        } else {
            model.payment?.paySystemImage
        }

        val icon = requireBinding.pimIncludePaymentType.paymentTypeImage
        // The request shows the bg_no_img_pim placeholder until the image loads. Loaded images are
        // cached on disk by Glide's automatic strategy.
        Glide.with(icon)
            .load(image)
            .placeholder(R.drawable.bg_no_img_pim)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(icon)
    }

    private fun onRefresh() {
        // Used by swipe-to-refresh. The refreshing indicator is stopped later in hideCartProgress,
        // when bindModel receives the reloaded cart.
        viewModel.loadCart()
    }

    /**
     * Ends both kinds of loading indicator, the progress bar and the swipe refresh spinner, so one
     * call from bindModel covers either way a reload was started.
     */
    fun hideCartProgress() {
        val progress = requireBinding.pimCartProgressBar
        progress.hide()
        requireBinding.swipeLayout.isRefreshing = false
    }

    fun hideContent() {
        // updateToolbar(false) also hides the payment panel along with the clear-cart icon.
        updateToolbar(false)
        val binding = requireBinding
        // The central progress bar is shown only when no swipe refresh is running, so the two
        // indicators never appear together.
        if (!binding.swipeLayout.isRefreshing) {
            binding.pimCartProgressBar.show()
        }

        binding.pimConstraintLayoutAdditionalInfo.visibility = View.GONE
        binding.pimTextViewCartOrdersTitle.visibility = View.GONE
        binding.pimTextViewCartOrdersDisabledTitle.visibility = View.GONE
        binding.pimConstraintLayoutOrders.visibility = View.GONE
        binding.pimConstraintLayoutOrdersDisabled.visibility = View.GONE
        binding.pimConstraintLayoutEmptyCart.visibility = View.GONE
        binding.pimConstraintLayoutAddresses.visibility = View.GONE
        binding.additionalCostLayout.visibility = View.GONE
        binding.pimIncludePaymentType.paymentLayout.visibility = View.GONE
        binding.pimConstraintLayoutCartDelivery.visibility = View.GONE
        binding.pimOrderCashbackHolder.visibility = View.GONE
    }

    private fun openProduct(offerID: String) {
        // Navigation is skipped without any message when no store is held in SessionManager.
        val storeId = SessionManager.storeTemp?.generalInfo?.storeId ?: return
        NavigationUtil.getInstance().goToProduct(offerID, storeId)
    }

    /**
     * The left button only closes the dialog. The right button hands the error and this fragment
     * to CartItemErrorDialogListener, which decides what follows.
     */
    private fun showProductError(error: ProductResponseError) {
        val alert = PimAlertDialog(
            title = error.message,
            leftText = getString(R.string.pim_cancel),
            leftListener = CartCloseDialogListener(),
            rightText = getString(R.string.pim_ok),
            rightListener = CartItemErrorDialogListener(error, this)
        )

        alert.show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    private fun bindShipping(shipping: Shipping) {
        // The style is applied again at the start of every bind, before any error colour is set on
        // the address text.
        requireBinding.addressText.setTextAppearance(R.style.TinyBlackishText)
        // A "delivery" error takes priority over the shipping type. The error message is shown in
        // error colour under the delivery title plus the address name, and the method returns
        // early.
        val error = viewModel.cartModelLiveData.value?.getError("delivery")
        if (error != null) {
            requireBinding.addressText.text = error.message
            requireBinding.addressText.setTextColor(resources.getColor(R.color.pim_error, null))
            requireBinding.addressTitle.text =
                getString(R.string.pim_cart_address_delivery) + ": " + shipping.shippingAddressName
            return
        }
        // PICKUP shows the address under the institution title. DELIVERY_TO_ADDRESS shows it under
        // "delivery to address: name". Any other type shows the not-set text in error colour.
        when (shipping.shippingType) {
            ShippingType.PICKUP -> {
                requireBinding.addressText.text = shipping.shippingAddress
                requireBinding.addressTitle.text = getString(R.string.pim_delivery_to_institution)
            }
            ShippingType.DELIVERY_TO_ADDRESS -> {
                requireBinding.addressText.text = shipping.shippingAddress
                requireBinding.addressTitle.text =
                    getString(R.string.pim_delivery_to_address) + ": " + shipping.shippingAddressName
            }
            else -> {
                requireBinding.addressText.text = getString(R.string.pim_cart_address_not_set)
                requireBinding.addressText.setTextColor(resources.getColor(R.color.pim_error, null))
                requireBinding.addressTitle.text = getString(R.string.pim_cart_address_delivery)
            }
        }
    }

    private fun bindCart(model: CartModel) {
        // Sections are shown or hidden first by whether the item list is empty. A "cart" error
        // below can still override them.
        setSectionsVisible(model.items.isNotEmpty())

        // Errors are read from the LiveData's current value rather than from the model parameter.
        val cartModel = viewModel.cartModelLiveData.value
        // A "cart" error turns the screen into the empty-cart layout with the error's title and
        // message. It returns before the adapters, totals or payment button are touched.
        cartModel?.getError("cart")?.let { error ->
            requireBinding.apply {
                pimConstraintLayoutAdditionalInfo.hide()
                pimTextViewCartOrdersTitle.hide()
                pimTextViewCartOrdersDisabledTitle.hide()
                pimConstraintLayoutOrders.hide()
                pimConstraintLayoutOrdersDisabled.hide()
                pimConstraintLayoutEmptyCart.fadeIn()
                pimConstraintLayoutCartAdditional.hide()
                pimConstraintLayoutCartDelivery.hide()
                pimIncludePaymentType.paymentLayout.hide()
                pimConstraintLayoutAddresses.hide()
                pimOrderCashbackHolder.hide()

                listEmptyTitle.text = error.title
                listEmptySubtitle.text = error.message

                pimImageViewListEmptyIcon.show()
                emptyCart.fadeIn()
            }

            // The default argument is false, so the clear-cart icon and the payment panel are
            // hidden as well.
            updateToolbar()
            return
        }

        bindComment()
        bindPromo()
        bindPayment(model)
        // The cashback row depends only on whether the formatted total text is empty.
        if (model.cashbackTotalFormated.isNotEmpty()) {
            requireBinding.pimOrderCashbackHolder.visibility = View.VISIBLE
            requireBinding.orderCashback.setRightText(model.cashbackTotalFormated)
        }else{
            requireBinding.pimOrderCashbackHolder.visibility = View.GONE
        }
        requireBinding.pimIncludePaymentType.cartTotalText.setText(model.totalFormated)
        requireBinding.deliverySum.setRightText(model.deliveryFormated)
        // The delivery row is hidden when the amount rounds to zero. For example, 0.4 rounds to 0
        // and is hidden, while 0.5 rounds to 1 and is shown.
        if (model.delivery.roundToInt() == 0) {
            requireBinding.pimConstraintLayoutCartDelivery.visibility = View.GONE
        } else {
            requireBinding.pimConstraintLayoutCartDelivery.visibility = View.VISIBLE
        }
        // The additional-cost row is made visible first and then hidden again when the value is
        // exactly 0.0. Its texts are still set in that case. A null additionalCost hides the row.
        model.additionalCost?.let {
            requireBinding.pimConstraintLayoutCartAdditional.visibility = View.VISIBLE
            if(it.value == 0.0) {
                requireBinding.pimConstraintLayoutCartAdditional.hide()
            }
            requireBinding.additionalCost.setRightText(it.valueFormated)
            requireBinding.additionalCost.setLeftText(it.title)
        } ?: run {
            requireBinding.pimConstraintLayoutCartAdditional.hide()
        }

        // The shared cost container is shown when either row is visible. In this method it is
        // never set back to GONE; only hideContent does that.
        if (requireBinding.pimConstraintLayoutCartAdditional.visibility == View.VISIBLE ||
            requireBinding.pimConstraintLayoutCartDelivery.visibility == View.VISIBLE) {
            requireBinding.additionalCostLayout.visibility = View.VISIBLE
        }

        // The divider separates the two cost rows, so it appears only when both are visible.
        if (requireBinding.pimConstraintLayoutCartAdditional.visibility == View.VISIBLE &&
            requireBinding.pimConstraintLayoutCartDelivery.visibility == View.VISIBLE) {
            requireBinding.costsDivider.visibility = View.VISIBLE
        } else {
            requireBinding.costsDivider.visibility = View.GONE
        }

        requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setButtonType(BackgroundType.Black)
        requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(false)
        stopShimmers()
        // The error label is hidden up front. Its text and colour are gathered here and applied
        // only after the lists are submitted.
        var error = requireBinding.pimIncludePaymentType.pimTextViewCartError
        error.hide()
        var text = ""
        var color = resources.getColor(R.color.pim_blackish_shade, null)
        // A "paySystem" error is shown in error colour and no "subtotal" error is then looked at.
        // A "subtotal" error is red only when its type is "fatal" and blackish otherwise.
        viewModel.cartModelLiveData.value?.getError("paySystem")?.let {
            color = resources.getColor(R.color.pim_error, null)
            text = it.message ?: ""
        } ?: run {
            viewModel.cartModelLiveData.value?.getError("subtotal")?.let {
                if (it.type == "fatal") {
                    color = resources.getColor(R.color.pim_error, null)
                }
                text = if (text.isEmpty()) {
                    it.message ?: ""
                } else {
                    "\n" + it.message
                }
            }

        }
        // The clear-cart icon and the payment panel appear only when there are items.
        updateToolbar(!model.items.isEmpty())
        // When the new list equals the one already shown, notifyDataSetChanged forces every row to
        // rebind, even though comparing the lists finds no change.
        val sameList = (ordersAdapter.currentList == model.items)
        if(sameList) {
            ordersAdapter.submitList(model.items)
            ordersAdapter.notifyDataSetChanged()
        } else {
            ordersAdapter.submitList(model.items)
        }
        ordersDisabledAdapter.submitList(model.itemsDisabled)
        // The disabled-items section and its title follow whether that list is empty.
        if(model.itemsDisabled.isNotEmpty()){
            requireBinding.pimConstraintLayoutOrdersDisabled.show()
            requireBinding.pimTextViewCartOrdersDisabledTitle.show()
        }else{
            requireBinding.pimConstraintLayoutOrdersDisabled.hide()
            requireBinding.pimTextViewCartOrdersDisabledTitle.hide()
        }

        if (text.isNotEmpty()) {
            error = requireBinding.pimIncludePaymentType.pimTextViewCartError
            error.setTextColor(color)
            error.text = text
            error.show()
        }

        // The pay button colour is recomputed last, from the view model's fatal-error check.
        updatePayButton()
    }

    fun setSectionsVisible(isCartFilled: Boolean) {
        val binding = requireBinding
        // The address section is made visible in both branches.
        binding.pimConstraintLayoutAddresses.visibility = View.VISIBLE
        if (isCartFilled) {
            binding.pimConstraintLayoutAdditionalInfo.fadeIn()
            binding.pimTextViewCartOrdersTitle.fadeIn()
            binding.pimTextViewCartOrdersTitle.fadeIn()
            binding.pimConstraintLayoutOrders.fadeIn()
            binding.pimConstraintLayoutOrdersDisabled.fadeIn()
            binding.pimConstraintLayoutEmptyCart.fadeOut()
            binding.pimConstraintLayoutCartAdditional.fadeIn()
            binding.pimConstraintLayoutCartDelivery.fadeIn()
            binding.pimOrderCashbackHolder.fadeIn()
        } else {
            binding.pimTextViewCartOrdersTitle.fadeOut()
            binding.pimConstraintLayoutOrders.fadeOut()
            binding.pimConstraintLayoutAdditionalInfo.fadeOut()
            binding.pimConstraintLayoutEmptyCart.fadeIn()
            binding.pimConstraintLayoutCartDelivery.fadeOut()
        }
    }

    /**
     * A "comment" error replaces the comment text and is red only when its type is "fatal".
     * Without an error, an empty comment shows the store caption and any other comment is shown as
     * it is. Nothing changes when the LiveData holds no cart.
     */
    private fun bindComment() {
        val caption = getCommentCaption()
        val cartModel = viewModel.cartModelLiveData.value
        val error = cartModel?.getError("comment")
        if(cartModel != null && error != null) {
            requireBinding.commentValue.text = error.message
            if (error.type == "fatal") {
                requireBinding.commentValue.setTextColor(resources.getColor(R.color.pim_error, null))
            }else {
                requireBinding.commentValue.setTextColor(resources.getColor(R.color.pim_blackish_shade, null))
            }
        } else {
            val cartModel = viewModel.cartModelLiveData.value ?: return
            if (cartModel.comment == "") {
                requireBinding.commentValue.text = caption
            } else {
                requireBinding.commentValue.text = cartModel.comment
            }
            requireBinding.commentValue.setTextColor(resources.getColor(R.color.pim_blackish_shade, null))
        }
    }

    /**
     * A "deliveryTime" error replaces the time in error colour. With an empty deliveryTimeId only
     * mainText is shown. Otherwise mainText and subtitle are joined with a comma unless subtitle
     * is blank, so "Today" with "12:00-13:00" becomes "Today, 12:00-13:00". A null deliveryTimeId
     * goes to the joining branch.
     */
    private fun bindDeliveryTime(mainText: String?, subtitle: String) {
        val model = viewModel.cartModelLiveData.value
        val error = model?.getError("deliveryTime")
        if(error != null) {
            requireBinding.timingText.setTextColor(resources.getColor(R.color.pim_error, null))
            requireBinding.timingText.text = error.message
        } else {
            requireBinding.timingText.setTextColor(resources.getColor(R.color.pim_black_shade, null))
            if (viewModel.cartModelLiveData.value?.deliveryTimeId == "") {
                requireBinding.timingText.text = mainText
            } else {
                requireBinding.timingText.text =
                    if (subtitle.isBlank()) mainText else "$mainText, $subtitle"
            }
        }
    }

    /**
     * A "contactPhone" error swaps phoneText for phoneNotSetText holding the error message.
     * Otherwise a null phone is masked as an empty string and phoneText is shown.
     */
    fun bindContactPhone(contactPhone: String?) {
        val model = viewModel.cartModelLiveData.value
        val error = model?.getError("contactPhone")
        if(error != null) {
            requireBinding.phoneNotSetText.text = error.message
            requireBinding.phoneText.visibility = View.GONE
            requireBinding.phoneNotSetText.visibility = View.VISIBLE
        } else {
            val masked = (contactPhone ?: "").applyMask(PimConfig.phoneMask())

            requireBinding.phoneText.text = masked
            requireBinding.phoneText.visibility = View.VISIBLE
            requireBinding.phoneNotSetText.visibility = View.GONE
        }
    }

    /**
     * An empty or null promocode clears the order title's right text and shows the default promo
     * label. The first coupon's description then overrides that right text, whether or not a
     * promocode is set.
     */
    private fun bindPromo() {
        viewModel.cartModelLiveData.value?.let { cartModel ->
            if (cartModel.promocode.isNullOrEmpty()) {
                requireBinding.pimTextViewCartOrdersTitle.setRightText("")
                requireBinding.promoValue.setText(getString(R.string.pim_cart_promocode_value))
            } else {
                requireBinding.promoValue.setText(cartModel.promocode)
            }
            cartModel.coupons.firstOrNull()?.let { coupon ->
                requireBinding.pimTextViewCartOrdersTitle.setRightText(coupon.description)
            }
        }
    }

    /**
     * Progress ends and the phone, delivery time and shipping rows are bound for every cart. A
     * "products" error then shows its title and message and reveals the sections without calling
     * bindCart, so lists, totals and payment keep their earlier state.
     */
    fun bindModel(model: CartModel) {
        hideCartProgress()
        bindContactPhone(model.contactPhone)
        bindDeliveryTime(model.deliveryDate, model.deliveryTime)
        bindShipping(model.shipping)
        val error = viewModel.cartModelLiveData.value?.getError("products")
        if(error != null) {
            requireBinding.textView21.text = error.title
            requireBinding.textView25.text = error.message
            setSectionsVisible(true)
            updateToolbar()
        } else {
            bindCart(model)
        }
    }

    /**
     * Confirming starts card addition under the ADD_CARD_AND_POST label. onResumeRefresh reads
     * that result and places the order when it reports success.
     */
    private fun showCardNotSetWarning() {
        val dialog = PimAlertDialog(
            title = getString(R.string.pim_cart_card_not_set_warning),
            leftText = getString(R.string.pim_cancel),
            leftListener = CartDismissDialogListener(),
            rightText = getString(R.string.pim_cart_card_not_set_warning_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    dialog.dismiss()
                    viewModel.addNewCard(callbackEventName = CartDialogsResult.ADD_CARD_AND_POST.label)
                }
            }
        )
        dialog.show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    /**
     * The button turns Grey when hasNoFatalErrors is false and Black otherwise. It stays
     * clickable, and the pay click handler checks the same condition again.
     */
    private fun updatePayButton() {
        requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setButtonType(
            if (viewModel.hasNoFatalErrors().not()) {
                BackgroundType.Grey
            } else {
                BackgroundType.Black
            }
        )
    }

    /**
     * currentList is copied into a mutable list before removal. position must be inside that list,
     * and confirmRemoveOrder checks the offerId there first.
     */
    private fun removeOrderAt(position: Int) {
        val newList = ordersAdapter.currentList.toMutableList()
        newList.removeAt(position)
        ordersAdapter.submitList(newList)
    }

    /**
     * In enabled rows a click opens the product comment dialog and onCommentChanged opens the
     * removal confirmation. onProductRemoved has an empty body here.
     */
    private fun createOrdersAdapter(settings: Settings): CartOrdersAdapter {
        return CartOrdersAdapter(object: OrderItemListener{
            override fun onProductClicked(productId: ProductResponse) {
                showProductComment(productId)
            }
            override fun onCommentChanged(offerId: String, position: Int) {
                confirmRemoveOrder(offerId, position)
            }
            override fun onProductRemoved(order: ProductResponse) {
            }
        }, shopSettings = settings)
    }

    /**
     * Disabled rows ignore clicks. onCommentChanged also asks to confirm removal, and
     * onProductRemoved shows the product's error dialog when the order carries an error. The true
     * argument is passed by position to the adapter.
     */
    private fun createOrdersDisabledAdapter(settings: Settings): CartOrdersAdapter {
        return CartOrdersAdapter(object: OrderItemListener{
            override fun onProductClicked(productId: ProductResponse) {
            }
            override fun onCommentChanged(offerId: String, position: Int) {
                confirmRemoveOrder(offerId, position)
            }
            override fun onProductRemoved(order: ProductResponse) {
                order.error?.let {
                    showProductError(it)
                }
            }
        }, true, settings)
    }

    /**
     * Falls back to the built-in wish text when the store has no caption or the caption is blank.
     */
    fun getCommentCaption(): String {
        var caption = SessionManager.storeTemp?.settings?.orderCommentsCaption
        if (caption.isNullOrBlank()) {
            return getString(R.string.pim_cart_leave_your_wish)
        } else {
            caption = caption.replace("'", "'")
        }
        return caption
    }

    override fun bindView(view: View) {
        // Every layout change and listener below is skipped when the view binding is absent. The
        // store model load and the toolbar update at the end still run.
        val binding = binding
        if (binding != null) {
            // The layout starts in a loading state with all cart sections gone, until the first
            // bindModel fills them.
            binding.pimCartProgressBar.show()
            binding.pimConstraintLayoutAdditionalInfo.visibility = View.GONE
            binding.pimTextViewCartOrdersTitle.visibility = View.GONE
            binding.pimTextViewCartOrdersDisabledTitle.visibility = View.GONE
            binding.pimConstraintLayoutOrders.visibility = View.GONE
            binding.pimConstraintLayoutOrdersDisabled.visibility = View.GONE
            binding.pimConstraintLayoutEmptyCart.visibility = View.GONE
            binding.pimConstraintLayoutAddresses.visibility = View.GONE
            binding.pimConstraintLayoutCartDelivery.visibility = View.GONE
            binding.pimOrderCashbackHolder.visibility = View.GONE

            binding.phoneTitle.text = getString(R.string.pim_edit_profile_phone)
            binding.timingText.text = getString(R.string.pim_cart_delivery_timing)
            binding.deliverySum.setRightText("")
            stopShimmers()

            binding.pimConstraintLayoutEmptyCart.setDebouncedClickListener(CartCatalogClickListener.getInstance())
            binding.pimIncludePaymentType.pimButtonCardAddOrder.setDebouncedClickListener {
                // With a fatal error, the pay click only shows the first error that getError()
                // returns with no key. Its OK button goes to PaymentErrorDialogListener, and no
                // order request is made.
                if (viewModel.hasNoFatalErrors().not()) {
                    viewModel.cartModelLiveData.value?.getError()?.let {
                        val dialog = PimAlertDialog(
                            title = it.title,
                            message = it.message,
                            rightText = getString(R.string.pim_ok),
                            rightListener = PaymentErrorDialogListener(it, this@CartFragment)
                        )
                        dialog.show(childFragmentManager, PimAlertDialog::class.simpleName)
                    }
                } else {

                    val paySystem: String? = viewModel.cartModelLiveData.value?.payment?.paySystemCode

                    // Only these two payment system codes require a saved card. Without one the
                    // warning dialog opens and the click ends before any loading state is set.
                    if (paySystem == "cardWoopkassa" ||
                        viewModel.cartModelLiveData.value?.payment?.paySystemCode == "humansPay") {
                        val card = viewModel.cartModelLiveData.value?.payment?.params?.firstOrNull()
                        if (card == null) {
                            showCardNotSetWarning()
                            return@setDebouncedClickListener
                        }
                    }
                    // The loading state set here is cleared by the cartState collector when the
                    // order or payment link request ends.
                    binding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(true)
                    // A null mustBePayed counts as false, which leads to placing the order
                    // directly.
                    val shouldPayWithLink: Boolean = viewModel.cartModelLiveData.value?.mustBePayed == true
                    if (shouldPayWithLink) {
                        viewModel.fetchPaymentLink()
                    } else {
                        viewModel.placeOrder()
                    }
                }
            }

            binding.pimContainerPhone.setDebouncedClickListener {
                val dialog = InputTextCartDialog.newInstance(
                    inputType = PIMInputType.PHONE,
                    initialText = binding.phoneText.text.toString(),
                    listener = CartInputSaveListener(this)
                )
                dialog.show(childFragmentManager, dialog.tag)
            }

            binding.pimContainerPromo.setDebouncedClickListener {
                val dialog = InputTextCartDialog.newInstance(
                    inputType = PIMInputType.PROMO,
                    initialText = viewModel.cartModelLiveData.value?.promocode,
                    listener = CartInputClearListener(this)
                )
                dialog.show(childFragmentManager, dialog.tag)
            }

            binding.pimContainerTiming.setDebouncedClickListener {
                // The chosen time comes back under the DELIVERY_TIME label in onResumeRefresh.
                val deliveryTimeId = viewModel.cartModelLiveData.value?.deliveryTimeId
                NavigationUtil.getInstance().goToDeliveryTime(deliveryTimeId)
            }

            binding.pimContainerComment.setDebouncedClickListener {
                // While a "comment" error exists, the comment row shows the error message, so the
                // dialog starts empty instead of with the stored comment.
                val comment = if(viewModel.cartModelLiveData.value?.getError("comment") != null) "" else viewModel.cartModelLiveData.value?.comment
                val dialog = InputTextCartDialog.newInstance(
                    inputType = PIMInputType.COMMENT,
                    initialText = comment,
                    listener = CartCommentListener(this)
                )
                dialog.show(childFragmentManager, dialog.tag)
            }


            binding.pimContainerAddress.setDebouncedClickListener {
                // The store's deliveryToAddress setting picks the address screen or the
                // institution screen. Either result comes back under the DELIVERY_ADDRESS label.
                val store = SessionManager.storeTemp ?: return@setDebouncedClickListener
                val isDelivery = store.settings.deliveryToAddress
                val id = viewModel.cartModelLiveData.value?.shipping?.shippingAddressId
                if (isDelivery) {
                    NavigationUtil.getInstance().goToDelivery(id)
                } else {
                    NavigationUtil.getInstance().goToDeliveryInstitution(id, true)
                }

            }

            binding.pimConstraintLayoutCartAdditional.setDebouncedClickListener{
                // The details dialog opens only when the cart has an additional cost.
                val additionalCostDetails = viewModel.cartModelLiveData.value?.additionalCost ?: return@setDebouncedClickListener
                NavigationUtil.getInstance().showBaseDialog(additionalCostDetails.title, additionalCostDetails.description)
            }

            binding.pimIncludePaymentType.paymentTypeLayout.setDebouncedClickListener {
                openPaymentTypeDialog()
            }

            binding.swipeLayout.setOnRefreshListener {
                onRefresh()
            }

            SessionManager.storeTemp?.settings?.let {
                requireBinding.commentValue.text = getCommentCaption()
                // The comment row follows orderCommentsEnabled. The timing row is always shown,
                // but its arrow and clickability follow deliveryToTime.
                requireBinding.pimContainerComment.visibility = if (it.orderCommentsEnabled) View.VISIBLE else View.GONE
                requireBinding.pimDividerTiming.visibility = View.VISIBLE
                requireBinding.pimContainerTiming.visibility = View.VISIBLE
                requireBinding.pimImageViewDeliveryTimeArrow.visibility = if (it.deliveryToTime) View.VISIBLE else View.GONE
                requireBinding.pimContainerTiming.isClickable = it.deliveryToTime
                // When the phone row is gone, the divider above the address is hidden and the
                // address row gets the top-rounded ripple; otherwise it gets the fully rounded
                // one.
                if (requireBinding.pimContainerPhone.visibility == View.GONE) {
                    requireBinding.addressDivider.visibility = View.GONE
                    requireBinding.pimContainerAddress.foreground = AppCompatResources.getDrawable(requireContext(), R.drawable.fg_rounded_ripple_rect_top_12_pim)
                } else {
                    requireBinding.pimContainerAddress.foreground = AppCompatResources.getDrawable(requireContext(), R.drawable.fg_rounded_ripple_rect_12_pim)
                }
            }
        }

        // Runs even when the binding was null, so the store model is requested on every bind.
        viewModel.loadStoreModel()
        updateToolbar()
    }

    fun openPaymentTypeDialog() {
        // The first saved card's cardId is preselected. Without a card the paySystemId is used,
        // and the choice returns through onPaymentTypeSelected.
        val card = viewModel.cartModelLiveData.value?.payment?.params?.firstOrNull()
        val checkedId = card?.cardId ?: viewModel.cartModelLiveData.value?.payment?.paySystemId
        PaymentTypeDialog(selectedPaymentId = checkedId).apply {
            listener = this@CartFragment
        }.show(childFragmentManager, PaymentTypeDialog::class.simpleName)
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()

        // Every result read here is a Pair of a success flag and a payload. The casts throw
        // ClassCastException when a result of another shape is stored under the same label.
        viewModelNavigation.take(CartDialogsResult.DELIVERY_TIME.label)?.let { result ->
            val data = result as Pair<*, *>

            if (data.first as Boolean) {
                // A successful result with a null id sets an empty delivery time id.
                val id = data.second as String?
                if (id != null) {
                    viewModel.setDeliveryTime(id)
                } else {
                    viewModel.setDeliveryTime("")
                }
            }
        }
        viewModelNavigation.take(CartDialogsResult.DELIVERY_ADDRESS.label)?.let { result ->
            val data = result as Pair<*, *>
            // A null payload ends this result. Only PickupOption and DeliveryAddress payloads are
            // applied, and any other type is ignored.
            val shipping = data.second ?: return@let

            if (data.first as Boolean) {
                when (shipping) {
                    is PickupOption -> viewModel.setPickupOption(shipping)
                    is DeliveryAddress -> viewModel.setDeliveryAddress(shipping)
                }
            }
        }
        viewModelNavigation.take(CartDialogsResult.ADD_CARD.label)?.let { result ->
            val data = result as Pair<*, *>

            // After a card is added, both the cart and the card list are reloaded. On failure, a
            // String payload is shown as an error message.
            if (data.first as Boolean) {
                viewModel.loadCart()
                viewModel.loadCards()
            } else {
                data.second?.let {
                    showErrorDialog(message = it as String)
                }
            }
        }

        viewModelNavigation.take(CartDialogsResult.ADD_CARD_AND_POST.label)?.let { result ->
            val data = result as Pair<*, *>

            // Unlike ADD_CARD, success here goes straight to placing the order without reloading.
            if (data.first as Boolean) {
                viewModel.placeOrder()
            } else {
                data.second?.let {
                    showErrorDialog(message = it as String)
                }
            }
        }
    }

    override fun initializeView(view: View) {
        // The view models must be set up before bindView, because bindView and its click handlers
        // read viewModel.
        setupBaseViewModel()
        setupViewModel()
        val isCartCreated = initialized
        // Only the first view creation of this fragment instance resets the cart state. Later ones
        // keep the existing cart.
        if(!isCartCreated) {
            viewModel.resetCartState()
        }
        hideProgress()
        bindView(view)
        onPostInitialize()
        // initialized is set before loadCart is called.
        if(!isCartCreated) {
            initialized = true
            updateToolbar()
            viewModel.loadCart()
        } else {
            // On re-creation, a true result from submitPendingCart hides the content and shows
            // progress until the updated cart arrives.
            if (viewModel.submitPendingCart()) {
                hideContent()
            }
        }
    }

    override fun onPostInitialize() {
        super.onPostInitialize()

        // Each settings emission builds fresh adapters, replaces those on both recyclers and loads
        // cards. The disabled list is laid out horizontally.
        observeNonNull(viewModel.settingsLiveData) { settings ->
            ordersAdapter = createOrdersAdapter(settings)
            ordersDisabledAdapter = createOrdersDisabledAdapter(settings)
            binding?.ordersRecycler?.adapter = ordersAdapter
            binding?.disabledOrdersRecycler?.adapter = ordersDisabledAdapter
            binding?.disabledOrdersRecycler?.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
            viewModel.loadCards()
        }

        // A cart is bound only while viewModel.isCartEmpty() returns true for that emission.
        observeNonNull(viewModel.cartModelLiveData) { model ->
            if(model != null && viewModel.isCartEmpty()) {
                bindModel(model)
            }
        }

        // Both flows are collected in the view lifecycle scope and only while it is at least
        // started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.loadingState.collect { isLoading ->
                if (isLoading) {
                    showLoading()
                } else {
                    hideProgress()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each terminal state clears the pay button's loading state. Free does nothing.
            viewModel.cartState.collect { state ->
                when (state) {
                    is CartState.Free -> {}
                    is CartState.Error -> {
                        showErrorDialog(message = state.message)
                    }
                    is CartState.InitiatePayment -> {
                        // If the shared app instance is null, no payment screen opens, but loading
                        // is still cleared.
                        PIMMerApp.shared()?.showPayment(paymentId = state.id, url = state.link)
                        requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(false)
                    }
                    is CartState.InitiatePaymentFailure -> {
                        showErrorDialog(message = state.error.message)
                        requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(false)
                    }
                    is CartState.OrderPlaced -> {
                        NavigationUtil.getInstance().goToOrderDetails(state.order)
                        requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(false)
                    }
                    is CartState.OrderPlaceFailure -> {
                        showErrorDialog(message = state.error.message)
                        requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(false)
                    }
                    is CartState.PaymentStatus -> {
                        // Status 1 places the order and status 2 shows the error. Any other status
                        // leaves the button loading.
                        if (state.status == 1) {
                            viewModel.placeOrder()
                        }
                        if (state.status == 2) {
                            requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(false)
                            showErrorDialog(message = state.error)
                        }
                    }
                }
            }
        }
    }

    fun updateToolbar(showActionButtons: Boolean = false) {
        // Every call also sets the payment panel's visibility, so the default false hides that
        // panel as well.
        getToolbar().resetToolbar()
        val rightDrawable = if (showActionButtons) {
            requireBinding.pimIncludePaymentType.paymentLayout.visibility = View.VISIBLE
            R.drawable.ic_shopping_cart_clear_pim
        } else {
            requireBinding.pimIncludePaymentType.paymentLayout.visibility = View.GONE
            null
        }
        // The back title pairs the cart label with the store code, or with an empty string when no
        // store is held.
        val title = Pair(
            getString(R.string.pim_bottombar_cart),
            SessionManager.storeTemp?.generalInfo?.storeCode ?: ""
        )
        getToolbar().applyState(
            "CART_TOOLBAR",
            ToolbarState(
                firstIcon = rightDrawable,
                listener = object : CustomToolbar.Listener {
                    // The clear-cart icon only opens a confirmation. Clearing is done by
                    // CartClearDialogListener on the right button.
                    override fun onFirstIconClick(view: View) {
                        super.onFirstIconClick(view)
                        val dialog = PimAlertDialog(
                            title = getString(R.string.pim_clear_cart),
                            leftText = getString(R.string.pim_cancel),
                            leftListener = CartRetryDialogListener(),
                            rightText = getString(R.string.pim_ok),
                            rightListener = CartClearDialogListener(this@CartFragment)
                        )
                        dialog.show(childFragmentManager, PimAlertDialog::class.simpleName)
                    }
                },
                backPairTitle = title
            )
        )
    }

    override fun onPaymentTypeSelected(item: PaymentTypeModel) {
        // The selected type is handed to the view model as it is. The screen updates through the
        // cart LiveData.
        viewModel.setPaymentType(item)
    }

    fun showProductComment(product: ProductResponse) {
        val dialog = InputTextCartDialog.newInstance(
            inputType = PIMInputType.PRODUCT_COMMENT,
            initialText = product.comment,
            listener = object : InputTextListener {
                override fun onInput(data: String) {
                    // The comment is stored against the product's offerId, not its list position.
                    viewModel.updateOfferComment(product.offerId, data)
                }
            }
        )
        dialog.show(childFragmentManager, dialog.tag)
    }
    /**
     * The completion is passed on to removeCard and is not called here. The dialog is dismissed
     * right after the removal starts.
     */
    override fun onDeleteCard(cardId: String, completion: () -> Unit) {
        val alert = PimAlertDialog(
            title = getString(R.string.pim_delete_account_final_warning),
            leftText = getString(R.string.pim_cancel),
            leftListener = CartOkDialogListener(),
            rightText = getString(R.string.pim_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    viewModel.removeCard(cardId, completion)
                    dialog.dismiss()
                }
            }
        )
        alert.show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    override fun onAddCard() {
        // The result comes back under the ADD_CARD label in onResumeRefresh.
        viewModel.addNewCard(callbackEventName = CartDialogsResult.ADD_CARD.label)
    }

    override fun paymentDone(paymentId: String?) {
        // The status result arrives as CartState.PaymentStatus in the cartState collector.
        viewModel.fetchPaymentStatus()
    }

    override fun paymentDoneWithError(paymentId: String?) {
        // The button goes back into loading, and status code 2 is passed so the collector can end
        // in the error branch.
        requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(true)
        viewModel.fetchPaymentStatus(2)
    }

    override fun setupViewModel() {
        // Activity scope gives every view of this fragment, and anything else in the activity
        // asking for CartViewModel, the same instance.
        viewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory()).get(CartViewModel::class.java)
    }

    fun confirmRemoveOrder(offerId: String, position: Int) {
        val alert = PimAlertDialog(
            title = getString(R.string.pim_delete_account_final_warning),
            leftText = getString(R.string.pim_cancel),
            leftListener = CartCancelDialogListener(),
            rightText = getString(R.string.pim_ok),
            rightListener = object : AlertButtonListener {
                override fun onClick(dialog: DialogFragment) {
                    // An enabled row is dropped first so the list updates at once. The cart removal for
                    // offerId follows, and only then is the dialog dismissed.
                    if (ordersAdapter.currentList.getOrNull(position)?.offerId == offerId) {
                        removeOrderAt(position)
                    }
                    viewModel.removeFromCart(offerId)
                    dialog.dismiss()
                }
            }
        )

        // No second confirmation opens while a PimAlertDialog is already shown under the same tag.
        if (childFragmentManager.findFragmentByTag(PimAlertDialog::class.simpleName) != null) return
        alert.show(childFragmentManager, PimAlertDialog::class.simpleName)
    }

    companion object
}
