/*
 * Exposes the two images and the hint text of one item_search_hint row. inflate creates the row
 * without attaching it, adds it to the parent when attachToParent is true and passes it to bind.
 * bind checks each required child in order and either returns the binding or throws with the
 * resource name of the first ID it could not find.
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

/**
 * Binds item_search_hint. pimContainer and the private root are the same ConstraintLayout instance.
 */
public final class SearchHintBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout pimContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView hintText;

  private SearchHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.pimContainer = container;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.hintText = hintText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the row's root instead of the parent, which
    // is what bind expects. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_search_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails here
      // before any missing child is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Setting id before each search means a break leaves the failing ID for the message. If
      // pim_imageView15 alone is missing, it is the one named.
      id = R.id.pim_firstIV;
      ImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.pim_imageView15;
      ImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.pim_textView_hint_name;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      return new SearchHintBinding((ConstraintLayout) rootView, container, firstImage, secondImage,
          hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
