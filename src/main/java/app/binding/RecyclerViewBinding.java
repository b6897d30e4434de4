/*
 * Wraps an already inflated view that holds a divider and a RecyclerView. Unlike the other
 * bindings, it has no inflate method, so callers must obtain the view themselves and pass it to
 * bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;

public final class RecyclerViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider36;

  @NonNull
  public final RecyclerView pimRecyclerView;

  private RecyclerViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider36,
      @NonNull RecyclerView pimRecyclerViewBinding) {
    this.rootView = rootView;
    this.divider36 = divider36;
    // Stored as pimRecyclerView, although the parameter and local are named
    // pimRecyclerViewBinding; the value is the view with id pim_recyclerView.
    this.pimRecyclerView = pimRecyclerViewBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pim_divider36;
      View divider36 = rootView.findViewById(id);
      if (divider36 == null) {
        break missingId;
      }

      id = R.id.pim_recyclerView;
      RecyclerView pimRecyclerViewBinding = rootView.findViewById(id);
      if (pimRecyclerViewBinding == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new RecyclerViewBinding((ConstraintLayout) rootView, divider36,
          pimRecyclerViewBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
