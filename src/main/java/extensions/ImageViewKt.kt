/*
 * Picks the bookmark drawable when bookmarked and the line variant otherwise, with no theme
 * applied when loading it.
 */
package extensions

import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.dev.pimmer.R

fun ImageView.setBookmarkIcon(isBookmarked: Boolean) =
    setImageDrawable(
        ResourcesCompat.getDrawable(
            resources,
            if (!isBookmarked) {
                R.drawable.ic_majesticons_bookmark_line_pim
            } else {
                R.drawable.ic_majesticons_bookmark_pim
            },
            null
        )
    )
