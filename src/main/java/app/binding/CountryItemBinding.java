/*
 * Wraps an inflated country list row so its divider, country name text and flag text are found
 * once and then reached through fields. inflate builds the row and passes it to bind. bind checks
 * each required child in turn and either returns the holder or throws, naming the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class CountryItemBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout pimContainer;

  public final View divider;

  public final TextView countryNameText;

  public final TextView flagText;

  /**
   * bind passes the root view twice, so pimContainer and rootView refer to the same layout.
   */
  private CountryItemBinding(ConstraintLayout rootView, ConstraintLayout countryLayout,
      View divider, TextView countryNameText, TextView flagText) {
    this.rootView = rootView;
    this.pimContainer = countryLayout;
    this.divider = divider;
    this.countryNameText = countryNameText;
    this.flagText = flagText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CountryItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false and adding the row by hand keeps root as the row itself,
    // which bind needs, rather than the parent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.pim_item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CountryItemBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root must be a ConstraintLayout, or this cast throws ClassCastException before any
      // lookup runs.
      ConstraintLayout countryLayout = (ConstraintLayout) rootView;

      id = R.id.pim_divider20;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_textView_country_name;
      TextView countryNameText = rootView.findViewById(id);
      if (countryNameText == null) {
        break missingId;
      }

      id = R.id.pim_textView_flag;
      TextView flagText = rootView.findViewById(id);
      if (flagText == null) {
        break missingId;
      }

      return new CountryItemBinding((ConstraintLayout) rootView, countryLayout, divider,
          countryNameText, flagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
