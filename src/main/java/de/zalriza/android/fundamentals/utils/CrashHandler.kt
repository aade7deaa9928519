package de.zalriza.android.fundamentals.utils

import android.content.Context
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.logger.SupportDataBuilder

/**
 * Catches uncaught exceptions to log them in to local log file.
 *
 * Saves log file to flash before the application simply terminates
 */
class CrashHandler
/**
 * Main constructor
 */
(context: Context) : Thread.UncaughtExceptionHandler
{
	private val defaultHandler: Thread.UncaughtExceptionHandler

	init
	{
		// The previous default handler is kept so crashes still reach it; !! throws if none was
		// installed.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler()!!
		// Crash logging still works without prior setup, but only with default support data.
		if (!FileLogger.isInstantiated())
		{
			FileLogger.instantiate(context, SupportDataBuilder.DefaultSupportData())
			FileLogger.logWarn("FileLog instantiated with empty meta data! Instantiate FileLog first to fix this.")
		}
	}

	/**
	 * Uncaught exception
	 */
	override fun uncaughtException(thread: Thread, throwable: Throwable)
	{
		// Logged before delegating, because the default handler normally ends the process.
		FileLogger.logErrorWithThrowable("ExceptionHandler", "Uncaught Exception", throwable)
		FileLogger.logError("ExceptionHandler", "\n\n")

		// Re-throw critical exception further to allow Android to take
		// care of business
		defaultHandler.uncaughtException(thread, throwable)
	}

	companion object
	{
	}
}
