package app.diagnostics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import i8.f0_2

object ProcessInfoHelper {

    /**
     * The fallback entry has importance 0 and is not marked as the default process.
     */
    fun getCurrentProcess(context: Context): f0_2.e_2.d_2.a_2.c_2 {
        val currentPid = Process.myPid()

        // Falls back to a details entry built from the current process name when no running process matches the pid
        return getAppProcesses(context)
            .firstOrNull { it.c() == currentPid }
            ?: buildProcessInfo(
                processName = getProcessName(),
                pid = currentPid
            )
    }

    fun getAppProcesses(context: Context): List<f0_2.e_2.d_2.a_2.c_2> {
        // Only processes that share the app's uid are kept.
        val appUid = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName

        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // A missing ActivityManager or a null process list gives an empty list.
        val processes = activityManager
            ?.runningAppProcesses
            ?.orEmpty()
            .orEmpty()
            .filterNotNull()
            .filter { it.uid == appUid }

        // A process is marked default only when its name equals the application's processName.
        return processes.map { processInfo ->
            f0_2.e_2.d_2.a_2.c_2.a()
                .e(processInfo.processName)
                .d(processInfo.pid)
                .c(processInfo.importance)
                .b(processInfo.processName == currentProcessName)
                .a()
        }
    }

    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): f0_2.e_2.d_2.a_2.c_2 {
        return f0_2.e_2.d_2.a_2.c_2.a()
            .e(processName)
            .d(pid)
            .c(importance)
            .b(isDefaultProcess)
            .a()
    }

    /**
     * Returns an empty string below P, or when Application.getProcessName gives null.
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
     * The result is never marked as the default process.
     */
    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int
    ): f0_2.e_2.d_2.a_2.c_2 = buildProcessInfo(
        processName = processName,
        pid = pid,
        importance = importance
    )

}
