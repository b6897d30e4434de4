/*
 * Binds a product option row: a header container with a title, a current value and a show or hide
 * icon, two dividers, and a RecyclerView of choices. inflate builds the row unattached, adds it to
 * the parent only on request, then calls bind. bind resolves seven ids in a fixed order and stops
 * at the first one absent with a NullPointerException that names it. The root and the header
 * container are both ConstraintLayouts, but the header comes from its own id lookup.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;

public final class ItemProductOptionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final RecyclerView choices;

  @NonNull
  public final ConstraintLayout pimHeaderContainer;

  @NonNull
  public final ImageView showHideIcon;

  @NonNull
  public final TextView optionTypeTitle;

  @NonNull
  public final TextView optionTypeValue;

  @NonNull
  public final View titleDivider;

  private ItemProductOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull RecyclerView choices,
      @NonNull ConstraintLayout headerContainer, @NonNull ImageView showHideIcon,
      @NonNull TextView optionTypeTitle, @NonNull TextView optionTypeValue,
      @NonNull View titleDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.choices = choices;
    this.pimHeaderContainer = headerContainer;
    this.showHideIcon = showHideIcon;
    this.optionTypeTitle = optionTypeTitle;
    this.optionTypeValue = optionTypeValue;
    this.titleDivider = titleDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the row's own root; parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_product_option, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If the three views before the icon are found but pim_imageView_option_show_hide is not, id
    // holds that icon id when the block exits and the message names it.
    missingId: {
      id = R.id.pim_bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.pim_choices;
      RecyclerView choices = rootView.findViewById(id);
      if (choices == null) {
        break missingId;
      }

      id = R.id.pim_header_container;
      // The header is found by id under the root; findViewById also tests the root itself, so it
      // would be the same object only if the root carried pim_header_container.
      ConstraintLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.pim_imageView_option_show_hide;
      ImageView showHideIcon = rootView.findViewById(id);
      if (showHideIcon == null) {
        break missingId;
      }

      id = R.id.pim_textView_option_type_title;
      TextView optionTypeTitle = rootView.findViewById(id);
      if (optionTypeTitle == null) {
        break missingId;
      }

      id = R.id.pim_textView_option_type_value;
      TextView optionTypeValue = rootView.findViewById(id);
      if (optionTypeValue == null) {
        break missingId;
      }

      id = R.id.pim_title_divider;
      View titleDivider = rootView.findViewById(id);
      if (titleDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven views are found.
      return new ItemProductOptionBinding((ConstraintLayout) rootView, bottomDivider, choices,
          headerContainer, showHideIcon, optionTypeTitle, optionTypeValue, titleDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
