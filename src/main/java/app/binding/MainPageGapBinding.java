/*
 * Wraps the main_page_gap layout, a LinearLayout root with no child views looked up, so the
 * binding carries only its root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dev.pimmer.R;

public final class MainPageGapBinding {
    private final LinearLayout rootView;

    private MainPageGapBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainPageGapBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_page_gap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No ids are checked here; a null root is rejected with an explicit NullPointerException, and
     * a root that is not a LinearLayout fails on the cast.
     */
    public static MainPageGapBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new MainPageGapBinding((LinearLayout) rootView);
    }
}
