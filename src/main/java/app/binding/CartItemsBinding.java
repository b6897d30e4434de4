/*
 * Keeps direct references to the views of the cart items layout, so callers can reach them without
 * repeated lookups. inflate builds the view tree from the layout resource, adds it to a parent if
 * asked, and hands the root to bind. bind looks up each required child by id in a fixed order,
 * binds the next-step block through NextStepBinding.bind, and passes everything to the private
 * constructor. The first lookup that returns null stops binding with a NullPointerException naming
 * that id, so an instance exists only when every view was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.verticalstack.TwoTextViews;
import com.dev.pimmer.utils.extensions.OnlyVerticalSwipeRefreshLayout;

public final class CartItemsBinding {
  /**
   * Root of the bound tree: the same object bind received, cast to ConstraintLayout, and reachable
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pimCartProgressBar;

  @NonNull
  public final ImageView cashbackImage;

  /**
   * Typed as LinearLayout for the view under id pim_constraintLayout_empty_cart. If the layout
   * declares another class for that id, the implicit cast in bind's lookup throws.
   */
  @NonNull
  public final LinearLayout pimConstraintLayoutEmptyCart;

  /**
   * Found under id pim_divider7, while CartPaymentBinding's divider uses pim_divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout pimEmptyCart;

  @NonNull
  public final ImageView pimImageViewListEmptyIcon;

  @NonNull
  public final ImageView imageView7;

  /**
   * Built by NextStepBinding.bind from the view with id pim_include_next_step, so that block's
   * children are reached through this object.
   */
  @NonNull
  public final NextStepBinding pimIncludeNextStep;

  @NonNull
  public final TwoTextViews orderCashback;

  @NonNull
  public final LinearLayout pimOrderCashbackHolder;

  @NonNull
  public final ConstraintLayout pimConstraintLayoutOrders;

  @NonNull
  public final ConstraintLayout pimConstraintLayoutOrdersDisabled;

  @NonNull
  public final RecyclerView pimRecyclerViewCartOrders;

  @NonNull
  public final RecyclerView pimRecyclerViewCartOrdersDisabled;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Assigned from the view with id pim_textView21, passed to the constructor as textView21.
   */
  @NonNull
  public final TextView pimEmptyText;

  @NonNull
  public final TextView pimTextView25;

  @NonNull
  public final TextView pimTextViewCartOrdersDisabledTitle;

  @NonNull
  public final TextView pimTextViewListEmptySubtitle;

  @NonNull
  public final TextView pimTextViewListEmptyTitle;

  @NonNull
  public final OnlyVerticalSwipeRefreshLayout pimSwipeToRefresh;

  /**
   * Parameter order differs from field declaration order, and bind's positional call must match it
   * exactly. When a view is added, change the field, this signature and that call together. Two
   * arguments of the same type, such as the several TextViews, would still compile if swapped.
   */
  private CartItemsBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull ImageView cashbackImage, @NonNull LinearLayout emptyCartLayout,
      @NonNull ConstraintLayout ordersLayout, @NonNull ConstraintLayout ordersDisabledLayout,
      @NonNull View divider, @NonNull ConstraintLayout emptyCart, @NonNull ImageView imageView7,
      @NonNull ImageView emptyListIcon, @NonNull NextStepBinding nextStep,
      @NonNull TwoTextViews orderCashback, @NonNull LinearLayout orderCashbackHolder,
      @NonNull RecyclerView cartOrders, @NonNull RecyclerView cartOrdersDisabled,
      @NonNull NestedScrollView scrollView, @NonNull OnlyVerticalSwipeRefreshLayout swipeLayout,
      @NonNull TextView textView21, @NonNull TextView textView25, @NonNull TextView disabledTitle,
      @NonNull TextView emptyListSubtitle, @NonNull TextView emptyListTitle) {
    this.rootView = rootView;
    this.pimCartProgressBar = progressBar;
    this.cashbackImage = cashbackImage;
    this.pimConstraintLayoutEmptyCart = emptyCartLayout;
    this.pimConstraintLayoutOrders = ordersLayout;
    this.pimConstraintLayoutOrdersDisabled = ordersDisabledLayout;
    this.divider = divider;
    this.pimEmptyCart = emptyCart;
    this.imageView7 = imageView7;
    this.pimImageViewListEmptyIcon = emptyListIcon;
    this.pimIncludeNextStep = nextStep;
    this.orderCashback = orderCashback;
    this.pimOrderCashbackHolder = orderCashbackHolder;
    this.pimRecyclerViewCartOrders = cartOrders;
    this.pimRecyclerViewCartOrdersDisabled = cartOrdersDisabled;
    this.scrollView = scrollView;
    this.pimSwipeToRefresh = swipeLayout;
    this.pimEmptyText = textView21;
    this.pimTextView25 = textView25;
    this.pimTextViewCartOrdersDisabledTitle = disabledTitle;
    this.pimTextViewListEmptySubtitle = emptyListSubtitle;
    this.pimTextViewListEmptyTitle = emptyListTitle;
  }

  /**
   * Returns the stored root itself, the view that was passed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_cart_items_pim, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is not found the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static CartItemsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which ends up in the exception message.
    int id;
    missingId: {
      // Each lookup sets id before calling findViewById, so after a break id still holds the id
      // that came back null. Because lookups run in this order, only the first view not found is
      // reported.
      id = R.id.pim_cart_progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pim_cashback_image;
      ImageView cashbackImage = rootView.findViewById(id);
      if (cashbackImage == null) {
        break missingId;
      }

      id = R.id.pim_constraintLayout_empty_cart;
      LinearLayout emptyCartLayout = rootView.findViewById(id);
      if (emptyCartLayout == null) {
        break missingId;
      }

      id = R.id.pim_constraintLayout_orders;
      ConstraintLayout ordersLayout = rootView.findViewById(id);
      if (ordersLayout == null) {
        break missingId;
      }

      id = R.id.pim_constraintLayout_orders_disabled;
      ConstraintLayout ordersDisabledLayout = rootView.findViewById(id);
      if (ordersDisabledLayout == null) {
        break missingId;
      }

      id = R.id.pim_divider7;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_empty_cart;
      ConstraintLayout emptyCart = rootView.findViewById(id);
      if (emptyCart == null) {
        break missingId;
      }

      id = R.id.pim_imageView7;
      ImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.pim_imageView_list_empty_icon;
      ImageView emptyListIcon = rootView.findViewById(id);
      if (emptyListIcon == null) {
        break missingId;
      }

      id = R.id.pim_include_next_step;
      View nextStep = rootView.findViewById(id);
      if (nextStep == null) {
        break missingId;
      }
      // If one of the block's own children is not found, NextStepBinding.bind throws its own
      // exception naming that inner id. This happens before the lookups below, so that failure is
      // reported ahead of any later top-level view that is also absent.
      NextStepBinding binding_nextStep = NextStepBinding.bind(nextStep);

      id = R.id.pim_order_cashback;
      TwoTextViews orderCashback = rootView.findViewById(id);
      if (orderCashback == null) {
        break missingId;
      }

      id = R.id.pim_order_cashback_holder;
      LinearLayout orderCashbackHolder = rootView.findViewById(id);
      if (orderCashbackHolder == null) {
        break missingId;
      }

      id = R.id.pim_recycler_view_cart_orders;
      RecyclerView cartOrders = rootView.findViewById(id);
      if (cartOrders == null) {
        break missingId;
      }

      id = R.id.pim_recycler_view_cart_orders_disabled;
      RecyclerView cartOrdersDisabled = rootView.findViewById(id);
      if (cartOrdersDisabled == null) {
        break missingId;
      }

      id = R.id.pim_scrollView2;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pim_swipe_layout;
      OnlyVerticalSwipeRefreshLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.pim_textView21;
      TextView textView21 = rootView.findViewById(id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.pim_textView25;
      TextView textView25 = rootView.findViewById(id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.pim_textView_cart_orders_disabled_title;
      TextView disabledTitle = rootView.findViewById(id);
      if (disabledTitle == null) {
        break missingId;
      }

      id = R.id.pim_textView_list_empty_subtitle;
      TextView emptyListSubtitle = rootView.findViewById(id);
      if (emptyListSubtitle == null) {
        break missingId;
      }

      id = R.id.pim_textView_list_empty_title;
      TextView emptyListTitle = rootView.findViewById(id);
      if (emptyListTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new CartItemsBinding((ConstraintLayout) rootView, progressBar, cashbackImage,
          emptyCartLayout, ordersLayout, ordersDisabledLayout, divider, emptyCart, imageView7,
          emptyListIcon, binding_nextStep, orderCashback, orderCashbackHolder, cartOrders,
          cartOrdersDisabled, scrollView, swipeLayout, textView21, textView25, disabledTitle,
          emptyListSubtitle, emptyListTitle);
    }
    // getResourceName turns the numeric id kept from the failed lookup into its package-qualified
    // name, for example one ending in id/pim_divider7, so the message shows the layout id instead
    // of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
