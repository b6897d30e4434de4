/*
 * Binds the sign-in prompt dialog layout to references for its divider, logo, button row, progress
 * container, two PimButton sign-in buttons and agreement text. The one-argument inflate forwards
 * with no parent and no attaching; the full inflate builds the view and hands it to bind. bind
 * resolves the seven views in a fixed sequence and either returns them all or throws naming the
 * first id that had no view. Every reference is final once the private constructor sets it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

public final class SigninPromptBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  public final ImageView logoImage;

  public final LinearLayout loginButtons;

  /**
   * Despite its name this is typed as a RelativeLayout, so the view under the progress bar id in
   * this layout must be a RelativeLayout or subclass.
   */
  public final RelativeLayout pimProgressBar;

  public final PimButton pimSignInButton;

  public final PimButton pimSignInButtonApple;

  public final TextView pimTextViewAcceptAgreement;

  private SigninPromptBinding(ConstraintLayout rootView, View divider, ImageView logoImage,
      LinearLayout loginButtons, RelativeLayout progressBar, PimButton signInButton,
      PimButton signInAppleButton, TextView acceptAgreementText) {
    this.rootView = rootView;
    this.divider = divider;
    this.logoImage = logoImage;
    this.loginButtons = loginButtons;
    this.pimProgressBar = progressBar;
    this.pimSignInButton = signInButton;
    this.pimSignInButtonApple = signInAppleButton;
    this.pimTextViewAcceptAgreement = acceptAgreementText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SigninPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout parameters, suited to a dialog that sets its
    // own content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SigninPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added afterwards only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_signin_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SigninPromptBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    missingId: {
      // The divider id is also looked up by other bindings; findViewById here searches only this
      // root's tree, so it resolves to this layout's divider.
      id = R.id.pim_divider36;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_imageView13;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.pim_loginButtons;
      LinearLayout loginButtons = rootView.findViewById(id);
      if (loginButtons == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      RelativeLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pim_sign_in_button;
      PimButton signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.pim_sign_in_button_apple;
      PimButton signInAppleButton = rootView.findViewById(id);
      if (signInAppleButton == null) {
        break missingId;
      }

      id = R.id.pim_textView_accept_agreement;
      TextView acceptAgreementText = rootView.findViewById(id);
      if (acceptAgreementText == null) {
        break missingId;
      }

      // All seven lookups succeeded by now; a root that is not a ConstraintLayout fails this cast.
      return new SigninPromptBinding((ConstraintLayout) rootView, divider, logoImage, loginButtons,
          progressBar, signInButton, signInAppleButton, acceptAgreementText);
    }
    // The missing id is reported by resource name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
