/*
 * Holds the notification settings layout and its single required button. inflate inflates without
 * attaching and adds the root to the parent afterwards on request. bind throws with the button's
 * resource name when the button is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

/**
 * Binding for fragment_notifications_settings_pim: the button that opens the system notification
 * settings.
 */
public final class NotificationSettingsBinding {
  private final ConstraintLayout rootView;

  public final PimButton pimButtonToSettings;

  private NotificationSettingsBinding(ConstraintLayout rootView, PimButton pimButtonToSettings) {
    this.rootView = rootView;
    this.pimButtonToSettings = pimButtonToSettings;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because the next lines call addView on
    // it.
    View root = inflater.inflate(R.layout.fragment_notifications_settings_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a failure always names pim_button_to_settings.
    missingId: {
      id = R.id.pim_button_to_settings;
      PimButton pimButtonToSettings = rootView.findViewById(id);
      if (pimButtonToSettings == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new NotificationSettingsBinding((ConstraintLayout) rootView, pimButtonToSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
