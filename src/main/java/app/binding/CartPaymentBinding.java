/*
 * Keeps references to the views of the cart payment layout, found by id when bind runs. inflate
 * creates the tree from its layout resource, adds it to a parent if asked, then calls bind. bind
 * looks up each child in order, binds the next-step block through NextStepBinding.bind, and throws
 * a NullPointerException naming the first id that is not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;
import com.dev.pimmer.utils.extensions.OnlyVerticalSwipeRefreshLayout;

public final class CartPaymentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pimCartProgressBar;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout pimEmptyCart;

  @NonNull
  public final ImageView pimImageViewListEmptyIcon;

  @NonNull
  public final NextStepBinding pimIncludeNextStep;

  @NonNull
  public final RecyclerView paymentTypes;

  /**
   * Uses the same pim_swipe_layout id as CartItemsBinding.pimSwipeToRefresh, under a different
   * field name.
   */
  @NonNull
  public final OnlyVerticalSwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView pimTextViewListEmptySubtitle;

  @NonNull
  public final TextView pimTextViewListEmptyTitle;

  /**
   * Argument order must match the positional call at the end of bind. Views of the same type, such
   * as the two TextViews, would compile if swapped there.
   */
  private CartPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull View divider, @NonNull ConstraintLayout emptyCart, @NonNull ImageView emptyIcon,
      @NonNull NextStepBinding nextStep, @NonNull RecyclerView paymentTypes,
      @NonNull OnlyVerticalSwipeRefreshLayout swipeLayout, @NonNull TextView emptyListSubtitle,
      @NonNull TextView emptyListTitle) {
    this.rootView = rootView;
    this.pimCartProgressBar = progressBar;
    this.divider = divider;
    this.pimEmptyCart = emptyCart;
    this.pimImageViewListEmptyIcon = emptyIcon;
    this.pimIncludeNextStep = nextStep;
    this.paymentTypes = paymentTypes;
    this.swipeLayout = swipeLayout;
    this.pimTextViewListEmptySubtitle = emptyListSubtitle;
    this.pimTextViewListEmptyTitle = emptyListTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent. Attaching,
    // when asked, is a separate addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cart_payment_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartPaymentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which ends up in the exception message.
    int id;
    missingId: {
      id = R.id.pim_cart_progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This divider uses pim_divider, while the cart items layout uses pim_divider7.
      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_empty_cart;
      ConstraintLayout emptyCart = rootView.findViewById(id);
      if (emptyCart == null) {
        break missingId;
      }

      id = R.id.pim_imageView_list_empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.pim_include_next_step;
      View nextStep = rootView.findViewById(id);
      if (nextStep == null) {
        break missingId;
      }
      // Throws from NextStepBinding.bind if one of the block's own children is absent, before the
      // remaining lookups here run.
      NextStepBinding binding_nextStep = NextStepBinding.bind(nextStep);

      id = R.id.pim_recyclerView_cart_payment_types;
      RecyclerView paymentTypes = rootView.findViewById(id);
      if (paymentTypes == null) {
        break missingId;
      }

      id = R.id.pim_swipe_layout;
      OnlyVerticalSwipeRefreshLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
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

      // The cast requires the layout root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new CartPaymentBinding((ConstraintLayout) rootView, progressBar, divider, emptyCart,
          emptyIcon, binding_nextStep, paymentTypes, swipeLayout, emptyListSubtitle, emptyListTitle);
    }
    // Converts the int id kept from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
