/*
 * Shows one product's detail screen and keeps its cart quantity in step with the user's taps. On
 * first view it requests the product by store and product id. It then draws whatever
 * ProductViewModel publishes through LiveData observers and a flow of one-shot navigation events.
 * New product details rebuild the adapters, pick the main offer and options, and schedule a
 * delayed check of whether the description is cut off; the selected offer then drives the
 * pictures, price text and stock warning. A local quantity mirrors viewModel.getQuantity(), is
 * changed by the plus and minus buttons, and each change is sent back through addToCart(0.0,
 * quantity), while SessionManager.storeTemp settings decide the picture ratio, the report link and
 * whether sale controls appear.
 */
package com.dev.pimmer.ui.product

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.DimensionUtils
import utils.DividerUtils
import utils.QuantityFormatter
import com.dev.pimmer.PimConfig
import com.dev.pimmer.R
import com.dev.pimmer.core.BaseFragment
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.MediaWrapper
import com.dev.pimmer.models.Option
import com.dev.pimmer.models.SettingsViewPreviewTemplate
import com.dev.pimmer.ui.dialogs.signin.SignInResults
import com.dev.pimmer.ui.dialogs.signin.SigninPromptNavigationDestination
import com.dev.pimmer.ui.product.adapters.AdditionalProductsAdapter
import com.dev.pimmer.ui.product.adapters.OptionsAdapter
import com.dev.pimmer.ui.product.adapters.ThumbnailAdapter
import com.dev.pimmer.ui.store.recommendedGoodsAdapter.RecommendedItemFormatPicture
import com.dev.pimmer.ui.store.onDialogClosed
import com.dev.pimmer.utils.navigation.NavigationUtil
import com.dev.pimmer.utils.network.Status
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.ProductBinding as PimProductBinding
import app.session.SessionManager
import extensions.appendStyled
import extensions.hide
import extensions.observeNonNull
import extensions.setHtmlText
import extensions.setDebouncedClickListener
import extensions.show
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import media.MediaPagerAdapter
import factory.ViewModelFactory

/**
 * The layout id goes to BaseFragment, but onCreateView below inflates PimProductBinding itself and
 * returns its root.
 */
class ProductFragment : BaseFragment(R.layout.fragment_product_pim) {

    companion object

    /**
     * Holds the view binding only between onCreateView and onDestroyView; binding throws through
     * !! if read outside that window, for example from a late timer or animation callback.
     */
    private var _binding: PimProductBinding? = null
    private val binding: PimProductBinding
        get() = _binding!!

    /**
     * Set in setupViewModel; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ProductViewModel
    /**
     * These adapters stay null until product details arrive, so observers that fire earlier call
     * them through ?. and their lists are dropped.
     */
    private var mediaAdapter: MediaPagerAdapter? = null
    private var thumbnailAdapter: ThumbnailAdapter? = null
    private var additionalAdapter: AdditionalProductsAdapter? = null
    private var optionsAdapter: OptionsAdapter? = null
    private var similarAdapter: AdditionalProductsAdapter? = null
    private var options: List<Option>? = null
    /**
     * Fragment fields outlive view recreation, so this flag limits the product request to the
     * first onViewReady; later passes, such as returning from the back stack, only re-apply the
     * sale controls.
     */
    private var initialized: Boolean = false
    /**
     * Kept across view recreation so bindView can restore the compact top bar without animating
     * it.
     */
    private var isHeaderVisible: Boolean = false
    /**
     * Number of units of the product's measure in the cart, set by the getQuantity observer, the
     * plus/minus buttons and onAddToCartClicked; 0.0 means not in the cart, which shows the add
     * button instead of the stepper.
     */
    private var quantity: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-runs onResumeRefresh when a dialog closes, so a finished sign-in can still add the
        // product.
        onDialogClosed { onResumeRefresh() }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        if(!initialized) {
            initialized = true
            // If getStoreId() returns null, no request is made.
            getStoreId()?.let { viewModel.requestProduct(it, getProductId()) }
        }else{
            // Re-reads disabledSale from the session store, which may have changed while another
            // screen was open.
            SessionManager.storeTemp?.let {
                if (it.settings.disabledSale) {
                    binding.pimAddToCartBlock.hide()
                    binding.pimImageViewCart.hide()
                    binding.pimImageViewCartTop.hide()
                } else {
                    binding.pimAddToCartBlock.show()
                    binding.pimImageViewCart.show()
                    binding.pimImageViewCartTop.show()
                }
            }
        }
    }

    override fun bindView(view: View) {

        // Starts in the loading state; the details observer reverses it, and showNotFoundState
        // handles a 404.
        binding.pimScrollView3.hide()
        binding.pimPb.show()
        binding.topBar.visibility = if (isHeaderVisible) View.VISIBLE else View.GONE
        binding.topBar.alpha = if (isHeaderVisible) 1f else 0f

        val viewBinding = binding
        // The compact header appears once scrollY passes the bottom of pimImageViewCart plus 50
        // px; with the icon bottom at 120 it fades in above 170 and out at 170 or less.
        // isHeaderVisible starts each animation only on a change of state, not on every scroll
        // event.
        viewBinding.pimScrollView3.setOnScrollChangeListener { _, _, _, _, _ ->
            if (viewBinding.pimScrollView3.scrollY > viewBinding.pimImageViewCart.bottom + 50) {
                if (!isHeaderVisible) {
                    isHeaderVisible = true
                    viewBinding.topBar.visibility = View.VISIBLE
                    // Starts from transparent for a 300 ms fade-in; setListener(null) drops the
                    // fade-out listener, which ViewPropertyAnimator would otherwise keep and use
                    // to set GONE when this animation ends.
                    viewBinding.topBar.alpha = 0f
                    viewBinding.topBar.visibility = View.VISIBLE
                    viewBinding.topBar.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .setListener(null)
                }
            } else if (isHeaderVisible) {
                isHeaderVisible = false
                // Stays VISIBLE during the fade-out and becomes GONE only when the animation ends,
                // so the bar does not vanish at once.
                viewBinding.topBar.visibility = View.VISIBLE
                viewBinding.topBar.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            viewBinding.topBar.visibility = View.GONE
                        }
                    })
            }
        }

        // The when covers all three picture formats; ConstraintLayout reads the ratio as
        // width:height, so "3:4" gives a box taller than wide. Assigning layoutParams back
        // triggers a new layout.
        SessionManager.storeTemp?.let { store ->
            val aspectRatio = when (store.settings.formatPicture) {
                RecommendedItemFormatPicture.VERTICAL -> "3:4"
                RecommendedItemFormatPicture.HORIZONTAL -> "4:3"
                RecommendedItemFormatPicture.SQUARE -> "1:1"
            }
            (binding.pimLayoutProductImage.root.layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio = aspectRatio
                binding.pimLayoutProductImage.root.layoutParams = this
            }

            // The report link is shown only for stores that are not confirmed.
            binding.pimReportLayout.visibility = if (store.generalInfo.confirmed) View.GONE else View.VISIBLE

            // This only hides the prices; nothing here shows them again.
            if (store.settings.disabledSale) {
                binding.pimTextViewProductPrice.hide()
                binding.pimTextViewProductPriceTop.hide()
            }

        }

        binding.pimImageViewCart.setDebouncedClickListener { viewModel.openCart() }
        binding.pimImageViewCartTop.setDebouncedClickListener { viewModel.openCart() }

        if (!PimConfig.showShareButtons()) {
            binding.pimImageViewProductShare.hide()
        }

        binding.pimImageViewProductShare.setDebouncedClickListener {
            startActivity(
                Intent.createChooser(
                    viewModel.createShareIntent(),
                    getString(R.string.pim_share_product)
                )
            )
        }

        binding.pimReportLayout.setDebouncedClickListener {
            NavigationUtil.getInstance().goToReport(getProductId(), getStoreId())
        }

        binding.pimImageViewProductClose.setDebouncedClickListener { closeProduct() }
        binding.pimImageViewProductCloseTop.setDebouncedClickListener { closeProduct() }
        // Adding needs a signed-in user; otherwise the sign-in prompt opens with
        // ADD_PRODUCT_TO_CART, and onResumeRefresh adds one step once LOGIN_DONE comes back true.
        binding.pimButtonProductToCart.setDebouncedClickListener {

            if (!SessionManager.isLoggedIn) {
                NavigationUtil.getInstance().openSignIn(SigninPromptNavigationDestination.ADD_PRODUCT_TO_CART)
                return@setDebouncedClickListener
            }

            onAddToCartClicked()

        }

        binding.pimButtonToCart.setDebouncedClickListener { viewModel.openCart() }

        // A quantity within 0.0001 of quantityMin (or below it) removes the item: quantity becomes
        // 0, addToCart(0.0, 0.0) is sent, the stepper hides and the add button returns. The
        // tolerance absorbs floating error from repeated steps. With min 1.0 and step 0.5, 1.5
        // goes to 1.0, and the next tap removes the item.
        binding.pimPlusMinusLayout.minusButton.setOnClickListener {
            viewModel.getProductDetails().value?.let { details ->
                val step = details.quantityStep
                if(quantity - (viewModel.getProductDetails().value?.quantityMin ?: 0.0) <= 0.0001){
                    quantity = 0.0
                    updateQuantity(0.0)
                    binding.pimPlusMinusLayout.pimContainer.hide()
                    viewModel.addToCart(0.0, 0.0)
                    binding.pimButtonProductToCart.show()
                }else if(quantity - step < 0.0)
                    return@setOnClickListener
                else {
                    quantity -= step
                    updateQuantity(quantity)
                    viewModel.addToCart(0.0, quantity)
                }
            }
        }

        // A stock of 0.0 counts as unlimited; otherwise taps are ignored once quantity has reached
        // quantityStock. With stock 3 and quantity 3 nothing happens. Both a selected offer and
        // product details are needed before anything changes.
        binding.pimPlusMinusLayout.plusButton.setOnClickListener {
            viewModel.getSelectedOffer().value?.let { offer ->
                if(offer.quantityStock != 0.0 && offer.quantityStock <= quantity) return@setOnClickListener
                viewModel.getProductDetails().value?.let { details ->
                    val step = details.quantityStep
                    quantity += step
                    updateQuantity(quantity)
                    viewModel.addToCart(0.0, quantity)
                }
            }
        }

        // The stepper and the stock warning start hidden; updateQuantity, updateStockWarning and
        // the offer observer decide them later.
        binding.pimPlusMinusLayout.pimContainer.hide()
        binding.pimFloatingButtonsHolder.setDividerPadding(DividerUtils.padding())
        binding.pimPlusMinusLayout.disabledPlus.visibility = View.GONE

    }

    /**
     * Only a LOGIN_DONE result equal to true leads to adding one quantityStep of the product; any
     * other result is ignored.
     */
    override fun onResumeRefresh() {
        super.onResumeRefresh()
        viewModelNavigation
            .take(SignInResults.LOGIN_DONE.label)
            ?.takeIf { (it as? Boolean) == true }
            ?.run {
                viewModel.getProductDetails().value?.let { details -> viewModel.addToCart(details.quantityStep)  }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = PimProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViewModel() {
        super.setupViewModel()
        // ViewModelProviders.of(this, …) scopes the view model to this fragment, so its data
        // outlives view recreation, which is why onViewReady can skip the request on later passes.
        viewModel =
            ViewModelProviders.of(this, ViewModelFactory()).get(ProductViewModel::class.java)
    }

    /**
     * The "no more stock" view appears only when the stock is nonzero and quantity has reached it.
     * With stock 5 it shows at quantity 5 and hides at 4; a missing offer counts as stock 0 and
     * hides it.
     */
    private fun updateStockWarning() {
        val selectedOffer = viewModel.getSelectedOffer().value
        val stock = selectedOffer?.quantityStock ?: 0.0
        binding.pimPlusMinusLayout.disabledPlus.visibility =
            if (stock == 0.0 || stock > quantity) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }


    override fun onBindLiveData() {
        super.onBindLiveData()

        // A single picture needs no thumbnail strip; otherwise the list goes to thumbnailAdapter,
        // which is null until details have arrived.
        observeNonNull(viewLifecycleOwner, viewModel.getMediaList()) { mediaList ->
            if (mediaList.size == 1) {
                binding.pimRecyclerViewProductThumbnail.hide()
            } else {
                thumbnailAdapter?.submitList(mediaList)
                binding.pimRecyclerViewProductThumbnail.show()
            }
        }

        // On success the favorite flag of the first returned item is pushed into the view model; a
        // null flag returns from the observer without change.
        observeNonNull(viewLifecycleOwner, viewModel.favoritesResult) { result ->
            when (result?.status) {
                Status.SUCCESS -> {
                    result.data?.get(0)?.let {
                        viewModel.setFavorite(it.favorite ?: return@observeNonNull)
                    }
                }

                Status.ERROR -> {
                    showSnackbar(R.string.pim_common_internal_server_error)
                }

                else -> {}
            }
        }

        observeNonNull(viewLifecycleOwner, viewModel.getFavoriteState()) { favorite ->
            val iconRes =
                if (favorite) R.drawable.ic_black_heart_pim else R.drawable.ic_black_heart_white_center_pim
            binding.pimFa.setIcon(iconRes)
        }

        // This observer drives the main rendering pass. The adapters are rebuilt first so that
        // later media, similar and additional emissions have targets. selectMainOffer runs before
        // initOptions, which reads getSelectedOffer() for single-offer products.
        observeNonNull(viewLifecycleOwner, viewModel.getProductDetails()) { details ->
            if (details != null) {
                options = null
                SessionManager.storeTemp?.let { store ->
                    setupSimilarProducts(store.settings.formatPicture, store.settings.viewPreviewTemplate)
                    setupAdditionalProducts(store.settings.formatPicture, store.settings.viewPreviewTemplate)
                    if (store.settings.disabledSale) {
                        binding.pimAddToCartBlock.hide()
                        binding.pimImageViewCart.hide()
                        binding.pimImageViewCartTop.hide()
                    } else {
                        binding.pimAddToCartBlock.show()
                        binding.pimImageViewCart.show()
                    }
                }

                // A new thumbnail adapter is created on every details emission.
                setupThumbnails()


                viewModel.selectMainOffer()

                initOptions()
                // The label falls back to the default measure string when the product has no unit.
                val measure = viewModel.getProductDetails().value?.unit ?: getString(R.string.pim_product_number_of_items_default_measure)
                val quantityFormat = QuantityFormatter.format(viewModel.getQuantity().value?.toFloat())
                binding.pimPlusMinusLayout.pimTextViewProductNumber.text = getString(R.string.pim_product_number_of_items, quantityFormat, measure)

                binding.nameText.text = details.name
                binding.nameTopText.text = details.name

                // An empty description hides its whole block, and the attributes line hides when
                // formatAttributes returns empty text.
                binding.productDescriptionLayout.visibility =
                    if (details.description.isEmpty()) View.GONE else View.VISIBLE
                binding.pimTextViewProductAttributes.text = viewModel.formatAttributes(details.attributes)
                binding.pimTextViewProductAttributes.visibility =
                    if (binding.pimTextViewProductAttributes.text.isEmpty()) View.GONE else View.VISIBLE

                // Signed-in users toggle the favorite; others get the sign-in prompt with no
                // follow-up destination.
                binding.pimFa.setDebouncedClickListener {
                    if (viewModel.isSignedIn()) {
                        viewModel.toggleFavorite(getProductId())
                    } else {
                        NavigationUtil.getInstance().openSignIn(SigninPromptNavigationDestination.NO_DESTINATION)
                    }
                }



                // maxLines is set to 1 before the HTML text goes in, so the layout checked by the
                // delayed task below measures the collapsed form.
                binding.pimTextViewProductDescription.maxLines = 1
                binding.pimTextViewProductDescription.text = ""
                binding.pimTextViewProductDescription.onPreDraw()
                binding.pimTextViewProductDescription.setHtmlText(details.description.trim())
                binding.pimTextViewProductDescription.onPreDraw()

                val viewBinding = binding
                // One-shot task on a named, non-daemon timer thread: after 100 ms it cancels the
                // timer so its thread ends, then posts the work to the UI thread because views
                // must only be touched there. The delay gives the description time to lay out.
                val timer = Timer("SettingUp", false)

                val ellipsisCheck = object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        activity?.runOnUiThread {
                            val descriptionLayout = viewBinding.pimTextViewProductDescription.layout
                            var textIsEllipsized = false
                            val lines: Int = descriptionLayout.lineCount
                            // getEllipsisCount on the last line tells how many characters were
                            // cut. The toggle appears when the raw description is longer than that
                            // count: 200 characters with 160 cut gives 200 > 160.
                            if (lines > 0) if (descriptionLayout.getEllipsisCount(lines - 1) > 0) {
                                val ellipsisCount: Int = descriptionLayout.getEllipsisCount(lines - 1)
                                val descriptionLength: Int = details.description.length
                                textIsEllipsized = descriptionLength > ellipsisCount
                            }
                            if (textIsEllipsized) {
                                viewBinding.pimTextViewProductExpandDescription.visibility = View.VISIBLE
                                // isInitialized() acts as the stored "collapsed" state: true keeps
                                // one line, false opens fully and relabels the toggle, so the
                                // user's choice survives later details emissions.
                                if(viewModel.isInitialized()) {
                                    viewBinding.pimTextViewProductDescription.maxLines = 1
                                }else{
                                    viewBinding.pimTextViewProductDescription.maxLines = Int.MAX_VALUE
                                    viewBinding.pimTextViewProductExpandDescription.text = resources.getText(
                                        R.string.pim_product_description_collapse
                                    )
                                }
                                viewBinding.pimTextViewProductExpandDescription.setDebouncedClickListener {
                                    // The direction is chosen by comparing the toggle's current
                                    // label with the expand string, and setInitialized stores the
                                    // new state in the view model.
                                    if(viewBinding.pimTextViewProductExpandDescription.text == resources.getText(
                                            R.string.pim_product_description_expand
                                        )){
                                        viewBinding.pimTextViewProductDescription.maxLines = Int.MAX_VALUE
                                        viewBinding.pimTextViewProductExpandDescription.text = resources.getText(
                                            R.string.pim_product_description_collapse
                                        )
                                        viewModel.setInitialized(false)
                                    }else{
                                        viewBinding.pimTextViewProductDescription.maxLines = 1
                                        viewBinding.pimTextViewProductExpandDescription.text = resources.getText(
                                            R.string.pim_product_description_expand
                                        )
                                        viewModel.setInitialized(true)
                                    }
                                }
                            }
                        }
                    }
                }
                timer.schedule(
                    ellipsisCheck,
                    100
                )

                // The content is revealed only after all fields are filled.
                binding.pimScrollView3.show()
                binding.pimPb.hide()
            }
        }


        // Each new selected media wrapper rebuilds the pager through setupMediaTabLayout.
        observeNonNull(viewLifecycleOwner, viewModel.getSelectedMedia()) { wrapper ->
            onMediaWrapperChanged(wrapper)
        }

        // INVISIBLE rather than GONE keeps the image box's space, so the placeholder fills the
        // same aspect-ratio area.
        observeNonNull(viewLifecycleOwner, viewModel.getMediaSelectionEmpty()) { empty ->
            binding.productImagePlaceholder.visibility = if (empty) View.VISIBLE else View.GONE
            binding.pimLayoutProductImage.root.visibility =
                if (empty) View.INVISIBLE else View.VISIBLE
        }

        // Both the list and its title hide when there are no similar products.
        observeNonNull(viewLifecycleOwner, viewModel.getSimilarProducts()) { products ->
            binding.similarRecycler.visibility =
                if (products.isEmpty()) View.GONE else View.VISIBLE
            binding.similarTitle.visibility =
                if (products.isEmpty()) View.GONE else View.VISIBLE
            similarAdapter?.submitList(products)
        }

        // Same rule for additional products: an empty list hides both the recycler and its title.
        observeNonNull(viewLifecycleOwner, viewModel.getAdditionalProducts()) { products ->
            binding.additionalRecycler.visibility =
                if (products.isEmpty()) View.GONE else View.VISIBLE
            binding.additionalTitle.visibility =
                if (products.isEmpty()) View.GONE else View.VISIBLE
            additionalAdapter?.submitList(products)
        }

        // The offer decides which picture is shown. The main price is rebuilt from scratch: a bold
        // price, then, when present, the old price at 0.77 size, struck through in pim_old_price,
        // then " / 1 " and the unit. Price 12.00, old 15.00 and unit kg read as "12.00 15.00 / 1
        // kg".
        observeNonNull(viewLifecycleOwner, viewModel.getSelectedOffer()) { offer ->
            if (offer == null) return@observeNonNull
            viewModel.selectMedia(offer.mediaId)
            viewModel.markSelectedMedia()

            binding.pimTextViewProductPriceTop.text = offer.priceFormated
            binding.pimTextViewProductPrice.text = null
            binding.pimTextViewProductPrice.appendStyled(offer.priceFormated, StyleSpan(Typeface.BOLD))

            viewModel.getProductDetails().value?.let { details ->

                if (offer.oldPriceFormated.isNotEmpty()) {
                    binding.pimTextViewProductPrice.appendStyled(" ", StyleSpan(Typeface.BOLD))
                    binding.pimTextViewProductPrice.appendStyled(
                        offer.oldPriceFormated,
                        RelativeSizeSpan(0.77f),
                        StrikethroughSpan(),
                        ForegroundColorSpan(
                            ContextCompat.getColor(binding.pimTextViewProductPrice.context, R.color.pim_old_price)
                        ),
                        StyleSpan(Typeface.NORMAL)
                    )
                }

                binding.pimTextViewProductPrice.appendStyled(
                    " / 1 ${details.unit}",
                    StyleSpan(Typeface.NORMAL)
                )

            }

            optionsAdapter?.setSelectedOffer(offer)
            // This local value shadows the field, so the check below uses this offer's count in
            // the cart: from SDKInteraction.cartDelegate when one is set, else offer.quantityCart.
            // The field is left unchanged.
            val quantity = SDKInteraction.cartDelegate?.quantityFor(offer) ?: offer.quantityCart
            // The stock message is shown once the quantity in the cart uses up the whole stock
            if(offer.quantityStock == 0.0 || offer.quantityStock > quantity){
                binding.pimPlusMinusLayout.disabledPlus.visibility = View.GONE
            }else {
                binding.pimPlusMinusLayout.disabledPlus.visibility = View.VISIBLE
            }

        }

        // Success passes the data to setProductDetails, which feeds the details observer above.
        // Errors 504 and 404 get a no-internet snackbar and the not-found view; any other code
        // shows nothing, and the progress bar stays.
        observeNonNull(viewLifecycleOwner, viewModel.getProductDetailsResult()) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    resource.data?.let {
                        viewModel.setProductDetails(it)
                    }
                }

                Status.ERROR -> {
                    when (resource.code) {
                        504 -> showSnackbar(R.string.pim_common_no_internet)
                        404 -> showNotFoundState()
                    }
                }

                else -> Unit
            }
        }

        // The field is updated before updateQuantity, which branches on the field.
        observeNonNull(viewLifecycleOwner, viewModel.getQuantity()) {value -> quantity = value; updateQuantity(value) }

        observeNonNull(viewLifecycleOwner, viewModel.getSelectedMediaId()) { selectedMediaId ->
            optionsAdapter?.setMediaId(selectedMediaId)
        }

        // launchWhenStarted suspends collection while the view is below STARTED, and the view
        // lifecycle scope cancels it when the view is destroyed, so navigation events run only
        // while the screen is started. OpenLogin first navigates back, then opens the cart;
        // OpenAdditionalProduct opens another product in the same store.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.actions.collect(object : FlowCollector<ProductViewModel.ProductEvent> {
                override suspend fun emit(value: ProductViewModel.ProductEvent) {
                    when (value) {
                        is ProductViewModel.ProductEvent.AddToCart -> {
                            NavigationUtil.getInstance().openSignIn(SigninPromptNavigationDestination.ADD_PRODUCT_TO_CART)
                        }

                        is ProductViewModel.ProductEvent.OpenCart -> NavigationUtil.getInstance().goToCart()

                        is ProductViewModel.ProductEvent.OpenLogin -> {
                            NavigationUtil.getInstance().navigateBack(); NavigationUtil.getInstance().goToCart()
                        }

                        is ProductViewModel.ProductEvent.OpenAdditionalProduct -> {
                            NavigationUtil.getInstance().goToProduct(value.productId, getStoreId())
                        }
                    }
                }
            })
        }

    }

    override fun onDestroyView() {
        // The binding is dropped before super so no views are held after the view is gone; any
        // later binding read throws.
        _binding = null
        super.onDestroyView()
    }

    private fun setupMediaTabLayout(wrapper: MediaWrapper) {
        // Throws through !! if the session has no store. A new adapter replaces the old one on
        // every media change, and tapping a picture opens it in the gallery.
        val viewPreviewTemplate = SessionManager.storeTemp!!.settings.viewPreviewTemplate
        mediaAdapter = MediaPagerAdapter(viewPreviewTemplate) { mediaUrl ->
            NavigationUtil.getInstance().goToGallery(mediaUrl)
        }
        binding.pimLayoutProductImage.pager.adapter = mediaAdapter
        mediaAdapter?.submitList(wrapper.items)
        // The empty configuration block lets the mediator create one plain dot tab per page and
        // keep tabs and pager in sync.
        TabLayoutMediator(
            binding.pimLayoutProductImage.tabDots,
            binding.pimLayoutProductImage.pager
        ) { _, _ -> }.attach()
        binding.pimLayoutProductImage.tabDots.addOnTabSelectedListener(object
            : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}//Not required

            override fun onTabUnselected(tab: TabLayout.Tab) {}//Not required

            // Reselecting the current dot hides the placeholder while keeping its space.
            override fun onTabReselected(tab: TabLayout.Tab) {
                binding.productImagePlaceholder.visibility = View.INVISIBLE
            }
        })

    }

    /**
     * buildRequiredOptionsMessage gets the localized "and" and a capitalized "pick" string; a
     * non-null message means required options are still unchosen, so only the snackbar shows.
     * Otherwise the cart starts at quantityMin: with a minimum of 0.5 the stepper shows 0.5.
     */
    private fun onAddToCartClicked() {
        val and = getString(R.string.pim_and)
        val pick = getString(R.string.pim_pick)
        val message = viewModel.buildRequiredOptionsMessage(
            and = and,
            pick = pick.replaceFirstChar { it.uppercase() }
        )

        if (message != null) {
            showSnackbar(message = message)
        } else {
            viewModel.getProductDetails().value?.let { details ->
                quantity = details.quantityMin
                updateQuantity(quantity)
                viewModel.addToCart(0.0, quantity)
            }
        }
    }

    /**
     * For a product with exactly one offer, every choice of each required option is preselected,
     * since there is nothing left to pick.
     */
    private fun initOptions() {
        viewModel.getProductDetails().value?.let { details ->
            if (details.offers?.size == 1) {
                details.options.forEach { option ->
                    if (option.required) {
                        option.choices.forEach { choice -> choice.isSelected = true }
                    }
                }
            }

            optionsAdapter = OptionsAdapter(
                options = details.options,
                offers = details.offers.orEmpty(),
                mediaId = viewModel.getSelectedMediaId().value,
                listener = object : OptionsAdapter.OptionsListener {

                    // The adapter's options are written back into the details object, and the
                    // required-options check is then run with empty strings only to test for null.
                    // Only the button's colors change, grey versus dark with white text; clicks
                    // still reach onAddToCartClicked, which shows the message.
                    override fun onOptionsChanged(options: List<Option>) {
                        details.options = options
                        if (viewModel.buildRequiredOptionsMessage("", "") != null) {
                            binding.pimButtonProductToCart.backgroundTintList =
                                ColorStateList.valueOf(
                                    resources.getColor(
                                        R.color.pim_add_to_cart_disabled,
                                        null
                                    )
                                )
                            binding.pimButtonProductToCart.setTextColor(
                                ColorStateList.valueOf(
                                    resources.getColor(
                                        R.color.pim_add_to_cart_disabled_title,
                                        null
                                    )
                                )
                            )
                            binding.pimButtonProductToCart.show()
                        } else {
                            runBlocking {
                                binding.pimButtonProductToCart.backgroundTintList =
                                    ColorStateList.valueOf(
                                        resources.getColor(
                                            R.color.pim_dark_shade,
                                            null
                                        )
                                    )
                                binding.pimButtonProductToCart.setTextColor(
                                    ColorStateList.valueOf(
                                        resources.getColor(
                                            R.color.pim_white_shade,
                                            null
                                        )
                                    )
                                )
                            }

                        }

                    }

                    // While the item is in the cart, the same quantity is sent again so the cart
                    // follows the new selection.
                    override fun onSelectionChanged() {
                        if (quantity > 0.0)
                            viewModel.addToCart(0.0, quantity)
                    }
                }
            )

            if (viewModel.getProductDetails().value?.offers?.size == 1) { // if it have only one offer select it
                optionsAdapter?.setSelectedOffer(viewModel.getSelectedOffer().value)
            }

            binding.optionsRecycler.adapter = optionsAdapter
        }
    }

    /**
     * The adapter comes from the view model; setHasFixedSize tells RecyclerView that content
     * changes will not resize the strip.
     */
    private fun setupThumbnails() {
        thumbnailAdapter = viewModel.createThumbnailAdapter()
        binding.pimRecyclerViewProductThumbnail.setHasFixedSize(true)
        binding.pimRecyclerViewProductThumbnail.adapter = thumbnailAdapter
    }

    /**
     * A horizontal list from the view model's adapter factory, with 8 dp spacing converted to
     * pixels for the item decoration.
     */
    private fun setupSimilarProducts(picture: RecommendedItemFormatPicture, template: SettingsViewPreviewTemplate) {
        similarAdapter = viewModel.createAdditionalProductsAdapter(picture, template)
        binding.similarRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.similarRecycler.adapter = similarAdapter
        binding.similarRecycler.addItemDecoration(
            AdditionalProductsAdapter.SpacingItemDecoration(
                DimensionUtils.dpToPx(8, requireContext())
            )
        )
    }


    /**
     * Same setup as the similar list, applied to the additional-products recycler.
     */
    private fun setupAdditionalProducts(picture: RecommendedItemFormatPicture, template: SettingsViewPreviewTemplate) {
        additionalAdapter = viewModel.createAdditionalProductsAdapter(picture, template)
        binding.additionalRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.additionalRecycler.adapter = additionalAdapter
        binding.additionalRecycler.addItemDecoration(
            AdditionalProductsAdapter.SpacingItemDecoration(
                DimensionUtils.dpToPx(8, requireContext())
            )
        )
    }

    /**
     * A null wrapper leaves the current pager as it is.
     */
    private fun onMediaWrapperChanged(wrapper: MediaWrapper?) {
        wrapper ?: return
        setupMediaTabLayout(wrapper)
    }

    /**
     * Shows the not-found error and hides the loader, details, picture, floating buttons and
     * report link; the scroll view that bindView hid is shown again.
     */
    private fun showNotFoundState() {
        binding.pimPb.hide()
        binding.pimProductDetails.hide()
        binding.pimLayoutProductImage.root.hide()
        binding.pimFloatingButtonsHolder.hide()
        binding.pimReportLayout.hide()
        binding.pimProductErrorView.showNotFound()
        binding.pimProductErrorView.show()
        binding.pimScrollView3.show()
    }

    /**
     * The stock warning is refreshed first. The branch reads the field, not the parameter: a zero
     * field only shows the add button. Otherwise the parameter goes through its decimal string
     * into BigDecimal and is rounded HALF_EVEN to two places, so 0.1 + 0.2, whose string is
     * 0.30000000000000004, becomes 0.30. The stepper is then shown, and the add button hides for
     * positive amounts.
     */
    private fun updateQuantity(quantityParam: Double) {
        updateStockWarning()
        if(quantity == 0.0) binding.pimButtonProductToCart.show() else {
            val measure = viewModel.getProductDetails().value?.unit ?: getString(R.string.pim_product_number_of_items_default_measure)
            val quantityFormat = QuantityFormatter.format(BigDecimal(quantityParam.toString()).setScale(2,
                RoundingMode.HALF_EVEN).toFloat())
            binding.pimPlusMinusLayout.pimTextViewProductNumber.text = getString(R.string.pim_product_number_of_items, quantityFormat, measure)
            if(quantityParam > 0)
                binding.pimButtonProductToCart.hide()
            else
                binding.pimButtonProductToCart.show()
            binding.pimPlusMinusLayout.pimContainer.show()
        }
    }

    private fun closeProduct() {
        NavigationUtil.getInstance().navigateBack()
    }

}
