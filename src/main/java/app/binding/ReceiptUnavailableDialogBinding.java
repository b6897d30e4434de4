/*
 * Wraps the receipt_unavailable_bottom_sheet_dialog_pim layout: a FrameLayout root holding a close
 * button, a divider, a content LinearLayout, and title and description text. inflate builds the
 * tree and bind resolves the five children by id, failing on the first one absent. Callers can
 * then wire the button and fill the texts straight from the fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

/**
 * View binding for the receipt_unavailable_bottom_sheet_dialog_pim layout.
 */
public final class ReceiptUnavailableDialogBinding {
  private final FrameLayout rootView;

  /**
   * Typed as PimButton, so the view under pim_button_dialog_close must be of that class. Otherwise
   * the assignment from findViewById throws ClassCastException inside bind.
   */
  public final PimButton closeButton;

  public final View divider;

  public final LinearLayout contentLayout;

  public final TextView description;

  public final TextView title;

  private ReceiptUnavailableDialogBinding(FrameLayout rootView,
      PimButton closeButton, View divider, LinearLayout contentLayout,
      TextView description, TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.description = description;
    this.title = title;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ReceiptUnavailableDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.receipt_unavailable_bottom_sheet_dialog_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReceiptUnavailableDialogBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.pim_button_dialog_close;
      PimButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The same divider id is used in receipts_types_bottom_sheet_dialog_pim. Each binding
      // searches only its own root, so each finds its own divider.
      id = R.id.pim_divider36;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_linear;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pim_textView_dialog_description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.pim_textView_dialog_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast is reached only after all five views are found.
      return new ReceiptUnavailableDialogBinding((FrameLayout) rootView, closeButton, divider,
          contentLayout, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
