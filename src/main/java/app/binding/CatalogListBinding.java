/*
 * Gives typed access to the four required children of the fragment_catalog_list_pim layout under
 * its ConstraintLayout root. inflate creates the layout detached and hands it to bind. bind
 * fetches the views in order and stops with a NullPointerException that names the first ID it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.components.search_category_component.SearchCategoryComponent;
import com.dev.pimmer.ui.views.pagination.PimPaginationView;

public final class CatalogListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.pim_divider7, though the field is named divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final PimPaginationView pimPaginationView;

  @NonNull
  public final SearchCategoryComponent searchCategory;

  @NonNull
  public final View pimSearchCategoryComponentCover;

  private CatalogListBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull PimPaginationView pagination, @NonNull SearchCategoryComponent searchCategory,
      @NonNull View searchCategoryCover) {
    this.rootView = rootView;
    this.divider = divider;
    this.pimPaginationView = pagination;
    this.searchCategory = searchCategory;
    this.pimSearchCategoryComponentCover = searchCategoryCover;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true the root is added to parent by hand, so parent must be non-null
   * then.
   */
  @NonNull
  public static CatalogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_catalog_list_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: the earliest missing ID in this sequence is the one
      // reported.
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

      id = R.id.pim_searchCategoryComponent;
      SearchCategoryComponent searchCategory = rootView.findViewById(id);
      if (searchCategory == null) {
        break missingId;
      }

      id = R.id.pim_searchCategoryComponentCover;
      View searchCategoryCover = rootView.findViewById(id);
      if (searchCategoryCover == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups succeed.
      return new CatalogListBinding((ConstraintLayout) rootView, divider, pagination,
          searchCategory, searchCategoryCover);
    }
    // getResourceName gives the package-qualified name of whichever ID was assigned last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
