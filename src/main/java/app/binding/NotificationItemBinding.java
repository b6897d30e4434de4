/*
 * Wraps the item_notification layout: a container, an icon, a new-item badge, and text views for
 * company name, status, sum, time and title. inflate builds the tree, and bind resolves all eight
 * children by id in that order. A returned binding therefore carries no null field, and a layout
 * missing a view fails at bind time with the id of the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

/**
 * View binding for the item_notification layout.
 */
public final class NotificationItemBinding {
  private final ConstraintLayout rootView;

  /**
   * Looked up by id under the root. findViewById also matches the root itself, so this field is
   * the root when the root carries that id.
   */
  public final ConstraintLayout container;

  public final ImageView icon;

  public final View newBadge;

  public final TextView companyName;

  public final TextView status;

  public final TextView sum;

  public final TextView time;

  public final TextView title;

  private NotificationItemBinding(ConstraintLayout rootView,
      ConstraintLayout container, ImageView icon, View newBadge,
      TextView companyName, TextView status, TextView sum,
      TextView time, TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.newBadge = newBadge;
    this.companyName = companyName;
    this.status = status;
    this.sum = sum;
    this.time = time;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NotificationItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; attaching is a separate addView. So with false a parent can
    // be passed just for its layout parameters, while true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationItemBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Every failed lookup breaks to the shared throw after this block. For a layout missing both
    // sum and time, id last holds pim_textView_notification_sum, because that check runs first and
    // stops the search.
    missingId: {
      id = R.id.pim_constraintLayout_notification_container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.pim_imageView_notification_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pim_is_new_badge;
      View newBadge = rootView.findViewById(id);
      if (newBadge == null) {
        break missingId;
      }

      id = R.id.pim_textView_notification_companys_name;
      TextView companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.pim_textViewNotificationStatus;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.pim_textView_notification_sum;
      TextView sum = rootView.findViewById(id);
      if (sum == null) {
        break missingId;
      }

      id = R.id.pim_textView_notification_time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.pim_textView_notification_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new NotificationItemBinding((ConstraintLayout) rootView, container, icon, newBadge,
          companyName, status, sum, time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
