package de.zalriza.android.fundamentals.utils

import android.content.Context
import android.content.res.Configuration

object DarkModeUtils
{
	@JvmStatic
	fun isDarkMode(context: Context?): Boolean
	{
		// An unknown state (null) counts as day mode.
		return getDarkModeState(context) == true
	}

	@JvmStatic
	fun getDarkModeState(context: Context?): Boolean?
	{
		// Only the night bits of uiMode count; a null context, resources or configuration gives
		// null.
		val currentNightMode = context?.resources?.configuration?.uiMode?.let { it and Configuration.UI_MODE_NIGHT_MASK }
		return when (currentNightMode)
		{
			Configuration.UI_MODE_NIGHT_NO -> false // Night mode is not active, device is in day mode
			Configuration.UI_MODE_NIGHT_YES -> true // Night mode is active, device is in dark/night mode
			else -> null // We don't know what mode we're in, assume notnight
		}
	}
}
