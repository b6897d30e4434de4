/*
 * Binds the main_page_catalog_list layout, made of a ConstraintLayout root and one required
 * SearchCategoryComponent. inflate produces the tree and passes its root to bind. bind checks for
 * the component by id and returns it with the root, or throws an exception naming the id when it
 * is absent.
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

public final class MainPageCatalogListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SearchCategoryComponent searchCategory;

  private MainPageCatalogListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull SearchCategoryComponent searchCategory) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.searchCategory = searchCategory;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPageCatalogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attaching is done by addView rather than by the inflater, the root goes at the end
    // of parent's children, after any views parent already holds.
    View root = inflater.inflate(R.layout.main_page_catalog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPageCatalogListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the missing view.
    int id;
    missingId: {
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.pim_searchCategoryComponent;
      // The assignment throws ClassCastException if the view with this id is not a
      // SearchCategoryComponent. A null result falls through to the exception below.
      SearchCategoryComponent searchCategory = rootView.findViewById(id);
      if (searchCategory == null) {
        break missingId;
      }

      // Reached only when the component was found; the second cast of rootView repeats the one
      // made for rootLayout.
      return new MainPageCatalogListBinding((ConstraintLayout) rootView, rootLayout, searchCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
