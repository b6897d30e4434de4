/*
 * Holds typed references to the views of the fragment_edit_address_pim layout, so callers can
 * reach them without repeated lookups. inflate builds the view tree and hands its root to bind.
 * bind resolves each required id under that root in a fixed order and passes the results to the
 * private constructor, the only place the fields are set. A missing id, or a root that is not a
 * ConstraintLayout, stops binding with an exception instead of returning a partly filled object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimEditTextView;

public final class EditAddressPimBinding {
    /**
     * Root of the inflated tree; pimContainer refers to this same object, because bind passes the
     * cast rootView for both arguments.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout mapFragmentContainer;

    public final ConstraintLayout pimConstraintLayoutMap;

    public final ConstraintLayout pimContainer;

    public final ImageView coordsIcon;

    public final TextView coordsTitle;

    public final LinearLayout descriptionData;

    public final LinearLayout geoData;

    public final PimEditTextView apartmentsInput;

    public final PimEditTextView buildingNoInput;

    public final PimEditTextView commentsInput;

    public final PimEditTextView nameInput;

    public final PimEditTextView pimTextInputLayoutPlace;

    public final PimEditTextView streetInput;

    public final TextView coordinatesText;

    /**
     * Parameters arrive in the order bind produces them; rootContainer and rootView are the same
     * instance, and placeInput is stored in pimTextInputLayoutPlace.
     */
    private EditAddressPimBinding(ConstraintLayout rootView, FrameLayout mapFragmentContainer,
            ConstraintLayout pimConstraintLayoutMap, ConstraintLayout rootContainer,
            ImageView coordsIcon, TextView coordsTitle, LinearLayout descriptionData,
            LinearLayout geoData, PimEditTextView apartmentsInput,
            PimEditTextView buildingNoInput, PimEditTextView commentsInput,
            PimEditTextView nameInput, PimEditTextView placeInput, PimEditTextView streetInput,
            TextView coordinatesText) {
        this.rootView = rootView;
        this.mapFragmentContainer = mapFragmentContainer;
        this.pimConstraintLayoutMap = pimConstraintLayoutMap;
        this.pimContainer = rootContainer;
        this.coordsIcon = coordsIcon;
        this.coordsTitle = coordsTitle;
        this.descriptionData = descriptionData;
        this.geoData = geoData;
        this.apartmentsInput = apartmentsInput;
        this.buildingNoInput = buildingNoInput;
        this.commentsInput = commentsInput;
        this.nameInput = nameInput;
        this.pimTextInputLayoutPlace = placeInput;
        this.streetInput = streetInput;
        this.coordinatesText = coordinatesText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so the inflated layout itself comes back rather than
     * parent, and a non-null parent still supplies LayoutParams during inflation; it is then added
     * by hand, so parent must be non-null whenever attachToParent is true.
     */
    public static EditAddressPimBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_edit_address_pim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step writes id before its lookup, so a null result that breaks out of the labeled block
     * leaves id naming the view that was not found, ready for the code after the block. Only the
     * first missing view in this order is reported; for example, if both map_fragment_container
     * and pim_textInputLayout_street are absent, the message names map_fragment_container.
     */
    public static EditAddressPimBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.map_fragment_container;
            FrameLayout mapFragmentContainer = rootView.findViewById(id);
            if (mapFragmentContainer == null) {
                break missingId;
            }

            id = R.id.pim_constraintLayout_map;
            ConstraintLayout pimConstraintLayoutMap = rootView.findViewById(id);
            if (pimConstraintLayoutMap == null) {
                break missingId;
            }

            // The cast runs after the first two lookups, so a missing map container or map layout
            // is reported before a non-ConstraintLayout root raises ClassCastException.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.pim_coords_icon;
            ImageView coordsIcon = rootView.findViewById(id);
            if (coordsIcon == null) {
                break missingId;
            }

            id = R.id.pim_coords_title;
            TextView coordsTitle = rootView.findViewById(id);
            if (coordsTitle == null) {
                break missingId;
            }

            id = R.id.pim_description_data;
            LinearLayout descriptionData = rootView.findViewById(id);
            if (descriptionData == null) {
                break missingId;
            }

            id = R.id.pim_geo_data;
            LinearLayout geoData = rootView.findViewById(id);
            if (geoData == null) {
                break missingId;
            }

            id = R.id.pim_textInputLayout_apartments;
            PimEditTextView apartmentsInput = rootView.findViewById(id);
            if (apartmentsInput == null) {
                break missingId;
            }

            id = R.id.pim_textInputLayout_building_no;
            PimEditTextView buildingNoInput = rootView.findViewById(id);
            if (buildingNoInput == null) {
                break missingId;
            }

            id = R.id.pim_textInputLayout_comments;
            PimEditTextView commentsInput = rootView.findViewById(id);
            if (commentsInput == null) {
                break missingId;
            }

            id = R.id.pim_textInputLayout_name;
            PimEditTextView nameInput = rootView.findViewById(id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.pim_textInputLayout_place;
            PimEditTextView placeInput = rootView.findViewById(id);
            if (placeInput == null) {
                break missingId;
            }

            id = R.id.pim_textInputLayout_street;
            PimEditTextView streetInput = rootView.findViewById(id);
            if (streetInput == null) {
                break missingId;
            }

            id = R.id.pim_textView_coordinates;
            TextView coordinatesText = rootView.findViewById(id);
            if (coordinatesText == null) {
                break missingId;
            }

            return new EditAddressPimBinding((ConstraintLayout) rootView, mapFragmentContainer,
                    pimConstraintLayoutMap, rootContainer, coordsIcon, coordsTitle,
                    descriptionData, geoData, apartmentsInput, buildingNoInput, commentsInput,
                    nameInput, placeInput, streetInput, coordinatesText);
        }
        // Reached only by a break from the block above; getResourceName turns the numeric id into
        // its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
