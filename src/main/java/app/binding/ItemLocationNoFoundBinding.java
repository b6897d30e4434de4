/*
 * Binds the item_location_no_found layout, which has a ConstraintLayout root and one required
 * TextView. inflate builds the tree and delegates to bind, which fails at once if that TextView is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class ItemLocationNoFoundBinding {
    private final ConstraintLayout rootView;

    public final TextView pimTextViewNoFoundLocation;

    private ItemLocationNoFoundBinding(ConstraintLayout rootView, TextView noFoundLocationText) {
        this.rootView = rootView;
        this.pimTextViewNoFoundLocation = noFoundLocationText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated unattached and added to parent only when attachToParent is true, in
     * which case parent must not be null.
     */
    public static ItemLocationNoFoundBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_location_no_found, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing pim_textView_no_found_location ends in a NullPointerException naming it; if the
     * child is found under a root that is not a ConstraintLayout, the cast in the constructor call
     * throws ClassCastException instead.
     */
    public static ItemLocationNoFoundBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pim_textView_no_found_location;
            TextView noFoundLocationText = rootView.findViewById(id);
            if (noFoundLocationText == null) {
                break missingId;
            }

            return new ItemLocationNoFoundBinding((ConstraintLayout) rootView,
                    noFoundLocationText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
