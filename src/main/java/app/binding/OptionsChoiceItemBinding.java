/*
 * Gives typed access to one option-value item: the root as pimContainer, the background container
 * and the title. inflate inflates detached, attaches afterwards only if asked, and hands the root
 * to bind. bind looks up the background before the title and throws naming the first one that is
 * missing.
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

/**
 * Binding for item_options_choice, one value of a product option. pimContainer is the root
 * itself; choiceBackground carries the default or selected background behind the title.
 */
public final class OptionsChoiceItemBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout pimContainer;

  public final LinearLayout choiceBackground;

  public final TextView title;

  private OptionsChoiceItemBinding(ConstraintLayout rootView, ConstraintLayout pimContainer,
      LinearLayout choiceBackground, TextView title) {
    this.rootView = rootView;
    this.pimContainer = pimContainer;
    this.choiceBackground = choiceBackground;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_options_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsChoiceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root, so no lookup is needed. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout pimContainer = (ConstraintLayout) rootView;

      // The background is looked up before the title, so when both are missing the message names
      // the background.
      id = R.id.pim_choice_background;
      LinearLayout choiceBackground = rootView.findViewById(id);
      if (choiceBackground == null) {
        break missingId;
      }

      id = R.id.pim_choice_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView and pimContainer end up as the same object.
      return new OptionsChoiceItemBinding((ConstraintLayout) rootView, pimContainer,
          choiceBackground, title);
    }
    // id holds whichever lookup failed last, which is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
