/*
 * Holds direct references to the views of the addresses layout, so callers reach them without
 * repeated lookups. A caller either uses inflate, which builds the layout and hands the new root
 * to bind, or calls bind on a root it already has. bind looks up the eight required views by id in
 * a fixed order and builds the object only when all of them are found; otherwise it throws. All
 * fields are final and set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

public final class AddressesFragmentBinding {
  private final ConstraintLayout rootView;

  public final PimButton pimButtonBlack;

  public final View divider;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so those
   * views can be shown or hidden with one call.
   */
  public final Group pimGroupEmptyList;

  public final ImageView pimImageViewListEmptyIcon;

  public final ProgressBar pimProgressBar;

  public final RecyclerView addressesList;

  public final TextView pimTextViewListEmptySubtitle;

  public final TextView pimTextViewListEmptyTitle;

  private AddressesFragmentBinding(ConstraintLayout rootView, PimButton blackButton, View divider,
      Group emptyListGroup, ImageView emptyListIcon, ProgressBar progressBar,
      RecyclerView addressesList, TextView emptySubtitle, TextView emptyTitle) {
    this.rootView = rootView;
    this.pimButtonBlack = blackButton;
    this.divider = divider;
    this.pimGroupEmptyList = emptyListGroup;
    this.pimImageViewListEmptyIcon = emptyListIcon;
    this.pimProgressBar = progressBar;
    this.addressesList = addressesList;
    this.pimTextViewListEmptySubtitle = emptySubtitle;
    this.pimTextViewListEmptyTitle = emptyTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while passing false for attaching lets the root get layout parameters that
    // suit that parent; attaching is then done by hand. With attachToParent true, parent must not
    // be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_addresses_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressesFragmentBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that was
    // missing. A view that is found but has the wrong class fails the implicit cast from
    // findViewById with a ClassCastException instead.
    missingId: {
      id = R.id.pim_buttonBlack;
      PimButton blackButton = rootView.findViewById(id);
      if (blackButton == null) {
        break missingId;
      }

      id = R.id.pim_divider7;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_group_empty_list;
      Group emptyListGroup = rootView.findViewById(id);
      if (emptyListGroup == null) {
        break missingId;
      }

      id = R.id.pim_imageView_list_empty_icon;
      ImageView emptyListIcon = rootView.findViewById(id);
      if (emptyListIcon == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pim_recycler_view_addresses;
      RecyclerView addressesList = rootView.findViewById(id);
      if (addressesList == null) {
        break missingId;
      }

      id = R.id.pim_textView_list_empty_subtitle;
      TextView emptySubtitle = rootView.findViewById(id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.pim_textView_list_empty_title;
      TextView emptyTitle = rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the root itself to be a
      // ConstraintLayout.
      return new AddressesFragmentBinding((ConstraintLayout) rootView, blackButton, divider,
          emptyListGroup, emptyListIcon, progressBar, addressesList, emptySubtitle, emptyTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
