/*
 * Binds a counter layout made of minus and plus RelativeLayouts, an inner ConstraintLayout, an
 * ImageView under pim_disabled_plus and the number TextView, with the root ConstraintLayout kept
 * as pimContainer. bind looks these up in order and throws a NullPointerException naming the first
 * ID it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

/**
 * Binds an already inflated counter layout. It has neither inflate nor getRoot, so the root is
 * reachable only through pimContainer.
 */
public final class ProductCounterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed RelativeLayout, while CartOrderItemBinding binds the same pim_button_product_minus and
   * pim_button_product_plus IDs as ImageViews. Since findViewById casts on assignment, each
   * binding accepts only a layout that matches it.
   */
  @NonNull
  public final RelativeLayout minusButton;

  @NonNull
  public final RelativeLayout plusButton;

  @NonNull
  public final ConstraintLayout countContainer;

  @NonNull
  public final ConstraintLayout pimContainer;

  @NonNull
  public final ImageView disabledPlus;

  @NonNull
  public final TextView pimTextViewProductNumber;

  private ProductCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout minusButton, @NonNull RelativeLayout plusButton,
      @NonNull ConstraintLayout countContainer, @NonNull ConstraintLayout container,
      @NonNull ImageView disabledPlus, @NonNull TextView productNumber) {
    this.rootView = rootView;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.countContainer = countContainer;
    this.pimContainer = container;
    this.disabledPlus = disabledPlus;
    this.pimTextViewProductNumber = productNumber;
  }

  /**
   * The root cast at the container step runs after the minus, plus and inner container lookups, so
   * a wrong root type surfaces only if those three are present.
   */
  @NonNull
  public static ProductCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pim_button_product_minus;
      RelativeLayout minusButton = rootView.findViewById(id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.pim_button_product_plus;
      RelativeLayout plusButton = rootView.findViewById(id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.pim_constraintLayout2;
      ConstraintLayout countContainer = rootView.findViewById(id);
      if (countContainer == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.pim_disabled_plus;
      ImageView disabledPlus = rootView.findViewById(id);
      if (disabledPlus == null) {
        break missingId;
      }

      id = R.id.pim_textView_product_number;
      TextView productNumber = rootView.findViewById(id);
      if (productNumber == null) {
        break missingId;
      }

      // container fills both the private root slot and pimContainer.
      return new ProductCounterBinding(container, minusButton, plusButton,
          countContainer, container, disabledPlus, productNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
