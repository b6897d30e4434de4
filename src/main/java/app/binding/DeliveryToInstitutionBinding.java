/*
 * Binds the fragment_delivery_to_institution_pim layout into one object: three dividers, a
 * FragmentContainerView, a RecyclerView and a TextView, plus the ConstraintLayout root. inflate
 * creates the tree and delegates to bind; bind can also be called on a root inflated elsewhere.
 * Each required view is looked up in turn, and the first absent one aborts binding with an
 * exception naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;

public final class DeliveryToInstitutionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final FragmentContainerView map;

  private DeliveryToInstitutionBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View divider1, @NonNull View divider2, @NonNull FragmentContainerView map,
      @NonNull RecyclerView addressList, @NonNull TextView addressText) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.map = map;
    this.addressList = addressList;
    this.addressText = addressText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryToInstitutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent's layout params apply to the root,
    // while the add step waits for the flag check below.
    View root = inflater.inflate(R.layout.fragment_delivery_to_institution_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryToInstitutionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.pim_divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.pim_map;
      // The map host is required like any other child; if the layout lacks pim_map, binding fails
      // here before the list and text lookups run.
      FragmentContainerView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.pim_recycler_view_deliery_to_institution;
      RecyclerView addressList = rootView.findViewById(id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.pim_textView_address;
      TextView addressText = rootView.findViewById(id);
      if (addressText == null) {
        break missingId;
      }

      return new DeliveryToInstitutionBinding((ConstraintLayout) rootView, divider, divider1,
          divider2, map, addressList, addressText);
    }
    // getResourceName turns the integer id into its package:type/name form; for example, a missing
    // pim_map yields a message ending in id/pim_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
