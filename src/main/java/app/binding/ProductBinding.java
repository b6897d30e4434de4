/*
 * Maps the product screen layout, rooted in a ConstraintLayout, onto typed fields. These cover
 * action buttons in normal and Top variants, several RecyclerViews with titles, text views for
 * name, price and description, a progress bar, an error view and two nested bindings. inflate
 * passes the root to bind, which finds each view by id in a fixed order and stops at the first
 * that is absent. Two child views are not stored raw: they go through MediaPagerBinding.bind and
 * ProductCounterBinding.bind, and the bindings returned are kept. The root is stored twice, as
 * rootView and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;
import com.dev.pimmer.ui.views.PimCircleButton;
import com.dev.pimmer.ui.views.PimErrorView;
import com.dev.pimmer.utils.extensions.CustomNestedScrollView;

public final class ProductBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout pimAddToCartBlock;

    /**
     * pimButtonProductToCart is a PimButton while pimButtonToCart is a RelativeLayout with its own
     * title TextView toCartTitle. All three come from distinct ids.
     */
    public final PimButton pimButtonProductToCart;

    public final RelativeLayout pimButtonToCart;

    public final TextView toCartTitle;

    /**
     * Not looked up: bind assigns the root itself, so this field and getRoot() return the same
     * object.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Typed as plain View, so the layout may use any view class under this id.
     */
    public final View dividerView;

    public final PimCircleButton pimFa;

    public final LinearLayout pimFloatingButtonsHolder;

    public final PimCircleButton pimImageViewCart;

    /**
     * Cart and close each have a second field with Top in its name, bound to a separate id. These
     * are distinct views, so changing one does not touch the other.
     */
    public final PimCircleButton pimImageViewCartTop;

    public final PimCircleButton pimImageViewProductClose;

    public final PimCircleButton pimImageViewProductCloseTop;

    public final PimCircleButton pimImageViewProductShare;

    /**
     * A nested binding built from the view with id pim_layout_product_image, not that view itself.
     */
    public final MediaPagerBinding pimLayoutProductImage;

    public final ImageView productImagePlaceholder;

    public final ProgressBar pimPb;

    /**
     * Likewise a nested binding, wrapped around the view with id pim_plusMinusLayout.
     */
    public final ProductCounterBinding pimPlusMinusLayout;

    public final ConstraintLayout productDescriptionLayout;

    public final LinearLayout pimProductDetails;

    public final PimErrorView pimProductErrorView;

    /**
     * The RecyclerViews bound are additional, options, similar and thumbnail. Only additional and
     * similar have a matching title TextView.
     */
    public final RecyclerView additionalRecycler;

    public final TextView additionalTitle;

    public final RecyclerView optionsRecycler;

    public final RecyclerView similarRecycler;

    public final TextView similarTitle;

    public final RecyclerView pimRecyclerViewProductThumbnail;

    public final ImageView reportImage;

    public final LinearLayout pimReportLayout;

    /**
     * Typed as CustomNestedScrollView, so the view under pim_scrollView3 must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    public final CustomNestedScrollView pimScrollView3;

    public final TextView pimTextViewProductAttributes;

    public final TextView pimTextViewProductDescription;

    public final TextView pimTextViewProductExpandDescription;

    /**
     * Some field names drop parts of their ids; for example, nameText comes from
     * pim_textView_product_name.
     */
    public final TextView nameText;

    public final TextView nameTopText;

    public final TextView pimTextViewProductPrice;

    public final TextView pimTextViewProductPriceTop;

    /**
     * topBar is looked up last in bind, so a layout missing only this id fails after every other
     * lookup has succeeded.
     */
    public final RelativeLayout topBar;

    /**
     * Parameter names differ from the fields they fill; for example, floatingButton goes into
     * pimFa and progressBar into pimPb, and the assignments below are the only mapping. Many
     * parameters share a type, so a reordering mistake compiles and silently binds the wrong view.
     */
    private ProductBinding(ConstraintLayout rootView, ConstraintLayout addToCartBlock,
            PimButton productToCartButton, RelativeLayout toCartButton, TextView toCartTitle,
            ConstraintLayout contentLayout, View dividerView, PimCircleButton floatingButton,
            LinearLayout floatingButtonsHolder, PimCircleButton cartButton, PimCircleButton cartButtonTop,
            PimCircleButton closeButton, PimCircleButton closeButtonTop, PimCircleButton shareButton,
            MediaPagerBinding productImageLayout, ImageView productImagePlaceholder, ProgressBar progressBar,
            ProductCounterBinding plusMinusLayout, ConstraintLayout productDescriptionLayout,
            LinearLayout productDetails, PimErrorView errorView, RecyclerView additionalRecycler,
            TextView additionalTitle, RecyclerView optionsRecycler, RecyclerView similarRecycler,
            TextView similarTitle, RecyclerView thumbnailRecycler, ImageView reportImage,
            LinearLayout reportLayout, CustomNestedScrollView scrollView, TextView attributesText,
            TextView descriptionText, TextView expandDescriptionText, TextView nameText, TextView nameTopText,
            TextView priceText, TextView priceTopText, RelativeLayout topBar) {
        this.rootView = rootView;
        this.pimAddToCartBlock = addToCartBlock;
        this.pimButtonProductToCart = productToCartButton;
        this.pimButtonToCart = toCartButton;
        this.toCartTitle = toCartTitle;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.pimFa = floatingButton;
        this.pimFloatingButtonsHolder = floatingButtonsHolder;
        this.pimImageViewCart = cartButton;
        this.pimImageViewCartTop = cartButtonTop;
        this.pimImageViewProductClose = closeButton;
        this.pimImageViewProductCloseTop = closeButtonTop;
        this.pimImageViewProductShare = shareButton;
        this.pimLayoutProductImage = productImageLayout;
        this.productImagePlaceholder = productImagePlaceholder;
        this.pimPb = progressBar;
        this.pimPlusMinusLayout = plusMinusLayout;
        this.productDescriptionLayout = productDescriptionLayout;
        this.pimProductDetails = productDetails;
        this.pimProductErrorView = errorView;
        this.additionalRecycler = additionalRecycler;
        this.additionalTitle = additionalTitle;
        this.optionsRecycler = optionsRecycler;
        this.similarRecycler = similarRecycler;
        this.similarTitle = similarTitle;
        this.pimRecyclerViewProductThumbnail = thumbnailRecycler;
        this.reportImage = reportImage;
        this.pimReportLayout = reportLayout;
        this.pimScrollView3 = scrollView;
        this.pimTextViewProductAttributes = attributesText;
        this.pimTextViewProductDescription = descriptionText;
        this.pimTextViewProductExpandDescription = expandDescriptionText;
        this.nameText = nameText;
        this.nameTopText = nameTopText;
        this.pimTextViewProductPrice = priceText;
        this.pimTextViewProductPriceTop = priceTopText;
        this.topBar = topBar;
    }

    /**
     * Returns the same object as contentLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent is only used for layout params and, when attachToParent is true, for addView, so it
     * must be non-null in that case. A null parent with false reaches the inflater only.
     */
    public static ProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_product_pim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup below runs in field declaration order. A layout lacking several ids reports
     * only the first, so resolving one error can expose the next.
     */
    public static ProductBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error below.
        int id;
        missingId: {
            id = R.id.pim_addToCartBlock;
            ConstraintLayout addToCartBlock = rootView.findViewById(id);
            if (addToCartBlock == null) {
                break missingId;
            }

            id = R.id.pim_button_product_to_cart;
            PimButton productToCartButton = rootView.findViewById(id);
            if (productToCartButton == null) {
                break missingId;
            }

            id = R.id.pim_button_to_cart;
            RelativeLayout toCartButton = rootView.findViewById(id);
            if (toCartButton == null) {
                break missingId;
            }

            id = R.id.pim_button_to_cart_title;
            TextView toCartTitle = rootView.findViewById(id);
            if (toCartTitle == null) {
                break missingId;
            }

            // The root doubles as contentLayout without a lookup, so id is not reassigned and this
            // step never triggers the missing-view error. This cast is also where a root that is
            // not a ConstraintLayout first fails, with ClassCastException rather than the
            // missing-view message.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.pim_divider144;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.pim_fa;
            PimCircleButton floatingButton = rootView.findViewById(id);
            if (floatingButton == null) {
                break missingId;
            }

            id = R.id.pim_floatingButtonsHolder;
            LinearLayout floatingButtonsHolder = rootView.findViewById(id);
            if (floatingButtonsHolder == null) {
                break missingId;
            }

            id = R.id.pim_imageView_cart;
            PimCircleButton cartButton = rootView.findViewById(id);
            if (cartButton == null) {
                break missingId;
            }

            // Ids mix underscore and camelCase styles; for example, pim_imageView_cart sits beside
            // pim_imageViewCartTop. Each must match the layout exactly or its lookup fails.
            id = R.id.pim_imageViewCartTop;
            PimCircleButton cartButtonTop = rootView.findViewById(id);
            if (cartButtonTop == null) {
                break missingId;
            }

            id = R.id.pim_imageView_product_close;
            PimCircleButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.pim_imageViewProductCloseTop;
            PimCircleButton closeButtonTop = rootView.findViewById(id);
            if (closeButtonTop == null) {
                break missingId;
            }

            id = R.id.pim_imageView_product_share;
            PimCircleButton shareButton = rootView.findViewById(id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.pim_layout_product_image;
            // Only the container is null-checked here. It is then passed to
            // MediaPagerBinding.bind, and anything that call throws is not caught, so it leaves
            // this method without reaching the missing-view message below.
            View productImageLayout = rootView.findViewById(id);
            if (productImageLayout == null) {
                break missingId;
            }
            // The nested binding replaces the raw view, so productImageLayout itself is kept in no
            // field.
            MediaPagerBinding _productImageLayout = MediaPagerBinding.bind(productImageLayout);

            id = R.id.pim_layout_product_image_placeholder;
            ImageView productImagePlaceholder = rootView.findViewById(id);
            if (productImagePlaceholder == null) {
                break missingId;
            }

            id = R.id.pim_pb;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.pim_plusMinusLayout;
            // Same pattern as the image pager: null-check the container, then wrap it with
            // ProductCounterBinding.bind.
            View plusMinusLayout = rootView.findViewById(id);
            if (plusMinusLayout == null) {
                break missingId;
            }
            ProductCounterBinding _plusMinusLayout = ProductCounterBinding.bind(plusMinusLayout);

            id = R.id.pim_product_description_layout;
            ConstraintLayout productDescriptionLayout = rootView.findViewById(id);
            if (productDescriptionLayout == null) {
                break missingId;
            }

            id = R.id.pim_product_details;
            LinearLayout productDetails = rootView.findViewById(id);
            if (productDetails == null) {
                break missingId;
            }

            id = R.id.pim_product_error_view;
            PimErrorView errorView = rootView.findViewById(id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.pim_recyclerView_product_additional;
            RecyclerView additionalRecycler = rootView.findViewById(id);
            if (additionalRecycler == null) {
                break missingId;
            }

            id = R.id.pim_recyclerView_product_additional_title;
            TextView additionalTitle = rootView.findViewById(id);
            if (additionalTitle == null) {
                break missingId;
            }

            id = R.id.pim_recyclerView_product_options;
            RecyclerView optionsRecycler = rootView.findViewById(id);
            if (optionsRecycler == null) {
                break missingId;
            }

            id = R.id.pim_recyclerView_product_similar;
            RecyclerView similarRecycler = rootView.findViewById(id);
            if (similarRecycler == null) {
                break missingId;
            }

            id = R.id.pim_recyclerView_product_similar_title;
            TextView similarTitle = rootView.findViewById(id);
            if (similarTitle == null) {
                break missingId;
            }

            id = R.id.pim_recyclerView_product_thumbnail;
            RecyclerView thumbnailRecycler = rootView.findViewById(id);
            if (thumbnailRecycler == null) {
                break missingId;
            }

            id = R.id.pim_reportImageView;
            ImageView reportImage = rootView.findViewById(id);
            if (reportImage == null) {
                break missingId;
            }

            id = R.id.pim_reportLayout;
            LinearLayout reportLayout = rootView.findViewById(id);
            if (reportLayout == null) {
                break missingId;
            }

            id = R.id.pim_scrollView3;
            // findViewById is generic, so a view of another class under this id fails on this
            // assignment with ClassCastException before the null check is reached.
            CustomNestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.pim_textView_product_attributes;
            TextView attributesText = rootView.findViewById(id);
            if (attributesText == null) {
                break missingId;
            }

            id = R.id.pim_textView_product_description;
            TextView descriptionText = rootView.findViewById(id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.pim_textView_product_expand_description;
            TextView expandDescriptionText = rootView.findViewById(id);
            if (expandDescriptionText == null) {
                break missingId;
            }

            id = R.id.pim_textView_product_name;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.pim_textViewProductNameTop;
            TextView nameTopText = rootView.findViewById(id);
            if (nameTopText == null) {
                break missingId;
            }

            id = R.id.pim_textView_product_price;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.pim_textViewProductPriceTop;
            TextView priceTopText = rootView.findViewById(id);
            if (priceTopText == null) {
                break missingId;
            }

            id = R.id.pim_topBar;
            RelativeLayout topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, which is also the field order.
            // contentLayout and the root cast are the same object, and the two nested bindings
            // take the place of the views they were built from.
            return new ProductBinding((ConstraintLayout) rootView, addToCartBlock, productToCartButton,
                    toCartButton, toCartTitle, contentLayout, dividerView, floatingButton, floatingButtonsHolder,
                    cartButton, cartButtonTop, closeButton, closeButtonTop, shareButton, _productImageLayout,
                    productImagePlaceholder, progressBar, _plusMinusLayout, productDescriptionLayout,
                    productDetails, errorView, additionalRecycler, additionalTitle, optionsRecycler,
                    similarRecycler, similarTitle, thumbnailRecycler, reportImage, reportLayout, scrollView,
                    attributesText, descriptionText, expandDescriptionText, nameText, nameTopText, priceText,
                    priceTopText, topBar);
        }
        // Reached only through a break, so id holds the resource id of the lookup that returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
