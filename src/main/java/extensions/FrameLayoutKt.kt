/*
 * Sets a FrameLayout background from a drawable resource, with no theme applied.
 */
package extensions

import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat

fun FrameLayout.setBackgroundRes(resId: Int) {
    background = ResourcesCompat.getDrawable(
        resources,
        resId,
        null
    )
}
