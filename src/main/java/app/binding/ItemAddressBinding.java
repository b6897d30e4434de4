/*
 * Holds the views of one pim_item_address entry: the content holder, divider, left and right
 * images, radio button, and address and type texts. inflate creates the layout without attaching
 * it, attaches it on request and passes it to bind. bind resolves the seven child IDs in order and
 * builds the binding only when every one is found; otherwise it throws with the first missing ID.
 * The root ConstraintLayout is exposed both through getRoot and through pimContainer.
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
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class ItemAddressBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentHolder;

  @NonNull
  public final ConstraintLayout pimContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView pimLeftImage;

  @NonNull
  public final MaterialRadioButton pimRadioButtonEnabled;

  @NonNull
  public final ImageView pimRightImage;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView typeText;

  private ItemAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentHolder, @NonNull ConstraintLayout container,
      @NonNull View divider, @NonNull ImageView leftImage,
      @NonNull MaterialRadioButton radioButton, @NonNull ImageView rightImage,
      @NonNull TextView addressText, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.contentHolder = contentHolder;
    this.pimContainer = container;
    this.divider = divider;
    this.pimLeftImage = leftImage;
    this.pimRadioButtonEnabled = radioButton;
    this.pimRightImage = rightImage;
    this.addressText = addressText;
    this.typeText = typeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the item's own root for bind, while parent
    // still supplies its layout params. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.pim_item_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the failed ID and the message names
    // exactly that view. For example, it names pim_radioButton_enabled if only the radio button is
    // missing.
    missingId: {
      id = R.id.content_holder;
      LinearLayout contentHolder = rootView.findViewById(id);
      if (contentHolder == null) {
        break missingId;
      }

      // There is no lookup here: the container is the root itself, cast once and passed below as
      // both rootView and pimContainer. Because the cast comes after the first lookup, a missing
      // content_holder is reported before a root of another type fails the cast.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.pim_divider8;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_left_image;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.pim_radioButton_enabled;
      MaterialRadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.pim_right_image;
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.pim_textView_address;
      TextView addressText = rootView.findViewById(id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.pim_textView_type;
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      return new ItemAddressBinding(container, contentHolder, container, divider,
          leftImage, radioButton, rightImage, addressText, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
