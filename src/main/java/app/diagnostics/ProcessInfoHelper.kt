/*
 * Builds Crashlytics ProcessDetails records for the app's own processes. getAppProcesses reads the
 * ActivityManager's running processes, keeps those whose uid matches the application's, and marks
 * as default the one named like the application's processName. getCurrentProcess picks the entry
 * whose pid equals Process.myPid() from that list, and otherwise builds one from the
 * platform-reported process name. buildProcessInfo is the shared builder, with zero pid, zero
 * importance and non-default as its defaults. No state is kept between calls.
 */
package app.diagnostics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport

object ProcessInfoHelper {

    fun getCurrentProcess(context: Context): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        val currentPid = Process.myPid()

        // Falls back to a details entry built from the current process name when no running process matches the pid
        return getAppProcesses(context)
            .firstOrNull { it.pid == currentPid }
            ?: buildProcessInfo(
                processName = getProcessName(),
                pid = currentPid
            )
    }

    fun getAppProcesses(context: Context): List<CrashlyticsReport.Session.Event.Application.ProcessDetails> {
        val appUid = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName

        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // A missing ActivityManager or a null process list becomes an empty list here, so
        // getCurrentProcess then uses its fallback.
        val processes = activityManager
            ?.runningAppProcesses
            ?.orEmpty()
            .orEmpty()
            .filterNotNull()
            .filter { it.uid == appUid }

        return processes.map { processInfo ->
            CrashlyticsReport.Session.Event.Application.ProcessDetails.builder()
                .setProcessName(processInfo.processName)
                .setPid(processInfo.pid)
                .setImportance(processInfo.importance)
                .setDefaultProcess(processInfo.processName == currentProcessName)
                .build()
        }
    }

    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        return CrashlyticsReport.Session.Event.Application.ProcessDetails.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(isDefaultProcess)
            .build()
    }

    /**
     * Below Android P this returns the empty string. On P through S, a null name also becomes
     * empty.
     */
    private fun getProcessName(): String {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                Process.myProcessName()
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                Application.getProcessName().orEmpty()
            }

            else -> ""
        }
    }

    /**
     * Same as buildProcessInfo, with isDefaultProcess left false.
     */
    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int
    ): CrashlyticsReport.Session.Event.Application.ProcessDetails = buildProcessInfo(
        processName = processName,
        pid = pid,
        importance = importance
    )

}
