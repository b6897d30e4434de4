/*
 * Wraps the fragment_map_pim layout, resolving an image view and the FragmentContainerView with id
 * pim_map. inflate builds the tree and bind looks both up by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.dev.pimmer.R;

/**
 * View binding for the fragment_map_pim layout.
 */
public final class MapFragmentBinding {
  private final ConstraintLayout rootView;

  public final ImageView imageView;

  public final FragmentContainerView map;

  private MapFragmentBinding(ConstraintLayout rootView, ImageView imageView,
      FragmentContainerView map) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.map = map;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MapFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is handled after inflation, so the returned root is the layout's own view. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_map_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MapFragmentBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // The image view is checked before the container, so if both are absent the error names
    // pim_imageView8. The ConstraintLayout cast happens only after both lookups pass.
    missingId: {
      id = R.id.pim_imageView8;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pim_map;
      FragmentContainerView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      return new MapFragmentBinding((ConstraintLayout) rootView, imageView, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
