package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;
import com.dev.pimmer.ui.views.PimEditTextView;

/**
 * View binding for the fragment_no_map_pim layout: latitude and longitude typed by hand, and a
 * button that fills them with the device location.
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

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentNoMapPimBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_no_map_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first view not found is named in the exception.
   */
  public static FragmentNoMapPimBinding bind(View rootView) {
    int id;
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

      return new FragmentNoMapPimBinding((ConstraintLayout) rootView, pimLatitude, pimLongitude,
          pimFindLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
