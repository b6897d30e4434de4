/*
 * Holds typed references to the views of the main_page_catalog_header layout so callers reach them
 * without repeated lookups. A caller either calls inflate, which hands the new root to bind, or
 * passes an already inflated root straight to bind. bind finds each required child by id and
 * builds the instance only when all are present; otherwise it throws, naming the first id it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class CatalogHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed publicly; bind casts the root once for each.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView title;

  private CatalogHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull View divider, @NonNull ImageView imageView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.imageView = imageView;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout params;
    // attaching is done separately below when asked.
    View root = inflater.inflate(R.layout.main_page_catalog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogHeaderBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the missing view.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout; the same cast is made
      // again in the constructor call.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.pim_divider54;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_imageView12;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pim_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new CatalogHeaderBinding((ConstraintLayout) rootView, rootLayout, divider, imageView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
