/*
 * Binds the main_page_loading layout, a LinearLayout root with one required ProgressBar; inflate
 * creates the tree and hands its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dev.pimmer.R;

public final class MainPageLoadingBinding {
    private final LinearLayout rootView;

    public final ProgressBar pimProgressBar;

    private MainPageLoadingBinding(LinearLayout rootView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.pimProgressBar = progressBar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView is called on it
     * after the layout is inflated unattached.
     */
    public static MainPageLoadingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_page_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup runs before the LinearLayout cast, so a missing pim_progressBar is reported by
     * name even if the root type is also wrong.
     */
    public static MainPageLoadingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pim_progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            return new MainPageLoadingBinding((LinearLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
