/*
 * Binds the item_recommended_goods_block_no_margin layout, collecting a PimBonus, an image and
 * five text views under a ConstraintLayout root. inflate builds the tree and passes its root to
 * bind. bind resolves each child by ID in a fixed order and either builds the holder or throws
 * with the name of the first missing ID. The root is held twice, privately for getRoot and
 * publicly as container.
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

public final class RecommendedGoodsBlockBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PimBonus cashback;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final TextView goodsDescription;

  @NonNull
  public final TextView pimTextViewGoodsOldPrice;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final TextView goodsTitle;

  @NonNull
  public final TextView productUnit;

  /**
   * Argument order matches bind's lookup order. Five TextView parameters sit side by side, so
   * swapping, for instance, goodsPrice and goodsOldPrice compiles and binds the wrong text views.
   */
  private RecommendedGoodsBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull PimBonus cashback, @NonNull ConstraintLayout container,
      @NonNull ImageView goodsImage, @NonNull TextView goodsDescription,
      @NonNull TextView goodsOldPrice, @NonNull TextView goodsPrice,
      @NonNull TextView goodsTitle, @NonNull TextView productUnit) {
    this.rootView = rootView;
    this.cashback = cashback;
    this.container = container;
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
  public static RecommendedGoodsBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root view, not the parent, is returned and can be bound. A
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_recommended_goods_block_no_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedGoodsBlockBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, when a break jumps out, it still names the view
    // that was null.
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are absent: cashback is checked
      // first and pim_textView_product_unit last.
      id = R.id.cashback;
      PimBonus cashback = rootView.findViewById(id);
      if (cashback == null) {
        break missingId;
      }

      // The root itself, cast to ConstraintLayout; a root of any other type throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      // Passes the root again as the first argument, so getRoot() and container refer to the same
      // object.
      return new RecommendedGoodsBlockBinding((ConstraintLayout) rootView, cashback, container,
          goodsImage, goodsDescription, goodsOldPrice, goodsPrice, goodsTitle, productUnit);
    }
    // Reached only through a break from the labelled block, so id is always one of the six
    // looked-up IDs here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
