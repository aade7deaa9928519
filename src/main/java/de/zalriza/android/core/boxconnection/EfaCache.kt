/*
 * Stores one text cache per box version as a file in the app cache directory, named efacache- plus
 * the hash of that version, and deletes old files there. The companion must be initialized before
 * any instance with box info is built, because isConfigured checks cacheDir and throws otherwise.
 * An instance whose box info has no serial or has model -1 is unconfigured. For such an instance,
 * reads return an empty string and writes do nothing.
 */
package de.zalriza.android.core.boxconnection

import app.database.PreferenceKeys
import android.content.Context
import androidx.preference.PreferenceManager
import support.BaseCache
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class EfaCache(private val boxInfo: JasonBoxInfo?): BaseCache() {
    init {
        if (!isConfigured) {
            FileLogger.logWarnWithTag("Box-Connectivity", "Missing valid box info - EFA caching inactive")
        }
    }

    /**
     * Recomputed on each access. It is null exactly when isConfigured is false, which turns
     * readCache and writeCache into no-ops.
     */
    private val cacheFile: File? get() = if (isConfigured) File(cacheDir, "efacache-" + boxInfo!!.toBoxVersion().hashCode()) else null
    private val isConfigured: Boolean
        get() {
            return boxInfo?.let {
                check(cacheDir != null) { EfaCache::class.qualifiedName + ".initialize has not been called" }
                !it.serial.isNullOrEmpty() && it.toBoxVersion().getModel() != -1L
            } ?: false
        }

    private fun readCacheFile(file: File): String {
        return try {
            file.readText(Charset.defaultCharset()).also {
                // Refreshes the modification time on each read, keeping files in use from being
                // removed by clearCache.
                FileUtils.touchFile(file)
            }
        } catch (e: Exception) {
            // A failed read is logged and reported as an empty cache, the same value a missing
            // file gives.
            FileLogger.logWarnWithThrowable("Box-Connectivity", "Failed reading ${file.name} from EFA cache", e)
            ""
        }
    }

    private fun writeCacheFile(file: File, content: String) {
        try {
            file.writeText(content, Charset.defaultCharset())
        } catch (e: Exception) {
            FileLogger.logWarnWithThrowable("Box-Connectivity", "Failed writing ${file.name} to EFA cache", e)
        }
    }

    override fun readCache(): String {
        return cacheFile?.let {
            if (it.isFile) readCacheFile(it) else ""
        } ?: ""
    }

    override fun writeCache(cache: String?) {
        cacheFile?.let {
            // Null or empty content deletes the file instead of writing an empty one.
            if (cache.isNullOrEmpty()) {
                FileUtils.deleteFile(it)
            } else {
                writeCacheFile(it, cache)
            }
        }
    }

    companion object {
        private val CacheLifetime = TimeUnit.DAYS.toMillis(180)
        private val TouchInterval = TimeUnit.DAYS.toMillis(7)
        private var cacheDir: File? = null

        /**
         * Returns true while the last cleanup is less than TouchInterval old; otherwise it stores
         * now and returns false. With no stored time the base is 0, so the first call triggers a
         * cleanup.
         */
        private fun checkAndUpdateTimestamp(context: Context): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val key = context.getString(PreferenceKeys.efaCacheCleanupTime)

            val now = System.currentTimeMillis()
            val next = prefs.getLong(key, 0) + TouchInterval
            val isUpToDate = next > now
            if (!isUpToDate) {
                prefs.edit().putLong(key, now).apply()
            }
            return isUpToDate
        }

        fun initialize(context: Context) {
            // Only the first call sets the directory; later calls with another context are
            // ignored.
            if (cacheDir == null) {
                cacheDir = context.cacheDir
            }
        }

        /**
         * Remove all cache files not modified within the cache lifetime; runs at most once per week.
         * IMPORTANT: initialize must be called before this function.
         */
        fun clearCache(context: Context) {
            if (cacheDir == null) {
                throw IllegalStateException(EfaCache::class.qualifiedName + ".initialize has not been called")
            }
            if (!checkAndUpdateTimestamp(context)) {
                FileLogger.logWarnWithTag("Box-Connectivity", "Remove outdated files from EFA cache")
                // With a CacheLifetime of 180 days, a file last modified 181 days ago falls before
                // the deadline and is deleted. Only files whose names start with efacache- are
                // listed.
                val deadline = System.currentTimeMillis() - CacheLifetime
                cacheDir?.listFiles { _, name -> name.startsWith("efacache-") }?.forEach {
                    if (it.lastModified() < deadline) {
                        FileUtils.deleteFile(it)
                    }
                }
            }
        }
    }
}
