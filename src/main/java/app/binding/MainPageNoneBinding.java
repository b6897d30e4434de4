/*
 * Wraps the main_page_none layout, which has no child views to resolve, so the binding holds only
 * the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dev.pimmer.R;

/**
 * View binding for the main_page_none layout.
 */
public final class MainPageNoneBinding {
  private final LinearLayout rootView;

  private MainPageNoneBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainPageNoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_page_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainPageNoneBinding bind(View rootView) {
    // There is no lookup here that could fail, so this explicit check gives a null root a named
    // NullPointerException. A root that is not a LinearLayout throws ClassCastException at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainPageNoneBinding((LinearLayout) rootView);
  }
}
