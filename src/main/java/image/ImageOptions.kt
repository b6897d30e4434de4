package image

import android.content.Context
import com.bumptech.glide.request.RequestOptions
import com.dev.pimmer.R

/**
 * Glide options shared by the store's banner images.
 */
object ImageOptions {
    /** The no-image art stands in while the banner loads and when it fails. */
    fun build(context: Context): RequestOptions =
        RequestOptions()
            .placeholder(R.drawable.bg_no_img_recommended_product_vertical_pim)
            .error(R.drawable.bg_no_img_recommended_product_vertical_pim)
}
