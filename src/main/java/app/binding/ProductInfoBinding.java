/*
 * Binds the pim_item_info row: a badge TextView, a divider View and a name TextView inside a
 * RelativeLayout root that is also exposed as infoLayout. inflate creates the row detached and
 * passes it to bind, which reports the first missing ID by name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;

public final class ProductInfoBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badge;

  /**
   * The root itself, assigned by cast in bind; getRoot returns the same object.
   */
  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView infoName;

  private ProductInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView badge,
      @NonNull RelativeLayout infoLayout, @NonNull View divider, @NonNull TextView infoName) {
    this.rootView = rootView;
    this.badge = badge;
    this.infoLayout = infoLayout;
    this.divider = divider;
    this.infoName = infoName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because the root is then added to it by
    // hand.
    View root = inflater.inflate(R.layout.pim_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pim_badge;
      TextView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      // Runs after the badge lookup, so a wrongly typed root with no badge yields the missing-view
      // error, not ClassCastException.
      RelativeLayout infoLayout = (RelativeLayout) rootView;

      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_infoName;
      TextView infoName = rootView.findViewById(id);
      if (infoName == null) {
        break missingId;
      }

      return new ProductInfoBinding((RelativeLayout) rootView, badge, infoLayout, divider, infoName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
