/*
 * Gives typed access to one order-history row: its status, additional and total texts, plus the
 * root as pimContainer. inflate inflates detached and attaches afterwards only on request, then
 * calls bind. bind checks the three text views in a fixed order and throws naming the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

/**
 * Binding for item_order_history, one row of the order list. pimContainer is the root itself.
 */
public final class ItemOrderHistoryBinding {
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, exposed under the layout's own id.
   */
  public final ConstraintLayout pimContainer;

  public final TextView statusText;

  public final TextView additionalText;

  public final TextView totalText;

  private ItemOrderHistoryBinding(ConstraintLayout rootView, ConstraintLayout pimContainer,
      TextView statusText, TextView additionalText, TextView totalText) {
    this.rootView = rootView;
    this.pimContainer = pimContainer;
    this.statusText = statusText;
    this.additionalText = additionalText;
    this.totalText = totalText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the row root, so bind never receives the parent. A
    // RecyclerView row must stay unattached here.
    View root = inflater.inflate(R.layout.item_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container needs no lookup because it is the root itself. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout pimContainer = (ConstraintLayout) rootView;

      // The lookup order is status, then additional, then total. Only the first missing view gets
      // reported.
      id = R.id.pim_textView_order_status;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_additional;
      TextView additionalText = rootView.findViewById(id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.pim_textView_order_total;
      TextView totalText = rootView.findViewById(id);
      if (totalText == null) {
        break missingId;
      }

      return new ItemOrderHistoryBinding((ConstraintLayout) rootView, pimContainer, statusText,
          additionalText, totalText);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
