/*
 * Wraps the receipts_types_bottom_sheet_dialog_pim layout, exposing the LinearLayout
 * buttons_layout and a divider. inflate builds the tree, and bind resolves both views by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dev.pimmer.R;

/**
 * View binding for the receipts_types_bottom_sheet_dialog_pim layout.
 */
public final class ReceiptsTypesDialogBinding {
  private final LinearLayout rootView;

  public final LinearLayout buttonsLayout;

  public final View divider;

  private ReceiptsTypesDialogBinding(LinearLayout rootView,
      LinearLayout buttonsLayout, View divider) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.divider = divider;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ReceiptsTypesDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.receipts_types_bottom_sheet_dialog_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReceiptsTypesDialogBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // This id has no pim_ prefix, unlike the others. It is looked up first, so if it and the
      // divider are both absent the error names buttons_layout.
      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = rootView.findViewById(id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.pim_divider36;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The root and buttonsLayout are both LinearLayouts. findViewById also matches the root
      // itself, so buttonsLayout is the root when the root carries that id.
      return new ReceiptsTypesDialogBinding((LinearLayout) rootView, buttonsLayout, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
