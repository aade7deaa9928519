/*
 * Trims the log directory on the same single thread that writes records, so a deletion never runs
 * while a record is being written.
 */
package logviewer

import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * The cleanup task of FileLogger: deletes the oldest log files so that at most [MAX_FILES] stay.
 * Runs on the log thread, after the records already queued.
 */
class BoxConnectionEvents {

    fun execute() {
        WindowMetricsSource.executor.execute {
            // logFiles is sorted by name, and the timestamp in each name makes that oldest first.
            val files = FileLogger.logFiles.filterNotNull()
            // Example: five files give 5 - 2 = 3, so the three oldest go; one file gives -1, which
            // maxOf raises to 0, so nothing is deleted.
            files.take(maxOf(0, files.size - MAX_FILES)).forEach { it.delete() }
        }
    }

    companion object {
        private const val MAX_FILES = 2
    }
}
