/*
 * Holds typed references to seven named child views of the dialog_pick_up layout plus its
 * ConstraintLayout root. Callers either inflate the layout through an inflate overload or hand an
 * already inflated view to bind. Both paths end in bind, which resolves the children one by one
 * and fails fast with the resource name of the first absent ID. Fields are final and set once in
 * the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;
import com.dev.pimmer.ui.views.PimErrorView;

public final class PickUpDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PimButton pimButtonDialogPromoShow;

  @NonNull
  public final View divider;

  @NonNull
  public final PimErrorView pimErrorViewPickUp;

  @NonNull
  public final ProgressBar pimProgressBar;

  @NonNull
  public final NestedScrollView pimScrollView;

  @NonNull
  public final TextView pimTextViewDialogPromoDescription;

  @NonNull
  public final TextView promoTitle;

  /**
   * Parameter names differ from field names; each argument goes into the field at the same
   * position, e.g. showPromoButton into pimButtonDialogPromoShow and errorView into
   * pimErrorViewPickUp.
   */
  private PickUpDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull PimButton showPromoButton, @NonNull View divider,
      @NonNull PimErrorView errorView, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollView, @NonNull TextView promoDescription,
      @NonNull TextView promoTitle) {
    this.rootView = rootView;
    this.pimButtonDialogPromoShow = showPromoButton;
    this.divider = divider;
    this.pimErrorViewPickUp = errorView;
    this.pimProgressBar = progressBar;
    this.pimScrollView = scrollView;
    this.pimTextViewDialogPromoDescription = promoDescription;
    this.promoTitle = promoTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickUpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickUpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching yields the parent's layout params while still
    // returning the new root. addView below then needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_pick_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickUpDialogBinding bind(@NonNull View rootView) {
    // id always holds the ID tried last, so after a break it names the absent view. For example,
    // if pim_error_view_pick_up is missing, the button and divider lookups succeed and id stays at
    // R.id.pim_error_view_pick_up, which ends up in the exception message.
    int id;
    missingId: {
      id = R.id.pim_button_dialog_promo_show;
      // findViewById casts its result to the declared variable type, so a view with this ID but of
      // another class throws ClassCastException here instead of taking the missing-ID path.
      PimButton showPromoButton = rootView.findViewById(id);
      if (showPromoButton == null) {
        break missingId;
      }

      id = R.id.pim_divider36;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_error_view_pick_up;
      PimErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pim_scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pim_textView_dialog_promo_description;
      TextView promoDescription = rootView.findViewById(id);
      if (promoDescription == null) {
        break missingId;
      }

      id = R.id.pim_textView_dialog_promo_title;
      TextView promoTitle = rootView.findViewById(id);
      if (promoTitle == null) {
        break missingId;
      }

      // The cast requires the top-level view passed to bind to be a ConstraintLayout; any other
      // root type throws ClassCastException.
      return new PickUpDialogBinding((ConstraintLayout) rootView, showPromoButton, divider,
          errorView, progressBar, scrollView, promoDescription, promoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
