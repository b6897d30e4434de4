/*
 * Turns a flat list of page models into RecyclerView rows: each model's class picks a view type,
 * and each view type picks a holder. New pages arrive through updateList and the store header
 * through putStoreData. Both copy mList, change it, recompute the stable ids and dispatch a
 * DiffUtil result against the copy. Product and more cells are empty frames filled on bind
 * according to the store's preview template, which is read on every bind, so a changed store shows
 * once rows are rebound. Row taps go out through AdapterListener, and grid product cards also
 * drive the cart through PIMLocalCartItemViewHolder.
 */
package com.dev.pimmer.ui.store.recommendedGoodsAdapter

import android.graphics.Bitmap
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CatalogHeaderBinding
import app.binding.MainPageCatalogListBinding
import app.binding.CategoryBinding
import app.binding.MainPageGapBinding
import app.binding.MainPageLoadingBinding
import app.binding.MainPageMoreGridBinding
import app.binding.MainPageMoreListBinding
import app.binding.MainPageNoneBinding
import app.binding.MainPageSectionHeaderStickyBinding
import app.binding.RecommendedGoodsBlockBinding
import app.binding.RecommendedGoodsGridBinding
import app.binding.RecommendedGoodsItemBinding
import app.binding.StoreHeaderBinding
import app.session.SessionManager
import com.bumptech.glide.Glide
import com.dev.pimmer.R
import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.models.CatalogModel
import com.dev.pimmer.models.MainPageCatalogList
import com.dev.pimmer.models.MainPageGap
import com.dev.pimmer.models.MainPageHeader
import com.dev.pimmer.models.MainPageLoading
import com.dev.pimmer.models.MainPageMore
import com.dev.pimmer.models.MainPagePromosSection
import com.dev.pimmer.models.MainPageSection
import com.dev.pimmer.models.MainPageStickySection
import com.dev.pimmer.models.MainPageStoreData
import com.dev.pimmer.models.Promo
import com.dev.pimmer.models.RecommendedProduct
import com.dev.pimmer.models.StoreModel
import com.dev.pimmer.ui.store.PromoAdapter
import com.dev.pimmer.ui.views.PIMLocalCartItemViewHolder
import com.dev.pimmer.ui.views.PimBonus
import com.dev.pimmer.ui.views.pagination.PimPaginationView
import extensions.hide
import extensions.setDebouncedClickListener
import extensions.show
import image.ImageOptions
import utils.QuantityFormatter

/**
 * The rows of the store's main page, a catalog and a search: one row type per model, with the view
 * types PimPaginationView sizes and spaces (10000-10009; loading and unknown rows are full-width
 * rows without offsets). initialStore is the store shown until SessionManager.storeTemp is set.
 */
class MainPageAdapter(
    private val initialStore: StoreModel,
    private val listener: AdapterListener,
) : PimPaginationView.PaginationAdapter() {

    /** What the rows report; every event does nothing unless overridden. */
    interface AdapterListener {
        /**
         * Called from category cards, sticky section titles, catalog headers, more cells and the
         * catalog list row.
         */
        fun onCategoryAll(category: CatalogModel) {}
        /**
         * Both calls in this adapter pass null for bitmap.
         */
        fun onItemClick(product: RecommendedProduct, bitmap: Bitmap?) {}
        fun openPromo(promo: Promo) {}
        fun openSearch() {}
        fun openCategoryList() {}
    }

    /** The stable id of each row, in list order; an item listed twice gets a distinct id. */
    private var ids: List<Long> = emptyList()

    /**
     * Read on each access, so a store set in SessionManager.storeTemp after construction replaces
     * initialStore on the next bind.
     */
    private val store: StoreModel get() = SessionManager.storeTemp ?: initialStore

    /**
     * Also read on each bind; product and more holders compare it with the layout they last
     * inflated to decide whether to rebuild.
     */
    private val template: RecommendedItemDisplayType get() = store.settings.productPreviewTemplate

    /**
     * The copy is taken before appending, so the diff reports the appended rows against the list
     * as it was.
     */
    override fun updateList(list: List<Any>, endReached: Boolean) {
        val old = mList.toList()
        mList.addAll(prepareMListToLoadingState(list, endReached))
        dispatchChanges(old)
    }

    /**
     * Clearing ids first makes getItemId fall back to plain positions until the next
     * dispatchChanges computes ids for the new contents.
     */
    override fun refresh() {
        ids = emptyList()
        super.refresh()
    }

    /** Puts the store header first, or rebinds it with the current store. */
    fun putStoreData() {
        // When the header is already first, only its binding is refreshed, which rereads store; no
        // row is added.
        if (mList.firstOrNull() is MainPageStoreData) {
            notifyItemChanged(0)
        } else {
            val old = mList.toList()
            // Inserted at 0 so the header stays above every page appended later.
            mList.add(0, MainPageStoreData())
            dispatchChanges(old)
        }
    }

    private fun dispatchChanges(old: List<Any>) {
        // Ids must match the new list before the updates are dispatched, because the notifications
        // that follow can make RecyclerView ask getItemId for the new positions.
        ids = stableIds()
        // The new side is a copy, so later changes to mList do not alter what the callback
        // compares.
        DiffUtil.calculateDiff(MainPageDiffCallback(old, mList.toList())).dispatchUpdatesTo(this)
    }

    /**
     * Packs the view type into bits 40 and up and the low 40 bits of the item's key below that;
     * items of an unknown class use their position as the key.
     */
    private fun stableIds(): List<Long> {
        val seen = mutableMapOf<Long, Int>()
        return mList.mapIndexed { position, item ->
            val raw = when (item) {
                is MainPageStoreData -> item.id.toLong()
                is MainPageSection -> item.id.hashCode().toLong()
                is CatalogModel -> item.categoryId.hashCode().toLong()
                is RecommendedProduct -> item.productId.hashCode().toLong()
                is MainPagePromosSection -> item.id
                is MainPageStickySection -> item.id.hashCode().toLong()
                is MainPageHeader -> item.id.hashCode().toLong()
                is MainPageMore -> item.id
                is MainPageGap -> item.id.hashCode().toLong()
                is MainPageCatalogList -> item.id
                is MainPageLoading -> item.id
                else -> position.toLong()
            }
            // Example: a product whose productId hashes to 5 gets (10003 shl 40) or 5. A negative
            // hash is sign-extended by toLong and then cut to its low 40 bits by the mask.
            val base = (viewTypeOf(item).toLong() shl 40) or (raw and 0xFF_FFFF_FFFFL)
            // seen counts how often each base has appeared so far; the first occurrence keeps base
            // unchanged.
            val repeat = seen.getOrPut(base) { 0 }
            seen[base] = repeat + 1
            // The second copy of the same item adds 1 shl 52, the third adds 2 shl 52, and so on,
            // in list order.
            base + (repeat.toLong() shl 52)
        }
    }

    /**
     * Falls back to the position when ids has no entry for it, as after refresh or before the
     * first dispatch.
     */
    override fun getItemId(position: Int): Long = ids.getOrNull(position) ?: position.toLong()

    override fun getItemViewType(position: Int): Int = viewTypeOf(mList[position])

    /**
     * The first matching branch wins; any other class maps to NONE, which is shown as an empty
     * placeholder row.
     */
    private fun viewTypeOf(item: Any): Int = when (item) {
        is MainPageStoreData -> STORE_DATA
        is MainPageSection -> SECTION
        is CatalogModel -> CATEGORY
        is RecommendedProduct -> PRODUCT
        is MainPagePromosSection -> PROMOS
        is MainPageStickySection -> STICKY_SECTION
        is MainPageHeader -> CATALOG_HEADER
        is MainPageMore -> MORE
        is MainPageGap -> GAP
        is MainPageCatalogList -> CATALOG_LIST
        is MainPageLoading -> LOADING
        else -> NONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            STORE_DATA -> StoreDataViewHolder(StoreHeaderBinding.inflate(inflater, parent, false))
            // Plain and sticky section titles share one layout; SectionViewHolder tells them apart
            // by the item.
            SECTION, STICKY_SECTION -> SectionViewHolder(MainPageSectionHeaderStickyBinding.inflate(inflater, parent, false))
            CATEGORY -> CategoryViewHolder(CategoryBinding.inflate(inflater, parent, false))
            // Products and more cells start as empty frames; their content is inflated on bind,
            // once the template is known.
            PRODUCT -> RecommendedGridViewHolder(frame(parent))
            // The promo strip is a horizontal RecyclerView built in code; PromosViewHolder
            // attaches its adapter.
            PROMOS -> PromosViewHolder(RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            })
            CATALOG_HEADER -> CatalogHeaderViewHolder(CatalogHeaderBinding.inflate(inflater, parent, false))
            MORE -> MoreViewHolder(frame(parent))
            GAP -> PlainViewHolder(MainPageGapBinding.inflate(inflater, parent, false).root)
            CATALOG_LIST -> CatalogListViewHolder(MainPageCatalogListBinding.inflate(inflater, parent, false))
            // Gap, loading and unknown rows get a PlainViewHolder and are never bound.
            LOADING -> PlainViewHolder(MainPageLoadingBinding.inflate(inflater, parent, false).root)
            else -> PlainViewHolder(MainPageNoneBinding.inflate(inflater, parent, false).root)
        }
    }

    /** A full-width holder whose layout follows the store's preview template when bound. */
    private fun frame(parent: ViewGroup) = FrameLayout(parent.context).apply {
        // Full width with wrapped height, so the layout inflated on bind sets the cell's height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below rely on the holder's view type having been taken from this same item by
        // getItemViewType.
        val item = mList[position]
        // PlainViewHolder matches no branch, so its rows keep their inflated layout as is.
        when (holder) {
            is StoreDataViewHolder -> holder.bind()
            is SectionViewHolder -> holder.bind(item)
            is CategoryViewHolder -> holder.bind(item as CatalogModel)
            is RecommendedGridViewHolder -> holder.bind(item as RecommendedProduct)
            is PromosViewHolder -> holder.bind(item as MainPagePromosSection)
            is CatalogHeaderViewHolder -> holder.bind(item as MainPageHeader)
            is MoreViewHolder -> holder.bind(item as MainPageMore)
            is CatalogListViewHolder -> holder.bind(item as MainPageCatalogList)
        }
    }

    private fun loadImage(view: ImageView, url: String) {
        // An empty url is passed as null, so Glide treats it as a missing image instead of
        // requesting an empty address; ImageOptions supplies the request options.
        Glide.with(view).load(url.ifEmpty { null }).apply(ImageOptions.build(view.context)).into(view)
    }

    /** The category an innerObject stands for; one read back from JSON is rebuilt from the row. */
    private fun categoryOf(innerObject: Any?, id: String, name: String, hasSub: Boolean): CatalogModel =
        innerObject as? CatalogModel ?: CatalogModel(categoryId = id, name = name, withSubcategories = hasSub)

    inner class StoreDataViewHolder(private val binding: StoreHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // Reads store at bind time, so notifyItemChanged(0) from putStoreData shows the
            // current store's name, description and logo.
            val info = store.generalInfo
            binding.name.text = info.storeName
            binding.description.text = info.storeDescription
            loadImage(binding.logo, info.storeLogoUrl)
            binding.searchStubField.setDebouncedClickListener { listener.openSearch() }
        }
    }

    /** A section title; a sticky one opens its category. */
    inner class SectionViewHolder(private val binding: MainPageSectionHeaderStickyBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Any) {
            // MainPageStickySection is tested first; a plain MainPageSection goes to the else
            // branch.
            if (item is MainPageStickySection) {
                binding.pimTitle.text = item.name
                binding.pimImageView12.show()
                // Sticky titles carry no sub-category flag, so a rebuilt category always gets
                // withSubcategories false.
                val category = categoryOf(item.innerObject, item.id, item.name, false)
                binding.content.setDebouncedClickListener { listener.onCategoryAll(category) }
            } else if (item is MainPageSection) {
                binding.pimTitle.text = item.name
                binding.pimImageView12.hide()
                // Holders are recycled, so the listener is cleared; a plain title must not open
                // the category from an earlier bind.
                binding.content.setOnClickListener(null)
            }
        }
    }

    inner class CategoryViewHolder(private val binding: CategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(category: CatalogModel) {
            binding.title.text = category.name
            loadImage(binding.image, category.thumbnailUrl)
            binding.root.setDebouncedClickListener { listener.onCategoryAll(category) }
        }
    }

    inner class CatalogHeaderViewHolder(private val binding: CatalogHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(header: MainPageHeader) {
            binding.title.text = header.name
            // Unlike sticky titles, the header passes its own hasSub flag into a rebuilt category.
            val category = categoryOf(header.innerObject, header.id, header.name, header.hasSub)
            binding.rootLayout.setDebouncedClickListener { listener.onCategoryAll(category) }
        }
    }

    inner class PromosViewHolder(private val list: RecyclerView) : RecyclerView.ViewHolder(list) {
        /**
         * Promo taps are forwarded to the page listener as openPromo.
         */
        private val promoAdapter = PromoAdapter(object : PromoAdapter.PromoClickListener {
            override fun onItemClick(promo: Promo) {
                listener.openPromo(promo)
            }
        })

        init {
            // Attached once per holder; each bind only submits a new list to the same adapter.
            list.adapter = promoAdapter
        }

        fun bind(section: MainPagePromosSection) {
            promoAdapter.submitList(section.promo)
        }
    }

    /** A category's "more" cell: a grid cell in the grid template, else a full-width row. */
    inner class MoreViewHolder(private val frame: FrameLayout) : RecyclerView.ViewHolder(frame) {
        /**
         * The template last inflated into frame; null until the first bind.
         */
        private var shown: RecommendedItemDisplayType? = null
        private var grid: MainPageMoreGridBinding? = null
        private var list: MainPageMoreListBinding? = null

        fun bind(more: MainPageMore) {
            val asGrid = template == RecommendedItemDisplayType.GRID
            // Only the grid-versus-row choice matters here. BLOCK and LIST both use the row
            // layout, so BLOCK to LIST keeps the views, while GRID to LIST removes them and
            // inflates the row layout.
            if (shown == null || (shown == RecommendedItemDisplayType.GRID) != asGrid) {
                frame.removeAllViews()
                val inflater = LayoutInflater.from(frame.context)
                // Exactly one binding is non-null afterwards, matching the layout now in frame.
                grid = if (asGrid) MainPageMoreGridBinding.inflate(inflater, frame, true) else null
                list = if (asGrid) null else MainPageMoreListBinding.inflate(inflater, frame, true)
            }
            shown = template
            // A rebuilt category gets an empty id, since only the name of MainPageMore is passed
            // here.
            val category = categoryOf(more.innerObject, "", more.name, false)
            grid?.let {
                it.title.text = more.name
                // Only the grid cell shows an image; the row layout shows the title alone.
                loadImage(it.realImage, more.image)
            }
            list?.title?.text = more.name
            // The listener is on the frame, so the whole cell is the tap target in either layout.
            frame.setDebouncedClickListener { listener.onCategoryAll(category) }
        }
    }

    inner class CatalogListViewHolder(private val binding: MainPageCatalogListBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(catalogList: MainPageCatalogList) {
            // Null categories from the catalog view are ignored.
            binding.searchCategory.setOnCatalogClicked { category -> category?.let { listener.onCategoryAll(it) } }
            binding.searchCategory.setOnSortClicked { listener.openCategoryList() }
            binding.searchCategory.submitCatalogs(catalogList.items)
        }
    }

    /**
     * A product in the store's preview template (grid card, block or list row). The grid card adds
     * the product to the cart in place; the others open it.
     */
    inner class RecommendedGridViewHolder(private val frame: FrameLayout) : PIMLocalCartItemViewHolder(frame) {
        /**
         * The template last inflated; compared with template on each bind to decide whether to
         * rebuild the frame.
         */
        private var shown: RecommendedItemDisplayType? = null
        /**
         * Kept only for the grid template; block and list bindings are recreated from the frame's
         * child on every bind.
         */
        private var grid: RecommendedGoodsGridBinding? = null

        /**
         * These three overrides return null outside the grid template, where the card has no cart
         * controls.
         */
        override val addToCartMiniBlock: View? get() = grid?.addToCartBlockMini
        override val productNumberTextView: TextView? get() = grid?.pimTextViewProductNumber
        override val progressBar: ProgressBar? get() = grid?.addProgressBar

        fun bind(product: RecommendedProduct) {
            val inflater = LayoutInflater.from(frame.context)
            // Any template change, including BLOCK to LIST, clears the frame and inflates the new
            // layout.
            if (shown != template) {
                frame.removeAllViews()
                // Reset so that a non-grid layout never leaves a stale grid binding behind.
                grid = null
                when (template) {
                    RecommendedItemDisplayType.GRID -> grid = RecommendedGoodsGridBinding.inflate(inflater, frame, true)
                    RecommendedItemDisplayType.BLOCK -> RecommendedGoodsBlockBinding.inflate(inflater, frame, true)
                    RecommendedItemDisplayType.LIST -> RecommendedGoodsItemBinding.inflate(inflater, frame, true)
                }
                shown = template
            }
            // The single view inflated into the frame.
            val root = frame.getChildAt(0)
            when (shown) {
                RecommendedItemDisplayType.GRID -> grid?.let { bindGrid(it, product) }
                // bind wraps the view already in the frame rather than inflating a new one.
                RecommendedItemDisplayType.BLOCK -> RecommendedGoodsBlockBinding.bind(root).let {
                    bindPrices(it.goodsImage, it.goodsTitle, it.goodsPrice, it.pimTextViewGoodsOldPrice, it.productUnit, it.cashback, product)
                    it.goodsDescription.text = product.description
                }
                else -> RecommendedGoodsItemBinding.bind(root).let {
                    bindPrices(it.goodsImage, it.goodsTitle, it.goodsPrice, it.pimTextViewGoodsOldPrice, it.productUnit, it.cashback, product)
                    it.goodsDescription.text = product.description
                }
            }
            // The whole card opens the product; in the grid card the add and quantity controls
            // have their own listeners.
            frame.setDebouncedClickListener { listener.onItemClick(product, null) }
        }

        private fun bindGrid(binding: RecommendedGoodsGridBinding, product: RecommendedProduct) {
            bindPrices(binding.goodsImage, binding.goodsTitle, binding.goodsPrice, binding.pimTextViewGoodsOldPrice, binding.productUnit, binding.cashback, product)
            // The instant-buy offer and stock are set before the sale check, so they stay current
            // even when the cart controls are hidden. Missing values become an empty id and 0.0.
            offerId = product.offerIdForInstantBuy ?: ""
            quantityStock = product.stockQuantityForInstantBuy ?: 0.0
            binding.addProgressBar.hide()
            // With sale disabled, both cart blocks are hidden and no quantity or cart listeners
            // are set.
            if (store.settings.disabledSale) {
                binding.addToCartBlockMini.hide()
                binding.pimAddToCartBlock.hide()
                return
            }
            val cart = SDKInteraction.cartDelegate
            // The cart is read only once it is loaded. Before that, or without a delegate or an
            // entry for the product, quantity is 0.0 and the card shows the small add button.
            quantity = if (cart != null && cart.cartLoaded()) cart.quantityFor(product) ?: 0.0 else 0.0
            // Written back so the product model carries the quantity the card displays.
            product.quantity = quantity
            if (quantity > 0) {
                showQuantity(binding, product)
                open()
            } else {
                close()
            }
            plusColor()
            // The three listeners hand the taps to firstToggle, productIncrease and
            // productDecrease, together with this product and, for the last two, the quantity text
            // view.
            binding.addToCartBlockMini.setDebouncedClickListener { firstToggle(product) }
            binding.productPlusHolder.setDebouncedClickListener { productIncrease(binding.pimTextViewProductNumber, product) }
            binding.productMinusHolder.setDebouncedClickListener { productDecrease(binding.pimTextViewProductNumber, product) }
        }

        private fun showQuantity(binding: RecommendedGoodsGridBinding, product: RecommendedProduct) {
            val text = binding.pimTextViewProductNumber
            // A product without a unit gets the default measure string.
            val unit = product.unit ?: text.context.getString(R.string.pim_product_number_of_items_default_measure)
            text.text = text.context.getString(R.string.pim_product_number_of_items, QuantityFormatter.format(quantity.toFloat()), unit)
        }

        override fun open() {
            // open shows the full quantity block in place of the small add button; close reverses
            // this.
            grid?.pimAddToCartBlock?.show()
            grid?.addToCartBlockMini?.hide()
        }

        override fun close() {
            grid?.pimAddToCartBlock?.hide()
            grid?.addToCartBlockMini?.show()
            // The progress bar is hidden too, so a closed card shows only the add button.
            grid?.addProgressBar?.hide()
        }

        override fun plusColor() {
            // A stock of 0.0 counts as no limit. Example: stock 3.0 and quantity 3.0 hide the plus
            // and show the disabled plus; stock 0.0 and quantity 10.0 keep the plus.
            val atStock = quantityStock != 0.0 && quantity >= quantityStock
            grid?.productPlus?.visibility = if (atStock) View.GONE else View.VISIBLE
            grid?.productPlusDisabled?.visibility = if (atStock) View.VISIBLE else View.GONE
        }

        override fun openProduct(product: RecommendedProduct) {
            listener.onItemClick(product, null)
        }
    }

    private fun bindPrices(
        image: ImageView, title: TextView, price: TextView, oldPrice: TextView, unit: TextView,
        cashback: PimBonus, product: RecommendedProduct,
    ) {
        loadImage(image, product.thumbnailUrl)
        title.text = product.name
        price.text = product.priceFormated
        // The old price shows only when it is higher than the current price; an equal or lower old
        // price is hidden.
        if (product.oldPrice > product.price) {
            oldPrice.text = product.oldPriceFormated
            // OR-ing keeps the other paint flags and changes nothing when the row is bound again.
            oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            oldPrice.show()
        } else {
            oldPrice.hide()
        }
        // A null unit sets empty text rather than leaving the value from an earlier bind.
        unit.text = product.unit.orEmpty()
        // Cashback is shown only when it is positive.
        if (product.cashback > 0) {
            cashback.show()
            cashback.set(product.cashbackFormated)
        } else {
            cashback.hide()
        }
    }

    /**
     * Holder for rows that need no binding.
     */
    class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Each value also fills the bits from 40 up in the stable ids of its rows, so changing a
     * constant changes those ids.
     */
    companion object {
        const val STORE_DATA = 10000
        const val SECTION = 10001
        const val CATEGORY = 10002
        const val PRODUCT = 10003
        const val PROMOS = 10004
        const val STICKY_SECTION = 10005
        const val CATALOG_HEADER = 10006
        const val MORE = 10007
        const val GAP = 10008
        const val CATALOG_LIST = 10009
        const val LOADING = 10010
        const val NONE = 10011
    }
}
