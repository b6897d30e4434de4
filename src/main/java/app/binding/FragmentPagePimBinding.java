/*
 * Holds the views of the page fragment layout: a description, a divider, a progress bar, a
 * RecyclerView, and a details button with its card holder. inflate builds the layout unattached,
 * adds it to the parent when asked, then passes it to bind. bind resolves six ids in order and
 * stops at the first missing one with a NullPointerException naming it. getRoot returns the root
 * after it has been cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

public final class FragmentPagePimBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PimButton showDetails;

  @NonNull
  public final CardView showDetailsHolder;

  private FragmentPagePimBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull View divider, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull PimButton showDetails,
      @NonNull CardView showDetailsHolder) {
    this.rootView = rootView;
    this.description = description;
    this.divider = divider;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.showDetails = showDetails;
    this.showDetailsHolder = showDetailsHolder;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagePimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root itself instead of parent, while parent,
    // if given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_page_pim, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view fails after the root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPagePimBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If pim_description and pim_divider are found but pim_progressBar is not, id holds
    // pim_progressBar when the block exits and that name appears in the message.
    missingId: {
      id = R.id.pim_description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pim_recycler_view_list;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pim_showDetails;
      PimButton showDetails = rootView.findViewById(id);
      if (showDetails == null) {
        break missingId;
      }

      id = R.id.pim_showDetailsHolder;
      CardView showDetailsHolder = rootView.findViewById(id);
      if (showDetailsHolder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six views are found.
      return new FragmentPagePimBinding((ConstraintLayout) rootView, description, divider,
          progressBar, recyclerView, showDetails, showDetailsHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
