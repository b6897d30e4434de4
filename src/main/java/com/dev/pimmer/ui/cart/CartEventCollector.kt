/*
 * Receives the cart view model's one-off events and turns each into a UI action on the cart
 * fragment. Depending on the event, it hides sections, navigates, opens the card-linking web page,
 * shows a dialog or toast, or sets the order button's loading state. Error events show a dialog
 * and then rebind the current cart model, if there is one. Events not listed here are ignored.
 */
package com.dev.pimmer.ui.cart

import com.dev.pimmer.R
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.utils.navigation.NavigationUtil
import extensions.showToast
import kotlinx.coroutines.flow.FlowCollector

class CartEventCollector(private val fragment: CartFragment) :
    FlowCollector<CartViewModel.Event> {
    override suspend fun emit(value: CartViewModel.Event) {
        when (value) {
            is CartViewModel.Event.CartCleared -> {
                fragment.setSectionsVisible(false)
                fragment.stopShimmers()
                fragment.updateToolbar()
            }

            is CartViewModel.Event.MoveToOrderDetails -> {
                // The cart state and offers are reset before navigating back and opening the order
                // with the event's id.
                fragment.viewModel.resetCartState()
                fragment.viewModel.clearOffers()
                NavigationUtil.getInstance().navigateBack()
                NavigationUtil.getInstance().goToOrderDetails(value.orderId, true)
            }

            is CartViewModel.Event.ShowError -> {
                fragment.showErrorDialog(value.title, value.error)
                // Rebinding from the latest model redraws the cart after the error; nothing is
                // rebound when the model is null.
                fragment.viewModel.cartModelLiveData.value?.let {
                    fragment.bindModel(it)
                }
            }

            is CartViewModel.Event.AddCardWebView -> {
                // The success and failure URL fragments both end at the transactionId query key,
                // and the event's callback name is passed last.
                NavigationUtil.getInstance().goToWebView(
                    value.url, fragment.getString(R.string.pim_add_card),
                    "linking_card_success?transactionId=", "linking_card_fail?transactionId=", value.callbackEventName
                )
            }

            is CartViewModel.Event.Refreshing -> {
                fragment.hideContent()
            }

            is CartViewModel.Event.ShowResourceError -> {
                // Here error is a string resource id, which is resolved before the dialog is shown.
                fragment.showErrorDialog(message = fragment.getString(value.error))
                fragment.viewModel.cartModelLiveData.value?.let {
                    fragment.bindModel(it)
                }
            }

            is CartViewModel.Event.OpenPaymentLink -> {
                // With no host delegate set, the safe call skips opening the link.
                SDKInteraction.hostDelegate?.openPaymentPage(value.link)
            }

            is CartViewModel.Event.ButtonLoadingDone -> {
                // The event's state is passed directly as the button's loading flag.
                fragment.requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(value.state)
            }

            is CartViewModel.Event.GenericError -> {
                fragment.showToast(fragment.getString(R.string.pim_sign_in_error))
            }

            else -> {}
        }
    }
}
