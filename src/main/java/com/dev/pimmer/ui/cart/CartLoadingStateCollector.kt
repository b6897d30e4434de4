package com.dev.pimmer.ui.cart

import com.dev.pimmer.ui.views.BackgroundType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each busy state shimmers its own section and greys the checkout button. States not listed here
 * leave the screen unchanged.
 */
class CartLoadingStateCollector(private val fragment: CartFragment) :
    FlowCollector<CartViewModel.State> {
    override suspend fun emit(value: CartViewModel.State) {
        when (value) {
            is CartViewModel.State.Idle -> {
                fragment.hideLoading()
                fragment.binding.checkoutLayout.checkoutButton.setLoading(false)
            }

            is CartViewModel.State.Loading -> {
                // Loading is the only state that turns the spinner on. It also shimmers the total.
                fragment.binding.checkoutLayout.checkoutButton.setLoading(true)
                fragment.binding.checkoutLayout.checkoutButton.setBackgroundType(BackgroundType.Grey)
                fragment.binding.checkoutLayout.totalShimmer.showShimmer(true)
            }

            is CartViewModel.State.AddressSelected -> {
                fragment.binding.addressShimmer.showShimmer(true)
                fragment.binding.checkoutLayout.checkoutButton.setBackgroundType(BackgroundType.Grey)
            }

            is CartViewModel.State.DeliveryTimeSelected -> {
                fragment.binding.deliveryTimeShimmer.showShimmer(true)
                fragment.binding.checkoutLayout.checkoutButton.setBackgroundType(BackgroundType.Grey)
            }

            is CartViewModel.State.PromoApplying -> {
                fragment.binding.promoShimmer.showShimmer(true)
                fragment.binding.checkoutLayout.checkoutButton.setBackgroundType(BackgroundType.Grey)
            }

            else -> {}
        }
    }
}
