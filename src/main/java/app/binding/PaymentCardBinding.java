/*
 * Holds direct references to each required child of a payment card view, built only through bind
 * from a view that is already inflated. bind searches the root for each child in a fixed order and
 * stops at the first id that is absent. It then throws a NullPointerException naming that id, so
 * it never returns a partly filled holder. The root itself is exposed as paymentLayout and must be
 * a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;
import com.dev.pimmer.ui.views.PimButtonWithProgress;
import com.dev.pimmer.utils.shimmer.PIMSDK_ShimmerFrameLayout;

public final class PaymentCardBinding {
  private final ConstraintLayout rootView;

  public final PimButtonWithProgress pimButtonCardAddOrder;

  public final PimButton downloadBillButton;

  public final RelativeLayout getHelpLayout;

  public final TextView getHelpTitle;

  public final ConstraintLayout paymentLayout;

  public final ConstraintLayout paymentTypeLayout;

  public final View pimDivider34;

  public final ImageView arrowDownImage;

  public final ImageView paymentTypeImage;

  public final ConstraintLayout paymentTypePickerHolder;

  public final PIMSDK_ShimmerFrameLayout pimSumShimmer;

  public final TextView summaryTextView;

  public final TextView pimTextView29;

  public final TextView pimTextViewCartError;

  public final TextView cartPaymentTypeText;

  public final TextView cartTotalText;

  /**
   * Several parameters take different names as fields: cardLayout becomes paymentLayout, divider
   * becomes pimDivider34, summaryValueTextView becomes pimTextView29 and cartErrorText becomes
   * pimTextViewCartError. Argument order must match the call in bind exactly, because neighbouring
   * parameters share the type TextView and a swap would still compile.
   */
  private PaymentCardBinding(ConstraintLayout rootView, PimButtonWithProgress addOrderButton,
      PimButton downloadBillButton, RelativeLayout getHelpLayout, TextView getHelpTitle,
      ConstraintLayout cardLayout, ConstraintLayout paymentTypeLayout, View divider,
      ImageView arrowDownImage, ImageView paymentTypeImage,
      ConstraintLayout paymentTypePickerHolder, PIMSDK_ShimmerFrameLayout sumShimmer,
      TextView summaryTextView, TextView summaryValueTextView, TextView cartErrorText,
      TextView cartPaymentTypeText, TextView cartTotalText) {
    this.rootView = rootView;
    this.pimButtonCardAddOrder = addOrderButton;
    this.downloadBillButton = downloadBillButton;
    this.getHelpLayout = getHelpLayout;
    this.getHelpTitle = getHelpTitle;
    this.paymentLayout = cardLayout;
    this.paymentTypeLayout = paymentTypeLayout;
    this.pimDivider34 = divider;
    this.arrowDownImage = arrowDownImage;
    this.paymentTypeImage = paymentTypeImage;
    this.paymentTypePickerHolder = paymentTypePickerHolder;
    this.pimSumShimmer = sumShimmer;
    this.summaryTextView = summaryTextView;
    // pimTextView29 holds the view found under R.id.pim_textView29, while summaryTextView holds
    // the one under R.id.pim_textView28.
    this.pimTextView29 = summaryValueTextView;
    this.pimTextViewCartError = cartErrorText;
    this.cartPaymentTypeText = cartPaymentTypeText;
    this.cartTotalText = cartTotalText;
  }

  public static PaymentCardBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return and falls through to the throw, with id still holding the lookup
    // that failed. For example, if the download bill button is absent, id equals
    // R.id.pim_button_download_bill and the message names that resource.
    missingId: {
      id = R.id.pim_button_card_add_order;
      PimButtonWithProgress addOrderButton = rootView.findViewById(id);
      if (addOrderButton == null) {
        break missingId;
      }

      id = R.id.pim_button_download_bill;
      PimButton downloadBillButton = rootView.findViewById(id);
      if (downloadBillButton == null) {
        break missingId;
      }

      id = R.id.pim_button_get_help;
      RelativeLayout getHelpLayout = rootView.findViewById(id);
      if (getHelpLayout == null) {
        break missingId;
      }

      id = R.id.pim_button_get_help_title;
      TextView getHelpTitle = rootView.findViewById(id);
      if (getHelpTitle == null) {
        break missingId;
      }

      // The root is reused as the card layout without a lookup. A root that is not a
      // ConstraintLayout fails here with ClassCastException, after four lookups have already
      // succeeded.
      ConstraintLayout cardLayout = (ConstraintLayout) rootView;

      id = R.id.pim_constraintLayout_payment_type;
      ConstraintLayout paymentTypeLayout = rootView.findViewById(id);
      if (paymentTypeLayout == null) {
        break missingId;
      }

      id = R.id.pim_divider34;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_imageViewArrowDown;
      ImageView arrowDownImage = rootView.findViewById(id);
      if (arrowDownImage == null) {
        break missingId;
      }

      id = R.id.pim_imageViewPaymentType;
      ImageView paymentTypeImage = rootView.findViewById(id);
      if (paymentTypeImage == null) {
        break missingId;
      }

      id = R.id.pim_payment_type_picker_holder;
      ConstraintLayout paymentTypePickerHolder = rootView.findViewById(id);
      if (paymentTypePickerHolder == null) {
        break missingId;
      }

      id = R.id.pim_sum_shimmer;
      PIMSDK_ShimmerFrameLayout sumShimmer = rootView.findViewById(id);
      if (sumShimmer == null) {
        break missingId;
      }

      id = R.id.pim_textView28;
      TextView summaryTextView = rootView.findViewById(id);
      if (summaryTextView == null) {
        break missingId;
      }

      id = R.id.pim_textView29;
      TextView summaryValueTextView = rootView.findViewById(id);
      if (summaryValueTextView == null) {
        break missingId;
      }

      id = R.id.pim_textView_cart_error;
      TextView cartErrorText = rootView.findViewById(id);
      if (cartErrorText == null) {
        break missingId;
      }

      id = R.id.pim_textView_cart_payment_type;
      TextView cartPaymentTypeText = rootView.findViewById(id);
      if (cartPaymentTypeText == null) {
        break missingId;
      }

      id = R.id.pim_textView_cart_total;
      TextView cartTotalText = rootView.findViewById(id);
      if (cartTotalText == null) {
        break missingId;
      }

      // The first argument casts rootView again. It is the same object as cardLayout, so rootView
      // and paymentLayout refer to one view.
      return new PaymentCardBinding((ConstraintLayout) rootView, addOrderButton, downloadBillButton,
          getHelpLayout, getHelpTitle, cardLayout, paymentTypeLayout, divider, arrowDownImage,
          paymentTypeImage, paymentTypePickerHolder, sumShimmer, summaryTextView,
          summaryValueTextView, cartErrorText, cartPaymentTypeText, cartTotalText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
