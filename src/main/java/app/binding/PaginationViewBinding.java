/*
 * Binds a paged list view whose root is an OnlyVerticalSwipeRefreshLayout wrapping a
 * CoordinatorLayout, a RecyclerView, a progress bar and an empty-state block with an icon, a title
 * and a subtitle. The one-argument inflate delegates to inflateWithParent with no parent.
 * inflateWithParent builds the layout unattached, attaches it on request and calls bind. bind
 * resolves seven ids in order and takes refreshLayout from the root itself, so getRoot and
 * refreshLayout return the same object. The first missing id ends in a NullPointerException that
 * names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.pimmer.R;
import com.dev.pimmer.utils.extensions.OnlyVerticalSwipeRefreshLayout;

public final class PaginationViewBinding {
  @NonNull
  private final OnlyVerticalSwipeRefreshLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final ImageView pimImageViewListEmptyIcon;

  @NonNull
  public final LinearLayout pimEmpty;

  @NonNull
  public final OnlyVerticalSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView pimRecyclerView;

  @NonNull
  public final ProgressBar pimProgressBar;

  @NonNull
  public final TextView pimTextViewListEmptySubtitle;

  @NonNull
  public final TextView pimTextViewListEmptyTitle;

  /**
   * Parameters follow bind's lookup order (empty layout, icon, progress bar, container, list,
   * refresh layout, subtitle, title), not the field declaration order, so callers must match this
   * sequence.
   */
  private PaginationViewBinding(@NonNull OnlyVerticalSwipeRefreshLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull ImageView emptyIcon, ProgressBar progressBar, @NonNull CoordinatorLayout container,
      @NonNull RecyclerView recyclerView, @NonNull OnlyVerticalSwipeRefreshLayout refreshLayout, TextView emptySubtitle, TextView emptyTitle) {
    this.rootView = rootView;
    this.pimEmpty = emptyLayout;
    this.pimImageViewListEmptyIcon = emptyIcon;
    this.pimProgressBar = progressBar;
    this.container = container;
    this.pimRecyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.pimTextViewListEmptySubtitle = emptySubtitle;
    this.pimTextViewListEmptyTitle = emptyTitle;
  }

  @NonNull
  public OnlyVerticalSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false never reaches addView, and the root gets no parent layout params.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static PaginationViewBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the refresh layout root rather than parent.
    View root = inflater.inflate(R.layout.pagination_view, parent, false);
    // With true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pim_empty;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.pim_imageView_list_empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The CoordinatorLayout kept as container is found under the id pim_really.
      id = R.id.pim_really;
      CoordinatorLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.pim_recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast mid-sequence, so a root of another type throws ClassCastException after
      // pim_recyclerView is found but before the empty-state title and subtitle are checked.
      OnlyVerticalSwipeRefreshLayout refreshLayout = (OnlyVerticalSwipeRefreshLayout) rootView;

      id = R.id.pim_textView_list_empty_subtitle;
      TextView emptySubtitle = rootView.findViewById(id);
      if (emptySubtitle == null) {
        break missingId;
      }

      // If only the title is missing, all earlier lookups pass and the message names
      // pim_textView_list_empty_title.
      id = R.id.pim_textView_list_empty_title;
      TextView emptyTitle = rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, giving the same object as refreshLayout.
      return new PaginationViewBinding((OnlyVerticalSwipeRefreshLayout) rootView, emptyLayout, emptyIcon, progressBar,
          container, recyclerView, refreshLayout, emptySubtitle, emptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
