/*
 * Binds the store promo dialog layout to typed references for its ten named views: two action
 * buttons, an image, a progress bar, a button row, an error view, a scroll view, a description and
 * a title. The single-argument inflate forwards to the three-argument form with no parent, which
 * inflates the layout and passes the root to bind. bind resolves each view by id in a fixed
 * sequence and either returns a fully populated binding or throws naming the first id it could not
 * find. No field is ever null on a returned instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;
import com.dev.pimmer.ui.views.PimErrorView;
import com.google.android.material.imageview.ShapeableImageView;

public final class PromoDialogBinding {
  private final ConstraintLayout rootView;

  public final PimButton pimButtonDialogPromoShow;

  public final PimButton pimButtonDialogShare;

  public final View divider;

  /**
   * Declared as the Material ShapeableImageView, so the view found under this id must be that
   * class or a subclass.
   */
  public final ShapeableImageView pimImageViewDialogPromoImage;

  public final ProgressBar pimProgressBar;

  public final LinearLayout pimPromoButtonsLayout;

  public final PimErrorView pimPromoErrorView;

  public final NestedScrollView pimScrollView;

  public final TextView pimTextViewDialogPromoDescription;

  public final TextView promoTitle;

  private PromoDialogBinding(ConstraintLayout rootView, PimButton showPromoButton,
      PimButton shareButton, View divider, ShapeableImageView promoImage,
      ProgressBar progressBar, LinearLayout promoButtonsLayout, PimErrorView promoErrorView,
      NestedScrollView scrollView, TextView promoDescription, TextView promoTitle) {
    this.rootView = rootView;
    this.pimButtonDialogPromoShow = showPromoButton;
    this.pimButtonDialogShare = shareButton;
    this.divider = divider;
    this.pimImageViewDialogPromoImage = promoImage;
    this.pimProgressBar = progressBar;
    this.pimPromoButtonsLayout = promoButtonsLayout;
    this.pimPromoErrorView = promoErrorView;
    this.pimScrollView = scrollView;
    this.pimTextViewDialogPromoDescription = promoDescription;
    this.promoTitle = promoTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent layout parameters and is not attached; the caller
    // decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it happens below with addView, which throws a
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_store_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoDialogBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    // Ten lookups run in this order, and the first empty result stops the rest; for example, if
    // both the image and the scroll view are absent, only the image id is reported.
    missingId: {
      id = R.id.pim_button_dialog_promo_show;
      PimButton showPromoButton = rootView.findViewById(id);
      if (showPromoButton == null) {
        break missingId;
      }

      id = R.id.pim_button_dialog_share;
      PimButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.pim_divider36;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_imageView_dialog_promo_image;
      ShapeableImageView promoImage = rootView.findViewById(id);
      if (promoImage == null) {
        break missingId;
      }

      // The same progress bar id is looked up by other bindings too; each binding searches only
      // under its own root, so the shared id finds this layout's view.
      id = R.id.pim_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pim_promo_buttons_layout;
      LinearLayout promoButtonsLayout = rootView.findViewById(id);
      if (promoButtonsLayout == null) {
        break missingId;
      }

      id = R.id.pim_promo_error_view;
      PimErrorView promoErrorView = rootView.findViewById(id);
      if (promoErrorView == null) {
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

      // Every reference passed here was checked as non-null above; the root cast requires a
      // ConstraintLayout.
      return new PromoDialogBinding((ConstraintLayout) rootView, showPromoButton, shareButton,
          divider, promoImage, progressBar, promoButtonsLayout, promoErrorView, scrollView,
          promoDescription, promoTitle);
    }
    // The id left in id is resolved to a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
