/*
 * Gives typed access to twenty views of the fragment_profile_settings_pim layout, with the
 * ConstraintLayout root exposed both through getRoot and as container. inflate creates the view
 * tree and passes it to bind. bind looks up each child in a fixed order, tracks the current ID,
 * and either hands all views to the private constructor or throws with the resource name of the
 * first one not found. Instances are immutable and every field is non-null once built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimEditTextView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ProfileSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout pimConstraintLayoutEditProfileLanguage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar pimProgressBar;

  @NonNull
  public final NestedScrollView pimScrollView;

  @NonNull
  public final SwitchMaterial subscriptionSwitch;

  @NonNull
  public final PimEditTextView ageInput;

  @NonNull
  public final PimEditTextView pimTextInputLayoutBirthday;

  @NonNull
  public final PimEditTextView pimTextInputLayoutEmail;

  @NonNull
  public final PimEditTextView nameInput;

  @NonNull
  public final PimEditTextView phoneInput;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final TextView sectionLabel;

  @NonNull
  public final TextView pimTextViewDelete;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView pimTextViewLogout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final LinearLayout userDataLayout;

  @NonNull
  public final LinearLayout userLangLayout;

  @NonNull
  public final LinearLayout userOptionsLayout;

  /**
   * Takes the root plus twenty views, in the same order bind looks them up. Several neighbours
   * share a type (five PimEditTextView, five TextView, three LinearLayout), so a swapped argument
   * still compiles and silently binds the wrong view.
   */
  private ProfileSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout editProfileLanguage, @NonNull ConstraintLayout container,
      @NonNull ImageView image, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollView, @NonNull SwitchMaterial subscriptionSwitch,
      @NonNull PimEditTextView ageInput, @NonNull PimEditTextView birthdayInput,
      @NonNull PimEditTextView emailInput, @NonNull PimEditTextView nameInput,
      @NonNull PimEditTextView phoneInput, @NonNull TextView hintLabel,
      @NonNull TextView sectionLabel, @NonNull TextView deleteText, @NonNull TextView languageText,
      @NonNull TextView logoutText, @NonNull View topDivider, @NonNull LinearLayout userDataLayout,
      @NonNull LinearLayout userLangLayout, @NonNull LinearLayout userOptionsLayout) {
    this.rootView = rootView;
    this.pimConstraintLayoutEditProfileLanguage = editProfileLanguage;
    this.container = container;
    this.image = image;
    this.pimProgressBar = progressBar;
    this.pimScrollView = scrollView;
    this.subscriptionSwitch = subscriptionSwitch;
    this.ageInput = ageInput;
    this.pimTextInputLayoutBirthday = birthdayInput;
    this.pimTextInputLayoutEmail = emailInput;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.hintLabel = hintLabel;
    this.sectionLabel = sectionLabel;
    this.pimTextViewDelete = deleteText;
    this.languageText = languageText;
    this.pimTextViewLogout = logoutText;
    this.topDivider = topDivider;
    this.userDataLayout = userDataLayout;
    this.userLangLayout = userLangLayout;
    this.userOptionsLayout = userOptionsLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the inflated root is returned and attached by
    // hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_settings_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so that, after any break, the exception below names
    // exactly the view that was null.
    int id;
    missingId: {
      id = R.id.pim_constraintLayout_edit_profile_language;
      ConstraintLayout editProfileLanguage = rootView.findViewById(id);
      if (editProfileLanguage == null) {
        break missingId;
      }

      // Needs no lookup, because container is the root cast to ConstraintLayout and is the same
      // object that getRoot returns.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // findViewById casts to the declared type, so a view with this ID of another class throws
      // ClassCastException rather than breaking out.
      id = R.id.pim_imageView11;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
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

      id = R.id.pim_switch_subscription;
      SwitchMaterial subscriptionSwitch = rootView.findViewById(id);
      if (subscriptionSwitch == null) {
        break missingId;
      }

      // The five PimEditTextView lookups are checked in the order age, birthday, email, name,
      // phone; the first missing one is the one reported.
      id = R.id.pim_textInputLayout_age;
      PimEditTextView ageInput = rootView.findViewById(id);
      if (ageInput == null) {
        break missingId;
      }

      id = R.id.pim_textInputLayout_birthday;
      PimEditTextView birthdayInput = rootView.findViewById(id);
      if (birthdayInput == null) {
        break missingId;
      }

      id = R.id.pim_textInputLayout_email;
      PimEditTextView emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.pim_textInputLayout_name;
      PimEditTextView nameInput = rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.pim_textInputLayout_phone;
      PimEditTextView phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      // hintLabel and sectionLabel are bound to the IDs pim_textView16 and pim_textView33;
      // searching the layout needs these IDs, not the field names.
      id = R.id.pim_textView16;
      TextView hintLabel = rootView.findViewById(id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.pim_textView33;
      TextView sectionLabel = rootView.findViewById(id);
      if (sectionLabel == null) {
        break missingId;
      }

      id = R.id.pim_textView_delete;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.pim_textView_edit_profile_language;
      TextView languageText = rootView.findViewById(id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.pim_textView_logout;
      TextView logoutText = rootView.findViewById(id);
      if (logoutText == null) {
        break missingId;
      }

      // topDivider is typed as a plain View, so any view class with this ID passes; only its
      // absence stops binding.
      id = R.id.pim_topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.pim_user_data;
      LinearLayout userDataLayout = rootView.findViewById(id);
      if (userDataLayout == null) {
        break missingId;
      }

      id = R.id.pim_user_lang;
      LinearLayout userLangLayout = rootView.findViewById(id);
      if (userLangLayout == null) {
        break missingId;
      }

      id = R.id.pim_user_options;
      LinearLayout userOptionsLayout = rootView.findViewById(id);
      if (userOptionsLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly; the same-typed inputs, labels and
      // LinearLayouts can be transposed without any compiler error.
      return new ProfileSettingsBinding((ConstraintLayout) rootView, editProfileLanguage, container,
          image, progressBar, scrollView, subscriptionSwitch, ageInput, birthdayInput, emailInput,
          nameInput, phoneInput, hintLabel, sectionLabel, deleteText, languageText, logoutText,
          topDivider, userDataLayout, userLangLayout, userOptionsLayout);
    }
    // getResourceName yields the full package:type/entry form, so the message identifies the
    // absent view by its resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
