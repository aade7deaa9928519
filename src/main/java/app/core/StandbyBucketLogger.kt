/*
 * Writes app standby and memory-trim state to the file log. logStandbyState queries the usage
 * stats service only when the user is unlocked on API 30+, labels the bucket via
 * describeStandbyBucket, and logs a warning when the bucket is outside active and working set or
 * the app reports inactive, else debug. logTrimMemory maps a trim level to its constant name. No
 * state is kept between calls.
 */
package app.core

import android.app.usage.UsageStatsManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.os.UserManagerCompat
import de.zalriza.android.fundamentals.logger.FileLogger

object StandbyBucketLogger {

    /**
     * Any value not listed keeps its number, with an "unknown" note.
     */
    private fun describeStandbyBucket(bucket: Int): String {
        return when (bucket) {
            5 -> "$bucket (whitelisted)"
            UsageStatsManager.STANDBY_BUCKET_ACTIVE -> "$bucket (active)"
            UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> "$bucket (working set)"
            UsageStatsManager.STANDBY_BUCKET_FREQUENT -> "$bucket (frequent) limited standby call signalling (10 per day)"
            UsageStatsManager.STANDBY_BUCKET_RARE -> "$bucket (rare) limited standby call signalling (5 per day)"
            UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> "$bucket (restricted) restrictions on standby call signalling"
            50 -> "$bucket (never been used)"
            else -> "$bucket (unknown) standby call signalling might be restricted"
        }
    }

    fun logStandbyState(context: Context, triggerName: String) {
        // On API 30 and above, a still-locked user gets only a debug line and no bucket query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !UserManagerCompat.isUserUnlocked(context)) {
            FileLogger.logDebug(
                "UsageStats",
                "$triggerName: user locked, no user stats available"
            )
            return
        }

        // Returns without logging anything when the service is unavailable.
        val usageStatsManager = ContextCompat.getSystemService(
            context,
            UsageStatsManager::class.java
        ) ?: return

        // A failing call counts as not inactive, so it alone never raises the log level.
        val isAppInactive = try {
            usageStatsManager.isAppInactive(context.packageName)
        } catch (_: Exception) {
            false
        }
        val bucket = usageStatsManager.appStandbyBucket
        // Bucket FREQUENT gives false here, so it logs a warning even when isAppInactive is false.
        val bucketActive = bucket == UsageStatsManager.STANDBY_BUCKET_ACTIVE ||
                bucket == UsageStatsManager.STANDBY_BUCKET_WORKING_SET

        val message = "$triggerName: isAppInactive==$isAppInactive, " +
                "app standby bucket is ${describeStandbyBucket(bucket)}"

        if (!bucketActive || isAppInactive) {
            FileLogger.logWarnWithTag("UsageStats", message)
        } else {
            FileLogger.logDebug("UsageStats", message)
        }
    }

    fun logTrimMemory(logTag: String, level: Int) {
        val trimLevel = when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> "TRIM_MEMORY_RUNNING_MODERATE"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> "TRIM_MEMORY_RUNNING_LOW"
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "TRIM_MEMORY_RUNNING_CRITICAL"
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> "" // not logged
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> "TRIM_MEMORY_BACKGROUND"
            ComponentCallbacks2.TRIM_MEMORY_MODERATE -> "TRIM_MEMORY_MODERATE"
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> "TRIM_MEMORY_COMPLETE"
            else -> "TRIM_MEMORY_*: $level"
        }
        // The UI-hidden level maps to an empty name and is dropped here; unlisted levels log their
        // raw number.
        if (trimLevel.isNotEmpty()) {
            FileLogger.logDebug(logTag, "received $trimLevel")
        }
    }
}
