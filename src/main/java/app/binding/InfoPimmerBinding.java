/*
 * Binds the item_info_pimmer layout: a RelativeLayout root and a single ImageView found by
 * pim_pimmer_logo. inflate builds the tree, optionally attaches it, and hands it to bind, which
 * fails with the missing id's name if the image is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;

public final class InfoPimmerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView logo;

  private InfoPimmerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout,
      @NonNull ImageView logo) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.logo = logo;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; a non-null parent with false still lets the
    // inflater use it for layout params.
    View root = inflater.inflate(R.layout.item_info_pimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPimmerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the missing view.
    int id;
    missingId: {
      RelativeLayout rootLayout = (RelativeLayout) rootView;
      id = R.id.pim_pimmer_logo;
      // The assignment casts the found view to ImageView, so a non-image view under this id throws
      // ClassCastException instead of the missing-view exception.
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      return new InfoPimmerBinding((RelativeLayout) rootView, rootLayout, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
