/*
 * Binds the store main page layout, whose root is a RelativeLayout, to its divider, empty-store
 * layout, pagination view and progress bar. inflate builds the layout and delegates to bind, which
 * finds the four views in order and throws on the first that is missing. A returned binding always
 * holds all four references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.pagination.PimPaginationView;

public final class StoreMainPageBinding {
  private final RelativeLayout rootView;

  public final View divider;

  /**
   * A LinearLayout in this layout; a view of another class under this id makes bind throw a
   * ClassCastException.
   */
  public final LinearLayout emptyStoreLayout;

  public final PimPaginationView pimPaginationView;

  public final ProgressBar pimProgressBar;

  private StoreMainPageBinding(RelativeLayout rootView, View divider,
      LinearLayout emptyStoreLayout, PimPaginationView paginationView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.emptyStoreLayout = emptyStoreLayout;
    this.pimPaginationView = paginationView;
    this.pimProgressBar = progressBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_store_main_page_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreMainPageBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    // Four lookups; id is updated before each so the exception names the first absent view, e.g.
    // the pagination view when both it and the progress bar are missing.
    missingId: {
      id = R.id.pim_divider42;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_empty_store;
      LinearLayout emptyStoreLayout = rootView.findViewById(id);
      if (emptyStoreLayout == null) {
        break missingId;
      }

      id = R.id.pim_pagination_view;
      PimPaginationView paginationView = rootView.findViewById(id);
      if (paginationView == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws a ClassCastException here.
      return new StoreMainPageBinding((RelativeLayout) rootView, divider, emptyStoreLayout,
          paginationView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
