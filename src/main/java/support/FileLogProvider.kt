package support

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.io.File

/**
 * SupportLinks forwards every call to one registered implementation; a null from getLogUri means
 * no log file exists.
 */
interface FileLogProvider {
    /**
     * Write all logs to the log file
     */
    fun writeLog(context: Context, logFile: File)

    /**
     * Get the uri of the log file, or null if there is no logfile
     */
    fun getLogUri(): Uri?

    /**
     * Get the log file
     */
    fun getLogFile(): File

    /**
     * Set the support data id as metadata to the log.
     */
    fun setSupportDataId(supportDataId: String)

    /**
     * Give the logs to another app
     */
    fun shareLog(context: Context, shareIntent: Intent, logFileUri: Uri)
}
