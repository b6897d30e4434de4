/*
 * Binds the fragment_gallery_pim layout, whose one required child is a PhotoView, the zoomable
 * image view from the PhotoView library. inflate creates the tree, and bind checks for
 * pim_mainImage before building the object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class FragmentGalleryPimBinding {
    private final ConstraintLayout rootView;

    public final PhotoView mainImage;

    private FragmentGalleryPimBinding(ConstraintLayout rootView, PhotoView mainImage) {
        this.rootView = rootView;
        this.mainImage = mainImage;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so no parent-derived LayoutParams are set on the root.
     */
    public static FragmentGalleryPimBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentGalleryPimBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_gallery_pim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If pim_mainImage is absent, the break leaves id set to it and the exception reports its
     * resource name; the root is cast to ConstraintLayout only after the lookup succeeds.
     */
    public static FragmentGalleryPimBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pim_mainImage;
            PhotoView mainImage = rootView.findViewById(id);
            if (mainImage == null) {
                break missingId;
            }

            return new FragmentGalleryPimBinding((ConstraintLayout) rootView, mainImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
