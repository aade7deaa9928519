/*
 * Runs a block once the app process reaches foreground importance, checking again every 100 ms
 * until then. start sets checkPending and checks at once. Each check logs and tracks its outcome,
 * and a background result reposts the check through MainThreadExecutor. cancel clears the flag so
 * that the next queued check returns without running the block.
 */
package callstats

import app.analytics.EventThrottle
import android.app.ActivityManager
import app.core.MainThreadExecutor
import de.zalriza.android.fundamentals.logger.FileLogger

class ForegroundRunner(private val tag: String, private val block: () -> Unit) {
    companion object {
        private val TAG = ForegroundRunner::class.qualifiedName
    }

    private var checkPending = false

    private fun checkProcessState() {
        // Ends polling after cancel or after the block has already run.
        if (!checkPending) return

        val isProcessInForeground = try {
            val processInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(processInfo)
            // Lower importance values rank higher, so foreground and anything above it passes.
            processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } catch (ex: Exception) {
            // If the state cannot be read, the block still runs and polling ends.
            FileLogger.error(TAG, "failed to check process state, try to run block", ex)
            reportResult("failure")
            checkPending = false
            block()
            return
        }

        if (isProcessInForeground) {
            FileLogger.info(TAG, "in foreground, run block")
            reportResult("foreground")
            checkPending = false
            block()
            return
        }

        FileLogger.info(TAG, "waiting for foreground state")
        reportResult("background")
        MainThreadExecutor.postDelayed(100L) { checkProcessState() }
    }

    private fun reportResult(checkResult: String) {
        EventThrottle.trackEvent(
            "process_foreground_runner",
            "check_result" to checkResult,
            "tag" to tag
        )
    }

    fun cancel() {
        checkPending = false
    }

    fun start() {
        if (!checkPending) {
            checkPending = true
            checkProcessState()
        }
    }
}
