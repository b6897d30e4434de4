/*
 * Wraps the item_options_choice_color layout: a CardView for the color, a cross image and a
 * RelativeLayout holder, with the root also exposed as pimContainer. bind resolves the color
 * first, then casts the root, then resolves the cross and holder, throwing on the first missing
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

/**
 * View binding for the item_options_choice_color layout.
 */
public final class OptionsChoiceColorItemBinding {
  private final ConstraintLayout rootView;

  public final CardView color;

  /**
   * The same object as rootView: the constructor stores bind's cast root here under this name.
   */
  public final ConstraintLayout pimContainer;

  public final ImageView disabledCross;

  public final RelativeLayout pimHolder;

  private OptionsChoiceColorItemBinding(ConstraintLayout rootView,
      CardView color, ConstraintLayout rootLayout,
      ImageView disabledCross, RelativeLayout holder) {
    this.rootView = rootView;
    this.color = color;
    this.pimContainer = rootLayout;
    this.disabledCross = disabledCross;
    this.pimHolder = holder;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OptionsChoiceColorItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_options_choice_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OptionsChoiceColorItemBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.pim_color;
      CardView color = rootView.findViewById(id);
      if (color == null) {
        break missingId;
      }

      // This cast comes after the color lookup, so a missing pim_color is reported before a wrong
      // root type can raise ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.pim_disabled_cross;
      ImageView disabledCross = rootView.findViewById(id);
      if (disabledCross == null) {
        break missingId;
      }

      // The holder is the last check. If it alone is missing, id is pim_holder and that name ends
      // up in the exception message.
      id = R.id.pim_holder;
      RelativeLayout holder = rootView.findViewById(id);
      if (holder == null) {
        break missingId;
      }

      return new OptionsChoiceColorItemBinding((ConstraintLayout) rootView, color, rootLayout,
          disabledCross, holder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
