/*
 * Binds the next-step block that CartItemsBinding and CartPaymentBinding bind from their view with
 * id pim_include_next_step. The block holds a divider, additional text, a PimButtonV2, a shimmer
 * container and two texts. It has only bind: the outer binding finds the block's root and passes
 * it in, and bind looks up each child by id. A NullPointerException naming the first id not found
 * propagates out through the outer binding's bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.buttons.PimButtonV2;
import com.dev.pimmer.utils.shimmer.PIMSDK_ShimmerFrameLayout;

public final class NextStepBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pimNextStepAdditionalText;

  @NonNull
  public final PimButtonV2 button;

  @NonNull
  public final TextView cartTotal;

  @NonNull
  public final View pimDivider34;

  /**
   * Same object as the root, set by casting in bind rather than by a lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final PIMSDK_ShimmerFrameLayout pimSumShimmer;

  @NonNull
  public final TextView pimTextView29;

  private NextStepBinding(@NonNull LinearLayout rootView, @NonNull TextView additionalText,
      @NonNull PimButtonV2 button, @NonNull TextView cartTotal, @NonNull View divider,
      @NonNull LinearLayout layout, @NonNull PIMSDK_ShimmerFrameLayout sumShimmer,
      @NonNull TextView textView29) {
    this.rootView = rootView;
    this.pimNextStepAdditionalText = additionalText;
    this.button = button;
    this.cartTotal = cartTotal;
    this.pimDivider34 = divider;
    this.layout = layout;
    this.pimSumShimmer = sumShimmer;
    this.pimTextView29 = textView29;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NextStepBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which ends up in the exception message.
    int id;
    missingId: {
      // This cast runs before any id is assigned. A root that is not a LinearLayout therefore
      // fails with ClassCastException, not with the missing-view message.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.pim_divider34;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_next_step_additional_text;
      TextView additionalText = rootView.findViewById(id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.pim_next_step_button;
      PimButtonV2 button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.pim_sum_shimmer;
      PIMSDK_ShimmerFrameLayout sumShimmer = rootView.findViewById(id);
      if (sumShimmer == null) {
        break missingId;
      }

      id = R.id.pim_textView29;
      TextView textView29 = rootView.findViewById(id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.pim_textView_cart_total;
      TextView cartTotal = rootView.findViewById(id);
      if (cartTotal == null) {
        break missingId;
      }

      // The constructor takes additionalText first, with cartTotal and divider after the button,
      // an order unlike these lookups. The positional arguments must follow the constructor
      // signature.
      return new NextStepBinding((LinearLayout) rootView, additionalText, button, cartTotal, divider,
          layout, sumShimmer, textView29);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
