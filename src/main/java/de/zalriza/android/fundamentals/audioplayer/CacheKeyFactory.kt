package de.zalriza.android.fundamentals.audioplayer

import B4.b_2

/**
 * Keys have the form "<boxId hash>_<path hash>_<timestamp>". For example, box hash 123, path hash
 * 456 and timestamp 1700 give "123_456_1700".
 */
class CacheKeyFactory(
    boxId: String,
    callTimestamp: Long,
) : b_2 {

    private val keyPrefix = "${boxId.hashCode()}_"
    private val keySuffix = "_$callTimestamp"

    init {
        // An empty boxId throws IllegalStateException.
        check(boxId.isNotEmpty())
    }

    override fun a(dataSpec: A4.k_2): String {
        // A non-empty key already set on the spec is used unchanged and may not carry this prefix.
        return dataSpec.i.takeUnless { it.isNullOrEmpty() }
                ?: dataSpec.a.path.takeUnless { it.isNullOrEmpty() }
                        ?.let { "$keyPrefix${it.hashCode()}$keySuffix" }
                ?: throw IllegalArgumentException("path of resource must not be null or empty")
    }

    fun isOwnKey(key: String): Boolean {
        // The trailing underscore keeps prefix "12_" from matching keys of box hash 123. Boxes
        // with equal hashes still share a prefix.
        return key.startsWith(keyPrefix)
    }
}
