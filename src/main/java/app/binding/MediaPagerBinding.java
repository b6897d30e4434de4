/*
 * Binds an already inflated layout holding a ViewPager2 and a TabLayout under a ConstraintLayout
 * root. It offers only bind, so the caller inflates or includes the layout itself.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dev.pimmer.R;
import com.google.android.material.tabs.TabLayout;

public final class MediaPagerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabDots;

  private MediaPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 pager,
      @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabDots = tabDots;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the pager, then the tabs; the first absent one ends the block with its ID in id, and
   * the root cast happens only after both are found.
   */
  @NonNull
  public static MediaPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pim_pager_media;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pim_tabDots;
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      return new MediaPagerBinding((ConstraintLayout) rootView, pager, tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
