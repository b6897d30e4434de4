/*
 * Holds typed references to the views of the pim_order_status_view layout. Its ids fall into three
 * groups, first, second and third, each with a PIMCircleView, an ImageView and a TextView; only
 * the first two groups also have a PIMLineView. inflate inflates unattached and passes the root to
 * bind, which looks up 11 ids in group order and only then constructs the binding. Any absent id
 * ends binding with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.pimmer.R;
import com.dev.pimmer.utils.order.statusview.PIMCircleView;
import com.dev.pimmer.utils.order.statusview.PIMLineView;

public final class PimOrderStatusViewBinding {
    /**
     * Private and set only by the constructor; bind casts the passed view to LinearLayout to fill
     * it.
     */
    private final LinearLayout rootView;

    public final PIMCircleView firstStatusCircle;

    public final ImageView firstStatusIcon;

    /**
     * Only the first and second groups have a line view; the third group has no such field.
     */
    public final PIMLineView firstStatusLineView;

    public final TextView firstStatusText;

    public final PIMCircleView secondStatusCircle;

    public final ImageView secondStatusIcon;

    public final PIMLineView secondStatusLineView;

    public final TextView secondStatusText;

    public final PIMCircleView thirdStatusCircle;

    public final ImageView thirdStatusIcon;

    public final TextView thirdStatusText;

    /**
     * Arguments go first, second, then third group, each in the order circle, icon, line (first
     * two groups only), text. bind passes them in exactly this order, and same-typed parameters
     * such as the three TextViews would swap without a compile error if it changed.
     */
    private PimOrderStatusViewBinding(LinearLayout rootView, PIMCircleView firstStatusCircle,
            ImageView firstStatusIcon, PIMLineView firstStatusLineView, TextView firstStatusText,
            PIMCircleView secondStatusCircle, ImageView secondStatusIcon,
            PIMLineView secondStatusLineView, TextView secondStatusText,
            PIMCircleView thirdStatusCircle, ImageView thirdStatusIcon, TextView thirdStatusText) {
        this.rootView = rootView;
        this.firstStatusCircle = firstStatusCircle;
        this.firstStatusIcon = firstStatusIcon;
        this.firstStatusLineView = firstStatusLineView;
        this.firstStatusText = firstStatusText;
        this.secondStatusCircle = secondStatusCircle;
        this.secondStatusIcon = secondStatusIcon;
        this.secondStatusLineView = secondStatusLineView;
        this.secondStatusText = secondStatusText;
        this.thirdStatusCircle = thirdStatusCircle;
        this.thirdStatusIcon = thirdStatusIcon;
        this.thirdStatusText = thirdStatusText;
    }

    /**
     * Inflates with attachToRoot false and attaches by hand, so bind receives the inflated layout,
     * not parent; parent must be non-null when attachToParent is true.
     */
    public static PimOrderStatusViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pim_order_status_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup assigns id first, so a break leaves id naming the first missing view in group
     * order. For example, if the second group's icon and the third group's text are both absent,
     * the message names pim_second_status_icon, because the search stops there.
     */
    public static PimOrderStatusViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pim_first_status_circle;
            PIMCircleView firstStatusCircle = rootView.findViewById(id);
            if (firstStatusCircle == null) {
                break missingId;
            }

            id = R.id.pim_first_status_icon;
            ImageView firstStatusIcon = rootView.findViewById(id);
            if (firstStatusIcon == null) {
                break missingId;
            }

            id = R.id.pim_first_status_line_view;
            PIMLineView firstStatusLineView = rootView.findViewById(id);
            if (firstStatusLineView == null) {
                break missingId;
            }

            id = R.id.pim_first_status_text;
            TextView firstStatusText = rootView.findViewById(id);
            if (firstStatusText == null) {
                break missingId;
            }

            id = R.id.pim_second_status_circle;
            PIMCircleView secondStatusCircle = rootView.findViewById(id);
            if (secondStatusCircle == null) {
                break missingId;
            }

            id = R.id.pim_second_status_icon;
            ImageView secondStatusIcon = rootView.findViewById(id);
            if (secondStatusIcon == null) {
                break missingId;
            }

            id = R.id.pim_second_status_line_view;
            PIMLineView secondStatusLineView = rootView.findViewById(id);
            if (secondStatusLineView == null) {
                break missingId;
            }

            id = R.id.pim_second_status_text;
            TextView secondStatusText = rootView.findViewById(id);
            if (secondStatusText == null) {
                break missingId;
            }

            id = R.id.pim_third_status_circle;
            PIMCircleView thirdStatusCircle = rootView.findViewById(id);
            if (thirdStatusCircle == null) {
                break missingId;
            }

            id = R.id.pim_third_status_icon;
            ImageView thirdStatusIcon = rootView.findViewById(id);
            if (thirdStatusIcon == null) {
                break missingId;
            }

            id = R.id.pim_third_status_text;
            TextView thirdStatusText = rootView.findViewById(id);
            if (thirdStatusText == null) {
                break missingId;
            }

            // The LinearLayout cast happens only here, after all 11 ids resolve, so a wrong root
            // type shows up as ClassCastException rather than a missing-id error.
            return new PimOrderStatusViewBinding((LinearLayout) rootView, firstStatusCircle,
                    firstStatusIcon, firstStatusLineView, firstStatusText, secondStatusCircle,
                    secondStatusIcon, secondStatusLineView, secondStatusText, thirdStatusCircle,
                    thirdStatusIcon, thirdStatusText);
        }
        // getResourceName gives the id's package:type/entry name, which is appended to the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
