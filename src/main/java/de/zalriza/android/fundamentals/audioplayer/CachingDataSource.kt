/*
 * Passes every call straight to a CacheDataSource, except that it opens it with flag 2 cleared
 * from the DataSpec. The nested Factory builds one such wrapper per created source.
 */
package de.zalriza.android.fundamentals.audioplayer

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

class CachingDataSource(
    private val baseDataSource: CacheDataSource,
) : DataSource {
    override fun open(dataSpec: DataSpec): Long {
        // With flags 3, the result is 3 and ~2 = 1, so flag 1 survives and only flag 2 is removed.
        // A new DataSpec is built, and the caller's one stays as it was.
        @Suppress("NAME_SHADOWING") val dataSpec = dataSpec.buildUpon().apply {
            // Clear flag 2 so that the resource is cached even if its length is unknown
            setFlags(dataSpec.flags and 2.inv())
        }.build()
        return baseDataSource.open(dataSpec)
    }

    override fun addTransferListener(transferListener: TransferListener) {
        baseDataSource.addTransferListener(transferListener)
    }

    override fun getUri(): Uri? {
        return baseDataSource.uri
    }

    override fun close() {
        baseDataSource.close()
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        return baseDataSource.read(target, offset, length)
    }

    /**
     * Each createDataSource() call builds a new cache source inside a new wrapper.
     */
    class Factory(private val baseDataSourceFactory: CacheDataSource.Factory) : DataSource.Factory {
        override fun createDataSource(): DataSource {
            return CachingDataSource(baseDataSourceFactory.createDataSource())
        }
    }
}
