/*
 * Binds the pim_button_with_progress layout, whose RelativeLayout root holds a PimButton and a
 * ProgressBar. Both inflate overloads pass the inflated view to bind. bind finds the two children
 * by ID and also exposes the root a second time as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimButton;

public final class PimButtonProgressBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PimButton button;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ProgressBar pimPb;

  private PimButtonProgressBinding(@NonNull RelativeLayout rootView, @NonNull PimButton button,
      @NonNull RelativeLayout container, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.pimPb = progressBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PimButtonProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PimButtonProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the inflated root; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pim_button_with_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PimButtonProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pim_button;
      PimButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // No lookup happens here: container is the root itself, so container and getRoot() return
      // the same object, and this step can never take the missing-ID path.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.pim_pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new PimButtonProgressBinding((RelativeLayout) rootView, button, container,
          progressBar);
    }
    // Reached only through a break; id then names whichever of pim_button or pim_pb was not found,
    // with pim_button checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
