/*
 * Resolves the error image, title and message text of the pim_error_view layout, whose root is a
 * LinearLayout. inflate builds the view without attaching it, optionally adds it to the parent and
 * calls bind. bind looks up the three children in order and throws with the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;

public final class PimErrorViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView pimErrorText;

  @NonNull
  public final TextView pimErrorTitle;

  private PimErrorViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorImage,
      @NonNull TextView errorText, @NonNull TextView errorTitle) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.pimErrorText = errorText;
    this.pimErrorTitle = errorTitle;
  }

  @NonNull
  public static PimErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the error view itself for bind. parent may be null
    // only when attachToParent is false, because addView is called on it otherwise.
    View root = inflater.inflate(R.layout.pim_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PimErrorViewBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the ID just searched, so the message names the first absent view. For
    // example, it names pim_error_text when the image exists but the text does not.
    missingId: {
      id = R.id.pim_error_image;
      ImageView errorImage = rootView.findViewById(id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.pim_error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.pim_error_title;
      TextView errorTitle = rootView.findViewById(id);
      if (errorTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new PimErrorViewBinding((LinearLayout) rootView, errorImage, errorText, errorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
