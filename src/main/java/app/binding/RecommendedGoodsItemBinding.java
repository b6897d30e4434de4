/*
 * Binds one recommended goods list item to references for its bonus view, image, title,
 * description, prices and unit text. inflate creates the item layout and hands the root to bind;
 * bind collects the children in order and throws on the first missing one. One reference,
 * contentLayout, is the root view itself rather than a child, so it needs no lookup and can never
 * be the cause of a failure. All references are set once and never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimBonus;

public final class RecommendedGoodsItemBinding {
  private final ConstraintLayout rootView;

  public final PimBonus cashback;

  /**
   * Refers to the same object as the private root, under a second public name.
   */
  public final ConstraintLayout contentLayout;

  public final ImageView goodsImage;

  public final TextView goodsDescription;

  public final TextView pimTextViewGoodsOldPrice;

  public final TextView goodsPrice;

  public final TextView goodsTitle;

  public final TextView productUnit;

  private RecommendedGoodsItemBinding(ConstraintLayout rootView, PimBonus bonus,
      ConstraintLayout contentLayout, ImageView goodsImage, TextView goodsDescription,
      TextView goodsOldPrice, TextView goodsPrice, TextView goodsTitle, TextView productUnit) {
    this.rootView = rootView;
    this.cashback = bonus;
    this.contentLayout = contentLayout;
    this.goodsImage = goodsImage;
    this.goodsDescription = goodsDescription;
    this.pimTextViewGoodsOldPrice = goodsOldPrice;
    this.goodsPrice = goodsPrice;
    this.goodsTitle = goodsTitle;
    this.productUnit = productUnit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A list adapter would pass the list as parent with attachToParent false, so the item gets
    // that parent's layout parameters while the list itself does the attaching; true would make
    // addView add it at once.
    View root = inflater.inflate(R.layout.item_recommended_goods_list_no_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedGoodsItemBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    missingId: {
      id = R.id.cashback;
      PimBonus bonus = rootView.findViewById(id);
      if (bonus == null) {
        break missingId;
      }

      // Not a lookup: the root is reused as the content layout, so id still holds the cashback id
      // here, which is harmless because no break can follow this step.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.pim_imageView_goods_image;
      ImageView goodsImage = rootView.findViewById(id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.pim_textView_goods_description;
      TextView goodsDescription = rootView.findViewById(id);
      if (goodsDescription == null) {
        break missingId;
      }

      id = R.id.pim_textView_goods_old_price;
      TextView goodsOldPrice = rootView.findViewById(id);
      if (goodsOldPrice == null) {
        break missingId;
      }

      id = R.id.pim_textView_goods_price;
      TextView goodsPrice = rootView.findViewById(id);
      if (goodsPrice == null) {
        break missingId;
      }

      id = R.id.pim_textView_goods_title;
      TextView goodsTitle = rootView.findViewById(id);
      if (goodsTitle == null) {
        break missingId;
      }

      id = R.id.pim_textView_product_unit;
      TextView productUnit = rootView.findViewById(id);
      if (productUnit == null) {
        break missingId;
      }

      // The root is cast twice, once above and once here, and both casts name the same object; a
      // non-ConstraintLayout root fails at the first cast.
      return new RecommendedGoodsItemBinding((ConstraintLayout) rootView, bonus, contentLayout,
          goodsImage, goodsDescription, goodsOldPrice, goodsPrice, goodsTitle, productUnit);
    }
    // Turns the id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
