/*
 * Binds three views under a ConstraintLayout root: a divider, a ProgressBar and a WebView. inflate
 * builds the tree from its layout resource and adds it to a parent if asked. bind then looks up
 * each view by id and throws a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class WebViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar pimProgressBar;

  @NonNull
  public final WebView pimWebView;

  private WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.divider = divider;
    this.pimProgressBar = progressBar;
    this.pimWebView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_webview_pim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which ends up in the exception message.
    int id;
    missingId: {
      id = R.id.pim_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pim_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pim_webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // A root other than ConstraintLayout throws ClassCastException here, after all three lookups
      // succeed.
      return new WebViewBinding((ConstraintLayout) rootView, divider, progressBar, webView);
    }
    // The id left from the failed lookup becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
