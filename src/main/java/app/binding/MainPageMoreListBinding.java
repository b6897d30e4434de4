/*
 * Wraps the main_page_more_list layout, a RelativeLayout root with a single title view. inflate
 * creates the tree, and bind checks the root type and the title before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.pimmer.R;

/**
 * View binding for the main_page_more_list layout.
 */
public final class MainPageMoreListBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout rootLayout;

  public final TextView title;

  private MainPageMoreListBinding(RelativeLayout rootView,
      RelativeLayout rootLayout, TextView title) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.title = title;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static MainPageMoreListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_page_more_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainPageMoreListBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The root is cast first, so a root that is not a RelativeLayout throws ClassCastException
      // before the title is checked. rootLayout is the same object getRoot returns.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.pim_title;
      TextView title = rootView.findViewById(id);
      // A missing title is the only way to reach the throw below, so its message can only name
      // pim_title.
      if (title == null) {
        break missingId;
      }

      return new MainPageMoreListBinding((RelativeLayout) rootView, rootLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
