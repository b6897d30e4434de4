/*
 * Binds the alert dialog layout, whose root is a FrameLayout, to typed references for its
 * container, its two buttons and its title and message texts. inflate builds the layout and then
 * delegates to bind. bind finds the five views in a fixed order and throws if any one of them is
 * absent. The references are final, so an instance always points at the same views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;

public final class AlertDialogBinding {
  private final FrameLayout rootView;

  public final RelativeLayout pimContainer;

  public final Button pimLeft;

  public final TextView pimMessageView;

  public final Button pimRight;

  public final TextView pimTitleView;

  private AlertDialogBinding(FrameLayout rootView, RelativeLayout container, Button leftButton,
      TextView messageText, Button rightButton, TextView titleText) {
    this.rootView = rootView;
    this.pimContainer = container;
    this.pimLeft = leftButton;
    this.pimMessageView = messageText;
    this.pimRight = rightButton;
    this.pimTitleView = titleText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a dialog that has no parent yet: the root is inflated without parent
    // layout parameters and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself. When attachToParent is true it is added
    // by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pim_dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    // The id is set before every lookup, so when a break leaves the block the exception below
    // reports exactly the view that failed. Lookups after that one are not tried.
    missingId: {
      id = R.id.pim_container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.pim_left;
      Button leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.pim_messageView;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.pim_right;
      Button rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.pim_titleView;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws a ClassCastException even
      // though every child was found.
      return new AlertDialogBinding((FrameLayout) rootView, container, leftButton, messageText,
          rightButton, titleText);
    }
    // The message carries the id's resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
