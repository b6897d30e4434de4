/*
 * Binds the thumbnail item layout, whose root must be a FrameLayout holding a ShapeableImageView.
 * inflate inflates the layout, may attach it, and hands the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dev.pimmer.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for the thumbnail item layout. pimContainer and the root are the same FrameLayout.
 * Only the image view is looked up.
 */
public final class ProductThumbnailBinding {
    private final FrameLayout rootView;

    public final FrameLayout pimContainer;

    public final ShapeableImageView pimImageViewProductThumbnail;

    private ProductThumbnailBinding(FrameLayout rootView, FrameLayout thumbnailFrame,
            ShapeableImageView thumbnailImage) {
        this.rootView = rootView;
        this.pimContainer = thumbnailFrame;
        this.pimImageViewProductThumbnail = thumbnailImage;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ProductThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here and addView attaches the root afterwards, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_product_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProductThumbnailBinding bind(View rootView) {
        // The root is cast before any lookup, so a root that is not a FrameLayout fails with
        // ClassCastException even when the image view exists.
        FrameLayout _rootView = (FrameLayout) rootView;
        // A missing view breaks out with its id kept for the error below.
        int id;
        missingId: {
            id = R.id.pim_imageView_product_thumbnail;
            ShapeableImageView thumbnailImage = rootView.findViewById(id);
            if (thumbnailImage == null) {
                break missingId;
            }

            return new ProductThumbnailBinding((FrameLayout) rootView, _rootView, thumbnailImage);
        }
        // With a single lookup in bind, this message can only name the thumbnail image id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
