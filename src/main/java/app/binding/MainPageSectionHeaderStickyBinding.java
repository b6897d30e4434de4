/*
 * Gives typed access to the main_page_section_header_sticky layout. inflate builds the view and
 * passes it to bind, which looks up an image and a title by id. bind also stores the root both
 * privately and as the public content field, so content and getRoot refer to the same
 * ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class MainPageSectionHeaderStickyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView pimImageView12;

  @NonNull
  public final TextView pimTitle;

  private MainPageSectionHeaderStickyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ImageView pimImageView12,
      @NonNull TextView pimTitle) {
    this.rootView = rootView;
    this.content = content;
    this.pimImageView12 = pimImageView12;
    this.pimTitle = pimTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPageSectionHeaderStickyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.main_page_section_header_sticky, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPageSectionHeaderStickyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup for content: it is the root cast to ConstraintLayout, so a root of another type
      // throws ClassCastException before any id is checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.pim_imageView12;
      ImageView pimImageView12 = rootView.findViewById(id);
      if (pimImageView12 == null) {
        break missingId;
      }

      id = R.id.pim_title;
      TextView pimTitle = rootView.findViewById(id);
      if (pimTitle == null) {
        break missingId;
      }

      return new MainPageSectionHeaderStickyBinding((ConstraintLayout) rootView, content,
          pimImageView12, pimTitle);
    }
    // id holds whichever of the two lookups failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
