/*
 * Holds typed references to the views of the item_cart_order layout, so callers read fields
 * instead of searching by ID. inflate builds the layout unattached and hands its root to bind;
 * bind can also be called directly on a root inflated elsewhere. bind looks up each required child
 * in a fixed order, and the first one that is absent stops the lookup with a NullPointerException
 * naming its resource ID. The root view doubles as itemLayout, so getRoot and itemLayout return
 * the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.ConstraintLayoutWithDisableSupport;
import com.dev.pimmer.ui.views.PimBonus;

public final class CartOrderItemBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayoutWithDisableSupport rootView;

  @NonNull
  public final PimBonus bonus;

  @NonNull
  public final RelativeLayout pimAddToCartBlock;

  @NonNull
  public final ImageView minusButton;

  @NonNull
  public final RelativeLayout minusHolder;

  @NonNull
  public final ImageView plusButton;

  @NonNull
  public final ImageView plusDisabled;

  @NonNull
  public final RelativeLayout plusHolder;

  @NonNull
  public final TextView pimComment;

  /**
   * Not found by ID: bind fills it with the root view itself, so it can never be reported as
   * missing.
   */
  @NonNull
  public final ConstraintLayoutWithDisableSupport itemLayout;

  @NonNull
  public final ImageView pimDelete;

  @NonNull
  public final ImageView pimImageViewCartOrder;

  @NonNull
  public final Space itemSpace;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final ImageView pimProductWarning;

  @NonNull
  public final LinearLayout pimProductWarningLayout;

  @NonNull
  public final TextView productWarningText;

  @NonNull
  public final TextView pimTextViewCartOrderDescription;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView pimTextViewCartOrderPrice;

  @NonNull
  public final TextView pimTextViewGoodsOldPrice;

  @NonNull
  public final TextView pimTextViewProductNumber;

  @NonNull
  public final TextView pimTextViewProductQuantity;

  /**
   * Private, so instances come only from bind, after every view has been found; each argument is
   * stored as given, with no checks of its own.
   */
  private CartOrderItemBinding(@NonNull ConstraintLayoutWithDisableSupport rootView,
      @NonNull PimBonus bonus, @NonNull RelativeLayout addToCartBlock,
      @NonNull ImageView minusButton, @NonNull RelativeLayout minusHolder,
      @NonNull ImageView plusButton, @NonNull ImageView plusDisabled,
      @NonNull RelativeLayout plusHolder, @NonNull TextView comment,
      @NonNull ConstraintLayoutWithDisableSupport itemLayout, @NonNull ImageView delete,
      @NonNull ImageView cartOrderImage, @NonNull Space itemSpace,
      @NonNull LinearLayout priceLayout, @NonNull ImageView productWarning,
      @NonNull LinearLayout productWarningLayout, @NonNull TextView productWarningText,
      @NonNull TextView descriptionText, @NonNull TextView nameText, @NonNull TextView priceText,
      @NonNull TextView goodsOldPrice, @NonNull TextView productNumber,
      @NonNull TextView productQuantity) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.pimAddToCartBlock = addToCartBlock;
    this.minusButton = minusButton;
    this.minusHolder = minusHolder;
    this.plusButton = plusButton;
    this.plusDisabled = plusDisabled;
    this.plusHolder = plusHolder;
    this.pimComment = comment;
    this.itemLayout = itemLayout;
    this.pimDelete = delete;
    this.pimImageViewCartOrder = cartOrderImage;
    this.itemSpace = itemSpace;
    this.priceLayout = priceLayout;
    this.pimProductWarning = productWarning;
    this.pimProductWarningLayout = productWarningLayout;
    this.productWarningText = productWarningText;
    this.pimTextViewCartOrderDescription = descriptionText;
    this.nameText = nameText;
    this.pimTextViewCartOrderPrice = priceText;
    this.pimTextViewGoodsOldPrice = goodsOldPrice;
    this.pimTextViewProductNumber = productNumber;
    this.pimTextViewProductQuantity = productQuantity;
  }

  @NonNull
  public ConstraintLayoutWithDisableSupport getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout parameters for the root, then
   * adds the root to parent by hand when attachToParent is true. In that case parent must not be
   * null, since addView is called on it.
   */
  @NonNull
  public static CartOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cart_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds every required child under rootView, in the order written; a result of another type than
   * the local variable expects throws ClassCastException, because findViewById casts on
   * assignment.
   */
  @NonNull
  public static CartOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the current lookup, so a null result that breaks out of this
    // labelled block skips the return and leaves id pointing at the first view that was not found.
    missingId: {
      id = R.id.cashback;
      PimBonus bonus = rootView.findViewById(id);
      if (bonus == null) {
        break missingId;
      }

      id = R.id.pim_addToCartBlock;
      RelativeLayout addToCartBlock = rootView.findViewById(id);
      if (addToCartBlock == null) {
        break missingId;
      }

      // pim_button_product_minus and pim_button_product_plus must be ImageViews in this layout;
      // ProductCounterBinding expects RelativeLayouts under the same IDs.
      id = R.id.pim_button_product_minus;
      ImageView minusButton = rootView.findViewById(id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.pim_button_product_minus_holder;
      RelativeLayout minusHolder = rootView.findViewById(id);
      if (minusHolder == null) {
        break missingId;
      }

      id = R.id.pim_button_product_plus;
      ImageView plusButton = rootView.findViewById(id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.pim_button_product_plus_disabled;
      ImageView plusDisabled = rootView.findViewById(id);
      if (plusDisabled == null) {
        break missingId;
      }

      id = R.id.pim_button_product_plus_holder;
      RelativeLayout plusHolder = rootView.findViewById(id);
      if (plusHolder == null) {
        break missingId;
      }

      id = R.id.pim_comment;
      TextView comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      // This is the root itself, not a child. It cannot be missing, but the cast throws
      // ClassCastException if the layout root is another type. That happens only once the eight
      // lookups above have succeeded.
      ConstraintLayoutWithDisableSupport itemLayout = (ConstraintLayoutWithDisableSupport) rootView;

      id = R.id.pim_delete;
      ImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.pim_imageView_cart_order;
      ImageView cartOrderImage = rootView.findViewById(id);
      if (cartOrderImage == null) {
        break missingId;
      }

      id = R.id.pim_item_space;
      Space itemSpace = rootView.findViewById(id);
      if (itemSpace == null) {
        break missingId;
      }

      id = R.id.pim_price_layout;
      LinearLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.pim_product_warning;
      ImageView productWarning = rootView.findViewById(id);
      if (productWarning == null) {
        break missingId;
      }

      id = R.id.pim_product_warning_layout;
      LinearLayout productWarningLayout = rootView.findViewById(id);
      if (productWarningLayout == null) {
        break missingId;
      }

      id = R.id.pim_product_warning_text_view;
      TextView productWarningText = rootView.findViewById(id);
      if (productWarningText == null) {
        break missingId;
      }

      id = R.id.pim_textView_cart_order_description;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.pim_textView_cart_order_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.pim_textView_cart_order_price;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.pim_textView_goods_old_price;
      TextView goodsOldPrice = rootView.findViewById(id);
      if (goodsOldPrice == null) {
        break missingId;
      }

      id = R.id.pim_textView_product_number;
      TextView productNumber = rootView.findViewById(id);
      if (productNumber == null) {
        break missingId;
      }

      id = R.id.pim_textView_product_quantity;
      TextView productQuantity = rootView.findViewById(id);
      if (productQuantity == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root goes in once as rootView and
      // again through itemLayout.
      return new CartOrderItemBinding((ConstraintLayoutWithDisableSupport) rootView, bonus,
          addToCartBlock, minusButton, minusHolder, plusButton, plusDisabled, plusHolder, comment,
          itemLayout, delete, cartOrderImage, itemSpace, priceLayout, productWarning,
          productWarningLayout, productWarningText, descriptionText, nameText, priceText,
          goodsOldPrice, productNumber, productQuantity);
    }
    // Converts the numeric ID into its full resource name. For example, if pim_delete is the first
    // absent view, the message reads "Missing required view with ID: <package>:id/pim_delete". The
    // variable may share the label's spelling because Java keeps labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
