/*
 * Binds the item_info_gap layout, whose RelativeLayout root holds one required child, a divider.
 * inflate builds the root and passes it to bind, which checks for that child and returns the root,
 * rootLayout (the same root) and the divider together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;

public final class InfoGapBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView; bind casts the root once for each.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final View divider;

  private InfoGapBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout,
      @NonNull View divider) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.divider = divider;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoGapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_info_gap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoGapBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the missing view.
    int id;
    missingId: {
      // The cast happens before the id lookup, so a wrong root type throws ClassCastException even
      // when the divider exists.
      RelativeLayout rootLayout = (RelativeLayout) rootView;
      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new InfoGapBinding((RelativeLayout) rootView, rootLayout, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
