/*
 * Binds the item_disabled_cart_order layout, whose root is a ConstraintLayoutWithDisableSupport
 * exposed both through getRoot and as pimContainer. It reuses the image, name and description IDs
 * of CartOrderItemBinding but needs no counter, price or warning views. inflate creates the layout
 * detached and hands it to bind, which fails on the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.ConstraintLayoutWithDisableSupport;

public final class DisabledCartOrderBinding {
  @NonNull
  private final ConstraintLayoutWithDisableSupport rootView;

  /**
   * Taken from the root by cast instead of by ID, so it is never the view named in the
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayoutWithDisableSupport pimContainer;

  @NonNull
  public final RelativeLayout descriptionHolder;

  @NonNull
  public final ImageView pimImageViewCartOrder;

  @NonNull
  public final TextView pimTextViewCartOrderDescription;

  @NonNull
  public final TextView nameText;

  private DisabledCartOrderBinding(@NonNull ConstraintLayoutWithDisableSupport rootView,
      @NonNull ConstraintLayoutWithDisableSupport content,
      @NonNull RelativeLayout descriptionHolder, @NonNull ImageView image,
      @NonNull TextView descriptionText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.pimContainer = content;
    this.descriptionHolder = descriptionHolder;
    this.pimImageViewCartOrder = image;
    this.pimTextViewCartOrderDescription = descriptionText;
    this.nameText = nameText;
  }

  @NonNull
  public ConstraintLayoutWithDisableSupport getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout parameters during inflation; with attachToParent true it must also
   * be non-null for the addView call.
   */
  @NonNull
  public static DisabledCartOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_disabled_cart_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisabledCartOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another class throws ClassCastException first.
      ConstraintLayoutWithDisableSupport content = (ConstraintLayoutWithDisableSupport) rootView;

      id = R.id.pim_descriptionHolder;
      RelativeLayout descriptionHolder = rootView.findViewById(id);
      if (descriptionHolder == null) {
        break missingId;
      }

      // pim_imageView_cart_order must be an ImageView here, as in the full cart item layout, since
      // findViewById casts on assignment.
      id = R.id.pim_imageView_cart_order;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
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

      return new DisabledCartOrderBinding((ConstraintLayoutWithDisableSupport) rootView, content,
          descriptionHolder, image, descriptionText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
