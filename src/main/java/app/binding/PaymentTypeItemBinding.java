/*
 * Binds the pim_item_payment_type layout: a RelativeLayout root with a card icon, a Material radio
 * button and two text views. Either inflate overload ends in bind, and the one-argument form
 * supplies a null parent and no attach. bind looks the four children up in a fixed order and
 * throws, naming the first absent id, before any object is built, so a caller never receives a
 * partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class PaymentTypeItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView pimIconCard;

  /**
   * Typed as MaterialRadioButton, so the view with this id must be that class or a subclass for
   * bind's assignment to succeed.
   */
  @NonNull
  public final MaterialRadioButton pimRadioButtonEnabled;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView pimTextViewTypeError;

  /**
   * Parameter names differ from the fields they fill: iconCard goes to pimIconCard,
   * radioButtonEnabled to pimRadioButtonEnabled, and typeErrorText to pimTextViewTypeError.
   */
  private PaymentTypeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull ImageView iconCard,
      @NonNull MaterialRadioButton radioButtonEnabled, @NonNull TextView typeText,
      @NonNull TextView typeErrorText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.pimIconCard = iconCard;
    this.pimRadioButtonEnabled = radioButtonEnabled;
    this.typeText = typeText;
    this.pimTextViewTypeError = typeErrorText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the addView branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pim_item_payment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentTypeItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the missing view.
    int id;
    missingId: {
      RelativeLayout rootLayout = (RelativeLayout) rootView;
      id = R.id.pim_iconCard;
      ImageView iconCard = rootView.findViewById(id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.pim_radioButton_enabled;
      MaterialRadioButton radioButtonEnabled = rootView.findViewById(id);
      if (radioButtonEnabled == null) {
        break missingId;
      }

      id = R.id.pim_textView_type;
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      // Last lookup; if it alone fails, the message names pim_textView_type_error because id still
      // holds that value at the break.
      id = R.id.pim_textView_type_error;
      TextView typeErrorText = rootView.findViewById(id);
      if (typeErrorText == null) {
        break missingId;
      }

      return new PaymentTypeItemBinding((RelativeLayout) rootView, rootLayout, iconCard,
          radioButtonEnabled, typeText, typeErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
