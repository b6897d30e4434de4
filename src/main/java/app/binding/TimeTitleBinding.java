/*
 * Holds the views of the item_title_time layout: two dividers, a header view and the title text.
 * inflate creates the layout and passes its root to bind. bind looks the four views up in order
 * and throws an exception naming the first one missing; otherwise it builds the binding with the
 * root cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class TimeTitleBinding {
    private final ConstraintLayout rootView;

    public final View divider37;

    public final View divider38;

    /**
     * Kept as a plain View, so callers that need a specific widget type must cast it.
     */
    public final View pimHeader;

    public final TextView timeTitleName;

    private TimeTitleBinding(ConstraintLayout rootView, View divider37,
            View divider38, View header, TextView timeTitleName) {
        this.rootView = rootView;
        this.divider37 = divider37;
        this.divider38 = divider38;
        this.pimHeader = header;
        this.timeTitleName = timeTitleName;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so parent supplies layout params, and attaches manually
     * only when attachToParent is true, which needs a non-null parent.
     */
    public static TimeTitleBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_title_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order. If pim_header is absent, both dividers are found, id is left at
     * pim_header when the break fires, and the title lookup never runs.
     */
    public static TimeTitleBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pim_divider37;
            View divider37 = rootView.findViewById(id);
            if (divider37 == null) {
                break missingId;
            }

            id = R.id.pim_divider38;
            View divider38 = rootView.findViewById(id);
            if (divider38 == null) {
                break missingId;
            }

            id = R.id.pim_header;
            View header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.pim_textView_time_title_name;
            TextView timeTitleName = rootView.findViewById(id);
            if (timeTitleName == null) {
                break missingId;
            }

            return new TimeTitleBinding((ConstraintLayout) rootView, divider37, divider38, header,
                    timeTitleName);
        }
        // The failing id becomes a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
