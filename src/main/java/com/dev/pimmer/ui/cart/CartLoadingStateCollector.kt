/*
 * Maps each loading state of the cart view model onto the fragment's order button and shimmer
 * placeholders. A general Loading state puts the button into loading mode and shimmers the sum.
 * Each selection or promo state shimmers only its own section. All of these states grey the
 * button.
 */
package com.dev.pimmer.ui.cart

import com.dev.pimmer.ui.views.BackgroundType
import kotlinx.coroutines.flow.FlowCollector

class CartLoadingStateCollector(private val fragment: CartFragment) :
    FlowCollector<CartViewModel.State> {
    override suspend fun emit(value: CartViewModel.State) {
        when (value) {
            is CartViewModel.State.Idle -> {
                // Idle only hides the progress and ends button loading; it does not undo the
                // shimmers or the grey button type.
                fragment.hideCartProgress()
                fragment.requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(false)
            }

            is CartViewModel.State.Loading -> {
                fragment.requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setLoading(true)
                fragment.requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setButtonType(BackgroundType.Grey)
                fragment.requireBinding.pimIncludePaymentType.pimSumShimmer.showShimmer(true)
            }

            is CartViewModel.State.AddressSelected -> {
                fragment.requireBinding.addressShimmer.showShimmer(true)
                fragment.requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setButtonType(BackgroundType.Grey)
            }

            is CartViewModel.State.DeliveryTimeSelected -> {
                fragment.requireBinding.timingShimmer.showShimmer(true)
                fragment.requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setButtonType(BackgroundType.Grey)
            }

            is CartViewModel.State.PromoApplying -> {
                fragment.requireBinding.promoShimmer.showShimmer(true)
                fragment.requireBinding.pimIncludePaymentType.pimButtonCardAddOrder.setButtonType(BackgroundType.Grey)
            }

            else -> {}
        }
    }
}
