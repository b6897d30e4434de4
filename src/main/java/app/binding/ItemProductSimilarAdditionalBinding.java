/*
 * Binds a similar-product card holding a cashback PimBonus, a shaped image, and price, old price,
 * title and unit text views. inflate builds it unattached, adds it to the parent on request and
 * calls bind. bind looks up six ids in order and throws a NullPointerException naming the first
 * one missing. pimContainer takes no lookup of its own, because it is the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimBonus;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for item_product_similar_additional. pimContainer and getRoot return the same
 * ConstraintLayout.
 */
public final class ItemProductSimilarAdditionalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PimBonus cashback;

  @NonNull
  public final ConstraintLayout pimContainer;

  @NonNull
  public final ShapeableImageView pimImageViewProductSimilarImage;

  @NonNull
  public final TextView pimTextViewProductSimilarOldPrice;

  @NonNull
  public final TextView pimTextViewProductSimilarPrice;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  private ItemProductSimilarAdditionalBinding(@NonNull ConstraintLayout rootView,
      @NonNull PimBonus cashback, @NonNull ConstraintLayout container,
      @NonNull ShapeableImageView image, @NonNull TextView oldPrice, @NonNull TextView price,
      @NonNull TextView title, @NonNull TextView unit) {
    this.rootView = rootView;
    this.cashback = cashback;
    this.pimContainer = container;
    this.pimImageViewProductSimilarImage = image;
    this.pimTextViewProductSimilarOldPrice = oldPrice;
    this.pimTextViewProductSimilarPrice = price;
    this.title = title;
    this.unit = unit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductSimilarAdditionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the card root itself; parent only contributes layout params here.
    View root = inflater.inflate(R.layout.item_product_similar_additional, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductSimilarAdditionalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cashback;
      PimBonus cashback = rootView.findViewById(id);
      if (cashback == null) {
        break missingId;
      }

      // This cast runs between lookups: with cashback present but a root that is not a
      // ConstraintLayout, ClassCastException is thrown here before the image and text ids are
      // checked, while a missing cashback throws NullPointerException first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.pim_imageView_product_similar_image;
      ShapeableImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.pim_textView_product_similar_old_price;
      TextView oldPrice = rootView.findViewById(id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.pim_textView_product_similar_price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      // The title field is found under pim_textView_product_similar_title and unit under
      // pim_textView_product_unit, whose name lacks the similar part; the lookups use these ids as
      // written.
      id = R.id.pim_textView_product_similar_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.pim_textView_product_unit;
      TextView unit = rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so it and container refer to one view.
      return new ItemProductSimilarAdditionalBinding((ConstraintLayout) rootView, cashback,
          container, image, oldPrice, price, title, unit);
    }
    // Reached with id set to whichever lookup failed, and never for a cast failure, which throws
    // before this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
