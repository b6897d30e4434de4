/*
 * Binds a layout whose root is its only view. bind casts the root to ImageView and uses it both as
 * the private root and as image, so getRoot and image return the same object. No id lookup
 * happens, so there is no missing-view path.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;

public final class ItemProductMediaBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private ItemProductMediaBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductMediaBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check is what keeps a null root from being stored; a
    // root of another type throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // image is the root itself, not a child found by id.
    ImageView image = (ImageView) rootView;

    return new ItemProductMediaBinding((ImageView) rootView, image);
  }
}
