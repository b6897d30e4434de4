package settings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.ViewModel
import app.session.SessionManager

/**
 * The notification settings screen only sends the user to the system settings of the host app.
 */
class NotificationSettingsViewModel : ViewModel() {

    /** The system screen of this app's notifications (from Android 8), else the app's details. */
    fun settingsIntent(): Intent {
        val packageName = SessionManager.application.packageName
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        }
    }
}
