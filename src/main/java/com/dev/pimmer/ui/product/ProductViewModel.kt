/*
 * Holds the state of a product screen and turns user actions into cart, favourite and navigation
 * requests. Product data is fetched when requestProduct feeds productRequest, whose switchMap
 * emits loading and then the repository result through getProductDetailsResult. The screen's code
 * passes the loaded product to setProductDetails, which fills productDetails; offer, media and
 * quantity methods all read it, so they do nothing or fall back until it is set. Navigation is
 * sent as ProductEvent values on a Channel read through actions, and favourite toggles run through
 * their own switchMap pipeline.
 */
package com.dev.pimmer.ui.product

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import livedata.SingleLiveEvent
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.Attribute
import com.dev.pimmer.models.CartOffer
import com.dev.pimmer.models.DataF
import com.dev.pimmer.models.MediaWrapper
import com.dev.pimmer.models.Offer
import com.dev.pimmer.models.OfferOption
import com.dev.pimmer.models.ProductDetails
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.models.SettingsViewPreviewTemplate
import com.dev.pimmer.repository.ProductsRepository
import com.dev.pimmer.repository.SharedPreferencesDataSource
import com.dev.pimmer.ui.product.adapters.AdditionalProductsAdapter
import com.dev.pimmer.ui.product.adapters.ThumbnailAdapter
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.RecommendedItemFormatPicture
import resource.Resource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.session.SessionManager
import app.registry.ServiceRegistry

class ProductViewModel(
    private val repository: ProductsRepository,
    private val sharedPreferences: SharedPreferencesDataSource
) : ViewModel() {

    /**
     * One-shot navigation requests sent on actionChannel; OpenAdditionalProduct carries the id of
     * the tapped related product.
     */
    sealed class ProductEvent {
        object OpenLogin : ProductEvent()
        object AddToCart : ProductEvent()
        object OpenCart : ProductEvent()
        data class OpenAdditionalProduct(val productId: String) : ProductEvent()
    }
    /**
     * The default Channel has no buffer, so send suspends until a collector of actions takes the
     * event; that is why every send is launched in viewModelScope.
     */
    private val actionChannel = Channel<ProductEvent>()
    val actions = actionChannel.receiveAsFlow()
    /**
     * Starts true and changes only through setInitialized.
     */
    private var initialized = true
    private val selectedOffer = MutableLiveData<Offer?>(null)
    /**
     * A store id and product id pair; each new value makes productDetailsResult load that product.
     */
    private val productRequest = SingleLiveEvent<Pair<String, String>>()
    private val favoriteRequest = SingleLiveEvent<String>()
    private val mediaSelectionEmpty = MutableLiveData<Boolean>()
    private val selectedMediaId = MutableLiveData<String?>(null)
    private val favoriteState = MutableLiveData(false)
    private val productDetails    = MutableLiveData<ProductDetails?>(null)
    private val selectedMedia     = MutableLiveData<MediaWrapper?>(null)
    private val similarProducts   = MutableLiveData<List<RecommendedProduct>>()
    private val additionalProducts = MutableLiveData<List<RecommendedProduct>>()
    /**
     * Starts at 1.0 until an offer is selected and updateCartQuantity or an onUpdated callback
     * replaces it.
     */
    private val quantity      = MutableLiveData(1.0)
    private val mediaList     = MutableLiveData<List<MediaWrapper>>()

    private fun setQuantity(value: Double) {
        quantity.value = value
    }

    /**
     * Stores the offer first, because the fallback below reads quantityCart back from
     * selectedOffer. If the cart delegate reports a quantity, that value wins. Otherwise an offer
     * with no quantityCart leaves the quantity unchanged. If the delegate says the cart is loaded,
     * the quantity becomes 0. In every other case, including no delegate, the quantity is
     * quantityCart: with no delegate and quantityCart 2.0 it becomes 2.0.
     */
    private fun updateCartQuantity(offer: Offer) {
        selectedOffer.value = offer
        val quantityJustOffer = SDKInteraction.cartDelegate?.quantityFor(offer)
        if(quantityJustOffer != null) {
            setQuantity(quantityJustOffer.toDouble())
        } else {
            val existingQuantity = selectedOffer.value?.quantityCart ?: return
            if(SDKInteraction.cartDelegate?.cartLoaded() == true) {
                setQuantity(0.0)
            } else {
                setQuantity(existingQuantity)
            }
        }
    }

    /**
     * Only choices from required options are gathered. An offer matches when the number of its
     * options whose choiceId was selected equals the number selected. For selections [a, b], an
     * offer with options a, b and c matches. With nothing selected, the count 0 equals 0, so the
     * first offer matches. The first match is used, and if none matches the current selection
     * stays.
     */
    private fun selectOfferFromChoices() {
        val selectedChoicesIds = mutableListOf<String>()
        val requiredOptions =
            getProductDetails().value?.options?.filter { option -> option.required }
                ?: emptyList()
        for (option in requiredOptions) {
            selectedChoicesIds.addAll(option.getSelectedChoices())
        }

        val offer = getProductDetails().value?.offers?.find { offer ->
            offer.options.filter { offerOption ->
                offerOption.choiceId in selectedChoicesIds
            }.count() == selectedChoicesIds.size
        } ?: return
        updateCartQuantity(offer)
    }

    fun createThumbnailAdapter(): ThumbnailAdapter {
        // On a tap, the media id is set only when it differs, so its observers are not notified
        // again for the same id. The media list is then rebuilt so that only the tapped item has
        // isActivated set.
        return ThumbnailAdapter(object : ThumbnailAdapter.ThumbnailListener {
            override fun onMediaSelected(selectedMedia: MediaWrapper) {
                if(selectedMediaId.value != selectedMedia.id) {
                    selectedMediaId.value = selectedMedia.id
                }
                selectMedia(selectedMedia.id)
                val oldList = productDetails.value?.media ?: return
                mediaList.value = oldList.map { it.copy(isActivated = selectedMedia.id == it.id) }
            }
        })
    }

    fun getMediaList(): LiveData<List<MediaWrapper>> {
        return mediaList
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun getFavoriteState(): LiveData<Boolean> {
        return favoriteState
    }

    fun getSelectedMediaId(): LiveData<String?> {
        return selectedMediaId
    }

    fun getSelectedOffer(): LiveData<Offer?> {
        return selectedOffer
    }

    fun getSelectedMedia(): LiveData<MediaWrapper?> {
        return selectedMedia
    }

    fun getQuantity(): LiveData<Double> {
        return quantity
    }

    fun getProductDetails(): LiveData<ProductDetails?> {
        return productDetails
    }

    fun getSimilarProducts(): LiveData<List<RecommendedProduct>> {
        return similarProducts
    }

    fun getAdditionalProducts(): LiveData<List<RecommendedProduct>> {
        return additionalProducts
    }

    /**
     * Returns the mutable type, so callers can write to it as well as observe it.
     */
    fun getMediaSelectionEmpty(): MutableLiveData<Boolean> {
        return mediaSelectionEmpty
    }

    fun isSignedIn(): Boolean {
        return SessionManager.isLoggedIn
    }

    /**
     * Reads only the current token value; a blank token sends OpenLogin instead of OpenCart.
     */
    fun openCart() {
        viewModelScope.launch {
            val token = sharedPreferences.tokenFlow.first()
            if(token.isBlank()) {
                actionChannel.send(ProductEvent.OpenLogin)
            } else {
                actionChannel.send(ProductEvent.OpenCart)
            }
        }
    }

    fun openProduct(productId: String) {
        viewModelScope.launch {
            actionChannel.send(ProductEvent.OpenAdditionalProduct(productId))
        }
    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }
    fun setFavorite(value: Boolean) {
        favoriteState.value = value
    }

    /**
     * Uses the offer flagged main. With none, it builds an Offer from the product's own prices and
     * media id, and every other field keeps its default. The media id is set before the cart
     * quantity so that both follow the same offer.
     */
    fun selectMainOffer() {
        val productDetails = productDetails.value?: return
        val mainOffer = productDetails.offers?.find { offer -> offer.main } ?: Offer(
            priceFormated = productDetails.priceFormated,
            oldPriceFormated = productDetails.oldPriceFormated,
            mediaId = productDetails.mediaId,
        )
        selectedMediaId.value = mainOffer.mediaId
        updateCartQuantity(mainOffer)
    }

    /**
     * The media is null when no product is loaded or the id is not in its media, and
     * mediaSelectionEmpty is then true.
     */
    fun selectMedia(mediaId: String) {
        val productMedia = productDetails.value?.media?.find { media ->  media.id == mediaId }
        selectedMedia.value = productMedia
        mediaSelectionEmpty.value = selectedMedia.value == null
    }

    /**
     * Leaves the selected offer, media and quantity alone; they change only through the selection
     * methods.
     */
    fun setProductDetails(product: ProductDetails) {
        productDetails.value = product
        favoriteState.value = product.favorite
        similarProducts.value    = product.similar.items
        additionalProducts.value = product.additional.items
    }

    /**
     * Activates the media matching the selected offer's mediaId, and the other items keep their
     * current isActivated value. Nothing changes when no product is loaded.
     */
    fun markSelectedMedia() {
        val productMedia = productDetails.value?.media?.map {mediaWrapper ->
            if (selectedOffer.value?.mediaId == mediaWrapper.id) {
                mediaWrapper.copy(isActivated = true)
            } else mediaWrapper
        } ?: return
        mediaList.value = productMedia
    }

    /**
     * Separators depend on each invalid option's position among all required options, not among
     * the invalid ones. With required A, B and C all invalid, the text is "A", "B" and "C", with
     * and as the word passed in. A null result means every required option is valid, and an offer
     * has then been chosen from the selected choices.
     */
    fun buildRequiredOptionsMessage(and: String, pick: String): String? {
        var messages = ""
        val requiredOptions =
            getProductDetails().value?.options?.filter { option -> option.required } ?: emptyList()
        for ((index, option) in requiredOptions.withIndex()) {
            if (!option.isValid()) {
                messages += "\"" + option.name + "\""
                if (index < requiredOptions.size - 2) {
                    messages += ", "
                } else if (index == requiredOptions.size - 2) {
                    messages += " $and "
                }
            }
        }
        // When the last invalid option is not the last required one, a dangling conjunction or
        // comma is left, so it is trimmed here.
        if (messages.endsWith("$and ")) {
            messages = messages.removeSuffix("$and ")
        }
        messages = messages.removeSuffix(", ")
        if (messages.isEmpty()) {
            selectOfferFromChoices()
            return null
        } else {
            return "$pick $messages."
        }
    }

    /**
     * Required options are skipped here because their choices decide the offer in
     * selectOfferFromChoices; only optional choices travel as OfferOption entries. cartOffer is
     * null when the product has no options or no offer id is selected. A user who is not logged in
     * gets only an AddToCart event, and nothing is added.
     */
    fun addToCart(quantity: Double, attributeQuantity: Double = -1.0) {
        val cartOffer: CartOffer? = getProductDetails().value?.options?.let { options ->
            val optionsIds = mutableListOf<OfferOption>()
            for (option in options) {
                if (option.required) continue
                for (optionId in option.getSelectedChoices()) {
                    optionsIds.add(OfferOption(option.attributeId, optionId))
                    val name = option.choices.find {
                            choice -> choice.choiceId == optionId
                    }?.name
                }
            }
            getSelectedOffer().value?.offerId?.let {
                // A zero quantity sends attributeQuantity (the new quantity in the cart, 0 removes)
                // with no callback. Otherwise onUpdated copies the resulting quantityOrder back
                // into the quantity LiveData.
                if (quantity == 0.0) CartOffer(
                    offerId = it,
                    options = optionsIds,
                    quantity = attributeQuantity,
                    productId = getProductDetails().value?.productId
                ) else CartOffer(
                    offerId = it,
                    options = optionsIds,
                    quantity = quantity,
                    onUpdated = {product ->
                        this.setQuantity(product.quantityOrder)
                    },
                    productId = getProductDetails().value?.productId
                )
            }
        }
        if (!SessionManager.isLoggedIn) {
            viewModelScope.launch {
                actionChannel.send(ProductEvent.AddToCart)
            }
            return
        }
        cartOffer?.let { SDKInteraction.cartDelegate?.add(it) }
    }

    fun toggleFavorite(productId: String) {
        favoriteRequest.value = productId
    }

    /**
     * Runs only while observed. The favourites counter in shared preferences moves by the previous
     * state: decremented if it was a favourite, incremented if not. Then loading is emitted and
     * the opposite state is sent. For state false, this increments, calls addFav and asks the
     * repository for true. favoriteState is not flipped here, so callers set it with setFavorite.
     * A null state skips the counter and emits null.
     */
    val favoritesResult: LiveData<Resource<List<DataF>>?> =
        favoriteRequest.switchMap { productId ->
            liveData {
                val previousState = favoriteState.value

                if(previousState != null) {
                    if(previousState) {
                        sharedPreferences.decrementFavourites()
                    } else {
                        sharedPreferences.incrementFavourites()
                    }
                }

                emit(Resource.loading(null))

                val result = favoriteState.value?.let {
                    if (!it) {
                        ServiceRegistry.getTempDataInterface()?.addFav(productId)
                    } else {
                        ServiceRegistry.getTempDataInterface()?.removeFav(productId)
                    }
                    repository.addProductToFavorites(productId, !it)
                }

                emit(result)
            }
        }

    /**
     * Each new store and product pair switches to a new block that emits loading and then the
     * repository's Resource.
     */
    private val productDetailsResult: LiveData<Resource<ProductDetails>> =
        productRequest.switchMap { (storeId, productId) ->
            liveData {
                emit(Resource.loading(null))
                val result = repository.getProductById(storeId, productId)
                emit(result)
            }
        }

    /**
     * Attributes are sorted by sort in ascending order and separated by a blank line, with the
     * trailing one removed. Size (sort 1, value M) and Color (sort 2, value Red) give "Size: M", a
     * blank line, then "Color: Red". An empty list gives an empty string.
     */
    fun formatAttributes(attributes: List<Attribute>): CharSequence {
        var result = ""
        val sortedAttributes = attributes.sortedBy { it.sort }
        for(attribute in sortedAttributes) {
            val row = attribute.name + ": " + attribute.value + "\n\n"
            result += row
        }
        return result.removeSuffix("\n\n")
    }

    fun createAdditionalProductsAdapter(formatPicture: RecommendedItemFormatPicture,
                                        viewPreviewTemplate: SettingsViewPreviewTemplate): AdditionalProductsAdapter {
        // A tap on a related product goes to openProduct, which sends OpenAdditionalProduct with
        // its id.
        return AdditionalProductsAdapter(
            formatPicture,
            viewPreviewTemplate,
            object : AdditionalProductsAdapter.OnProductClickListener {
                override fun onProductClick(additionalProduct: RecommendedProduct) {
                    openProduct(additionalProduct.productId)
                }
        })
    }

    fun getProductDetailsResult(): LiveData<Resource<ProductDetails>> = productDetailsResult

    fun requestProduct(storeId: String, productId: String) {
        productRequest.value = storeId to productId
    }

    fun createShareIntent(): Intent {
        // Plain-text share of the product URL, which is null until product details are set.
        return Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "")
            putExtra(Intent.EXTRA_TEXT, productDetails.value?.productUrl)
        }
    }
}
