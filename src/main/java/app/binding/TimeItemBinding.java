/*
 * Binds the pim_item_time layout: a ConstraintLayout root with a status text and a time value
 * text. inflate creates the view tree and delegates to bind, which finds both texts by id and
 * reuses the root as pimContainer, or else throws with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class TimeItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: the constructor fills it with the rootLayout argument, which bind sets to the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout pimContainer;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeValueText;

  private TimeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView statusText, @NonNull TextView timeValueText) {
    this.rootView = rootView;
    this.pimContainer = rootLayout;
    this.statusText = statusText;
    this.timeValueText = timeValueText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pim_item_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the missing view.
    int id;
    missingId: {
      // One cast serves as pimContainer; if the root is another layout type, this throws before
      // either text is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.pim_textView_status;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.pim_textView_time_value;
      TextView timeValueText = rootView.findViewById(id);
      if (timeValueText == null) {
        break missingId;
      }

      return new TimeItemBinding((ConstraintLayout) rootView, rootLayout, statusText, timeValueText);
    }
    // For example, a layout lacking pim_textView_time_value gets past the status lookup and breaks
    // with id holding the time id, so the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
