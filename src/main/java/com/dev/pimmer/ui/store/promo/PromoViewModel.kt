/*
 * Handles two independent flows for the promo dialog. load fetches a promo in viewModelScope and
 * posts it to promoResult. applyPromoCode records the store id and then pushes the code, and
 * switchMap starts a fresh liveData block for each code: it emits loading, then the repository's
 * confirmation.
 */
package com.dev.pimmer.ui.store.promo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dev.pimmer.models.ConfirmationResponse
import com.dev.pimmer.models.Promo
import com.dev.pimmer.repository.CartRepository
import com.dev.pimmer.repository.StoreRepository
import resource.Resource
import kotlinx.coroutines.launch

class PromoViewModel(
  private val cartRepository: CartRepository,
  private val storeRepository: StoreRepository
) : ViewModel() {

  /**
   * Read lazily inside the switchMap block, so it must already hold the store for the code being
   * applied.
   */
  private var storeId: String = ""
  private val promoCodeInput = MutableLiveData<String>()
  /**
   * When a new code arrives, results from the previous block are no longer forwarded. The liveData
   * block runs only while it is observed.
   */
  var promoCodeSet: LiveData<Resource<ConfirmationResponse>> = promoCodeInput.switchMap { promoCode ->
    liveData {
      emit(Resource.loading(null))  // loading state
      emit(cartRepository.addPromocode(storeId, promoCode))
    }
  }
    private set

  val promoResult = MutableLiveData<Resource<Promo>>()

  fun load(promoId: String, storeId: String) {
    viewModelScope.launch {
      val promo = storeRepository.getPromo(promoId, storeId)
      promoResult.value = promo
    }
  }

  fun applyPromoCode(storeId: String, code: String) {
    this.storeId = storeId
    // Must come after the storeId assignment, because setting the value triggers the block that
    // reads storeId.
    promoCodeInput.value = code
  }
}
