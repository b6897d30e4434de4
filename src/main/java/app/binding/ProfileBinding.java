/*
 * Binds the profile screen layout, rooted in a ConstraintLayout, to two LinearLayouts, a divider
 * View, an ImageView and four TextViews. inflate inflates the layout, may attach it to parent and
 * passes the root to bind. bind resolves each id in field order and either returns a fully
 * populated instance or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class ProfileBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout pimDeliveryAddresses;

    public final View dividerView;

    /**
     * pimNotificationsSettings and pimProfileSettings are typed as TextView, so the views under
     * those ids must be TextViews or subclasses.
     */
    public final TextView pimNotificationsSettings;

    public final ImageView logoImage;

    public final TextView pimProfileSettings;

    public final LinearLayout sectionOne;

    public final TextView addressesNumber;

    public final TextView versionLabel;

    /**
     * Parameter names differ from several field names; for example, addressesLayout fills
     * pimDeliveryAddresses and notificationsSettings fills pimNotificationsSettings. The
     * constructor body is the only place that pairs them.
     */
    private ProfileBinding(ConstraintLayout rootView, LinearLayout addressesLayout, View dividerView,
            TextView notificationsSettings, ImageView logoImage, TextView profileSettings,
            LinearLayout sectionOne, TextView addressesNumber, TextView versionLabel) {
        this.rootView = rootView;
        this.pimDeliveryAddresses = addressesLayout;
        this.dividerView = dividerView;
        this.pimNotificationsSettings = notificationsSettings;
        this.logoImage = logoImage;
        this.pimProfileSettings = profileSettings;
        this.sectionOne = sectionOne;
        this.addressesNumber = addressesNumber;
        this.versionLabel = versionLabel;
    }

    /**
     * Returns the same view bind received, as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * otherwise.
     */
    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_profile_pim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error below.
        int id;
        missingId: {
            id = R.id.pim_delivery_addresses;
            LinearLayout addressesLayout = rootView.findViewById(id);
            if (addressesLayout == null) {
                break missingId;
            }

            id = R.id.pim_divider;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.pim_notifications_settings;
            TextView notificationsSettings = rootView.findViewById(id);
            if (notificationsSettings == null) {
                break missingId;
            }

            id = R.id.pim_pimmer_logo;
            ImageView logoImage = rootView.findViewById(id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.pim_profile_settings;
            TextView profileSettings = rootView.findViewById(id);
            if (profileSettings == null) {
                break missingId;
            }

            id = R.id.pim_section_one;
            LinearLayout sectionOne = rootView.findViewById(id);
            if (sectionOne == null) {
                break missingId;
            }

            id = R.id.pim_textView_addresses_number;
            TextView addressesNumber = rootView.findViewById(id);
            if (addressesNumber == null) {
                break missingId;
            }

            id = R.id.pim_versionLabel;
            TextView versionLabel = rootView.findViewById(id);
            if (versionLabel == null) {
                break missingId;
            }

            // Four arguments are TextViews, so swapping two of them compiles and binds the wrong
            // view. Keep the order equal to the constructor's.
            return new ProfileBinding((ConstraintLayout) rootView, addressesLayout, dividerView,
                    notificationsSettings, logoImage, profileSettings, sectionOne, addressesNumber,
                    versionLabel);
        }
        // id still holds the id of the failed lookup, since each break comes right after its
        // assignment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
