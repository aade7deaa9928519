/*
 * Appends one formatted record per call; an IOException drops just that record and does not reach
 * the log thread.
 */
package logviewer

import app.logviewer.LogRecord
import de.zalriza.android.fundamentals.logger.FileLogger
import java.io.FileWriter
import java.io.IOException

/**
 * The writer of FileLogger: appends each formatted record to the current log file, which
 * FileLogger picks (a new file once the current one is full).
 */
class LogSink {

    fun write(record: LogRecord) {
        try {
            // Opening the file for each record, in append mode, keeps no handle open between
            // records and uses whatever file FileLogger returns at that moment.
            FileWriter(FileLogger.getCurrentLogFile(), true).use { it.append(record.format()) }
        } catch (ignored: IOException) {
        }
    }
}
