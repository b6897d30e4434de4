/*
 * Holds direct references to the card, image and progress bar inside the pim_circle_button_layout
 * resource, plus its ConstraintLayout root. Both inflate overloads end in bind, which looks up
 * each child by ID in a fixed order and either builds the holder or throws an exception naming the
 * first absent ID. Because of this, a constructed instance never has a null view field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class CircleButtonLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar pimProgressBar;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found
   * non-null.
   */
  private CircleButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView image, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.pimProgressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply matching layout params
    // while the call still returns the inflated root rather than the parent, which bind needs.
    // Attaching is done by hand below.
    View root = inflater.inflate(R.layout.pim_circle_button_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; the one-argument inflate passes false,
      // so this branch never runs from there.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pim_card_holder;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.pim_image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new CircleButtonLayoutBinding((ConstraintLayout) rootView, cardView, image,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
