/*
 * Binds the fragment_webview_no_gap_pim layout: a divider, a progress bar and a WebView under a
 * ConstraintLayout root. inflate creates the layout and delegates to bind. bind finds the three
 * views by id in that order and throws an exception naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

public final class WebViewNoGapBinding {
    private final ConstraintLayout rootView;

    public final View divider;

    public final ProgressBar pimProgressBar;

    /**
     * Only referenced here; this class sets no WebView settings and loads no page.
     */
    public final WebView pimWebView;

    private WebViewNoGapBinding(ConstraintLayout rootView, View divider,
            ProgressBar progressBar, WebView webView) {
        this.rootView = rootView;
        this.divider = divider;
        this.pimProgressBar = progressBar;
        this.pimWebView = webView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so parent shapes the layout params, then attaches only when
     * attachToParent is true; parent must be non-null then.
     */
    public static WebViewNoGapBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_webview_no_gap_pim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: with pim_progressBar absent, id still holds that id when the check breaks out, so
     * the message names pim_progressBar and the WebView lookup is skipped.
     */
    public static WebViewNoGapBinding bind(View rootView) {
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

            // The root is cast only after all three lookups succeed, so a root of another type
            // fails with ClassCastException here.
            return new WebViewNoGapBinding((ConstraintLayout) rootView, divider, progressBar,
                    webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
