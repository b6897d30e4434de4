/*
 * Binds the pimkit_item_payment_type layout: a ConstraintLayout root holding an ImageView, a
 * PIMPaymentTypeView and a TextView, all required. inflate creates the tree and delegates to bind.
 * bind looks up the three ids and builds the binding, passing the root both as rootView and as
 * pimHolder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PIMPaymentTypeView;

public final class PimkitItemPaymentTypeBinding {
    private final ConstraintLayout rootView;

    public final ImageView pimCommentArrow;

    /**
     * Same object as the root returned by getRoot, since bind passes the cast root for both.
     */
    public final ConstraintLayout pimHolder;

    public final PIMPaymentTypeView pimPaymentTypeHolder;

    public final TextView pimRevealTextView;

    private PimkitItemPaymentTypeBinding(ConstraintLayout rootView, ImageView arrowImage,
            ConstraintLayout rootLayout, PIMPaymentTypeView paymentTypeHolder,
            TextView revealTextView) {
        this.rootView = rootView;
        this.pimCommentArrow = arrowImage;
        this.pimHolder = rootLayout;
        this.pimPaymentTypeHolder = paymentTypeHolder;
        this.pimRevealTextView = revealTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null; when it is false, a non-null parent
     * only supplies LayoutParams during inflation.
     */
    public static PimkitItemPaymentTypeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pimkit_item_payment_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order arrow, payment type holder, reveal text, and the root cast sits
     * between the first two. So a missing pim_comment_arrow is reported before a wrong root type,
     * but a wrong root type fails before pim_paymentTypeHolder is ever looked up.
     */
    public static PimkitItemPaymentTypeBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pim_comment_arrow;
            ImageView arrowImage = rootView.findViewById(id);
            if (arrowImage == null) {
                break missingId;
            }

            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.pim_paymentTypeHolder;
            PIMPaymentTypeView paymentTypeHolder = rootView.findViewById(id);
            if (paymentTypeHolder == null) {
                break missingId;
            }

            id = R.id.pim_reveal_text_view;
            TextView revealTextView = rootView.findViewById(id);
            if (revealTextView == null) {
                break missingId;
            }

            return new PimkitItemPaymentTypeBinding((ConstraintLayout) rootView, arrowImage,
                    rootLayout, paymentTypeHolder, revealTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
