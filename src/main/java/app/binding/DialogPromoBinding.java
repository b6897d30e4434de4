/*
 * Looks up the views of a promo dialog layout under a given root view and holds them in final
 * fields. bind is the only way to build one: it checks five ids in a fixed order, then casts the
 * root to ConstraintLayout. A view that is not found stops the lookup and ends in a
 * NullPointerException naming that id's resource.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

public final class DialogPromoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PimButton pimButtonDialogPromoShow;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private DialogPromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull PimButton showPromoButton, @NonNull View divider,
      @NonNull LinearLayout linearLayout, @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.pimButtonDialogPromoShow = showPromoButton;
    this.divider = divider;
    this.linearLayout = linearLayout;
    this.description = description;
    this.title = title;
  }

  @NonNull
  public static DialogPromoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup jumps past the constructor call to the shared error path, and id still
    // holds the id last tried; if the divider is absent, for example, id is pim_divider36 and the
    // message names it.
    missingId: {
      id = R.id.pim_button_dialog_promo_show;
      PimButton showPromoButton = rootView.findViewById(id);
      if (showPromoButton == null) {
        break missingId;
      }

      id = R.id.pim_divider36;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_linear;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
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

      // The cast runs only after all five lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here and not earlier.
      return new DialogPromoBinding((ConstraintLayout) rootView, showPromoButton, divider,
          linearLayout, description, title);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
