/*
 * Binds a button layout in a FrameLayout root: main text, additional text, a progress bar, a right
 * icon, a cashback PimBonus and a LinearLayout container. inflate builds it unattached, adds it to
 * the parent only when asked, and calls bind. bind resolves six ids in order and throws a
 * NullPointerException naming the first one absent. With no getRoot accessor, callers reach the
 * views through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimBonus;

public final class PimButtonV2Binding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView pimButtonV2AdditionalText;

  @NonNull
  public final PimBonus pimButtonCashbackView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar pimButtonV2Pb;

  @NonNull
  public final ImageView pimButtonRightIcon;

  @NonNull
  public final TextView pimButtonV2Text;

  /**
   * Parameters follow bind's lookup order (cashback, right icon, additional text, container,
   * progress bar, text), which differs from the field declaration order.
   */
  private PimButtonV2Binding(@NonNull FrameLayout rootView, @NonNull PimBonus cashbackView,
      @NonNull ImageView rightIcon, @NonNull TextView additionalText,
      @NonNull LinearLayout container, @NonNull ProgressBar progressBar,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.pimButtonCashbackView = cashbackView;
    this.pimButtonRightIcon = rightIcon;
    this.pimButtonV2AdditionalText = additionalText;
    this.container = container;
    this.pimButtonV2Pb = progressBar;
    this.pimButtonV2Text = text;
  }

  @NonNull
  public static PimButtonV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the FrameLayout root itself; parent, if non-null, only provides layout params.
    View root = inflater.inflate(R.layout.pim_button_v2, parent, false);
    // A true flag with a null parent fails in addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PimButtonV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If the cashback view is found but the right icon is not, id holds pim_button_right_icon on
    // exit and the message names it.
    missingId: {
      id = R.id.pim_button_cashback_view;
      PimBonus cashbackView = rootView.findViewById(id);
      if (cashbackView == null) {
        break missingId;
      }

      id = R.id.pim_button_right_icon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.pim_button_v2_additional_text;
      TextView additionalText = rootView.findViewById(id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.pim_button_v2_container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.pim_button_v2_pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pim_button_v2_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all six lookups succeed, so a root of another
      // type throws ClassCastException here.
      return new PimButtonV2Binding((FrameLayout) rootView, cashbackView, rightIcon,
          additionalText, container, progressBar, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
