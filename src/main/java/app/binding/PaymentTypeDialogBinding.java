/*
 * Binds a dialog layout with a ConstraintLayout root to a divider View, a RecyclerView and a
 * TextView. The one-argument inflate forwards with no parent and no attaching, so the root gets no
 * parent-derived layout params. The three-argument form inflates, may add the root to parent, and
 * both end in bind, which either returns every view non-null or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;

public final class PaymentTypeDialogBinding {
    private final ConstraintLayout rootView;

    public final View dividerView;

    public final RecyclerView paymentTypesRecycler;

    public final TextView messageText;

    private PaymentTypeDialogBinding(ConstraintLayout rootView, View dividerView,
            RecyclerView paymentTypesRecycler, TextView messageText) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.paymentTypesRecycler = paymentTypesRecycler;
        this.messageText = messageText;
    }

    /**
     * Returns the view bind was given, already cast to ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PaymentTypeDialogBinding inflate(LayoutInflater inflater) {
        // Passing false keeps the null parent from ever reaching addView below.
        return inflate(inflater, null, false);
    }

    public static PaymentTypeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_payment_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaymentTypeDialogBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error below.
        int id;
        missingId: {
            id = R.id.pim_divider36;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            // Nothing here sets an adapter or layout manager on the recycler; it is only located.
            id = R.id.pim_recyclerView_cart_payment_types;
            RecyclerView paymentTypesRecycler = rootView.findViewById(id);
            if (paymentTypesRecycler == null) {
                break missingId;
            }

            id = R.id.pim_textView18;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            return new PaymentTypeDialogBinding((ConstraintLayout) rootView, dividerView, paymentTypesRecycler,
                    messageText);
        }
        // A failing lookup leaves id at that view's resource id, which is turned into its name
        // here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
