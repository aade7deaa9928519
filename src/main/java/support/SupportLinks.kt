/*
 * Delegates every FileLogProvider call to a provider registered through setFileLogProvider, and
 * throws IllegalStateException while none is set.
 */
package support

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.io.File

object SupportLinks : FileLogProvider {

    private var fileLogProvider: FileLogProvider? = null

    override fun writeLog(context: Context, logFile: File) {
        // writeLog returns Unit, which is never null, so the Elvis branch fires only when no
        // provider has been set.
        fileLogProvider?.writeLog(context, logFile) ?: throw IllegalStateException("Call initialize() first!")
    }

    override fun getLogUri(): Uri? {
        // The null check is kept apart from the call because the provider may itself return a null
        // Uri. With an Elvis, a null Uri would wrongly throw.
        val provider = fileLogProvider ?: throw IllegalStateException("Call initialize() first!")
        return provider.getLogUri()
    }
    override fun getLogFile() = fileLogProvider?.getLogFile() ?: throw IllegalStateException("Call initialize() first!")

    override fun setSupportDataId(supportDataId: String) {
        fileLogProvider?.setSupportDataId(supportDataId) ?: throw IllegalStateException("Call initialize() first!")
    }

    override fun shareLog(context: Context, shareIntent: Intent, logFileUri: Uri) {
        fileLogProvider?.shareLog(context, shareIntent, logFileUri) ?: throw IllegalStateException("Call initialize() first!")
    }

    fun setFileLogProvider(fileLogProvider: FileLogProvider) {
        // Replaces any earlier provider; all later calls on this object go to the new one.
        this.fileLogProvider = fileLogProvider
    }
}
