package placeholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.dev.pimmer.utils.shimmer.PIMSDK_ShimmerFrameLayout

object ShimmerProvider {
    /** A light grey rounded block shown where an image or text is still loading. */
    fun createPlaceholder(context: Context): Drawable = GradientDrawable().apply {
        setColor(PIMSDK_ShimmerFrameLayout.PLACEHOLDER_COLOR)
        cornerRadius = 4 * context.resources.displayMetrics.density
    }
}
