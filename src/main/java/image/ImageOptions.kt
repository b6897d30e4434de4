package image

import android.content.Context
import com.bumptech.glide.request.RequestOptions
import placeholder.ShimmerProvider

object ImageOptions {
    /** Glide options for remote pictures: the loading placeholder until the image arrives. */
    fun build(context: Context): RequestOptions =
        RequestOptions().placeholder(ShimmerProvider.createPlaceholder(context))
}
