package de.zalriza.android.fundamentals.audioplayer

import A4.x_2
import android.net.Uri

/**
 * Delegates every call unchanged, except open, which rewrites the spec's flags first.
 */
class CachingDataSource(
    private val baseDataSource: com.google.android.exoplayer2.upstream.cache.a_2,
) : com.google.android.exoplayer2.upstream.a_2 {
    override fun a(dataSpec: A4.k_2): Long {
        @Suppress("NAME_SHADOWING") val dataSpec = dataSpec.a().apply {
            // Clear flag 2 so that the resource is cached even if its length is unknown
            b(dataSpec.j and 2.inv())
        }.a()
        return baseDataSource.a(dataSpec)
    }

    override fun i(transferListener: x_2) {
        baseDataSource.i(transferListener)
    }

    override fun n(): Uri? {
        return baseDataSource.n()
    }

    override fun close() {
        baseDataSource.close()
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        return baseDataSource.read(target, offset, length)
    }

    /**
     * Each f() call builds a new cache source inside a new wrapper.
     */
    class Factory(private val baseDataSourceFactory: com.google.android.exoplayer2.upstream.cache.a_2.c_2) : com.google.android.exoplayer2.upstream.a_2.a_3 {
        override fun f(): com.google.android.exoplayer2.upstream.a_2 {
            return CachingDataSource(baseDataSourceFactory.f())
        }
    }
}
