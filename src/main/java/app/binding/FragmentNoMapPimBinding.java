/*
 * Gives typed access to the latitude field, longitude field and locate button of the coordinate
 * picker used without a map. inflate inflates without attaching and adds the root to the parent
 * afterwards only when asked, then hands that root to bind. bind looks up each required view in a
 * fixed order and throws on the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;
import com.dev.pimmer.ui.views.PimEditTextView;

/**
 * Binding for fragment_no_map_pim: the coordinate fields and the locate button of the picker used
 * where no map is shown. All three child views are required.
 */
public final class FragmentNoMapPimBinding {
  private final ConstraintLayout rootView;

  public final PimEditTextView pimLatitude;

  public final PimEditTextView pimLongitude;

  public final PimButton pimFindLocation;

  private FragmentNoMapPimBinding(ConstraintLayout rootView, PimEditTextView pimLatitude,
      PimEditTextView pimLongitude, PimButton pimFindLocation) {
    this.rootView = rootView;
    this.pimLatitude = pimLatitude;
    this.pimLongitude = pimLongitude;
    this.pimFindLocation = pimFindLocation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoMapPimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, while parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_no_map_pim, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoMapPimBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the id it looked
    // for, so the exception below names that view. Success returns from inside the block.
    missingId: {
      id = R.id.pim_latitude;
      PimEditTextView pimLatitude = rootView.findViewById(id);
      if (pimLatitude == null) {
        break missingId;
      }

      id = R.id.pim_longitude;
      PimEditTextView pimLongitude = rootView.findViewById(id);
      if (pimLongitude == null) {
        break missingId;
      }

      id = R.id.pim_find_location;
      PimButton pimFindLocation = rootView.findViewById(id);
      if (pimFindLocation == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new FragmentNoMapPimBinding((ConstraintLayout) rootView, pimLatitude, pimLongitude,
          pimFindLocation);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
