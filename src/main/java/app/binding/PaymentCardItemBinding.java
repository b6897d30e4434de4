/*
 * Gives typed access to the item_payment_card layout, whose RelativeLayout root holds a name text
 * and a remove image. inflate builds the view and calls bind. bind finds the two children by id
 * and stores the root twice, once privately for getRoot and once as pimCardRoot.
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

public final class PaymentCardItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pimCardName;

  @NonNull
  public final RelativeLayout pimCardRoot;

  @NonNull
  public final ImageView pimRemoveButton;

  private PaymentCardItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView pimCardName,
      @NonNull RelativeLayout pimCardRoot, @NonNull ImageView pimRemoveButton) {
    this.rootView = rootView;
    this.pimCardName = pimCardName;
    this.pimCardRoot = pimCardRoot;
    this.pimRemoveButton = pimRemoveButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentCardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pim_card_name;
      TextView pimCardName = rootView.findViewById(id);
      if (pimCardName == null) {
        break missingId;
      }

      // pimCardRoot needs no id lookup because it is the root itself. Because it sits between the
      // two lookups, its cast can fail with ClassCastException only after pim_card_name was found.
      RelativeLayout pimCardRoot = (RelativeLayout) rootView;

      id = R.id.pim_remove_button;
      ImageView pimRemoveButton = rootView.findViewById(id);
      if (pimRemoveButton == null) {
        break missingId;
      }

      return new PaymentCardItemBinding((RelativeLayout) rootView, pimCardName, pimCardRoot,
          pimRemoveButton);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
