/*
 * Gives typed access to the title, description and OK button of the base bottom sheet. The
 * one-argument inflate passes a null parent with no attach, and the three-argument form attaches
 * afterwards on request. Both end in bind, which checks the three views in order and throws on the
 * first one missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

/**
 * Binding for pim_base_bottom_dialog, the title / description / OK sheet of BaseBottomDialog.
 */
public final class BaseBottomDialogBinding {
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView descriptionText;

  public final PimButton okButton;

  private BaseBottomDialogBinding(ConstraintLayout rootView, TextView titleText,
      TextView descriptionText, PimButton okButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.okButton = okButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, nothing is attached and addView is never called on null. The
    // root then gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the sheet's root itself, which bind expects.
    View root = inflater.inflate(R.layout.pim_base_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseBottomDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failing id in place for the message.
    missingId: {
      id = R.id.pim_textView_dialog_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.pim_textView_dialog_description;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.pim_button_dialog_ok;
      PimButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new BaseBottomDialogBinding((ConstraintLayout) rootView, titleText, descriptionText,
          okButton);
    }
    // The resource name gives the message a readable view name instead of a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
