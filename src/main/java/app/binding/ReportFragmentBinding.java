/*
 * Binds the report screen layout to its divider, its RecyclerView list and a title text. inflate
 * builds the layout and then calls bind, which checks the three ids in order and throws on the
 * first one that finds nothing. The root, a ConstraintLayout, is reachable through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;

public final class ReportFragmentBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  private ReportFragmentBinding(ConstraintLayout rootView, View divider, RecyclerView recyclerView,
      TextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at inflation; adding to it happens here, and
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_report_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFragmentBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    // Three lookups in a fixed order; id is written before each, so a break leaves the missing one
    // in id for the exception below.
    missingId: {
      id = R.id.pim_divider56;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_recycler_view_list;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pim_textView27;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only if the divider, list and title were all found; the root must be a
      // ConstraintLayout for the cast to succeed.
      return new ReportFragmentBinding((ConstraintLayout) rootView, divider, recyclerView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
