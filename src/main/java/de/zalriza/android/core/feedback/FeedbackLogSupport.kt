/*
 * Implements FileLogProvider by forwarding writeLog, getLogUri, getLogFile and setSupportDataId to
 * FileLogger, and shareLog to DeviceUtils. The class keeps no state of its own.
 */
package de.zalriza.android.core.feedback

import support.FileLogProvider

import android.content.Context
import android.content.Intent
import android.net.Uri

import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.utils.DeviceUtils

import java.io.File

class FeedbackLogSupport : FileLogProvider {

	override fun writeLog(context: Context, logFile: File) {
		FileLogger.openLogActivity(context, logFile)
	}

	override fun getLogUri(): Uri? {
		return FileLogger.createLogUri()
	}

	override fun getLogFile(): File {
		return FileLogger.defaultLogFile
	}

	override fun setSupportDataId(supportDataId: String) {
		FileLogger.setSupportDataId(supportDataId)
	}

	override fun shareLog(context: Context, shareIntent: Intent, logFileUri: Uri) {
		// Only URI permissions are set up here. Starting the share intent is left to the caller.
		DeviceUtils.grantUriPermissionsForIntent(context, shareIntent, logFileUri)
	}
}
