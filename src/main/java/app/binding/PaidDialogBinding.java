/*
 * Holds typed references to the views of a dialog layout whose root is a ConstraintLayout: two
 * PimButtons, a plain View, a LinearLayout and three TextViews. Only bind creates instances, and
 * no inflate method is offered, so callers must already hold the inflated tree. bind looks each
 * view up in a fixed order, stops at the first one absent and reports its resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

public final class PaidDialogBinding {
    private final ConstraintLayout rootView;

    public final PimButton bottomButton;

    public final PimButton paidButton;

    public final View dividerView;

    public final LinearLayout detailsLayout;

    public final TextView descriptionText;

    public final TextView titleText;

    public final TextView valueText;

    /**
     * Private, so every instance comes from bind, and bind passes none of these arguments as null.
     */
    private PaidDialogBinding(ConstraintLayout rootView, PimButton bottomButton, PimButton paidButton,
            View dividerView, LinearLayout detailsLayout, TextView descriptionText, TextView titleText,
            TextView valueText) {
        this.rootView = rootView;
        this.bottomButton = bottomButton;
        this.paidButton = paidButton;
        this.dividerView = dividerView;
        this.detailsLayout = detailsLayout;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    /**
     * Lookups run in the same order as the fields are declared. When several views are absent,
     * only the first in this order is named in the exception.
     */
    public static PaidDialogBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error below.
        int id;
        missingId: {
            id = R.id.pim_button_dialog_bottom;
            PimButton bottomButton = rootView.findViewById(id);
            if (bottomButton == null) {
                break missingId;
            }

            id = R.id.pim_button_dialog_paid;
            PimButton paidButton = rootView.findViewById(id);
            if (paidButton == null) {
                break missingId;
            }

            // The divider is kept as a plain View, so any view class under this id passes.
            id = R.id.pim_divider36;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.pim_linear;
            LinearLayout detailsLayout = rootView.findViewById(id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = R.id.pim_textView_dialog_description;
            TextView descriptionText = rootView.findViewById(id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.pim_textView_dialog_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.pim_textView_dialog_value;
            TextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }

            // Several arguments share a type, so the compiler will not catch two TextViews passed
            // in swapped positions. The order must match the constructor's.
            return new PaidDialogBinding((ConstraintLayout) rootView, bottomButton, paidButton, dividerView,
                    detailsLayout, descriptionText, titleText, valueText);
        }
        // getResourceName returns the full name in package:type/entry form, which becomes the end
        // of the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
