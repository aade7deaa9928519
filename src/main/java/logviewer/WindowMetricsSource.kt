/*
 * Each record becomes one task on a shared executor whose only thread runs tasks in submission
 * order. Writes therefore keep the order of the dispatch calls, and cleanup tasks queued by
 * BoxConnectionEvents run between them.
 */
package logviewer

import app.logviewer.LogRecord
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

/**
 * The log task of FileLogger: records are handed to one background thread, in the order they
 * arrive, and that thread writes each through the sink, so logging never waits on the disk.
 */
class WindowMetricsSource(private val sink: LogSink) {

    fun dispatch(record: LogRecord) {
        try {
            // If the executor refuses the task, as it does once shut down, the record is dropped
            // and the caller goes on.
            executor.execute { sink.write(record) }
        } catch (ignored: RejectedExecutionException) {
        }
    }

    companion object {
        /**
         * One daemon thread for all log file work (writing and cleanup), so files are never written
         * and deleted at the same time, and the thread never keeps the process alive.
         */
        internal val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "FileLogger").apply { isDaemon = true }
        }
    }
}
