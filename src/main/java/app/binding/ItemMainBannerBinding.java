/*
 * Wraps the item_main_banner layout, a ConstraintLayout root around one required ImageView.
 * inflate builds the tree, and bind checks it before constructing the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.pimmer.R;

/**
 * pimContainer and getRoot return the same ConstraintLayout object.
 */
public final class ItemMainBannerBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout pimContainer;

    public final ImageView pimImageViewBanner;

    private ItemMainBannerBinding(ConstraintLayout rootView, ConstraintLayout rootLayout,
            ImageView bannerImage) {
        this.rootView = rootView;
        this.pimContainer = rootLayout;
        this.pimImageViewBanner = bannerImage;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemMainBannerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_main_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMainBannerBinding bind(View rootView) {
        // This cast runs before the labeled block, so a root of another type fails with
        // ClassCastException before the banner id is ever looked up.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        int id;
        missingId: {
            id = R.id.pim_imageView_banner;
            ImageView bannerImage = rootView.findViewById(id);
            if (bannerImage == null) {
                break missingId;
            }

            // rootLayout and the cast rootView are the same instance, so the constructor's first
            // two arguments match.
            return new ItemMainBannerBinding((ConstraintLayout) rootView, rootLayout, bannerImage);
        }
        // Reached only when the banner ImageView lookup returns null; id then holds
        // R.id.pim_imageView_banner.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
