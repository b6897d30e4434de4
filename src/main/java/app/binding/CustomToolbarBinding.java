/*
 * Gives typed access to the views of the custom_toolbar layout, so callers reach each toolbar
 * widget through a final field instead of repeated lookups. Callers either inflate the layout,
 * optionally adding it to a parent, or pass an already inflated view to bind. Both paths end in
 * bind, which looks up every required child by id and only then calls the private constructor. If
 * any id is absent, bind throws with that id's resource name, so a returned instance always has
 * all nineteen child fields and the root filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.utils.shimmer.PIMSDK_ShimmerFrameLayout;

public final class CustomToolbarBinding {
  /**
   * The top view of the layout; bind casts whatever view it receives to LinearLayout, and getRoot
   * returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout pimBackCL;

  @NonNull
  public final ImageView pimBackIV;

  @NonNull
  public final LinearLayout pimBackPairTitleLL;

  @NonNull
  public final TextView pimBackTV;

  @NonNull
  public final ImageView pimConfirmIV;

  @NonNull
  public final TextView pimFirstTitle;

  @NonNull
  public final ImageView pimIcRightFirst;

  @NonNull
  public final ImageView pimIcRightSecond;

  @NonNull
  public final ImageView pimIcRightThird;

  @NonNull
  public final ConstraintLayout pimImagesCL;

  @NonNull
  public final ImageView pimLinkIcon;

  @NonNull
  public final ProgressBar pimProgressBar;

  @NonNull
  public final EditText pimSearchET;

  @NonNull
  public final TextView pimSecondTitle;

  @NonNull
  public final ImageView pimSecondTitleShimmer;

  /**
   * The view under pim_secondTitleShimmerRounder must be this shimmer class or a subclass, or bind
   * fails at its lookup with a ClassCastException.
   */
  @NonNull
  public final PIMSDK_ShimmerFrameLayout pimSecondTitleShimmerRounder;

  @NonNull
  public final Button pimTextRightButton;

  @NonNull
  public final LinearLayout pimTitleCL;

  @NonNull
  public final TextView pimTitleTV;

  private CustomToolbarBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout pimBackCL,
      @NonNull ImageView pimBackIV, @NonNull LinearLayout pimBackPairTitleLL,
      @NonNull TextView pimBackTV, @NonNull ImageView pimConfirmIV, @NonNull TextView pimFirstTitle,
      @NonNull ImageView pimIcRightFirst, @NonNull ImageView pimIcRightSecond,
      @NonNull ImageView pimIcRightThird, @NonNull ConstraintLayout pimImagesCL,
      @NonNull ImageView pimLinkIcon, @NonNull ProgressBar pimProgressBar,
      @NonNull EditText pimSearchET, @NonNull TextView pimSecondTitle,
      @NonNull ImageView pimSecondTitleShimmer,
      @NonNull PIMSDK_ShimmerFrameLayout pimSecondTitleShimmerRounder,
      @NonNull Button pimTextRightButton, @NonNull LinearLayout pimTitleCL,
      @NonNull TextView pimTitleTV) {
    this.rootView = rootView;
    this.pimBackCL = pimBackCL;
    this.pimBackIV = pimBackIV;
    this.pimBackPairTitleLL = pimBackPairTitleLL;
    this.pimBackTV = pimBackTV;
    this.pimConfirmIV = pimConfirmIV;
    this.pimFirstTitle = pimFirstTitle;
    this.pimIcRightFirst = pimIcRightFirst;
    this.pimIcRightSecond = pimIcRightSecond;
    this.pimIcRightThird = pimIcRightThird;
    this.pimImagesCL = pimImagesCL;
    this.pimLinkIcon = pimLinkIcon;
    this.pimProgressBar = pimProgressBar;
    this.pimSearchET = pimSearchET;
    this.pimSecondTitle = pimSecondTitle;
    this.pimSecondTitleShimmer = pimSecondTitleShimmer;
    this.pimSecondTitleShimmerRounder = pimSecondTitleShimmerRounder;
    this.pimTextRightButton = pimTextRightButton;
    this.pimTitleCL = pimTitleCL;
    this.pimTitleTV = pimTitleTV;
  }

  /**
   * Returns the same object bind received, already typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attachToParent false, so the caller must add the returned root to
   * a container itself.
   */
  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told never to attach, and the root is added with addView only when
   * attachToParent is true; parent must then be non-null or addView fails with a
   * NullPointerException. Passing a parent with attachToParent false still lets the inflater build
   * layout params for that parent type.
   */
  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in a fixed order and stops at the first that is missing, so the
   * exception names only that first absent id even when several are missing.
   */
  @NonNull
  public static CustomToolbarBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id of the view that was not
    // found.
    int id;
    // The block ends in a return, so the statements after it run only when a lookup breaks out.
    missingId: {
      id = R.id.pim_backCL;
      ConstraintLayout pimBackCL = rootView.findViewById(id);
      if (pimBackCL == null) {
        break missingId;
      }

      id = R.id.pim_backIV;
      ImageView pimBackIV = rootView.findViewById(id);
      if (pimBackIV == null) {
        break missingId;
      }

      id = R.id.pim_backPairTitleLL;
      LinearLayout pimBackPairTitleLL = rootView.findViewById(id);
      if (pimBackPairTitleLL == null) {
        break missingId;
      }

      // Example: if the layout has no pim_backTV, the three lookups above succeed, id becomes
      // R.id.pim_backTV, this lookup returns null, and control jumps to the throw below.
      id = R.id.pim_backTV;
      TextView pimBackTV = rootView.findViewById(id);
      if (pimBackTV == null) {
        break missingId;
      }

      id = R.id.pim_confirmIV;
      ImageView pimConfirmIV = rootView.findViewById(id);
      if (pimConfirmIV == null) {
        break missingId;
      }

      id = R.id.pim_firstTitle;
      TextView pimFirstTitle = rootView.findViewById(id);
      if (pimFirstTitle == null) {
        break missingId;
      }

      id = R.id.pim_icRightFirst;
      ImageView pimIcRightFirst = rootView.findViewById(id);
      if (pimIcRightFirst == null) {
        break missingId;
      }

      id = R.id.pim_icRightSecond;
      ImageView pimIcRightSecond = rootView.findViewById(id);
      if (pimIcRightSecond == null) {
        break missingId;
      }

      id = R.id.pim_icRightThird;
      ImageView pimIcRightThird = rootView.findViewById(id);
      if (pimIcRightThird == null) {
        break missingId;
      }

      id = R.id.pim_imagesCL;
      ConstraintLayout pimImagesCL = rootView.findViewById(id);
      if (pimImagesCL == null) {
        break missingId;
      }

      id = R.id.pim_linkIcon;
      ImageView pimLinkIcon = rootView.findViewById(id);
      if (pimLinkIcon == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar pimProgressBar = rootView.findViewById(id);
      if (pimProgressBar == null) {
        break missingId;
      }

      id = R.id.pim_searchET;
      EditText pimSearchET = rootView.findViewById(id);
      if (pimSearchET == null) {
        break missingId;
      }

      id = R.id.pim_secondTitle;
      TextView pimSecondTitle = rootView.findViewById(id);
      if (pimSecondTitle == null) {
        break missingId;
      }

      id = R.id.pim_secondTitleShimmer;
      ImageView pimSecondTitleShimmer = rootView.findViewById(id);
      if (pimSecondTitleShimmer == null) {
        break missingId;
      }

      id = R.id.pim_secondTitleShimmerRounder;
      PIMSDK_ShimmerFrameLayout pimSecondTitleShimmerRounder = rootView.findViewById(id);
      if (pimSecondTitleShimmerRounder == null) {
        break missingId;
      }

      id = R.id.pim_textRightButton;
      Button pimTextRightButton = rootView.findViewById(id);
      if (pimTextRightButton == null) {
        break missingId;
      }

      id = R.id.pim_titleCL;
      LinearLayout pimTitleCL = rootView.findViewById(id);
      if (pimTitleCL == null) {
        break missingId;
      }

      id = R.id.pim_titleTV;
      TextView pimTitleTV = rootView.findViewById(id);
      if (pimTitleTV == null) {
        break missingId;
      }

      // All nineteen lookups succeeded; the cast still throws ClassCastException if the root is
      // not a LinearLayout.
      return new CustomToolbarBinding((LinearLayout) rootView, pimBackCL, pimBackIV, pimBackPairTitleLL,
          pimBackTV, pimConfirmIV, pimFirstTitle, pimIcRightFirst, pimIcRightSecond, pimIcRightThird,
          pimImagesCL, pimLinkIcon, pimProgressBar, pimSearchET, pimSecondTitle,
          pimSecondTitleShimmer, pimSecondTitleShimmerRounder, pimTextRightButton, pimTitleCL,
          pimTitleTV);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches it, so the failure reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
