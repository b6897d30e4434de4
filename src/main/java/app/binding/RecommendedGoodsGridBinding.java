/*
 * Binds the item_recommended_goods_grid_v2_no_margin layout, exposing twenty-four views under its
 * ConstraintLayout root. Among them are a PimBonus, add-to-cart blocks, plus and minus buttons
 * with their holders, disabled-sales views, filler views and goods text. inflate creates the tree
 * and passes the root to bind. bind walks the IDs in a fixed order and either builds the immutable
 * holder or throws naming the first absent ID. Every field of a built instance is therefore
 * non-null, whatever views the caller later shows or hides.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimBonus;

public final class RecommendedGoodsGridBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PimBonus cashback;

  @NonNull
  public final ProgressBar addProgressBar;

  @NonNull
  public final RelativeLayout pimAddToCartBlock;

  @NonNull
  public final RelativeLayout addToCartBlockMini;

  @NonNull
  public final ImageView addToCartMiniPlus;

  @NonNull
  public final ImageView productMinus;

  @NonNull
  public final RelativeLayout productMinusHolder;

  @NonNull
  public final ImageView productPlus;

  @NonNull
  public final ImageView productPlusDisabled;

  @NonNull
  public final RelativeLayout productPlusHolder;

  @NonNull
  public final RelativeLayout cardHolder;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout descriptionHolder;

  @NonNull
  public final RelativeLayout disabledSalesCardHolder;

  @NonNull
  public final View disabledSalesFiller;

  @NonNull
  public final TextView disabledSalesTitle;

  @NonNull
  public final View filler;

  @NonNull
  public final View gap;

  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final TextView pimTextViewGoodsOldPrice;

  @NonNull
  public final TextView goodsPrice;

  @NonNull
  public final TextView goodsTitle;

  @NonNull
  public final TextView pimTextViewProductNumber;

  @NonNull
  public final TextView productUnit;

  /**
   * Twenty-five parameters in bind's lookup order. Seven RelativeLayout, five ImageView, six
   * TextView and three plain View parameters share types. Any transposition among same-typed
   * parameters compiles and binds the wrong view, so edits must keep constructor, bind and call in
   * step.
   */
  private RecommendedGoodsGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull PimBonus cashback, @NonNull ProgressBar addProgressBar,
      @NonNull RelativeLayout addToCartBlock, @NonNull RelativeLayout addToCartBlockMini,
      @NonNull ImageView addToCartMiniPlus, @NonNull ImageView productMinus,
      @NonNull RelativeLayout productMinusHolder, @NonNull ImageView productPlus,
      @NonNull ImageView productPlusDisabled, @NonNull RelativeLayout productPlusHolder,
      @NonNull RelativeLayout cardHolder, @NonNull ConstraintLayout container,
      @NonNull RelativeLayout descriptionHolder,
      @NonNull RelativeLayout disabledSalesCardHolder, @NonNull View disabledSalesFiller,
      @NonNull TextView disabledSalesTitle, @NonNull View filler, @NonNull View gap,
      @NonNull ImageView goodsImage, @NonNull TextView goodsOldPrice,
      @NonNull TextView goodsPrice, @NonNull TextView goodsTitle,
      @NonNull TextView productNumber, @NonNull TextView productUnit) {
    this.rootView = rootView;
    this.cashback = cashback;
    this.addProgressBar = addProgressBar;
    this.pimAddToCartBlock = addToCartBlock;
    this.addToCartBlockMini = addToCartBlockMini;
    this.addToCartMiniPlus = addToCartMiniPlus;
    this.productMinus = productMinus;
    this.productMinusHolder = productMinusHolder;
    this.productPlus = productPlus;
    this.productPlusDisabled = productPlusDisabled;
    this.productPlusHolder = productPlusHolder;
    this.cardHolder = cardHolder;
    this.container = container;
    this.descriptionHolder = descriptionHolder;
    this.disabledSalesCardHolder = disabledSalesCardHolder;
    this.disabledSalesFiller = disabledSalesFiller;
    this.disabledSalesTitle = disabledSalesTitle;
    this.filler = filler;
    this.gap = gap;
    this.goodsImage = goodsImage;
    this.pimTextViewGoodsOldPrice = goodsOldPrice;
    this.goodsPrice = goodsPrice;
    this.goodsTitle = goodsTitle;
    this.pimTextViewProductNumber = productNumber;
    this.productUnit = productUnit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedGoodsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params and returns the inflated root; addView below requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recommended_goods_grid_v2_no_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedGoodsGridBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; after a break it identifies the view that findViewById
    // returned null for.
    int id;
    missingId: {
      // cashback, pim_imageView_goods_image and the goods old price, price, title and product unit
      // text IDs are the same ones RecommendedGoodsBlockBinding looks up. They are stored under
      // the same field names there.
      id = R.id.cashback;
      PimBonus cashback = rootView.findViewById(id);
      if (cashback == null) {
        break missingId;
      }

      id = R.id.pim_addProgressBar;
      ProgressBar addProgressBar = rootView.findViewById(id);
      if (addProgressBar == null) {
        break missingId;
      }

      // Field name pimAddToCartBlock differs from this local; the constructor maps it by position.
      id = R.id.pim_addToCartBlock;
      RelativeLayout addToCartBlock = rootView.findViewById(id);
      if (addToCartBlock == null) {
        break missingId;
      }

      id = R.id.pim_addToCartBlockMini;
      RelativeLayout addToCartBlockMini = rootView.findViewById(id);
      if (addToCartBlockMini == null) {
        break missingId;
      }

      id = R.id.pim_addToCartBlockMiniPlus;
      ImageView addToCartMiniPlus = rootView.findViewById(id);
      if (addToCartMiniPlus == null) {
        break missingId;
      }

      id = R.id.pim_button_product_minus;
      ImageView productMinus = rootView.findViewById(id);
      if (productMinus == null) {
        break missingId;
      }

      id = R.id.pim_button_product_minus_holder;
      RelativeLayout productMinusHolder = rootView.findViewById(id);
      if (productMinusHolder == null) {
        break missingId;
      }

      id = R.id.pim_button_product_plus;
      ImageView productPlus = rootView.findViewById(id);
      if (productPlus == null) {
        break missingId;
      }

      // productPlus and productPlusDisabled are separate required ImageViews; the binding always
      // holds both, and binding fails if either is absent.
      id = R.id.pim_button_product_plus_disabled;
      ImageView productPlusDisabled = rootView.findViewById(id);
      if (productPlusDisabled == null) {
        break missingId;
      }

      id = R.id.pim_button_product_plus_holder;
      RelativeLayout productPlusHolder = rootView.findViewById(id);
      if (productPlusHolder == null) {
        break missingId;
      }

      // Declared here as a RelativeLayout, while CircleButtonLayoutBinding expects a CardView
      // under pim_card_holder. Each bind searches only its own root, but the view in this layout
      // must actually be a RelativeLayout or the cast throws ClassCastException.
      id = R.id.pim_card_holder;
      RelativeLayout cardHolder = rootView.findViewById(id);
      if (cardHolder == null) {
        break missingId;
      }

      // container is the root itself, not a looked-up child, so this step cannot take the
      // missing-ID path.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.pim_descriptionHolder;
      RelativeLayout descriptionHolder = rootView.findViewById(id);
      if (descriptionHolder == null) {
        break missingId;
      }

      id = R.id.pim_disabled_sales_card_holder;
      RelativeLayout disabledSalesCardHolder = rootView.findViewById(id);
      if (disabledSalesCardHolder == null) {
        break missingId;
      }

      // disabledSalesFiller, filler and gap are typed as plain View, so any view class with these
      // IDs passes; only absence stops binding.
      id = R.id.pim_disabled_sales_filler;
      View disabledSalesFiller = rootView.findViewById(id);
      if (disabledSalesFiller == null) {
        break missingId;
      }

      id = R.id.pim_disabled_sales_textView_goods_title;
      TextView disabledSalesTitle = rootView.findViewById(id);
      if (disabledSalesTitle == null) {
        break missingId;
      }

      id = R.id.pim_filler;
      View filler = rootView.findViewById(id);
      if (filler == null) {
        break missingId;
      }

      id = R.id.pim_gap;
      View gap = rootView.findViewById(id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.pim_imageView_goods_image;
      ImageView goodsImage = rootView.findViewById(id);
      if (goodsImage == null) {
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

      // pim_textView_product_number is the second-to-last check; only pim_textView_product_unit is
      // looked up after it.
      id = R.id.pim_textView_product_number;
      TextView productNumber = rootView.findViewById(id);
      if (productNumber == null) {
        break missingId;
      }

      id = R.id.pim_textView_product_unit;
      TextView productUnit = rootView.findViewById(id);
      if (productUnit == null) {
        break missingId;
      }

      // The argument list must mirror the constructor's parameter order; the many same-typed
      // neighbours make a misordering compile silently.
      return new RecommendedGoodsGridBinding((ConstraintLayout) rootView, cashback,
          addProgressBar, addToCartBlock, addToCartBlockMini, addToCartMiniPlus, productMinus,
          productMinusHolder, productPlus, productPlusDisabled, productPlusHolder, cardHolder,
          container, descriptionHolder, disabledSalesCardHolder, disabledSalesFiller,
          disabledSalesTitle, filler, gap, goodsImage, goodsOldPrice, goodsPrice, goodsTitle,
          productNumber, productUnit);
    }
    // With several views missing, only the first in lookup order is reported. For example, if both
    // pim_gap and pim_textView_goods_title are absent, the message names pim_gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
