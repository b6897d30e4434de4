/*
 * Wraps one fragment_info_pim view tree. inflate builds the tree and hands it to bind, which finds
 * the divider, recycler view and swipe-refresh layout by id once and keeps them in final fields
 * for callers to read.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dev.pimmer.R;

/**
 * View binding for the fragment_info_pim layout.
 */
public final class InfoFragmentBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefresh;

  private InfoFragmentBinding(ConstraintLayout rootView, View divider,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static InfoFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the returned root is always the layout's own view
    // and not the parent. When attachToParent is true the view is added by hand, and a null parent
    // then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_info_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InfoFragmentBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // A null lookup breaks out with id still set to that view's id. So only the first missing view
    // is named, in the order divider, list, refresh layout.
    missingId: {
      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_recycler_view_list;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pim_swipe_layout;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new InfoFragmentBinding((ConstraintLayout) rootView, divider, recyclerView,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
