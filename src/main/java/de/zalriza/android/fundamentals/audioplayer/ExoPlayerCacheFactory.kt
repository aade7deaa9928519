package de.zalriza.android.fundamentals.audioplayer

import android.content.Context
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import de.zalriza.android.fundamentals.logger.FileLogger
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import java.io.File

/**
 * Holds one shared disk cache under the app cache directory, obtained through the companion's
 * getInstance(context).
 */
internal class ExoPlayerCacheFactory private constructor(context: Context) {
    private val cache: Cache? = try {
        SimpleCache(
            File(context.cacheDir, "messages"),
            LeastRecentlyUsedCacheEvictor(
                10L * 1024L * 1024L, // 10MB
            ),
            null,
            null,
            false,
            false,
        ).apply { checkInitialization() }
    } catch (e: Exception) {
        // Cache setup failure is logged and swallowed, so callers must handle a null cache and
        // play uncached.
        FileLogger.logException(
            "ExoPlayerFilesCacheFactory",
            "Failed to init exo player cache. Messages are not cached.",
            e,
        )
        null
    }

    fun getCache() = cache

    fun clearCache() {
        cache?.keys?.forEach { uri -> cache?.removeResource(uri) }
    }

    fun removeEntriesForBox(boxId: String) {
        // Only entries that the matcher ties to this box id are removed; all other cached media
        // stays.
        val entryMatcher = CacheKeyFactory(boxId, 0L)
        cache?.keys?.filter { entryMatcher.isOwnKey(it) }?.forEach { cache?.removeResource(it) }
    }

    /**
     * The first context passed to getInstance() builds the only instance; later contexts are ignored.
     */
    companion object: SingletonHolder<ExoPlayerCacheFactory, Context>(::ExoPlayerCacheFactory)
}
