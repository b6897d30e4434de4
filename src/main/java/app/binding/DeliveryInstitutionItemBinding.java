/*
 * Binds the item_delivery_to_institution layout: a MaterialRadioButton and a TextView inside a
 * ConstraintLayout root, which is also exposed as pimContainer. inflate creates it detached and
 * passes it to bind, which reports the first missing child by resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class DeliveryInstitutionItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled in bind by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout pimContainer;

  @NonNull
  public final MaterialRadioButton pimRadioButtonEnabled;

  @NonNull
  public final TextView nameText;

  private DeliveryInstitutionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull MaterialRadioButton enabledRadio,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.pimContainer = content;
    this.pimRadioButtonEnabled = enabledRadio;
    this.nameText = nameText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryInstitutionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_delivery_to_institution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryInstitutionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First step: a root that is not a ConstraintLayout fails here with ClassCastException
      // before any child lookup is tried.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.pim_radioButton_enabled;
      MaterialRadioButton enabledRadio = rootView.findViewById(id);
      if (enabledRadio == null) {
        break missingId;
      }

      // The name view lives under pim_textView_name in this layout, not under the cart-order name
      // ID.
      id = R.id.pim_textView_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      return new DeliveryInstitutionItemBinding((ConstraintLayout) rootView, content, enabledRadio,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
