/*
 * Binds a divider, a PimCircleButton and a WebView under a ConstraintLayout root. inflate builds
 * the tree from its layout resource and adds it to a parent if asked. bind finds each view by id
 * and throws a NullPointerException naming the first id not found. The divider and WebView ids are
 * the same ones WebViewBinding looks up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.dev.pimmer.ui.views.PimCircleButton;

public final class YandexMapBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Found under id pim_myLocation. The lookup's implicit cast throws if the layout declares a
   * different class for that id.
   */
  @NonNull
  public final PimCircleButton myLocationButton;

  @NonNull
  public final WebView pimWebView;

  private YandexMapBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull PimCircleButton myLocationButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.divider = divider;
    this.myLocationButton = myLocationButton;
    this.pimWebView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YandexMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_yandex_map_pim, parent, false);
    // When attachToParent is true, addView needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YandexMapBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which ends up in the exception message.
    int id;
    missingId: {
      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_myLocation;
      PimCircleButton myLocationButton = rootView.findViewById(id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.pim_webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, or it throws
      // ClassCastException.
      return new YandexMapBinding((ConstraintLayout) rootView, divider, myLocationButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
