package de.zalriza.android.core.feedback

import logging.LogSupport

import android.content.Context
import android.content.Intent
import android.net.Uri

import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.utils.DeviceUtils

import java.io.File

/**
 * Each method only delegates to FileLogger or DeviceUtils, so log location, export and sharing
 * behave as those helpers define them.
 */
class FeedbackLogSupport : LogSupport {

	override fun exportLogFile(context: Context, logFile: File) {
		FileLogger.openLogActivity(context, logFile)
	}

	override fun getLogUri(): Uri? {
		return FileLogger.createLogUri()
	}

	override fun getLogFile(): File {
		return FileLogger.getDefaultLogFile()
	}

	override fun setSupportDataId(supportDataId: String) {
		FileLogger.setSupportDataId(supportDataId)
	}

	override fun shareLogFile(context: Context, shareIntent: Intent, logFileUri: Uri) {
		DeviceUtils.shareFile(context, shareIntent, logFileUri)
	}
}
