/*
 * Binds one report list item, whose ConstraintLayout root also serves as its container, to a
 * divider and a reason title. inflate creates the layout and calls bind. bind reuses the root as
 * the container, then looks up the two children and throws if either is missing.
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

public final class ReportItemBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind stores the cast root here rather than looking up a child view.
   */
  public final ConstraintLayout pimContainer;

  public final View divider;

  public final TextView reasonTitle;

  private ReportItemBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, View divider,
      TextView reasonTitle) {
    this.rootView = rootView;
    this.pimContainer = contentLayout;
    this.divider = divider;
    this.reasonTitle = reasonTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportItemBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    missingId: {
      // Taken from the root before any id is set, so this step cannot break; a root of another
      // type throws a ClassCastException here instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.pim_divider19;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_textView_reason_title;
      TextView reasonTitle = rootView.findViewById(id);
      if (reasonTitle == null) {
        break missingId;
      }

      // contentLayout and the cast root are the same ConstraintLayout, passed twice so both fields
      // refer to it.
      return new ReportItemBinding((ConstraintLayout) rootView, contentLayout, divider,
          reasonTitle);
    }
    // Only the divider or reason title ids can reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
