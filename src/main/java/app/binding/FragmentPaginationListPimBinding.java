/*
 * Binds the pagination list fragment layout, which holds a divider and a PimPaginationView.
 * inflate builds it unattached, adds it to the parent on request and calls bind. bind looks up
 * both ids in order and throws a NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.pagination.PimPaginationView;

public final class FragmentPaginationListPimBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final PimPaginationView pimPaginationView;

  private FragmentPaginationListPimBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull PimPaginationView pagination) {
    this.rootView = rootView;
    this.divider = divider;
    this.pimPaginationView = pagination;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaginationListPimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching, so root is the layout's own root; parent, when non-null,
    // only provides layout params.
    View root = inflater.inflate(R.layout.fragment_pagination_list_pim, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaginationListPimBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If pim_divider7 is missing, the pagination view is never looked up and the message names
    // pim_divider7.
    missingId: {
      id = R.id.pim_divider7;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_pagination_view;
      PimPaginationView pagination = rootView.findViewById(id);
      if (pagination == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout after both lookups succeed.
      return new FragmentPaginationListPimBinding((ConstraintLayout) rootView, divider, pagination);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
