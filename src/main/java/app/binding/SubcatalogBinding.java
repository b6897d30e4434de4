/*
 * Binds the fragment_subcatalog_pim layout to its divider and pagination view under a
 * ConstraintLayout root. inflate builds the tree without attaching it, attaches it to the parent
 * if requested and calls bind. bind requires both children and throws with the first missing ID.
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

public final class SubcatalogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final PimPaginationView pimPaginationView;

  private SubcatalogBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull PimPaginationView pagination) {
    this.rootView = rootView;
    this.divider = divider;
    this.pimPaginationView = pagination;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubcatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the fragment's own root for bind. parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_subcatalog_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubcatalogBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so a break reports the one that failed. With the
    // divider present but pim_pagination_view absent, the message names the pagination view.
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

      return new SubcatalogBinding((ConstraintLayout) rootView, divider, pagination);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
