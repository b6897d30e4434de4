package events

import android.net.Uri
import com.dev.pimmer.models.InfoDetails

/**
 * What the info screen does with a loaded info page: open its link, or show it as a page.
 */
sealed class InfoAction {
    data class OpenUrl(val uri: Uri) : InfoAction()

    data class OpenPage(val info: InfoDetails) : InfoAction()
}
