/*
 * Binds a small bonus badge made of an image and a title in a ConstraintLayout root. The
 * one-argument inflate passes no parent and no attachment. The three-argument form builds the
 * layout unattached, attaches it when asked, then calls bind. bind looks up pim_image, then
 * pim_title, and throws a NullPointerException naming the first one missing.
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

public final class PimBonusLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private PimBonusLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PimBonusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, addView is never reached, and the badge gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PimBonusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the badge root; parent, if given, supplies layout params
    // only.
    View root = inflater.inflate(R.layout.pim_bonus_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PimBonusLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If pim_image is absent, pim_title is never looked up and the message names pim_image.
    missingId: {
      id = R.id.pim_image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.pim_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both views are found.
      return new PimBonusLayoutBinding((ConstraintLayout) rootView, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
