/*
 * Holds typed references to the views of the fragment_cart_details_pim layout, so callers can
 * reach them without repeated lookups. inflate creates the layout and hands the new root to bind.
 * bind finds each required view by id and stops with an exception at the first one that is absent;
 * otherwise it passes all of them, in order, to the private constructor. The included next-step
 * layout is wrapped in its own NextStepBinding instead of being kept as a raw View. Every field is
 * final and set once, and a finished binding holds no other state.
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

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.verticalstack.TwoTextViews;
import com.dev.pimmer.utils.extensions.OnlyVerticalSwipeRefreshLayout;
import com.dev.pimmer.utils.shimmer.PIMSDK_ShimmerFrameLayout;

/**
 * Instances can only come from bind, because the constructor is private, so every instance has
 * passed the full set of lookups.
 */
public final class CartDetailsBinding {
    /**
     * Root of the inflated layout, returned by getRoot. bind casts it to ConstraintLayout only
     * after every child lookup has succeeded.
     */
    private final ConstraintLayout rootView;

    public final ImageView addressIcon;

    public final ImageView phoneIcon;

    public final TwoTextViews additionalCost;

    public final PIMSDK_ShimmerFrameLayout addressShimmer;

    public final LinearLayout cartDetailsContainerPim;

    /**
     * Found under pim_cart_details_swipe_layout. The constructor parameter is named
     * cartDetailsSwipeLayoutPim, so the field, the parameter and the id all differ; search by id
     * when changing the layout.
     */
    public final OnlyVerticalSwipeRefreshLayout swipeLayout;

    /**
     * Found under pim_cart_progress_bar.
     */
    public final ProgressBar cartProgress;

    public final PIMSDK_ShimmerFrameLayout cartTimingShimmerPim;

    /**
     * Found under pim_comment_arrow.
     */
    public final ImageView pimCommentArrow;

    public final LinearLayout constraintLayoutAdditionalCostPim;

    /**
     * Found under pim_constraintLayout_additional_info.
     */
    public final ConstraintLayout additionalInfoLayout;

    /**
     * Found under pim_constraintLayout_addresses.
     */
    public final ConstraintLayout addressesLayout;

    /**
     * Found under pim_container_address.
     */
    public final ConstraintLayout addressContainer;

    public final ConstraintLayout pimContainerComment;

    /**
     * Found under pim_container_phone.
     */
    public final ConstraintLayout phoneContainer;

    public final ConstraintLayout pimContainerPromo;

    /**
     * Found under pim_container_timing.
     */
    public final ConstraintLayout timingContainer;

    public final View divider;

    public final View divider32;

    public final View dividerAddressPim;

    /**
     * Found under pim_divider_timing.
     */
    public final View pimDividerTiming;

    public final ImageView imageView14;

    public final ImageView imageView6;

    /**
     * Found under pim_imageViewDeliveryTimeArrow.
     */
    public final ImageView pimImageViewDeliveryTimeArrow;

    /**
     * Binding for the layout included under pim_include_next_step. It is built by
     * NextStepBinding.bind while this class binds, so the included views are reached through its
     * fields rather than through this class.
     */
    public final NextStepBinding nextStep;

    public final ImageView promoArrow;

    public final PIMSDK_ShimmerFrameLayout promoShimmer;

    /**
     * Found under pim_textView_address_additional, not under an id that mentions a title.
     */
    public final TextView addressTitle;

    /**
     * Found under pim_textView_cart_address.
     */
    public final TextView cartAddress;

    /**
     * Found under pim_textView_cart_delivery_sum and typed as TwoTextViews.
     */
    public final TwoTextViews deliverySum;

    /**
     * Found under pim_textView_cart_discount and typed as TwoTextViews.
     */
    public final TwoTextViews discount;

    /**
     * Found under pim_textView_cart_items_sum and typed as TwoTextViews.
     */
    public final TwoTextViews itemsSum;

    /**
     * Found under pim_textView_cart_phone.
     */
    public final TextView cartPhone;

    /**
     * Found under pim_textView_cart_phone_not_set.
     */
    public final TextView phoneNotSet;

    public final TextView textViewCartPhoneTitle;

    /**
     * Found under pim_textView_cart_timing.
     */
    public final TextView timing;

    public final TextView textViewCartTimingTitle;

    public final TextView textViewCommentTitle;

    /**
     * Found under pim_textView_comment_value.
     */
    public final TextView commentValue;

    public final TextView textViewPromoTitle;

    public final TextView textViewPromoValue;

    /**
     * Takes the views in exactly the order bind passes them. Many parameters share a type, such as
     * the long run of TextView and ConstraintLayout arguments, so reordering them here without
     * matching bind would still compile but store views in the wrong fields. Several parameters
     * are stored under other names; for example, cartDetailsSwipeLayoutPim becomes swipeLayout and
     * textViewAddressAdditional becomes addressTitle.
     */
    private CartDetailsBinding(ConstraintLayout rootView, ImageView addressIcon,
            ImageView phoneIcon, TwoTextViews additionalCost,
            PIMSDK_ShimmerFrameLayout addressShimmer,
            LinearLayout cartDetailsContainerPim,
            OnlyVerticalSwipeRefreshLayout cartDetailsSwipeLayoutPim,
            ProgressBar cartProgressBarPim,
            PIMSDK_ShimmerFrameLayout cartTimingShimmerPim, ImageView commentArrow,
            LinearLayout constraintLayoutAdditionalCostPim,
            ConstraintLayout constraintLayoutAdditionalInfoPim,
            ConstraintLayout constraintLayoutAddressesPim,
            ConstraintLayout containerAddressPim,
            ConstraintLayout containerCommentPim,
            ConstraintLayout containerPhonePim,
            ConstraintLayout containerPromoPim,
            ConstraintLayout containerTimingPim, View divider,
            View divider32, View dividerAddressPim,
            View dividerTimingPim, ImageView imageView14,
            ImageView imageView6, ImageView imageViewDeliveryTimeArrow,
            NextStepBinding includeNextStep, ImageView promoArrow,
            PIMSDK_ShimmerFrameLayout promoShimmer,
            TextView textViewAddressAdditional, TextView textViewCartAddress,
            TwoTextViews textViewCartDeliverySum,
            TwoTextViews textViewCartDiscount,
            TwoTextViews textViewCartItemsSum, TextView textViewCartPhone,
            TextView textViewCartPhoneNotSet, TextView textViewCartPhoneTitle,
            TextView textViewCartTiming, TextView textViewCartTimingTitle,
            TextView textViewCommentTitle, TextView textViewCommentValue,
            TextView textViewPromoTitle, TextView textViewPromoValue) {
        this.rootView = rootView;
        this.addressIcon = addressIcon;
        this.phoneIcon = phoneIcon;
        this.additionalCost = additionalCost;
        this.addressShimmer = addressShimmer;
        this.cartDetailsContainerPim = cartDetailsContainerPim;
        this.swipeLayout = cartDetailsSwipeLayoutPim;
        this.cartProgress = cartProgressBarPim;
        this.cartTimingShimmerPim = cartTimingShimmerPim;
        this.pimCommentArrow = commentArrow;
        this.constraintLayoutAdditionalCostPim = constraintLayoutAdditionalCostPim;
        this.additionalInfoLayout = constraintLayoutAdditionalInfoPim;
        this.addressesLayout = constraintLayoutAddressesPim;
        this.addressContainer = containerAddressPim;
        this.pimContainerComment = containerCommentPim;
        this.phoneContainer = containerPhonePim;
        this.pimContainerPromo = containerPromoPim;
        this.timingContainer = containerTimingPim;
        this.divider = divider;
        this.divider32 = divider32;
        this.dividerAddressPim = dividerAddressPim;
        this.pimDividerTiming = dividerTimingPim;
        this.imageView14 = imageView14;
        this.imageView6 = imageView6;
        this.pimImageViewDeliveryTimeArrow = imageViewDeliveryTimeArrow;
        this.nextStep = includeNextStep;
        this.promoArrow = promoArrow;
        this.promoShimmer = promoShimmer;
        this.addressTitle = textViewAddressAdditional;
        this.cartAddress = textViewCartAddress;
        this.deliverySum = textViewCartDeliverySum;
        this.discount = textViewCartDiscount;
        this.itemsSum = textViewCartItemsSum;
        this.cartPhone = textViewCartPhone;
        this.phoneNotSet = textViewCartPhoneNotSet;
        this.textViewCartPhoneTitle = textViewCartPhoneTitle;
        this.timing = textViewCartTiming;
        this.textViewCartTimingTitle = textViewCartTimingTitle;
        this.textViewCommentTitle = textViewCommentTitle;
        this.commentValue = textViewCommentValue;
        this.textViewPromoTitle = textViewPromoTitle;
        this.textViewPromoValue = textViewPromoValue;
    }

    /**
     * Returns the same view bind received, now typed as ConstraintLayout. It is the top of the
     * tree that all the other fields belong to.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so the inflater can still use parent to build the root's
     * layout params. It then adds the root to parent only when attachToParent is true, and parent
     * must be non-null in that case. Binding runs after the view is attached, so a missing view
     * throws after the root has already been added to parent.
     */
    public static CartDetailsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cart_details_pim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose own type is ConstraintLayout and whose tree contains all the required
     * ids; findViewById searches the view itself and its descendants. Each step stores its id in
     * id before searching, so when a lookup returns null and breaks out, id still names that view.
     * Example: if pim_cart_progress_bar is absent, the seven lookups before it succeed, the break
     * skips every later lookup, and the method throws with the name of pim_cart_progress_bar.
     */
    public static CartDetailsBinding bind(View rootView) {
        int id;
        // Labeled block: each failed check breaks to the code after the block, while full success
        // returns from inside it. The throw below therefore runs only when a view is missing.
        missingId: {
            id = R.id.cart_detail_address_icon_pim;
            ImageView addressIcon = rootView.findViewById(id);
            if (addressIcon == null) {
                break missingId;
            }

            id = R.id.cart_detail_phone_icon_pim;
            ImageView phoneIcon = rootView.findViewById(id);
            if (phoneIcon == null) {
                break missingId;
            }

            id = R.id.pim_additional_cost;
            TwoTextViews additionalCost = rootView.findViewById(id);
            if (additionalCost == null) {
                break missingId;
            }

            id = R.id.pim_address_shimmer;
            PIMSDK_ShimmerFrameLayout addressShimmer = rootView.findViewById(id);
            if (addressShimmer == null) {
                break missingId;
            }

            id = R.id.pim_cart_details_main_content;
            LinearLayout cartDetailsContainerPim = rootView.findViewById(id);
            if (cartDetailsContainerPim == null) {
                break missingId;
            }

            id = R.id.pim_cart_details_swipe_layout;
            OnlyVerticalSwipeRefreshLayout cartDetailsSwipeLayoutPim = rootView.findViewById(id);
            if (cartDetailsSwipeLayoutPim == null) {
                break missingId;
            }

            id = R.id.pim_cart_progress_bar;
            ProgressBar cartProgressBarPim = rootView.findViewById(id);
            if (cartProgressBarPim == null) {
                break missingId;
            }

            id = R.id.pim_cart_timing_shimmer;
            PIMSDK_ShimmerFrameLayout cartTimingShimmerPim = rootView.findViewById(id);
            if (cartTimingShimmerPim == null) {
                break missingId;
            }

            id = R.id.pim_comment_arrow;
            ImageView commentArrow = rootView.findViewById(id);
            if (commentArrow == null) {
                break missingId;
            }

            id = R.id.pim_constraintLayout_additional_cost;
            LinearLayout constraintLayoutAdditionalCostPim = rootView.findViewById(id);
            if (constraintLayoutAdditionalCostPim == null) {
                break missingId;
            }

            id = R.id.pim_constraintLayout_additional_info;
            ConstraintLayout constraintLayoutAdditionalInfoPim = rootView.findViewById(id);
            if (constraintLayoutAdditionalInfoPim == null) {
                break missingId;
            }

            id = R.id.pim_constraintLayout_addresses;
            ConstraintLayout constraintLayoutAddressesPim = rootView.findViewById(id);
            if (constraintLayoutAddressesPim == null) {
                break missingId;
            }

            id = R.id.pim_container_address;
            ConstraintLayout containerAddressPim = rootView.findViewById(id);
            if (containerAddressPim == null) {
                break missingId;
            }

            id = R.id.pim_container_comment;
            ConstraintLayout containerCommentPim = rootView.findViewById(id);
            if (containerCommentPim == null) {
                break missingId;
            }

            id = R.id.pim_container_phone;
            ConstraintLayout containerPhonePim = rootView.findViewById(id);
            if (containerPhonePim == null) {
                break missingId;
            }

            id = R.id.pim_container_promo;
            ConstraintLayout containerPromoPim = rootView.findViewById(id);
            if (containerPromoPim == null) {
                break missingId;
            }

            id = R.id.pim_container_timing;
            ConstraintLayout containerTimingPim = rootView.findViewById(id);
            if (containerTimingPim == null) {
                break missingId;
            }

            id = R.id.pim_divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.pim_divider32;
            View divider32 = rootView.findViewById(id);
            if (divider32 == null) {
                break missingId;
            }

            id = R.id.pim_divider_address;
            View dividerAddressPim = rootView.findViewById(id);
            if (dividerAddressPim == null) {
                break missingId;
            }

            id = R.id.pim_divider_timing;
            View dividerTimingPim = rootView.findViewById(id);
            if (dividerTimingPim == null) {
                break missingId;
            }

            id = R.id.pim_imageView14;
            ImageView imageView14 = rootView.findViewById(id);
            if (imageView14 == null) {
                break missingId;
            }

            id = R.id.pim_imageView6;
            ImageView imageView6 = rootView.findViewById(id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.pim_imageViewDeliveryTimeArrow;
            ImageView imageViewDeliveryTimeArrow = rootView.findViewById(id);
            if (imageViewDeliveryTimeArrow == null) {
                break missingId;
            }

            // The included layout is first fetched as a plain View, so its presence is checked
            // here like any other id before it is wrapped.
            id = R.id.pim_include_next_step;
            View includeNextStep = rootView.findViewById(id);
            if (includeNextStep == null) {
                break missingId;
            }
            // NextStepBinding.bind turns the included root into the nested binding stored in
            // nextStep. This happens before the promo and text view lookups, so its work runs even
            // if one of those later views turns out to be missing.
            NextStepBinding binding_includeNextStep = NextStepBinding.bind(includeNextStep);

            id = R.id.pim_promo_arrow;
            ImageView promoArrow = rootView.findViewById(id);
            if (promoArrow == null) {
                break missingId;
            }

            id = R.id.pim_promo_shimmer;
            PIMSDK_ShimmerFrameLayout promoShimmer = rootView.findViewById(id);
            if (promoShimmer == null) {
                break missingId;
            }

            id = R.id.pim_textView_address_additional;
            TextView textViewAddressAdditional = rootView.findViewById(id);
            if (textViewAddressAdditional == null) {
                break missingId;
            }

            id = R.id.pim_textView_cart_address;
            TextView textViewCartAddress = rootView.findViewById(id);
            if (textViewCartAddress == null) {
                break missingId;
            }

            id = R.id.pim_textView_cart_delivery_sum;
            TwoTextViews textViewCartDeliverySum = rootView.findViewById(id);
            if (textViewCartDeliverySum == null) {
                break missingId;
            }

            id = R.id.pim_textView_cart_discount;
            TwoTextViews textViewCartDiscount = rootView.findViewById(id);
            if (textViewCartDiscount == null) {
                break missingId;
            }

            id = R.id.pim_textView_cart_items_sum;
            TwoTextViews textViewCartItemsSum = rootView.findViewById(id);
            if (textViewCartItemsSum == null) {
                break missingId;
            }

            id = R.id.pim_textView_cart_phone;
            TextView textViewCartPhone = rootView.findViewById(id);
            if (textViewCartPhone == null) {
                break missingId;
            }

            id = R.id.pim_textView_cart_phone_not_set;
            TextView textViewCartPhoneNotSet = rootView.findViewById(id);
            if (textViewCartPhoneNotSet == null) {
                break missingId;
            }

            id = R.id.pim_textView_cart_phone_title;
            TextView textViewCartPhoneTitle = rootView.findViewById(id);
            if (textViewCartPhoneTitle == null) {
                break missingId;
            }

            id = R.id.pim_textView_cart_timing;
            TextView textViewCartTiming = rootView.findViewById(id);
            if (textViewCartTiming == null) {
                break missingId;
            }

            id = R.id.pim_textView_cart_timing_title;
            TextView textViewCartTimingTitle = rootView.findViewById(id);
            if (textViewCartTimingTitle == null) {
                break missingId;
            }

            id = R.id.pim_textView_comment_title;
            TextView textViewCommentTitle = rootView.findViewById(id);
            if (textViewCommentTitle == null) {
                break missingId;
            }

            id = R.id.pim_textView_comment_value;
            TextView textViewCommentValue = rootView.findViewById(id);
            if (textViewCommentValue == null) {
                break missingId;
            }

            id = R.id.pim_textView_promo_title;
            TextView textViewPromoTitle = rootView.findViewById(id);
            if (textViewPromoTitle == null) {
                break missingId;
            }

            id = R.id.pim_textView_promo_value;
            TextView textViewPromoValue = rootView.findViewById(id);
            if (textViewPromoValue == null) {
                break missingId;
            }

            // The cast comes last, so a root that is not a ConstraintLayout fails with
            // ClassCastException only after all child views were found. Argument order must match
            // the constructor's parameter order exactly.
            return new CartDetailsBinding((ConstraintLayout) rootView, addressIcon, phoneIcon,
                    additionalCost, addressShimmer, cartDetailsContainerPim,
                    cartDetailsSwipeLayoutPim, cartProgressBarPim, cartTimingShimmerPim,
                    commentArrow, constraintLayoutAdditionalCostPim,
                    constraintLayoutAdditionalInfoPim, constraintLayoutAddressesPim,
                    containerAddressPim, containerCommentPim, containerPhonePim,
                    containerPromoPim, containerTimingPim, divider, divider32, dividerAddressPim,
                    dividerTimingPim, imageView14, imageView6, imageViewDeliveryTimeArrow,
                    binding_includeNextStep, promoArrow, promoShimmer, textViewAddressAdditional,
                    textViewCartAddress, textViewCartDeliverySum, textViewCartDiscount,
                    textViewCartItemsSum, textViewCartPhone, textViewCartPhoneNotSet,
                    textViewCartPhoneTitle, textViewCartTiming, textViewCartTimingTitle,
                    textViewCommentTitle, textViewCommentValue, textViewPromoTitle,
                    textViewPromoValue);
        }
        // Converts the numeric id into its full resource name, in package:type/entry form, so the
        // message names the layout entry instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as an exception rather than returned as null, so callers
        // never receive a binding with an empty field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
