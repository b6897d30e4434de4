/*
 * Collects the views of the pim_kit_activity_main layout: a bottom navigation bar, a custom
 * toolbar, an error text, a fragment container, a progress bar and the RelativeLayout root. The
 * one-argument inflate forwards with a null parent and no attach, leaving the root unattached for
 * the caller to place. bind looks up five children by id, and the first missing one aborts
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.CustomToolbar;
import com.dev.pimmer.utils.navigation.BottomNavigationView;

public final class MainActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Not looked up by id: bind fills it with the root itself, so contentLayout and getRoot return
   * the same object.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FragmentContainerView pimPimNavHostFragmentNew;

  @NonNull
  public final ProgressBar startProgressBar;

  @NonNull
  public final CustomToolbar pimCustomToolbar;

  /**
   * Parameter order matches the constructor call in bind; toolbar fills pimCustomToolbar and
   * navHostFragment fills pimPimNavHostFragmentNew.
   */
  private MainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull CustomToolbar toolbar,
      @NonNull TextView errorText, @NonNull RelativeLayout contentLayout,
      @NonNull FragmentContainerView navHostFragment, @NonNull ProgressBar startProgressBar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.pimCustomToolbar = toolbar;
    this.errorText = errorText;
    this.contentLayout = contentLayout;
    this.pimPimNavHostFragmentNew = navHostFragment;
    this.startProgressBar = startProgressBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is allowed only because attachToParent is false, which keeps the call away
    // from parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pim_kit_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.pim_bottomNavigationView;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.pim_customToolbar;
      CustomToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.pim_error;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException after the first three children were found and before the container is
      // checked.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.pim_pim_nav_host_fragment_new;
      FragmentContainerView navHostFragment = rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.pim_startProgressBar;
      ProgressBar startProgressBar = rootView.findViewById(id);
      if (startProgressBar == null) {
        break missingId;
      }

      return new MainActivityBinding((RelativeLayout) rootView, bottomNavigation, toolbar,
          errorText, contentLayout, navHostFragment, startProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
