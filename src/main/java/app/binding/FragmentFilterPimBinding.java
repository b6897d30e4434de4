/*
 * Wraps the fragment_filter_pim layout in an object whose final fields point at its views,
 * resolved once at bind time. Both inflate overloads end in the three-argument one, which inflates
 * the tree and passes its root to bind. bind checks 23 ids one by one and constructs the binding
 * only when all are present. Five id stems (byDiscount, byPopularity, cheapFirst, expensiveFirst,
 * newFirst) each have a TextView, a RadioButton with an RB suffix and a ConstraintLayout
 * container. If any id is absent, bind ends with a NullPointerException carrying that id's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

public final class FragmentFilterPimBinding {
    /**
     * Private, exposed only through getRoot; bind casts the passed view to ConstraintLayout to
     * fill it.
     */
    private final ConstraintLayout rootView;

    public final TextView byDiscountText;

    public final RadioButton pimByDiscountRB;

    public final TextView byPopularityText;

    public final RadioButton pimByPopularityRB;

    public final TextView cheapFirstText;

    public final RadioButton pimCheapFirstRB;

    public final ConstraintLayout byDiscountContainer;

    public final ConstraintLayout byPopularityContainer;

    public final ConstraintLayout cheapFirstContainer;

    public final ConstraintLayout expensiveFirstContainer;

    public final ConstraintLayout newFirstContainer;

    public final TextView expensiveFirstText;

    public final RadioButton pimExpensiveFirstRB;

    public final LinearLayout filter;

    public final ImageView dragImage;

    public final TextView newFirstText;

    public final RadioButton pimNewFirstRB;

    public final TextView prText;

    public final TextView priceText;

    /**
     * Typed as LinearLayout, not RadioGroup, so it offers no checked-id API; nothing in this class
     * links the five RadioButton fields to one another.
     */
    public final LinearLayout radioGroup;

    public final PimButton showResultsButton;

    public final ConstraintLayout priceRangeContainer;

    public final LinearLayout topLayout;

    /**
     * Radio parameters are renamed on assignment (byDiscountRadio becomes pimByDiscountRB, and so
     * on). Many parameters share a type, so the call in bind must keep exactly this order, or
     * views would be swapped without a compile error.
     */
    private FragmentFilterPimBinding(ConstraintLayout rootView, TextView byDiscountText,
            RadioButton byDiscountRadio, TextView byPopularityText, RadioButton byPopularityRadio,
            TextView cheapFirstText, RadioButton cheapFirstRadio,
            ConstraintLayout byDiscountContainer, ConstraintLayout byPopularityContainer,
            ConstraintLayout cheapFirstContainer, ConstraintLayout expensiveFirstContainer,
            ConstraintLayout newFirstContainer, TextView expensiveFirstText,
            RadioButton expensiveFirstRadio, LinearLayout filter, ImageView dragImage,
            TextView newFirstText, RadioButton newFirstRadio, TextView prText, TextView priceText,
            LinearLayout radioGroup, PimButton showResultsButton,
            ConstraintLayout priceRangeContainer, LinearLayout topLayout) {
        this.rootView = rootView;
        this.byDiscountText = byDiscountText;
        this.pimByDiscountRB = byDiscountRadio;
        this.byPopularityText = byPopularityText;
        this.pimByPopularityRB = byPopularityRadio;
        this.cheapFirstText = cheapFirstText;
        this.pimCheapFirstRB = cheapFirstRadio;
        this.byDiscountContainer = byDiscountContainer;
        this.byPopularityContainer = byPopularityContainer;
        this.cheapFirstContainer = cheapFirstContainer;
        this.expensiveFirstContainer = expensiveFirstContainer;
        this.newFirstContainer = newFirstContainer;
        this.expensiveFirstText = expensiveFirstText;
        this.pimExpensiveFirstRB = expensiveFirstRadio;
        this.filter = filter;
        this.dragImage = dragImage;
        this.newFirstText = newFirstText;
        this.pimNewFirstRB = newFirstRadio;
        this.prText = prText;
        this.priceText = priceText;
        this.radioGroup = radioGroup;
        this.showResultsButton = showResultsButton;
        this.priceRangeContainer = priceRangeContainer;
        this.topLayout = topLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflater builds no LayoutParams for the root from its layout_
     * attributes; whatever later adds the view decides its params.
     */
    public static FragmentFilterPimBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets attachToRoot false, and attaching happens here through addView, so
     * bind receives the inflated layout rather than parent; parent must be non-null when
     * attachToParent is true.
     */
    public static FragmentFilterPimBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_filter_pim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup stores its id first, and a null result breaks out with that id still set, so the
     * exception after the block names the first absent view in this order. For instance, if
     * pim_filter is missing, the 13 lookups before it succeed, id holds R.id.pim_filter at the
     * break, and the later ids are never looked up.
     */
    public static FragmentFilterPimBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pim_byDiscount;
            TextView byDiscountText = rootView.findViewById(id);
            if (byDiscountText == null) {
                break missingId;
            }

            id = R.id.pim_byDiscountRB;
            RadioButton byDiscountRadio = rootView.findViewById(id);
            if (byDiscountRadio == null) {
                break missingId;
            }

            id = R.id.pim_byPopularity;
            TextView byPopularityText = rootView.findViewById(id);
            if (byPopularityText == null) {
                break missingId;
            }

            id = R.id.pim_byPopularityRB;
            RadioButton byPopularityRadio = rootView.findViewById(id);
            if (byPopularityRadio == null) {
                break missingId;
            }

            id = R.id.pim_cheapFirst;
            TextView cheapFirstText = rootView.findViewById(id);
            if (cheapFirstText == null) {
                break missingId;
            }

            id = R.id.pim_cheapFirstRB;
            RadioButton cheapFirstRadio = rootView.findViewById(id);
            if (cheapFirstRadio == null) {
                break missingId;
            }

            id = R.id.pim_container_byDiscount;
            ConstraintLayout byDiscountContainer = rootView.findViewById(id);
            if (byDiscountContainer == null) {
                break missingId;
            }

            id = R.id.pim_container_byPopularity;
            ConstraintLayout byPopularityContainer = rootView.findViewById(id);
            if (byPopularityContainer == null) {
                break missingId;
            }

            id = R.id.pim_container_cheapFirst;
            ConstraintLayout cheapFirstContainer = rootView.findViewById(id);
            if (cheapFirstContainer == null) {
                break missingId;
            }

            id = R.id.pim_container_expensiveFirst;
            ConstraintLayout expensiveFirstContainer = rootView.findViewById(id);
            if (expensiveFirstContainer == null) {
                break missingId;
            }

            id = R.id.pim_container_newFirst;
            ConstraintLayout newFirstContainer = rootView.findViewById(id);
            if (newFirstContainer == null) {
                break missingId;
            }

            id = R.id.pim_expensiveFirst;
            TextView expensiveFirstText = rootView.findViewById(id);
            if (expensiveFirstText == null) {
                break missingId;
            }

            id = R.id.pim_expensiveFirstRB;
            RadioButton expensiveFirstRadio = rootView.findViewById(id);
            if (expensiveFirstRadio == null) {
                break missingId;
            }

            id = R.id.pim_filter;
            LinearLayout filter = rootView.findViewById(id);
            if (filter == null) {
                break missingId;
            }

            id = R.id.pim_imageView_drag;
            ImageView dragImage = rootView.findViewById(id);
            if (dragImage == null) {
                break missingId;
            }

            id = R.id.pim_newFirst;
            TextView newFirstText = rootView.findViewById(id);
            if (newFirstText == null) {
                break missingId;
            }

            id = R.id.pim_newFirstRB;
            RadioButton newFirstRadio = rootView.findViewById(id);
            if (newFirstRadio == null) {
                break missingId;
            }

            id = R.id.pim_PR;
            TextView prText = rootView.findViewById(id);
            if (prText == null) {
                break missingId;
            }

            id = R.id.pim_priceTV;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.pim_radioGroup;
            LinearLayout radioGroup = rootView.findViewById(id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.pim_showResults;
            PimButton showResultsButton = rootView.findViewById(id);
            if (showResultsButton == null) {
                break missingId;
            }

            // The id pim_toPriceRange is stored as priceRangeContainer; the names differ, so
            // search by id when matching the field to the layout.
            id = R.id.pim_toPriceRange;
            ConstraintLayout priceRangeContainer = rootView.findViewById(id);
            if (priceRangeContainer == null) {
                break missingId;
            }

            id = R.id.pim_topLL;
            LinearLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a ConstraintLayout fails with
            // ClassCastException even when every child id was found.
            return new FragmentFilterPimBinding((ConstraintLayout) rootView, byDiscountText,
                    byDiscountRadio, byPopularityText, byPopularityRadio, cheapFirstText,
                    cheapFirstRadio, byDiscountContainer, byPopularityContainer,
                    cheapFirstContainer, expensiveFirstContainer, newFirstContainer,
                    expensiveFirstText, expensiveFirstRadio, filter, dragImage, newFirstText,
                    newFirstRadio, prText, priceText, radioGroup, showResultsButton,
                    priceRangeContainer, topLayout);
        }
        // The message uses the package:type/entry resource name instead of the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
