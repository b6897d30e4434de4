/*
 * Gives typed access to the views of the fragment_order_detail_pim layout, whose root is an
 * OnlyVerticalSwipeRefreshLayout. inflate builds the view tree without attaching it, optionally
 * adds it to a parent, and passes it to bind. bind looks up thirty-eight children by id in a fixed
 * order, reuses the root itself for the swipe-refresh field, and only then calls the private
 * constructor, so every public field of a returned instance is non-null. A missing id ends the
 * lookups with an exception that names it. Seven fields carry names that differ from their ids,
 * and the constructor maps each parameter onto them.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButtonWithProgress;
import com.dev.pimmer.ui.views.buttons.PimButtonV2;
import com.dev.pimmer.ui.views.verticalstack.TwoTextViews;
import com.dev.pimmer.ui.views.verticalstack.VerticalTwoTextViews;
import com.dev.pimmer.utils.extensions.OnlyVerticalSwipeRefreshLayout;
import com.dev.pimmer.utils.order.statusview.PIMOrderStatusView;

public final class FragmentOrderDetailPimBinding {
  @NonNull
  private final OnlyVerticalSwipeRefreshLayout rootView;

  @NonNull
  public final PimButtonWithProgress pimButtonCardAddOrder;

  @NonNull
  public final PimButtonV2 pimButtonDownloadBillReceipt;

  @NonNull
  public final RelativeLayout pimButtonGetHelp;

  @NonNull
  public final TextView pimButtonGetHelpTitle;

  @NonNull
  public final ImageView pimCashbackImage;

  @NonNull
  public final RelativeLayout pimCodeHolder;

  /**
   * Declared as plain View, so the lookup accepts any widget with this id; the same holds for
   * pimDivider34.
   */
  @NonNull
  public final View pimDivider24;

  @NonNull
  public final View pimDivider34;

  @NonNull
  public final ImageView pimImageViewOrderStoreLogo;

  @NonNull
  public final CardView pimLogoCV;

  @NonNull
  public final LinearLayout pimOrderActions;

  /**
   * bind only checks that a view of this class exists under pim_order_address; the two-text types
   * here and below are project views.
   */
  @NonNull
  public final VerticalTwoTextViews pimOrderAddress;

  @NonNull
  public final LinearLayout pimOrderAddressHolder;

  @NonNull
  public final TwoTextViews pimOrderCashback;

  @NonNull
  public final LinearLayout pimOrderCashbackHolder;

  @NonNull
  public final TextView pimOrderCodeTitle;

  @NonNull
  public final VerticalTwoTextViews pimOrderComment;

  @NonNull
  public final VerticalTwoTextViews pimOrderDeliveryTimeInterval;

  /**
   * Holds the view with id pim_order_items_price, received as the constructor parameter
   * pimOrderItemsPrice.
   */
  @NonNull
  public final TwoTextViews subTotalInfoSection;

  @NonNull
  public final LinearLayout pimOrderPaymentType;

  /**
   * Holds the view with id pim_order_payment_type_icon.
   */
  @NonNull
  public final ImageView paymentIconImageView;

  /**
   * Holds the view with id pim_order_payment_type_name.
   */
  @NonNull
  public final TextView paymentTypeLabel;

  @NonNull
  public final LinearLayout pimOrderPriceAdditionHolder;

  /**
   * Holds the view with id pim_order_price_additional_cost.
   */
  @NonNull
  public final TwoTextViews additionalCostInfoSection;

  /**
   * Holds the view with id pim_order_price_delivery.
   */
  @NonNull
  public final TwoTextViews deliveryInfoSection;

  /**
   * Holds the view with id pim_order_price_discount.
   */
  @NonNull
  public final TwoTextViews discountInfoSection;

  /**
   * Unlike the three price rows above, this field keeps the name of its id, pim_order_price_sum.
   */
  @NonNull
  public final TwoTextViews pimOrderPriceSum;

  @NonNull
  public final PIMOrderStatusView pimOrderStatusView;

  @NonNull
  public final LinearLayout pimOrdersAndTotalHolder;

  @NonNull
  public final ProgressBar pimProgressBar;

  @NonNull
  public final RecyclerView pimRecyclerViewOrders;

  @NonNull
  public final NestedScrollView pimScrollView;

  @NonNull
  public final LinearLayout pimStoreAndOrderTitleHolder;

  @NonNull
  public final ConstraintLayout pimStoreContainer;

  /**
   * Not found by id: bind stores the root itself here, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final OnlyVerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView pimTextView29;

  @NonNull
  public final TextView pimTextViewCartTotal;

  @NonNull
  public final TextView pimTextViewOrderCode;

  @NonNull
  public final TextView pimTextViewOrderStoreName;

  private FragmentOrderDetailPimBinding(@NonNull OnlyVerticalSwipeRefreshLayout rootView,
      @NonNull PimButtonWithProgress pimButtonCardAddOrder,
      @NonNull PimButtonV2 pimButtonDownloadBillReceipt, @NonNull RelativeLayout pimButtonGetHelp,
      @NonNull TextView pimButtonGetHelpTitle, @NonNull ImageView pimCashbackImage,
      @NonNull RelativeLayout pimCodeHolder, @NonNull View pimDivider24,
      @NonNull View pimDivider34, @NonNull ImageView pimImageViewOrderStoreLogo,
      @NonNull CardView pimLogoCV, @NonNull LinearLayout pimOrderActions,
      @NonNull VerticalTwoTextViews pimOrderAddress, @NonNull LinearLayout pimOrderAddressHolder,
      @NonNull TwoTextViews pimOrderCashback, @NonNull LinearLayout pimOrderCashbackHolder,
      @NonNull TextView pimOrderCodeTitle, @NonNull VerticalTwoTextViews pimOrderComment,
      @NonNull VerticalTwoTextViews pimOrderDeliveryTimeInterval,
      @NonNull TwoTextViews pimOrderItemsPrice, @NonNull LinearLayout pimOrderPaymentType,
      @NonNull ImageView pimOrderPaymentTypeIcon, @NonNull TextView pimOrderPaymentTypeName,
      @NonNull LinearLayout pimOrderPriceAdditionHolder,
      @NonNull TwoTextViews pimOrderPriceAdditionalCost,
      @NonNull TwoTextViews pimOrderPriceDelivery, @NonNull TwoTextViews pimOrderPriceDiscount,
      @NonNull TwoTextViews pimOrderPriceSum, @NonNull PIMOrderStatusView pimOrderStatusView,
      @NonNull LinearLayout pimOrdersAndTotalHolder, @NonNull ProgressBar pimProgressBar,
      @NonNull RecyclerView pimRecyclerViewOrders, @NonNull NestedScrollView pimScrollView,
      @NonNull LinearLayout pimStoreAndOrderTitleHolder,
      @NonNull ConstraintLayout pimStoreContainer,
      @NonNull OnlyVerticalSwipeRefreshLayout pimSwipeRefreshLayout,
      @NonNull TextView pimTextView29, @NonNull TextView pimTextViewCartTotal,
      @NonNull TextView pimTextViewOrderCode, @NonNull TextView pimTextViewOrderStoreName) {
    this.rootView = rootView;
    this.pimButtonCardAddOrder = pimButtonCardAddOrder;
    this.pimButtonDownloadBillReceipt = pimButtonDownloadBillReceipt;
    this.pimButtonGetHelp = pimButtonGetHelp;
    this.pimButtonGetHelpTitle = pimButtonGetHelpTitle;
    this.pimCashbackImage = pimCashbackImage;
    this.pimCodeHolder = pimCodeHolder;
    this.pimDivider24 = pimDivider24;
    this.pimDivider34 = pimDivider34;
    this.pimImageViewOrderStoreLogo = pimImageViewOrderStoreLogo;
    this.pimLogoCV = pimLogoCV;
    this.pimOrderActions = pimOrderActions;
    this.pimOrderAddress = pimOrderAddress;
    this.pimOrderAddressHolder = pimOrderAddressHolder;
    this.pimOrderCashback = pimOrderCashback;
    this.pimOrderCashbackHolder = pimOrderCashbackHolder;
    this.pimOrderCodeTitle = pimOrderCodeTitle;
    this.pimOrderComment = pimOrderComment;
    this.pimOrderDeliveryTimeInterval = pimOrderDeliveryTimeInterval;
    // From here, several assignments store a parameter under a field of another name; each still
    // receives the view bind found for that parameter's id.
    this.subTotalInfoSection = pimOrderItemsPrice;
    this.pimOrderPaymentType = pimOrderPaymentType;
    this.paymentIconImageView = pimOrderPaymentTypeIcon;
    this.paymentTypeLabel = pimOrderPaymentTypeName;
    this.pimOrderPriceAdditionHolder = pimOrderPriceAdditionHolder;
    this.additionalCostInfoSection = pimOrderPriceAdditionalCost;
    this.deliveryInfoSection = pimOrderPriceDelivery;
    this.discountInfoSection = pimOrderPriceDiscount;
    this.pimOrderPriceSum = pimOrderPriceSum;
    this.pimOrderStatusView = pimOrderStatusView;
    this.pimOrdersAndTotalHolder = pimOrdersAndTotalHolder;
    this.pimProgressBar = pimProgressBar;
    this.pimRecyclerViewOrders = pimRecyclerViewOrders;
    this.pimScrollView = pimScrollView;
    this.pimStoreAndOrderTitleHolder = pimStoreAndOrderTitleHolder;
    this.pimStoreContainer = pimStoreContainer;
    // The root, passed a second time under the name pimSwipeRefreshLayout.
    this.swipeRefreshLayout = pimSwipeRefreshLayout;
    this.pimTextView29 = pimTextView29;
    this.pimTextViewCartTotal = pimTextViewCartTotal;
    this.pimTextViewOrderCode = pimTextViewOrderCode;
    this.pimTextViewOrderStoreName = pimTextViewOrderStoreName;
  }

  /**
   * Returns the same object as swipeRefreshLayout.
   */
  @NonNull
  public OnlyVerticalSwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * The parent goes to the inflater only so it can build layout params, with attaching turned off;
   * the root is added with addView when attachToParent is true, which then needs a non-null
   * parent. This binding has no one-argument overload, so callers without a parent pass null and
   * false.
   */
  @NonNull
  public static FragmentOrderDetailPimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_detail_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be an OnlyVerticalSwipeRefreshLayout, because bind casts it to that type for
   * both the swipe-refresh field and the root. Any other root fails with ClassCastException once
   * the lookups before that cast succeed.
   */
  @NonNull
  public static FragmentOrderDetailPimBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so on a break it names the view that was absent.
    int id;
    // Control gets past this block only through a break, because the block ends with a return.
    missingId: {
      id = R.id.pim_button_card_add_order;
      PimButtonWithProgress pimButtonCardAddOrder = rootView.findViewById(id);
      if (pimButtonCardAddOrder == null) {
        break missingId;
      }

      id = R.id.pim_button_download_bill_receipt;
      PimButtonV2 pimButtonDownloadBillReceipt = rootView.findViewById(id);
      if (pimButtonDownloadBillReceipt == null) {
        break missingId;
      }

      id = R.id.pim_button_get_help;
      RelativeLayout pimButtonGetHelp = rootView.findViewById(id);
      if (pimButtonGetHelp == null) {
        break missingId;
      }

      id = R.id.pim_button_get_help_title;
      TextView pimButtonGetHelpTitle = rootView.findViewById(id);
      if (pimButtonGetHelpTitle == null) {
        break missingId;
      }

      id = R.id.pim_cashback_image;
      ImageView pimCashbackImage = rootView.findViewById(id);
      if (pimCashbackImage == null) {
        break missingId;
      }

      id = R.id.pim_code_holder;
      RelativeLayout pimCodeHolder = rootView.findViewById(id);
      if (pimCodeHolder == null) {
        break missingId;
      }

      // Only presence is checked here, since the target type is View.
      id = R.id.pim_divider24;
      View pimDivider24 = rootView.findViewById(id);
      if (pimDivider24 == null) {
        break missingId;
      }

      id = R.id.pim_divider34;
      View pimDivider34 = rootView.findViewById(id);
      if (pimDivider34 == null) {
        break missingId;
      }

      id = R.id.pim_image_view_order_store_logo;
      ImageView pimImageViewOrderStoreLogo = rootView.findViewById(id);
      if (pimImageViewOrderStoreLogo == null) {
        break missingId;
      }

      id = R.id.pim_logoCV;
      CardView pimLogoCV = rootView.findViewById(id);
      if (pimLogoCV == null) {
        break missingId;
      }

      id = R.id.pim_order_actions;
      LinearLayout pimOrderActions = rootView.findViewById(id);
      if (pimOrderActions == null) {
        break missingId;
      }

      id = R.id.pim_order_address;
      VerticalTwoTextViews pimOrderAddress = rootView.findViewById(id);
      if (pimOrderAddress == null) {
        break missingId;
      }

      id = R.id.pim_order_address_holder;
      LinearLayout pimOrderAddressHolder = rootView.findViewById(id);
      if (pimOrderAddressHolder == null) {
        break missingId;
      }

      id = R.id.pim_order_cashback;
      TwoTextViews pimOrderCashback = rootView.findViewById(id);
      if (pimOrderCashback == null) {
        break missingId;
      }

      id = R.id.pim_order_cashback_holder;
      LinearLayout pimOrderCashbackHolder = rootView.findViewById(id);
      if (pimOrderCashbackHolder == null) {
        break missingId;
      }

      id = R.id.pim_order_code_title;
      TextView pimOrderCodeTitle = rootView.findViewById(id);
      if (pimOrderCodeTitle == null) {
        break missingId;
      }

      id = R.id.pim_order_comment;
      VerticalTwoTextViews pimOrderComment = rootView.findViewById(id);
      if (pimOrderComment == null) {
        break missingId;
      }

      id = R.id.pim_order_delivery_time_interval;
      VerticalTwoTextViews pimOrderDeliveryTimeInterval = rootView.findViewById(id);
      if (pimOrderDeliveryTimeInterval == null) {
        break missingId;
      }

      // For example, when pim_order_items_price is absent, the eighteen lookups above succeed, id
      // is set to R.id.pim_order_items_price, this lookup returns null, and the thrown message
      // carries that id's resource name.
      id = R.id.pim_order_items_price;
      TwoTextViews pimOrderItemsPrice = rootView.findViewById(id);
      if (pimOrderItemsPrice == null) {
        break missingId;
      }

      id = R.id.pim_order_payment_type;
      LinearLayout pimOrderPaymentType = rootView.findViewById(id);
      if (pimOrderPaymentType == null) {
        break missingId;
      }

      id = R.id.pim_order_payment_type_icon;
      ImageView pimOrderPaymentTypeIcon = rootView.findViewById(id);
      if (pimOrderPaymentTypeIcon == null) {
        break missingId;
      }

      id = R.id.pim_order_payment_type_name;
      TextView pimOrderPaymentTypeName = rootView.findViewById(id);
      if (pimOrderPaymentTypeName == null) {
        break missingId;
      }

      id = R.id.pim_order_price_addition_holder;
      LinearLayout pimOrderPriceAdditionHolder = rootView.findViewById(id);
      if (pimOrderPriceAdditionHolder == null) {
        break missingId;
      }

      id = R.id.pim_order_price_additional_cost;
      TwoTextViews pimOrderPriceAdditionalCost = rootView.findViewById(id);
      if (pimOrderPriceAdditionalCost == null) {
        break missingId;
      }

      id = R.id.pim_order_price_delivery;
      TwoTextViews pimOrderPriceDelivery = rootView.findViewById(id);
      if (pimOrderPriceDelivery == null) {
        break missingId;
      }

      id = R.id.pim_order_price_discount;
      TwoTextViews pimOrderPriceDiscount = rootView.findViewById(id);
      if (pimOrderPriceDiscount == null) {
        break missingId;
      }

      id = R.id.pim_order_price_sum;
      TwoTextViews pimOrderPriceSum = rootView.findViewById(id);
      if (pimOrderPriceSum == null) {
        break missingId;
      }

      id = R.id.pim_order_status_view;
      // If the layout puts a view of another class under pim_order_status_view, the generic
      // findViewById result fails at this assignment with ClassCastException instead of reaching
      // the null check.
      PIMOrderStatusView pimOrderStatusView = rootView.findViewById(id);
      if (pimOrderStatusView == null) {
        break missingId;
      }

      id = R.id.pim_orders_and_total_holder;
      LinearLayout pimOrdersAndTotalHolder = rootView.findViewById(id);
      if (pimOrdersAndTotalHolder == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar pimProgressBar = rootView.findViewById(id);
      if (pimProgressBar == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under the root, so nested views are found directly
      // without first looking up their containers.
      id = R.id.pim_recyclerView_orders;
      RecyclerView pimRecyclerViewOrders = rootView.findViewById(id);
      if (pimRecyclerViewOrders == null) {
        break missingId;
      }

      id = R.id.pim_scrollView;
      NestedScrollView pimScrollView = rootView.findViewById(id);
      if (pimScrollView == null) {
        break missingId;
      }

      id = R.id.pim_store_and_order_title_holder;
      LinearLayout pimStoreAndOrderTitleHolder = rootView.findViewById(id);
      if (pimStoreAndOrderTitleHolder == null) {
        break missingId;
      }

      id = R.id.pim_store_container;
      ConstraintLayout pimStoreContainer = rootView.findViewById(id);
      if (pimStoreContainer == null) {
        break missingId;
      }

      // No id is checked for this field: it is the root cast to its layout type, so a root of
      // another type throws ClassCastException here, after the thirty-four lookups above have
      // succeeded, rather than the missing-view exception.
      OnlyVerticalSwipeRefreshLayout pimSwipeRefreshLayout = (OnlyVerticalSwipeRefreshLayout) rootView;

      id = R.id.pim_textView29;
      TextView pimTextView29 = rootView.findViewById(id);
      if (pimTextView29 == null) {
        break missingId;
      }

      id = R.id.pim_textView_cart_total;
      TextView pimTextViewCartTotal = rootView.findViewById(id);
      if (pimTextViewCartTotal == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_code;
      TextView pimTextViewOrderCode = rootView.findViewById(id);
      if (pimTextViewOrderCode == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_store_name;
      TextView pimTextViewOrderStoreName = rootView.findViewById(id);
      if (pimTextViewOrderStoreName == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many share a type, such
      // as the six TwoTextViews rows and the many TextViews, so a swapped pair still compiles and
      // binds the wrong view. The root is passed twice, once as the root and once as the
      // swipe-refresh view.
      return new FragmentOrderDetailPimBinding((OnlyVerticalSwipeRefreshLayout) rootView,
          pimButtonCardAddOrder, pimButtonDownloadBillReceipt, pimButtonGetHelp,
          pimButtonGetHelpTitle, pimCashbackImage, pimCodeHolder, pimDivider24, pimDivider34,
          pimImageViewOrderStoreLogo, pimLogoCV, pimOrderActions, pimOrderAddress,
          pimOrderAddressHolder, pimOrderCashback, pimOrderCashbackHolder, pimOrderCodeTitle,
          pimOrderComment, pimOrderDeliveryTimeInterval, pimOrderItemsPrice, pimOrderPaymentType,
          pimOrderPaymentTypeIcon, pimOrderPaymentTypeName, pimOrderPriceAdditionHolder,
          pimOrderPriceAdditionalCost, pimOrderPriceDelivery, pimOrderPriceDiscount, pimOrderPriceSum,
          pimOrderStatusView, pimOrdersAndTotalHolder, pimProgressBar, pimRecyclerViewOrders,
          pimScrollView, pimStoreAndOrderTitleHolder, pimStoreContainer, pimSwipeRefreshLayout,
          pimTextView29, pimTextViewCartTotal, pimTextViewOrderCode, pimTextViewOrderStoreName);
    }
    // Converts the id left by the failed step into a name of the form package:id/entry, read
    // through the root view's resources, so the message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught in this class, so it propagates to whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
