/*
 * Shows toasts and writes each shown message to the debug log with a "short:" or "long:" prefix.
 * The resource path formats the string with params first, and any exception from formatting or
 * showing is logged here instead of escaping to the caller.
 */
package de.zalriza.android.fundamentals.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import de.zalriza.android.fundamentals.logger.FileLogger

object ToastUtils
{
	@JvmStatic
	fun showToast(context: Context, @StringRes stringResId: Int, vararg params: Any)
	{
		tryShowToast(context, stringResId, Toast.LENGTH_LONG, *params)
	}

	@JvmStatic
	fun showLongToast(context: Context, message: String)
	{
		FileLogger.logDebug("TOAST", "long:$message")
		Toast.makeText(context, message, Toast.LENGTH_LONG).show()
	}

	@JvmStatic
	private fun tryShowToast(context: Context, @StringRes stringResId: Int, toastLength: Int, vararg params: Any)
	{
		try
		{
			// getString fills the resource's format placeholders from params; a mismatch throws
			// and ends in the catch below.
			val message = context.getString(stringResId, *params)
			FileLogger.logDebug("TOAST", (if (toastLength == Toast.LENGTH_SHORT) "short:" else "long:") + message)
			Toast.makeText(context, message, toastLength).show()
		}
		catch (e: Exception)
		{
			FileLogger.logErrorWithThrowable("TOAST", ":: tryShowToast ::", e)
		}

	}
}
