package de.zalriza.android.fundamentals.logger

import android.os.Bundle
import app.logviewer.LogAdapter
import logconfig.LogConstants
import java.io.File

/**
 * Class to hold the log viewers data and to reload the log file
 */
class LogModel
{
	val displayOptions: Int = LogConstants.DEFAULT_DISPLAY_OPTIONS
	val enabled: Boolean = true

	/**
	 * Loads all log lines from the given log file, or from all logs if no file is given,
	 * and passes them to the UI
	 *
	 *
	 * All rows will be loaded in one go
	 */
	fun loadLogLines(data: Bundle?): LogAdapter
	{
		// A missing extra or null bundle gives null, which loads all logs; a non-File value throws
		// ClassCastException.
		val logFile = data?.get("de.zalriza.android.fundamentals.EXTRA_FILE") as File?
		val lines = ArrayList<String>()

		if (logFile != null)
		{
			lines.addAll(FileLogger.readLogFile(logFile))
		}
		else
		{
			lines.addAll(FileLogger.readAllLogs())
		}
		// The adapter receives every line at once.
		return LogAdapter(lines)
	}
}
