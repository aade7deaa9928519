/*
 * Feeds ExoPlayer from a MediaDataSource download. The download runs on an IO coroutine that
 * writes into a pipe, while read() takes bytes from the other end. open() starts at most one
 * download at a time, tracked by the volatile state that the finish callback and close() reset.
 * Every download streams from the start of the file, and read() drops the bytes before the
 * requested position. The class is also its own DataSource.Factory, handing out fresh instances
 * that use the same loader.
 */
package de.zalriza.android.fundamentals.audioplayer

import android.net.Uri
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import de.zalriza.android.fundamentals.logger.FileLogger
import java.io.PipedInputStream
import java.io.PipedOutputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

@Suppress("BlockingMethodInNonBlockingContext")
class StreamingDataSource(
    private val fileLoader: MediaDataSource,
) : BaseDataSource(true), DataSource.Factory {
    private enum class State {
        NONE, OPEN
    }

    private var logging = false
    private lateinit var dataSpec: DataSpec
    /**
     * Counts every byte taken from the pipe in the current download, including bytes skipped
     * before dataSpec.position.
     */
    private var bytesRead = 0
    private var pipeOutput = PipedOutputStream()
    private var pipeInput = PipedInputStream(pipeOutput)
    /**
     * The SupervisorJob keeps one failed download from cancelling the scope, and the handler logs
     * the failure rather than letting it propagate.
     */
    private val job = SupervisorJob()
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    private val scope: CoroutineScope = CoroutineScope(job + exceptionHandler + Dispatchers.IO)
    /**
     * Written by the finish callback on the IO coroutine and read by the caller of open(), hence
     * volatile.
     */
    @Volatile
    private var state = State.NONE

    /**
     * Does the same as Factory.createDataSource(), so an instance can itself serve as a factory.
     */
    override fun createDataSource(): DataSource {
        return StreamingDataSource(fileLoader)
    }

    override fun getUri(): Uri {
        return dataSpec.uri
    }

    override fun open(dataSpec: DataSpec): Long {
        FileLogger.info("CachedAudioPlayer", "open data source: ${dataSpec.uri.path}")

        this.dataSpec = dataSpec

        // While a download is still OPEN, a reopen only takes the new dataSpec and keeps the
        // current pipe and byte count. read() then measures the new position against bytes already
        // consumed.
        if (state != State.NONE) {
            return dataSpec.length
        }

        log("state is $state and will be changed to State.OPEN")

        // Each download gets a fresh pipe, because close() may already have closed the old input.
        pipeOutput = PipedOutputStream()
        pipeInput = PipedInputStream(pipeOutput)
        bytesRead = 0

        // Set before the coroutine starts; the finished callback resets it, allowing the next open to
        // stream again.
        state = State.OPEN
        // Captured locally so the coroutine writes to this download's pipe even if a later open()
        // swaps pipeOutput.
        val output = pipeOutput

        // Runs on Dispatchers.IO, so the blocking pipe writes in streamMedia do not block the
        // caller of open().
        scope.launch {

            dataSpec.uri.path?.let { path ->
                fileLoader.streamMedia(path,
                        output,
                        onDataAvailableCallback = { log("onDataAvailableCallback") },
                        onDataDownloadFinishedCallback = {
                            log("onDataDownloadFinishedCallback")
                            state = State.NONE
                        }
                )
            }
        }

        // Returns the requested length as given, which may be unset; this source never learns the
        // real size.
        return dataSpec.length
    }

    /**
     * Cancels the running download and closes the pipe so the writer does not stay blocked.
     */
    override fun close() {
        FileLogger.info("CachedAudioPlayer", "close data source")
        job.cancelChildren()
        pipeInput.close()
        state = State.NONE
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // Blocks until the writer has put bytes into the pipe; -1 means the writer has closed its
        // end.
        val readLength = pipeInput.read(buffer, offset, length)
        if (readLength == -1) {
            return readLength
        }
        bytesRead += readLength
        // Reports 0 until the running total passes dataSpec.position. With position = 1000 and 512-byte reads,
        // the first returns 0 and the second returns the 24 bytes from position 1000 on.
        return if(dataSpec.position >= bytesRead) {
            log("buffer $state")
            0
        } else {
            // These are the bytes of this chunk that lie before the position. In the example
            // above, 1000 - (1024 - 512) = 488, and the copy then drops them.
            val skip = (dataSpec.position - (bytesRead - readLength)).coerceAtLeast(0L).toInt()
            if (skip > 0) {
                System.arraycopy(buffer, offset + skip, buffer, offset, readLength - skip)
            }
            log("read ${readLength - skip}")
            readLength - skip
        }
    }

    private fun log(msg: String) {
        if (logging) {
            FileLogger.debug("CachedAudioPlayer", msg)
        }
    }

    class Factory(private val fileLoader: MediaDataSource) : DataSource.Factory {
        /**
         * Each call yields an independent instance with its own pipe and coroutine scope; only
         * fileLoader is shared.
         */
        override fun createDataSource(): StreamingDataSource {
            return StreamingDataSource(fileLoader)
        }
    }
}
