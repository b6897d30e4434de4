/*
 * Binds the pim_item_order layout: a PimBonus view, an image, several TextViews and two
 * LinearLayouts, all under a ConstraintLayout root. inflate creates the layout detached and passes
 * it to bind. bind looks up the children in a fixed order and, on the first absent one, throws a
 * NullPointerException naming that resource. The root is stored twice, as the private rootView
 * returned by getRoot and as the public content field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimBonus;

public final class OrderItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Shares R.id.cashback with CartOrderItemBinding, so both layouts must declare a PimBonus under
   * that ID.
   */
  @NonNull
  public final PimBonus bonus;

  @NonNull
  public final LinearLayout payCount;

  /**
   * Set by casting the root, never by an ID lookup, so it cannot trigger the missing-view error.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout pimHolder;

  @NonNull
  public final ImageView orderImage;

  @NonNull
  public final TextView deltaSum;

  @NonNull
  public final TextView optionComment;

  @NonNull
  public final TextView optionDescription;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView quantityDetails;

  @NonNull
  public final TextView quantityOrder;

  @NonNull
  public final TextView itemSum;

  private OrderItemBinding(@NonNull ConstraintLayout rootView, @NonNull PimBonus bonus,
      @NonNull LinearLayout payCount, @NonNull ConstraintLayout content,
      @NonNull LinearLayout holder, @NonNull ImageView orderImage, @NonNull TextView deltaSum,
      @NonNull TextView optionComment, @NonNull TextView optionDescription,
      @NonNull TextView itemName, @NonNull TextView quantityDetails,
      @NonNull TextView quantityOrder, @NonNull TextView itemSum) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.payCount = payCount;
    this.content = content;
    this.pimHolder = holder;
    this.orderImage = orderImage;
    this.deltaSum = deltaSum;
    this.optionComment = optionComment;
    this.optionDescription = optionDescription;
    this.itemName = itemName;
    this.quantityDetails = quantityDetails;
    this.quantityOrder = quantityOrder;
    this.itemSum = itemSum;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is attached by hand only when attachToParent is true, which then requires a non-null
   * parent.
   */
  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pim_item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cashback and pay count are checked before the root is cast; if either is missing, the
      // NullPointerException is thrown and the cast never runs.
      id = R.id.cashback;
      PimBonus bonus = rootView.findViewById(id);
      if (bonus == null) {
        break missingId;
      }

      id = R.id.layout_order_item_pay_count;
      LinearLayout payCount = rootView.findViewById(id);
      if (payCount == null) {
        break missingId;
      }

      // Cast of the root itself, between lookups: a root of another type passes the first two
      // checks and then fails here with ClassCastException.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.pim_holder;
      LinearLayout holder = rootView.findViewById(id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.pim_imageView_order;
      ImageView orderImage = rootView.findViewById(id);
      if (orderImage == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_detail_delta_sum;
      TextView deltaSum = rootView.findViewById(id);
      if (deltaSum == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_item_cart_option_comment;
      TextView optionComment = rootView.findViewById(id);
      if (optionComment == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_item_cart_option_description;
      TextView optionDescription = rootView.findViewById(id);
      if (optionDescription == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_item_quantity_details;
      TextView quantityDetails = rootView.findViewById(id);
      if (quantityDetails == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_item_quantity_order;
      TextView quantityOrder = rootView.findViewById(id);
      if (quantityOrder == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_item_sum;
      TextView itemSum = rootView.findViewById(id);
      if (itemSum == null) {
        break missingId;
      }

      // content is passed for both the root and the content parameters, so getRoot() and content
      // return one object.
      return new OrderItemBinding(content, bonus, payCount, content, holder,
          orderImage, deltaSum, optionComment, optionDescription, itemName, quantityDetails,
          quantityOrder, itemSum);
    }
    // For example, if pim_textView_order_item_sum is the only absent view, every earlier lookup
    // succeeds and the message ends with <package>:id/pim_textView_order_item_sum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
