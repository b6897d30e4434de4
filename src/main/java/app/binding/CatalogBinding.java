/*
 * Binds the fragment_catalog_pim layout: two Buttons, a LinearLayout bar, two plain divider Views
 * and a PimPaginationView, all found by ID under a ConstraintLayout root. inflate creates the
 * layout detached and passes its root to bind. bind checks each view in order and throws a
 * NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.pagination.PimPaginationView;

public final class CatalogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pimButtonCatalogFavorite;

  @NonNull
  public final Button pimButtonCatalogSale;

  @NonNull
  public final LinearLayout pimButtonsBar;

  @NonNull
  public final View divider53;

  @NonNull
  public final View pimDivider55;

  @NonNull
  public final PimPaginationView pimPaginationView;

  private CatalogBinding(@NonNull ConstraintLayout rootView, @NonNull Button favoriteButton,
      @NonNull Button saleButton, @NonNull LinearLayout buttonsBar, @NonNull View divider53,
      @NonNull View divider55, @NonNull PimPaginationView pagination) {
    this.rootView = rootView;
    this.pimButtonCatalogFavorite = favoriteButton;
    this.pimButtonCatalogSale = saleButton;
    this.pimButtonsBar = buttonsBar;
    this.divider53 = divider53;
    this.pimDivider55 = divider55;
    this.pimPaginationView = pagination;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent lends layout parameters only; the root is attached by addView, which requires a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static CatalogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_catalog_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run favorite, sale, bar, divider53, divider55, pagination. If, say, the sale button
    // is absent, id still holds R.id.pim_button_catalog_sale when the block is left, and that name
    // appears in the exception.
    missingId: {
      id = R.id.pim_button_catalog_favorite;
      Button favoriteButton = rootView.findViewById(id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.pim_button_catalog_sale;
      Button saleButton = rootView.findViewById(id);
      if (saleButton == null) {
        break missingId;
      }

      id = R.id.pim_buttons_bar;
      LinearLayout buttonsBar = rootView.findViewById(id);
      if (buttonsBar == null) {
        break missingId;
      }

      id = R.id.pim_divider53;
      View divider53 = rootView.findViewById(id);
      if (divider53 == null) {
        break missingId;
      }

      id = R.id.pim_divider55;
      View divider55 = rootView.findViewById(id);
      if (divider55 == null) {
        break missingId;
      }

      id = R.id.pim_pagination_view;
      PimPaginationView pagination = rootView.findViewById(id);
      if (pagination == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups, so a root of another type with all
      // children present fails with ClassCastException instead of the missing-view error.
      return new CatalogBinding((ConstraintLayout) rootView, favoriteButton, saleButton, buttonsBar,
          divider53, divider55, pagination);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
