/*
 * Binds the views of the fragment_cart_pim layout to typed public fields, so callers can use them
 * without their own lookups. Callers either call inflate, which inflates the layout and hands the
 * root to bind, or call bind on a view tree they already hold. bind fetches each required view by
 * id in a fixed sequence and stops at the first one that is absent. Otherwise it passes every
 * found view, plus a nested PaymentCardBinding built from the included payment view, to the
 * private constructor, which only stores them. The object keeps no other state, and getRoot
 * returns the root view that was bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.verticalstack.TwoTextViews;
import com.dev.pimmer.utils.extensions.OnlyVerticalSwipeRefreshLayout;
import com.dev.pimmer.utils.shimmer.PIMSDK_ShimmerFrameLayout;

/**
 * The class is final with a private constructor, so instances come only from bind, directly or
 * through inflate. Because bind throws rather than return a partial result, each view field of a
 * built instance is non-null. pimIncludePaymentType holds whatever PaymentCardBinding.bind
 * returned.
 */
public final class CartPimBinding {
    /**
     * Holds the view handed to bind, typed as ConstraintLayout, and is private, reached only
     * through getRoot. It is not looked up by id, so it needs none of the ids below. Every other
     * view field was found in its subtree, or is the root itself if the root carries the matching
     * id, since findViewById also checks the view it is called on.
     */
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.pim_additionalCost, the first id bind checks, so a layout lacking it is
     * reported under this id before any other view is tried.
     */
    public final TwoTextViews additionalCost;

    /**
     * Filled from the view under pim_additionalCostIV; the field name differs from the id, so
     * search the layout by the id when changing this element.
     */
    public final ImageView additionalCostIcon;

    /**
     * Filled from pim_address_shimmer. The address, timing and promo shimmer layouts are separate
     * views under separate ids, and bind checks each one on its own.
     */
    public final PIMSDK_ShimmerFrameLayout addressShimmer;

    /**
     * Filled from pim_arrow_cart_additionalCost; the field name and the id do not match word for
     * word.
     */
    public final ImageView additionalCostArrow;

    /**
     * Stored from the constructor parameter progressBar, which bind looks up under
     * pim_cart_progress_bar.
     */
    public final ProgressBar pimCartProgressBar;

    /**
     * Filled from pim_cart_timing_shimmer, the sixth id in bind's sequence.
     */
    public final PIMSDK_ShimmerFrameLayout timingShimmer;

    /**
     * Filled from pim_cashback_image.
     */
    public final ImageView cashbackImage;

    /**
     * Stored from the parameter commentArrow, which bind finds under pim_comment_arrow.
     */
    public final ImageView pimCommentArrow;

    /**
     * Typed as LinearLayout even though its id is pim_constraintLayout_additional_cost. The
     * declared type is what findViewById's result is cast to at the assignment in bind, so the
     * element must stay a LinearLayout or subclass, or that assignment throws ClassCastException.
     */
    public final LinearLayout additionalCostLayout;

    /**
     * From here through pimContainerTiming, the ConstraintLayout fields map one to one onto the
     * pim_constraintLayout_* and pim_container_* ids, in the same order bind checks them, starting
     * with pim_constraintLayout_additional_info.
     */
    public final ConstraintLayout pimConstraintLayoutAdditionalInfo;

    public final ConstraintLayout pimConstraintLayoutAddresses;

    public final ConstraintLayout pimConstraintLayoutCartAdditional;

    public final ConstraintLayout pimConstraintLayoutCartDelivery;

    /**
     * Filled from pim_constraintLayout_empty_cart. The emptyCart field further down comes from the
     * different id pim_empty_cart, so the two fields refer to two separate views.
     */
    public final ConstraintLayout pimConstraintLayoutEmptyCart;

    public final ConstraintLayout pimConstraintLayoutOrders;

    public final ConstraintLayout pimConstraintLayoutOrdersDisabled;

    public final ConstraintLayout pimContainerAddress;

    public final ConstraintLayout pimContainerComment;

    public final ConstraintLayout pimContainerPhone;

    public final ConstraintLayout pimContainerPromo;

    public final ConstraintLayout pimContainerTiming;

    /**
     * Filled from pim_costs_divider. This field and the divider fields below are typed as plain
     * View, so their layout elements may be any view type without the assignments in bind failing.
     */
    public final View costsDivider;

    /**
     * Filled from pim_deliveryBoxIV; the name again differs from the id.
     */
    public final ImageView deliveryBoxIcon;

    /**
     * Filled from pim_divider32; divider7 below comes from pim_divider7, and both are checked
     * right after the delivery box icon.
     */
    public final View divider32;

    public final View divider7;

    /**
     * Filled from pim_divider_address.
     */
    public final View addressDivider;

    /**
     * Stored from the parameter timingDivider, which bind looks up under pim_divider_timing.
     */
    public final View pimDividerTiming;

    /**
     * Filled from pim_empty_cart, a different id from the pimConstraintLayoutEmptyCart field's.
     */
    public final ConstraintLayout emptyCart;

    /**
     * These four image fields keep the ids' own names, pim_imageView14, pim_imageView6,
     * pim_imageView7 and pim_imageView9, and bind checks them in that order.
     */
    public final ImageView imageView14;

    public final ImageView imageView6;

    public final ImageView imageView7;

    public final ImageView imageView9;

    /**
     * Filled from pim_imageViewDeliveryTimeArrow.
     */
    public final ImageView pimImageViewDeliveryTimeArrow;

    /**
     * Filled from pim_imageView_list_empty_icon.
     */
    public final ImageView pimImageViewListEmptyIcon;

    /**
     * A nested binding rather than a view. PaymentCardBinding.bind builds it from the view under
     * pim_include_payment_type, so the payment views are reached through this object's own fields.
     */
    public final PaymentCardBinding pimIncludePaymentType;

    /**
     * Filled from pim_order_cashback; pimOrderCashbackHolder below comes from
     * pim_order_cashback_holder.
     */
    public final TwoTextViews orderCashback;

    public final LinearLayout pimOrderCashbackHolder;

    /**
     * Filled from pim_promo_arrow; promoShimmer below comes from pim_promo_shimmer.
     */
    public final ImageView promoArrow;

    public final PIMSDK_ShimmerFrameLayout promoShimmer;

    /**
     * Filled from pim_recycler_view_cart_orders, and disabledOrdersRecycler below from
     * pim_recycler_view_cart_orders_disabled. This class sets no adapter or layout manager on
     * either list.
     */
    public final RecyclerView ordersRecycler;

    public final RecyclerView disabledOrdersRecycler;

    /**
     * Filled from pim_scrollView2; the field drops the digit that the id carries.
     */
    public final NestedScrollView scrollView;

    /**
     * Filled from pim_swipe_layout.
     */
    public final OnlyVerticalSwipeRefreshLayout swipeLayout;

    /**
     * Filled from pim_textView21, and textView25 below from pim_textView25.
     */
    public final TextView textView21;

    public final TextView textView25;

    /**
     * Stored from the parameter addressAdditional, which bind finds under
     * pim_textView_address_additional, not under an id containing "title".
     */
    public final TextView addressTitle;

    /**
     * Stored from the parameter cartAddress, found under pim_textView_cart_address.
     */
    public final TextView addressText;

    /**
     * Filled from pim_textView_cart_delivery_sum, but typed as TwoTextViews, so the element under
     * that id must be one.
     */
    public final TwoTextViews deliverySum;

    /**
     * The two order titles differ in type: this one, from pim_textView_cart_orders_disabled_title,
     * is a TextView, while pimTextViewCartOrdersTitle, from pim_textView_cart_orders_title, is a
     * TwoTextViews.
     */
    public final TextView pimTextViewCartOrdersDisabledTitle;

    public final TwoTextViews pimTextViewCartOrdersTitle;

    /**
     * Filled from pim_textView_cart_phone; phoneNotSetText comes from
     * pim_textView_cart_phone_not_set and phoneTitle from pim_textView_cart_phone_title.
     */
    public final TextView phoneText;

    public final TextView phoneNotSetText;

    public final TextView phoneTitle;

    /**
     * Stored from the parameter cartTiming, found under pim_textView_cart_timing.
     */
    public final TextView timingText;

    /**
     * Filled from pim_textView_comment_title, and commentValue below from
     * pim_textView_comment_value.
     */
    public final TextView commentTitle;

    public final TextView commentValue;

    /**
     * Filled from pim_textView_list_empty_subtitle, and listEmptyTitle below from
     * pim_textView_list_empty_title.
     */
    public final TextView listEmptySubtitle;

    public final TextView listEmptyTitle;

    /**
     * Filled from pim_textView_promo_title. promoValue below, from pim_textView_promo_value, is
     * the last id bind checks before building the object.
     */
    public final TextView promoTitle;

    public final TextView promoValue;

    /**
     * Only stores references and checks nothing itself, so it relies on bind to pass non-null
     * views. Many parameter names differ from the fields they fill, so the assignments below, not
     * the names, decide which field gets which view. Neighbouring parameters often share a type,
     * so swapping two of them would compile without error; keep bind's argument order and this
     * parameter list aligned.
     */
    private CartPimBinding(ConstraintLayout rootView, TwoTextViews additionalCost,
                           ImageView additionalCostIcon, PIMSDK_ShimmerFrameLayout addressShimmer,
                           ImageView additionalCostArrow, ProgressBar progressBar,
                           PIMSDK_ShimmerFrameLayout timingShimmer, ImageView cashbackImage,
                           ImageView commentArrow, LinearLayout additionalCostLayout,
                           ConstraintLayout additionalInfoLayout, ConstraintLayout addressesLayout,
                           ConstraintLayout cartAdditionalLayout, ConstraintLayout cartDeliveryLayout,
                           ConstraintLayout emptyCartLayout, ConstraintLayout ordersLayout,
                           ConstraintLayout ordersDisabledLayout, ConstraintLayout addressContainer,
                           ConstraintLayout commentContainer, ConstraintLayout phoneContainer,
                           ConstraintLayout promoContainer, ConstraintLayout timingContainer,
                           View costsDivider, ImageView deliveryBoxIcon,
                           View divider32, View divider7, View addressDivider, View timingDivider,
                           ConstraintLayout emptyCart, ImageView imageView14, ImageView imageView6,
                           ImageView imageView7, ImageView imageView9, ImageView deliveryTimeArrow,
                           ImageView listEmptyIcon,
                           PaymentCardBinding paymentType, TwoTextViews orderCashback,
                           LinearLayout orderCashbackHolder,
                           ImageView promoArrow, PIMSDK_ShimmerFrameLayout promoShimmer,
                           RecyclerView ordersRecycler,
                           RecyclerView disabledOrdersRecycler, NestedScrollView scrollView,
                           OnlyVerticalSwipeRefreshLayout swipeLayout, TextView textView21, TextView textView25,
                           TextView addressAdditional, TextView cartAddress, TwoTextViews deliverySum,
                           TextView ordersDisabledTitle, TwoTextViews ordersTitle, TextView cartPhone,
                           TextView phoneNotSet,
                           TextView phoneTitle, TextView cartTiming, TextView commentTitle,
                           TextView commentValue, TextView listEmptySubtitle, TextView listEmptyTitle,
                           TextView promoTitle, TextView promoValue) {
        // The root is stored as given; bind has already cast it to ConstraintLayout before calling
        // here.
        this.rootView = rootView;
        this.additionalCost = additionalCost;
        this.additionalCostIcon = additionalCostIcon;
        this.addressShimmer = addressShimmer;
        this.additionalCostArrow = additionalCostArrow;
        // progressBar lands in pimCartProgressBar; this is one of several places where parameter
        // and field names diverge.
        this.pimCartProgressBar = progressBar;
        this.timingShimmer = timingShimmer;
        this.cashbackImage = cashbackImage;
        this.pimCommentArrow = commentArrow;
        this.additionalCostLayout = additionalCostLayout;
        this.pimConstraintLayoutAdditionalInfo = additionalInfoLayout;
        this.pimConstraintLayoutAddresses = addressesLayout;
        this.pimConstraintLayoutCartAdditional = cartAdditionalLayout;
        this.pimConstraintLayoutCartDelivery = cartDeliveryLayout;
        this.pimConstraintLayoutEmptyCart = emptyCartLayout;
        this.pimConstraintLayoutOrders = ordersLayout;
        this.pimConstraintLayoutOrdersDisabled = ordersDisabledLayout;
        this.pimContainerAddress = addressContainer;
        this.pimContainerComment = commentContainer;
        this.pimContainerPhone = phoneContainer;
        this.pimContainerPromo = promoContainer;
        this.pimContainerTiming = timingContainer;
        this.costsDivider = costsDivider;
        this.deliveryBoxIcon = deliveryBoxIcon;
        this.divider32 = divider32;
        this.divider7 = divider7;
        this.addressDivider = addressDivider;
        this.pimDividerTiming = timingDivider;
        this.emptyCart = emptyCart;
        this.imageView14 = imageView14;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView9 = imageView9;
        this.pimImageViewDeliveryTimeArrow = deliveryTimeArrow;
        this.pimImageViewListEmptyIcon = listEmptyIcon;
        // The nested payment binding is stored as an object, not as a view, so callers go through
        // its fields for the payment views.
        this.pimIncludePaymentType = paymentType;
        this.orderCashback = orderCashback;
        this.pimOrderCashbackHolder = orderCashbackHolder;
        this.promoArrow = promoArrow;
        this.promoShimmer = promoShimmer;
        this.ordersRecycler = ordersRecycler;
        this.disabledOrdersRecycler = disabledOrdersRecycler;
        this.scrollView = scrollView;
        this.swipeLayout = swipeLayout;
        this.textView21 = textView21;
        this.textView25 = textView25;
        // addressTitle receives the view from pim_textView_address_additional and addressText
        // receives the one from pim_textView_cart_address. Both are TextViews, so exchanging their
        // positions in bind's call would compile silently.
        this.addressTitle = addressAdditional;
        this.addressText = cartAddress;
        this.deliverySum = deliverySum;
        this.pimTextViewCartOrdersDisabledTitle = ordersDisabledTitle;
        this.pimTextViewCartOrdersTitle = ordersTitle;
        this.phoneText = cartPhone;
        this.phoneNotSetText = phoneNotSet;
        this.phoneTitle = phoneTitle;
        this.timingText = cartTiming;
        this.commentTitle = commentTitle;
        this.commentValue = commentValue;
        this.listEmptySubtitle = listEmptySubtitle;
        this.listEmptyTitle = listEmptyTitle;
        this.promoTitle = promoTitle;
        this.promoValue = promoValue;
    }

    /**
     * Returns the view that was passed to bind. When the binding came from inflate, that is the
     * freshly inflated layout root, not the parent.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_cart_pim and binds it in one step. parent may be null only when
     * attachToParent is false, because attaching calls parent.addView on it.
     */
    public static CartPimBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToParent) {
        // Passes false for attachToRoot even when attaching: with true, LayoutInflater.inflate
        // returns the parent instead of the inflated root, and bind would then search and cast the
        // parent. A non-null parent still supplies layout params for the inflated root.
        View root = inflater.inflate(R.layout.fragment_cart_pim, parent, false);
        // The root is added before bind runs, so if bind throws for a missing view, the inflated
        // tree stays attached to parent.
        if (attachToParent) parent.addView(root);
        // bind casts this root to ConstraintLayout, so the top element of fragment_cart_pim must
        // be a ConstraintLayout.
        return bind(root);
    }

    // Looks up every required view in turn; the first missing one is reported by its resource name.
    public static CartPimBinding bind(View rootView) {
        // id is set just before each lookup and never changed after it, so when a check fails and
        // control drops to the throw, id still holds the identifier that was just missing.
        int id = R.id.pim_additionalCost;
        TwoTextViews additionalCost = rootView.findViewById(id);
        // Each successful lookup opens the next level of nesting, and a null at any level skips
        // every deeper level. Because lookups run in this order, when several views are absent
        // only the first in the sequence is reported.
        if (additionalCost != null) {
            id = R.id.pim_additionalCostIV;
            ImageView additionalCostIcon = rootView.findViewById(id);
            if (additionalCostIcon != null) {
                id = R.id.pim_address_shimmer;
                PIMSDK_ShimmerFrameLayout addressShimmer = rootView.findViewById(id);
                if (addressShimmer != null) {
                    id = R.id.pim_arrow_cart_additionalCost;
                    ImageView additionalCostArrow = rootView.findViewById(id);
                    if (additionalCostArrow != null) {
                        id = R.id.pim_cart_progress_bar;
                        ProgressBar progressBar = rootView.findViewById(id);
                        if (progressBar != null) {
                            id = R.id.pim_cart_timing_shimmer;
                            PIMSDK_ShimmerFrameLayout timingShimmer = rootView.findViewById(id);
                            if (timingShimmer != null) {
                                id = R.id.pim_cashback_image;
                                ImageView cashbackImage = rootView.findViewById(id);
                                // For example, if the layout lacked pim_cashback_image, id would
                                // equal R.id.pim_cashback_image here. The check fails, no later id
                                // is looked up, and the exception message ends with
                                // id/pim_cashback_image.
                                if (cashbackImage != null) {
                                    id = R.id.pim_comment_arrow;
                                    ImageView commentArrow = rootView.findViewById(id);
                                    if (commentArrow != null) {
                                        id = R.id.pim_constraintLayout_additional_cost;
                                        LinearLayout additionalCostLayout = rootView.findViewById(id);
                                        if (additionalCostLayout != null) {
                                            id = R.id.pim_constraintLayout_additional_info;
                                            ConstraintLayout additionalInfoLayout = rootView.findViewById(id);
                                            if (additionalInfoLayout != null) {
                                                id = R.id.pim_constraintLayout_addresses;
                                                ConstraintLayout addressesLayout = rootView.findViewById(id);
                                                if (addressesLayout != null) {
                                                    id = R.id.pim_constraintLayout_cart_additional;
                                                    ConstraintLayout cartAdditionalLayout = rootView.findViewById(id);
                                                    if (cartAdditionalLayout != null) {
                                                        id = R.id.pim_constraintLayout_cart_delivery;
                                                        ConstraintLayout cartDeliveryLayout =
                                                                rootView.findViewById(id);
                                                        if (cartDeliveryLayout != null) {
                                                            id = R.id.pim_constraintLayout_empty_cart;
                                                            // This id, pim_constraintLayout_empty_cart, and
                                                            // pim_empty_cart further down are checked
                                                            // separately, so the layout must contain both.
                                                            ConstraintLayout emptyCartLayout = rootView.findViewById(id);
                                                            if (emptyCartLayout != null) {
                                                                id = R.id.pim_constraintLayout_orders;
                                                                ConstraintLayout ordersLayout = rootView.findViewById(id);
                                                                if (ordersLayout != null) {
                                                                    id = R.id.pim_constraintLayout_orders_disabled;
                                                                    ConstraintLayout ordersDisabledLayout = rootView.findViewById(id);
                                                                    if (ordersDisabledLayout != null) {
                                                                        id = R.id.pim_container_address;
                                                                        ConstraintLayout addressContainer = rootView.findViewById(id);
                                                                        if (addressContainer != null) {
                                                                            id = R.id.pim_container_comment;
                                                                            ConstraintLayout commentContainer = rootView.findViewById(id);
                                                                            if (commentContainer != null) {
                                                                                id = R.id.pim_container_phone;
                                                                                ConstraintLayout phoneContainer = rootView.findViewById(id);
                                                                                if (phoneContainer != null) {
                                                                                    id = R.id.pim_container_promo;
                                                                                    ConstraintLayout promoContainer = rootView.findViewById(id);
                                                                                    if (promoContainer != null) {
                                                                                        id = R.id.pim_container_timing;
                                                                                        ConstraintLayout timingContainer = rootView.findViewById(id);
                                                                                        if (timingContainer != null) {
                                                                                            id = R.id.pim_costs_divider;
                                                                                            View costsDivider = rootView.findViewById(id);
                                                                                            if (costsDivider != null) {
                                                                                                id = R.id.pim_deliveryBoxIV;
                                                                                                ImageView deliveryBoxIcon = rootView.findViewById(id);
                                                                                                // From here on the indentation stops growing, but
                                                                                                // each if still nests inside the previous one; all
                                                                                                // the matching closing braces come before the throw.
                                                                                                if (deliveryBoxIcon != null) {
                                                                                                id = R.id.pim_divider32;
                                                                                                View divider32 = rootView.findViewById(id);
                                                                                                if (divider32 != null) {
                                                                                                id = R.id.pim_divider7;
                                                                                                View divider7 = rootView.findViewById(id);
                                                                                                if (divider7 != null) {
                                                                                                id = R.id.pim_divider_address;
                                                                                                View addressDivider = rootView.findViewById(id);
                                                                                                if (addressDivider != null) {
                                                                                                id = R.id.pim_divider_timing;
                                                                                                View timingDivider = rootView.findViewById(id);
                                                                                                if (timingDivider != null) {
                                                                                                id = R.id.pim_empty_cart;
                                                                                                ConstraintLayout emptyCart =
                                                                                                        rootView.findViewById(id);
                                                                                                if (emptyCart != null) {
                                                                                                id = R.id.pim_imageView14;
                                                                                                ImageView imageView14 = rootView.findViewById(id);
                                                                                                if (imageView14 != null) {
                                                                                                id = R.id.pim_imageView6;
                                                                                                ImageView imageView6 = rootView.findViewById(id);
                                                                                                if (imageView6 != null) {
                                                                                                id = R.id.pim_imageView7;
                                                                                                ImageView imageView7 = rootView.findViewById(id);
                                                                                                if (imageView7 != null) {
                                                                                                id = R.id.pim_imageView9;
                                                                                                ImageView imageView9 = rootView.findViewById(id);
                                                                                                if (imageView9 != null) {
                                                                                                id = R.id.pim_imageViewDeliveryTimeArrow;
                                                                                                ImageView deliveryTimeArrow = rootView.findViewById(id);
                                                                                                if (deliveryTimeArrow != null) {
                                                                                                id = R.id.pim_imageView_list_empty_icon;
                                                                                                ImageView listEmptyIcon = rootView.findViewById(id);
                                                                                                if (listEmptyIcon != null) {
                                                                                                id = R.id.pim_include_payment_type;
                                                                                                // The include is fetched as a plain View because its
                                                                                                // inner views are bound by PaymentCardBinding.bind
                                                                                                // rather than here.
                                                                                                View paymentTypeView = rootView.findViewById(id);
                                                                                                if (paymentTypeView != null) {
                                                                                                // This call sits inside the null check, so it never
                                                                                                // receives null. Any exception it throws leaves bind
                                                                                                // unchanged, and the lookups below it are not run.
                                                                                                PaymentCardBinding paymentType =
                                                                                                        PaymentCardBinding.bind(paymentTypeView);
                                                                                                id = R.id.pim_order_cashback;
                                                                                                TwoTextViews orderCashback =
                                                                                                        rootView.findViewById(id);
                                                                                                if (orderCashback != null) {
                                                                                                id = R.id.pim_order_cashback_holder;
                                                                                                LinearLayout orderCashbackHolder =
                                                                                                        rootView.findViewById(id);
                                                                                                if (orderCashbackHolder != null) {
                                                                                                id = R.id.pim_promo_arrow;
                                                                                                ImageView promoArrow =
                                                                                                        rootView.findViewById(id);
                                                                                                if (promoArrow != null) {
                                                                                                id = R.id.pim_promo_shimmer;
                                                                                                PIMSDK_ShimmerFrameLayout promoShimmer =
                                                                                                        rootView.findViewById(id);
                                                                                                if (promoShimmer != null) {
                                                                                                id = R.id.pim_recycler_view_cart_orders;
                                                                                                RecyclerView ordersRecycler =
                                                                                                        rootView.findViewById(id);
                                                                                                // A missing orders list stops the chain here, before
                                                                                                // the disabled-orders list or any later text view is
                                                                                                // looked up.
                                                                                                if (ordersRecycler != null) {
                                                                                                id = R.id.pim_recycler_view_cart_orders_disabled;
                                                                                                RecyclerView disabledOrdersRecycler =
                                                                                                        rootView.findViewById(id);
                                                                                                if (disabledOrdersRecycler != null) {
                                                                                                id = R.id.pim_scrollView2;
                                                                                                NestedScrollView scrollView =
                                                                                                        rootView.findViewById(id);
                                                                                                if (scrollView != null) {
                                                                                                id = R.id.pim_swipe_layout;
                                                                                                OnlyVerticalSwipeRefreshLayout swipeLayout =
                                                                                                        rootView.findViewById(id);
                                                                                                if (swipeLayout != null) {
                                                                                                id = R.id.pim_textView21;
                                                                                                TextView textView21 =
                                                                                                        rootView.findViewById(id);
                                                                                                if (textView21 != null) {
                                                                                                id = R.id.pim_textView25;
                                                                                                TextView textView25 =
                                                                                                        rootView.findViewById(id);
                                                                                                if (textView25 != null) {
                                                                                                id = R.id.pim_textView_address_additional;
                                                                                                TextView addressAdditional =
                                                                                                        rootView.findViewById(id);
                                                                                                // The view found here goes into the addressTitle
                                                                                                // field, not into a field named after this id.
                                                                                                if (addressAdditional != null) {
                                                                                                id = R.id.pim_textView_cart_address;
                                                                                                TextView cartAddress =
                                                                                                        rootView.findViewById(id);
                                                                                                if (cartAddress != null) {
                                                                                                id = R.id.pim_textView_cart_delivery_sum;
                                                                                                TwoTextViews deliverySum =
                                                                                                        rootView.findViewById(id);
                                                                                                if (deliverySum != null) {
                                                                                                id = R.id.pim_textView_cart_orders_disabled_title;
                                                                                                TextView ordersDisabledTitle =
                                                                                                        rootView.findViewById(id);
                                                                                                if (ordersDisabledTitle != null) {
                                                                                                id = R.id.pim_textView_cart_orders_title;
                                                                                                TwoTextViews ordersTitle =
                                                                                                        rootView.findViewById(id);
                                                                                                if (ordersTitle != null) {
                                                                                                id = R.id.pim_textView_cart_phone;
                                                                                                TextView cartPhone =
                                                                                                        rootView.findViewById(id);
                                                                                                if (cartPhone != null) {
                                                                                                id = R.id.pim_textView_cart_phone_not_set;
                                                                                                TextView phoneNotSet =
                                                                                                        rootView.findViewById(id);
                                                                                                if (phoneNotSet != null) {
                                                                                                id = R.id.pim_textView_cart_phone_title;
                                                                                                TextView phoneTitle =
                                                                                                        rootView.findViewById(id);
                                                                                                if (phoneTitle != null) {
                                                                                                id = R.id.pim_textView_cart_timing;
                                                                                                TextView cartTiming =
                                                                                                        rootView.findViewById(id);
                                                                                                if (cartTiming != null) {
                                                                                                id = R.id.pim_textView_comment_title;
                                                                                                TextView commentTitle =
                                                                                                        rootView.findViewById(id);
                                                                                                if (commentTitle != null) {
                                                                                                id = R.id.pim_textView_comment_value;
                                                                                                TextView commentValue =
                                                                                                        rootView.findViewById(id);
                                                                                                if (commentValue != null) {
                                                                                                id = R.id.pim_textView_list_empty_subtitle;
                                                                                                TextView listEmptySubtitle =
                                                                                                        rootView.findViewById(id);
                                                                                                if (listEmptySubtitle != null) {
                                                                                                id = R.id.pim_textView_list_empty_title;
                                                                                                TextView listEmptyTitle =
                                                                                                        rootView.findViewById(id);
                                                                                                if (listEmptyTitle != null) {
                                                                                                id = R.id.pim_textView_promo_title;
                                                                                                TextView promoTitle =
                                                                                                        rootView.findViewById(id);
                                                                                                if (promoTitle != null) {
                                                                                                id = R.id.pim_textView_promo_value;
                                                                                                TextView promoValue =
                                                                                                        rootView.findViewById(id);
                                                                                                if (promoValue != null) {
                                                                                                    // Reached only when every lookup above returned
                                                                                                    // non-null. The root is cast after all lookups, so a
                                                                                                    // root of another type still gets a missing id
                                                                                                    // reported first. It fails with ClassCastException
                                                                                                    // only once every required view has been found.
                                                                                                    return new CartPimBinding((ConstraintLayout) rootView,
                                                                                                            additionalCost, additionalCostIcon, addressShimmer,
                                                                                                            additionalCostArrow, progressBar, timingShimmer,
                                                                                                            cashbackImage, commentArrow, additionalCostLayout,
                                                                                                            additionalInfoLayout, addressesLayout,
                                                                                                            cartAdditionalLayout, cartDeliveryLayout,
                                                                                                            emptyCartLayout, ordersLayout, ordersDisabledLayout,
                                                                                                            addressContainer, commentContainer, phoneContainer,
                                                                                                            promoContainer, timingContainer, costsDivider,
                                                                                                            deliveryBoxIcon, divider32, divider7, addressDivider,
                                                                                                            timingDivider, emptyCart, imageView14, imageView6,
                                                                                                            imageView7, imageView9, deliveryTimeArrow, listEmptyIcon,
                                                                                                            paymentType, orderCashback, orderCashbackHolder,
                                                                                                            promoArrow, promoShimmer, ordersRecycler,
                                                                                                            disabledOrdersRecycler, scrollView, swipeLayout,
                                                                                                            textView21, textView25, addressAdditional, cartAddress,
                                                                                                            deliverySum, ordersDisabledTitle, ordersTitle, cartPhone,
                                                                                                            phoneNotSet, phoneTitle, cartTiming, commentTitle,
                                                                                                            commentValue, listEmptySubtitle, listEmptyTitle,
                                                                                                            promoTitle, promoValue);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the chain, since the single success path returns.
        // getResourceName turns the numeric id into its package:type/entry name, for example one
        // ending in id/pim_swipe_layout, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers of bind and inflate are not forced to handle it.
        // A layout lacking a required id therefore fails at binding time, before any field is
        // used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
