/*
 * Binds the no-internet layout, whose root is a SwipeRefreshLayout, to an icon, a title and a
 * subtitle text. inflate creates the layout and hands it to bind, which reuses the root as
 * refreshLayout and looks up the three children by id in order, throwing if any one is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dev.pimmer.R;

public final class StoreNoInternetBinding {
  private final SwipeRefreshLayout rootView;

  public final ImageView emptyIcon;

  /**
   * The same object as the private root, exposed here so callers can reach the refresh layout
   * directly.
   */
  public final SwipeRefreshLayout refreshLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  private StoreNoInternetBinding(SwipeRefreshLayout rootView, ImageView emptyIcon,
      SwipeRefreshLayout refreshLayout, TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_store_no_internet_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreNoInternetBinding bind(@NonNull View rootView) {
    // The first required view that is not found ends the lookup and its id is reported.
    int id;
    missingId: {
      id = R.id.pim_imageView10;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so this step never breaks; a root of another
      // type throws a ClassCastException here.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.pim_textView31;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.pim_textView32;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // refreshLayout and the cast root are one object, passed twice to fill both fields.
      return new StoreNoInternetBinding((SwipeRefreshLayout) rootView, emptyIcon, refreshLayout,
          titleText, subtitleText);
    }
    // Only the icon, title or subtitle id can be reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
