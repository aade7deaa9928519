/*
 * Runs onTimeout once after the given number of seconds unless it is cancelled or restarted first.
 * Each start cancels the previous Timer and schedules a new one, and a task that fires checks that
 * its Timer is still the current one. Log lines are written only when logMessage is not empty.
 */
package de.zalriza.android.fritzapp.telephony.service

import de.zalriza.android.fundamentals.logger.FileLogger
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class TimeoutTimer(
    private val seconds: Long,
    private val logTag: String,
    private val logMessage: String,
    private val onTimeout: () -> Unit
) {
    private var timer: Timer? = null

    @Synchronized
    fun cancelTimeout() {
        timer?.cancel()
        timer = null
    }

    @Synchronized
    fun startTimeout() {
        // Makes a repeated start restart the countdown instead of running two in parallel.
        cancelTimeout()

        val newTimer = Timer()
        // The delay is converted to milliseconds, e.g. 30 seconds gives 30000.
        newTimer.schedule(
            TimeoutTask(newTimer, this),
            TimeUnit.SECONDS.toMillis(seconds)
        )
        logTimeoutEvent("begin timeout ($seconds seconds)")
        timer = newTimer
    }

    private fun logTimeoutEvent(message: String) {
        if (logMessage.isNotEmpty()) {
            FileLogger.logDebug(logTag, "$message: $logMessage")
        }
    }

    private class TimeoutTask(
        private val timer: Timer,
        private val owner: TimeoutTimer
    ) : TimerTask() {

        override fun run() {
            // A task whose Timer has since been replaced or cancelled exits without calling
            // onTimeout.
            if (timer != owner.timer) {
                return
            }
            // Cleared before onTimeout runs, so onTimeout can call startTimeout again and a later
            // cancelTimeout has nothing to cancel.
            owner.timer = null
            owner.logTimeoutEvent("end timeout")
            owner.onTimeout()
        }
    }
}
