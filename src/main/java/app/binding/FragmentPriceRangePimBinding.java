/*
 * Binds a price range form with a divider, a guideline, min and max PimEditTextView inputs, and a
 * show-results PimButton. One inflate overload takes only the inflater and delegates with no
 * parent and no attachment. The other builds the layout unattached, adds it on request and calls
 * bind. bind looks up five ids in order, max before min, and throws a NullPointerException naming
 * the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;
import com.dev.pimmer.ui.views.PimEditTextView;

public final class FragmentPriceRangePimBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final PimEditTextView maxEditText;

  @NonNull
  public final PimEditTextView minEditText;

  @NonNull
  public final PimButton showResultsButton;

  private FragmentPriceRangePimBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Guideline guideline, @NonNull PimEditTextView maxEditText,
      @NonNull PimEditTextView minEditText, @NonNull PimButton showResultsButton) {
    this.rootView = rootView;
    this.divider = divider;
    this.guideline = guideline;
    this.maxEditText = maxEditText;
    this.minEditText = minEditText;
    this.showResultsButton = showResultsButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPriceRangePimBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, and since
    // attachToParent is false, addView is never called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPriceRangePimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent; attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.fragment_price_range_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPriceRangePimBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // The max field is looked up before min, so when both are missing the message names
      // pim_maxET.
      id = R.id.pim_maxET;
      PimEditTextView maxEditText = rootView.findViewById(id);
      if (maxEditText == null) {
        break missingId;
      }

      id = R.id.pim_minET;
      PimEditTextView minEditText = rootView.findViewById(id);
      if (minEditText == null) {
        break missingId;
      }

      id = R.id.pim_showResults;
      PimButton showResultsButton = rootView.findViewById(id);
      if (showResultsButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups pass.
      return new FragmentPriceRangePimBinding((ConstraintLayout) rootView, divider, guideline,
          maxEditText, minEditText, showResultsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
