/*
 * Wraps the fragment_list_pim layout: a list, a progress bar, and an empty-state block of icon,
 * title and subtitle under one Group. inflate creates the tree and hands it to bind. bind resolves
 * all seven child views by id and fails on the first one absent, so every field of a returned
 * binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;

/**
 * View binding for the fragment_list_pim layout.
 */
public final class ListFragmentBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  /**
   * A ConstraintLayout Group, so a visibility change made here applies to whichever views the
   * layout lists in it. This lets the empty state be shown or hidden in one call.
   */
  public final Group pimGroupEmptyList;

  public final ImageView pimImageViewListEmptyIcon;

  public final ProgressBar pimProgressBar;

  public final RecyclerView recyclerView;

  public final TextView pimTextViewListEmptySubtitle;

  public final TextView pimTextViewListEmptyTitle;

  private ListFragmentBinding(ConstraintLayout rootView, View divider,
      Group emptyGroup, ImageView icon, ProgressBar progressBar,
      RecyclerView recyclerView, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.pimGroupEmptyList = emptyGroup;
    this.pimImageViewListEmptyIcon = icon;
    this.pimProgressBar = progressBar;
    this.recyclerView = recyclerView;
    this.pimTextViewListEmptySubtitle = subtitle;
    this.pimTextViewListEmptyTitle = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView means the returned view is the
    // layout root either way. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_list_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListFragmentBinding bind(View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in field order, and the first one that yields null breaks out here with id still
    // holding its id. For example, a layout lacking only the subtitle reports
    // pim_textView_list_empty_subtitle.
    missingId: {
      id = R.id.pim_divider7;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_group_empty_list;
      Group emptyGroup = rootView.findViewById(id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.pim_imageView_list_empty_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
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

      id = R.id.pim_textView_list_empty_subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.pim_textView_list_empty_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing child is reported before a
      // wrong root type raises ClassCastException.
      return new ListFragmentBinding((ConstraintLayout) rootView, divider, emptyGroup, icon,
          progressBar, recyclerView, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
