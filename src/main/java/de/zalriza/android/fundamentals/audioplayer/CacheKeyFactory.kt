/*
 * Builds ExoPlayer cache keys from a resource path, adding a prefix from the box id's hash and a
 * suffix from the call timestamp.
 */
package de.zalriza.android.fundamentals.audioplayer

import com.google.android.exoplayer2.upstream.DataSpec

class CacheKeyFactory(
    boxId: String,
    callTimestamp: Long,
) : com.google.android.exoplayer2.upstream.cache.CacheKeyFactory {

    private val keyPrefix = "${boxId.hashCode()}_"
    private val keySuffix = "_$callTimestamp"

    init {
        check(boxId.isNotEmpty())
    }

    override fun buildCacheKey(dataSpec: DataSpec): String {
        // A non-empty DataSpec key is returned unchanged, so it never carries the prefix.
        // Otherwise, boxId hash 12, path hash 34 and timestamp 56 give "12_34_56".
        return dataSpec.key.takeUnless { it.isNullOrEmpty() }
                ?: dataSpec.uri.path.takeUnless { it.isNullOrEmpty() }
                        ?.let { "$keyPrefix${it.hashCode()}$keySuffix" }
                ?: throw IllegalArgumentException("path of resource must not be null or empty")
    }

    fun isOwnKey(key: String): Boolean {
        // True for every key built from a path with this boxId, whatever the timestamp.
        return key.startsWith(keyPrefix)
    }
}
