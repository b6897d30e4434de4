/*
 * Wraps one pim_item_city row. inflate creates the layout, and bind takes the root as the
 * container, then locates the divider and the city-name text, throwing an exception that names the
 * first view it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

/**
 * Binding for pim_item_city. The pimContainer field and getRoot() hold the same ConstraintLayout
 * instance.
 */
public final class CityItemBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout pimContainer;

    public final View divider19;

    public final TextView pimTextViewCityName;

    private CityItemBinding(ConstraintLayout rootView, ConstraintLayout container,
            View divider19, TextView textViewCityName) {
        this.rootView = rootView;
        this.pimContainer = container;
        this.divider19 = divider19;
        this.pimTextViewCityName = textViewCityName;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so parent still supplies layout params, then adds the row only
     * when attachToParent is true; parent must be non-null in that case.
     */
    public static CityItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pim_item_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
     * ClassCastException before any id is checked. The container needs no lookup and can never be
     * reported missing. If pim_divider19 is absent, id holds that id when the break fires, the
     * name lookup is skipped, and the message names pim_divider19.
     */
    public static CityItemBinding bind(View rootView) {
        int id;
        missingId: {
            // The root view itself serves as the container
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.pim_divider19;
            View divider19 = rootView.findViewById(id);
            if (divider19 == null) {
                break missingId;
            }

            id = R.id.pim_textView_city_name;
            TextView textViewCityName = rootView.findViewById(id);
            if (textViewCityName == null) {
                break missingId;
            }

            return new CityItemBinding((ConstraintLayout) rootView, container, divider19,
                    textViewCityName);
        }
        // id still holds the lookup that failed, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
