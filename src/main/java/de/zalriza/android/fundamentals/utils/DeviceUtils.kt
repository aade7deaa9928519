package de.zalriza.android.fundamentals.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.logviewer.AndroidLog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import de.zalriza.android.fundamentals.logger.FileLogger
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale

object DeviceUtils
{
	private const val LOG_TAG = "Utils"

	// The application context, set once at process start by initialize().
	private var appContext: Context? = null

	@JvmStatic
	fun initialize(context: Context)
	{
		appContext = context.applicationContext
	}

	/**
	 * @return true when Google Play services are installed and usable on this device (which push
	 * messaging needs); false before initialize() ran.
	 */
	@JvmStatic
	fun hasGooglePlayServices(): Boolean
	{
		val context = appContext ?: return false
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
	}

	// Either the support-library or the AndroidX Espresso class counts as present.
	private fun isEspressoPresent(): Boolean
	{
		var isPresent = false
		try
		{
			Class.forName("android.support.test.espresso.Espresso")
			isPresent = true
		}
		catch (e: ClassNotFoundException)
		{
			//Class not present
		}

		try
		{
			Class.forName("androidx.test.espresso.Espresso")
			isPresent = true
		}
		catch (e: ClassNotFoundException)
		{
			//Class not present
		}

		return isPresent
	}

	@JvmStatic
	fun buildDeviceName(manufacturer: String?, model: String?): String
	{
		// A null model here gives the text "null", e.g. (null, null) returns "null".
		if (StringUtils.isNullOrEmpty(manufacturer))
		{
			return "" + model
		}
		if (StringUtils.isNullOrEmpty(model))
		{
			return manufacturer!!
		}
		// Avoids repeating the manufacturer: ("Acme", "Acme X1") gives "Acme X1", and ("Acme",
		// "X1") also gives "Acme X1".
		return if (model!!.startsWith("$manufacturer ") || StringUtils.isNullOrEmpty(manufacturer))
		{
			model
		}
		else "$manufacturer $model"

	}

	/**
	 * @param context application context
	 * @return The version name (e.g. 2.0.1) of this app
	 * As it is registered in the manifest
	 */
	@JvmStatic
	fun getAppVersionName(context: Context): String
	{
		// NameNotFoundException, also thrown by getPackageInfoCompat for a null name or null info,
		// is logged and yields "".
		try
		{
			val packageManager: PackageManager? = context.packageManager
			if (packageManager != null)
			{
				val info: PackageInfo? = packageManager.getPackageInfoCompat(context.packageName)
				if (info != null)
				{
					val versionName: String? = info.versionName
					if (versionName != null)
					{
						return versionName
					}
				}
			}
		}
		catch (e: PackageManager.NameNotFoundException)
		{
			AndroidLog.error(LOG_TAG, e)
		}
		return ""
	}

	/**
	 * @param context application context
	 * @return The version code of this app as registered in the manifest
	 */
	@JvmStatic
	fun getAppVersionCode(context: Context): Long
	{
		// On the same exception, or a null package manager or info, 0 is returned.
		try
		{
			val packageManager: PackageManager? = context.packageManager
			if (packageManager != null)
			{
				val info: PackageInfo? = packageManager.getPackageInfoCompat(context.packageName)
				if (info != null)
				{
					return PackageInfoCompat.getLongVersionCode(info)
				}
			}
		}
		catch (e: PackageManager.NameNotFoundException)
		{
			AndroidLog.error(LOG_TAG, e)
		}
		return 0
	}

	/**
	 * @param appName application name
	 * @return app name with the device name in brackets
	 */
	@JvmStatic
	fun getAppNameWithVersion(appName: String): String
	{
		// The bracketed suffix is the device name, e.g. "App (Acme X1)".
		return "$appName ($deviceName)"
	}

	/**
	 * @return The devices name as "Manufacturer Model"
	 */
	@JvmStatic
	val deviceName: String
		get()
		{
			return buildDeviceName(Build.MANUFACTURER, Build.MODEL)
		}

	// The MAC is the fifth dash-separated group of the UDN and must be exactly 12 characters; any
	// other shape yields "". Example: "a-b-c-d-001122aabbcc" gives "001122AABBCC", or
	// "00:11:22:AA:BB:CC" with colons.
	@JvmStatic
	fun formatMacAddress(udn: String?, withColons: Boolean = false): String
	{
		if (udn == null || udn.isBlank())
		{
			return ""
		}

		val split = udn.split("-")
		var mac: CharSequence = ""
		if (split.size == 5 && split[4].length == 12)
		{
			mac = split[4]
		}

		val sb = java.lang.StringBuilder()
		var index = 0
		while (index < mac.length)
		{
			val c = mac[index]
			sb.append(c)
			// A colon follows every odd index except the last, so 12 characters get 5 colons.
			if (withColons && index % 2 == 1 && index < mac.length - 1)
			{
				sb.append(":")
			}
			index++
		}
		// Locale.US keeps the uppercasing independent of the device locale.
		return sb.toString().uppercase(Locale.US)
	}

	/**
	 * Returns a PackageInfo like [PackageManager.getPackageInfo], using the
	 * PackageInfoFlags variant on API 33 and newer and the deprecated int variant otherwise.
	 *
	 * @param packageName The fully qualified packageName of the app
	 * @param flags       Additional flags to specify the data in the PackageInfo you want
	 * returned
	 * @return the PackageInfo for the given packageName.
	 */
	@Suppress("DEPRECATION")
	@JvmStatic
	fun PackageManager.getPackageInfoCompat(packageName: String?, flags: Int = 0): PackageInfo
	{
		if (packageName != null)
		{
			// From API 33 the PackageInfoFlags overload is used; the int overload is deprecated
			// there.
			val pi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
			}
			else getPackageInfo(packageName, flags)
			if (pi != null)
			{
				return pi
			}
		}
		// A null package name or null result is reported like a missing package.
		throw PackageManager.NameNotFoundException()
	}

	/**
	 * Determines the applications that can handle the given intent and grants each of them
	 * read permission on the given Uri.
	 *
	 * @param context : current Context
	 * @param intent  : intent to resolve the receiving applications
	 * @param fileUri : the Uri to grant read permission on
	 */
	@JvmStatic
	fun grantUriPermissionsForIntent(context: Context, intent: Intent?, fileUri: Uri?)
	{
		// Only activities matching CATEGORY_DEFAULT are resolved, the ones an implicit start can
		// choose.
		val flags = PackageManager.MATCH_DEFAULT_ONLY
		val pm: PackageManager = context.packageManager
		// A null intent throws NullPointerException.
		val resInfoList = pm.queryIntentActivities(intent!!, flags)
		for (subResInfo in resInfoList)
		{
			// Read access is granted per package, so each resolving app can open fileUri.
			context.grantUriPermission(subResInfo.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
		}
	}

	@JvmStatic
	fun isRunningInEspresso(): Boolean
	{
		// True whenever an Espresso class is on the classpath, whether or not a test is running.
		val isEspressoPresent = isEspressoPresent()
		var isEspresso = false
		if (isEspressoPresent)
		{
			isEspresso = true
		}
		return isEspresso
	}

	/**
	 * Removes word joiners and replaces no-break spaces with normal spaces.
	 *
	 * @param string Value to be sanitized
	 * @return sanitized String
	 */
	@JvmStatic
	fun removeInvisibleChars(string: String): String
	{
		// Word joiners are dropped, not replaced, so the result can be shorter.
		return string.replace("\u2060", "").replace("\u00a0", " ") // Replace NBSP by whitespace
	}

	@JvmStatic
	fun logDeviceInfo(context: Context)
	{
		// Divider lines frame the device info block in the log file.
		FileLogger.logInfo("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
		val appContext = context.applicationContext
		val versionCode = getAppVersionCode(context)
		FileLogger.logInfo("Version: " + getAppVersionName(appContext) + ". Code " + versionCode)
		FileLogger.logInfo("Android: " + Build.VERSION.RELEASE + " SDK " + Build.VERSION.SDK_INT)
		FileLogger.logInfo("Fingerprint: " + Build.FINGERPRINT)
		FileLogger.logInfo("Build: " + Build.DISPLAY)
		FileLogger.logInfo("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
	}
}
