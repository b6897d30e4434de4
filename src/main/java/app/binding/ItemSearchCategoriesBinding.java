/*
 * Binds the item_search_categories layout to its holder layout and name text; the root
 * ConstraintLayout doubles as pimContainer. inflate creates the tree without attaching it, adds it
 * to the parent when asked and delegates to bind. bind returns a binding only if both children are
 * found, and otherwise throws naming the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class ItemSearchCategoriesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout pimContainer;

  @NonNull
  public final LinearLayout pimHolder;

  @NonNull
  public final TextView nameText;

  private ItemSearchCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout holder,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.pimContainer = container;
    this.pimHolder = holder;
    this.nameText = nameText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the item root instead of the parent; parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_search_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchCategoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing child is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Since id is set before each search, a break reports the ID whose lookup failed. If only
      // pim_textViewName is absent, the message names it.
      id = R.id.pim_holder;
      LinearLayout holder = rootView.findViewById(id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.pim_textViewName;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemSearchCategoriesBinding((ConstraintLayout) rootView, container, holder,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
