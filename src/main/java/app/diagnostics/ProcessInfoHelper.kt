/*
 * Describes this app's processes as ReportSchema process details. buildProcessInfo is the one
 * place that fills a builder from explicit values, and createProcessInfo forwards to it.
 * getRunningProcesses asks ActivityManager for running processes, keeps those that share the app's
 * uid, and marks the one whose name matches the application's default process name.
 * getCurrentProcess looks up the calling pid in that list; if it is not there, it builds an entry
 * from the process name read directly from the platform.
 */
package app.diagnostics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import report.ReportSchema

object ProcessInfoHelper {
    /**
     * Always sets isDefaultProcess to false; callers that need the flag use buildProcessInfo.
     */
    fun createProcessInfo(processName: String, pid: Int, importance: Int): ReportSchema.Session.Application2.ProcessList.ProcessDetails {
        return buildProcessInfo(processName, pid, importance)
    }

    /**
     * JvmOverloads gives Java callers overloads that leave out trailing arguments, which then take
     * 0, 0 and false.
     */
    @JvmOverloads
    fun buildProcessInfo(
            processName: String,
            pid: Int = 0,
            importance: Int = 0,
            isDefaultProcess: Boolean = false
    ): ReportSchema.Session.Application2.ProcessList.ProcessDetails {
        val processInfo = ReportSchema.Session.Application2
            .ProcessList.ProcessDetails.builder()
            .processName(processName)
            .pid(pid)
            .importance(importance)
            .isDefaultProcess(isDefaultProcess)
            .build()
        return processInfo
    }

    @Suppress("DEPRECATION")
    fun getRunningProcesses(context: Context): List<ReportSchema.Session.Application2.ProcessList.ProcessDetails> {
        // Only entries whose uid matches this app's are kept, so processes of other apps are
        // dropped. A missing service or list gives an empty list through orEmpty.
        val myUid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return activityManager?.runningAppProcesses
                ?.filterNotNull()
                ?.filter { processInfo ->
                    processInfo.uid == myUid
                }?.map { processInfo ->
                    ReportSchema.Session.Application2.ProcessList.ProcessDetails.builder()
                            .processName(processInfo.processName)
                            .pid(processInfo.pid)
                            .importance(processInfo.importance)
                            .isDefaultProcess(processInfo.processName == defaultProcessName)
                            .build()
                }
                .orEmpty()
    }

    fun getCurrentProcess(context: Context): ReportSchema.Session.Application2.ProcessList.ProcessDetails {
        val currentProcessPid = Process.myPid()
        // When the pid is not in the list, the entry gets importance 0 and is not marked as the
        // default process.
        return getRunningProcesses(context).find { it.pid == currentProcessPid }
                ?: buildProcessInfo(getCurrentProcessName(), currentProcessPid, 0, false)
    }

    private fun getCurrentProcessName(): String {
        // Above TIRAMISU the name comes from Process.myProcessName, otherwise from
        // Application.getProcessName; orEmpty keeps the result non-null.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else {
            Application.getProcessName()
        }.orEmpty()
    }
}
