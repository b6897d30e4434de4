/*
 * Wraps the item_notification_title layout, a ConstraintLayout root with one title text view.
 * inflate creates the tree, and bind checks for the title before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

/**
 * View binding for the item_notification_title layout.
 */
public final class NotificationTitleItemBinding {
  private final ConstraintLayout rootView;

  public final TextView title;

  private NotificationTitleItemBinding(ConstraintLayout rootView,
      TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NotificationTitleItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationTitleItemBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The same id names the title in item_notification. findViewById searches only under this
      // root, so each layout finds its own title.
      id = R.id.pim_textView_notification_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only once the title is found, so a root of another type fails with
      // ClassCastException rather than a missing-view error.
      return new NotificationTitleItemBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
