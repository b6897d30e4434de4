/*
 * Wraps the main_page_more_grid layout, whose root is also exposed as rootLayout and which holds a
 * dimmer, two image views and a title. bind checks the root type first, then resolves the four
 * children by id and throws with the name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

/**
 * View binding for the main_page_more_grid layout.
 */
public final class MainPageMoreGridBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout rootLayout;

  public final View dimmer;

  public final ImageView image;

  public final ImageView realImage;

  public final TextView title;

  private MainPageMoreGridBinding(ConstraintLayout rootView,
      ConstraintLayout rootLayout, View dimmer, ImageView image,
      ImageView realImage, TextView title) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.dimmer = dimmer;
    this.image = image;
    this.realImage = realImage;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainPageMoreGridBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_page_more_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainPageMoreGridBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException even when child ids are also missing. rootLayout and getRoot() refer to
      // the same object.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // From here, a null result breaks out and the resource name of the current id goes into the
      // NullPointerException message. For example, pim_real_image_to_calculate is named if only
      // that view is absent.
      id = R.id.pim_dimmer;
      View dimmer = rootView.findViewById(id);
      if (dimmer == null) {
        break missingId;
      }

      id = R.id.pim_image_to_show;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.pim_real_image_to_calculate;
      ImageView realImage = rootView.findViewById(id);
      if (realImage == null) {
        break missingId;
      }

      id = R.id.pim_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new MainPageMoreGridBinding((ConstraintLayout) rootView, rootLayout, dimmer, image,
          realImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
