/*
 * Wraps a view tree whose root is a LinearLayout and exposes two ImageViews and a TextView found
 * by fixed ids. inflate builds the layout, may add it to a parent, then hands the root to bind.
 * bind does every lookup and either returns a filled instance or throws naming the first absent
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.pimmer.R;

public final class ButtonWithIconsBinding {
    private final LinearLayout rootView;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final TextView text;

    private ButtonWithIconsBinding(LinearLayout rootView, ImageView leftIcon, ImageView rightIcon,
            TextView text) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.text = text;
    }

    public static ButtonWithIconsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets the parent supply layout params, and
        // addView does the attaching, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.pim_button_with_icons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonWithIconsBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error below.
        int id;
        missingId: {
            id = R.id.button_left_icon_pim;
            ImageView leftIcon = rootView.findViewById(id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.button_right_icon_pim;
            ImageView rightIcon = rootView.findViewById(id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.button_with_icons_text_pim;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // The root is cast unchecked, so a root that is not a LinearLayout fails here with
            // ClassCastException rather than the missing-view message.
            return new ButtonWithIconsBinding((LinearLayout) rootView, leftIcon, rightIcon, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
