/*
 * Offers a Wi-Fi network, given as SSID and WPA2 passphrase, to the system by API level. On
 * Android 10 it adds a network suggestion through WifiManager and opens the Wi-Fi panel if that
 * fails. On Android 11 and newer it launches a launcher built from WifiSaveContract, which opens
 * the system add-networks screen. The caller registers that contract and maps the returned intent
 * with getSaveResult.
 */
package de.zalriza.android.fundamentals.utils

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import de.zalriza.android.fundamentals.logger.FileLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object WifiSuggester
{
	fun suggestWifiApi29(context: Context, ssid: String, password: String)
	{
		FileLogger.logDebug("WifiSuggestion", "suggestWifiApi29")

		val suggestion = WifiNetworkSuggestion.Builder()
			.setSsid(ssid)
			.setWpa2Passphrase(password)
			.build()
		val list = listOf(suggestion)
		val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
		// An earlier identical suggestion is removed first, so the add below is not rejected as a
		// duplicate.
		wifiManager.removeNetworkSuggestions(list)
		val status = wifiManager.addNetworkSuggestions(list)
		if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS)
		{
			FileLogger.logDebug("WifiSuggestion", "Suggestion succeeded")
		}
		else
		{
			FileLogger.logDebug("WifiSuggestion", "Suggestion failed: $status")
			// NEW_TASK is needed because the context need not be an Activity.
			val intent = Intent("android.settings.panel.action.WIFI")
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			context.startActivity(intent)
		}
	}

	@TargetApi(Build.VERSION_CODES.R)
	fun suggestWifiApi30(ssid: String, password: String, saveWifiLauncher: ActivityResultLauncher<Pair<String, String>>?): Boolean
	{
		FileLogger.logDebug("WifiSuggestion", "suggestWifiApi30")

		if (saveWifiLauncher == null)
		{
			return false
		}

		saveWifiLauncher.launch(Pair(ssid, password))
		return true
	}

	fun suggestWifi(
		context: Context,
		scope: CoroutineScope,
		saveWifiLauncher: ActivityResultLauncher<Pair<String, String>>,
		wifiSsid: String,
		wifiPassword: String
	)
	{
		scope.launch {
			// SDK levels below Q match neither branch, so nothing is suggested there.
			when (Build.VERSION.SDK_INT)
			{
				Build.VERSION_CODES.Q -> suggestWifiApi29(context, wifiSsid, wifiPassword)
				in Build.VERSION_CODES.R..Int.MAX_VALUE -> suggestWifiApi30(wifiSsid, wifiPassword, saveWifiLauncher)
			}

		}
	}

	enum class WifiSaveResult
	{
		SUCCESS,
		ALREADY_EXISTS,
		FAILED,
		UNKNOWN
	}

	@TargetApi(Build.VERSION_CODES.R)
	class WifiSaveContract : ActivityResultContract<Pair<String, String>, Intent?>()
	{
		companion object
		{
			fun getSaveResult(result: Intent?): WifiSaveResult
			{
				// A null result gives UNKNOWN, and so does a missing list. Otherwise only the
				// first code decides: a list [2, 0] yields ALREADY_EXISTS.
				return if (result == null) WifiSaveResult.UNKNOWN else result.getIntegerArrayListExtra(Settings.EXTRA_WIFI_NETWORK_RESULT_LIST)
					?.map { code ->
						FileLogger.logDebug("WifiSuggestion", "WifiSuggestion with suggestWifiApi30 -> WifiSaveContract code $code")
						// Result codes of the add networks settings screen
						when (code)
						{
							0 -> WifiSaveResult.SUCCESS
							2 -> WifiSaveResult.ALREADY_EXISTS
							1 -> WifiSaveResult.FAILED
							else -> WifiSaveResult.UNKNOWN
						}
					}?.first() ?: WifiSaveResult.UNKNOWN
			}
		}

		override fun createIntent(context: Context, input: Pair<String, String>): Intent
		{
			val (wifiSsid, wifiPassword) = input

			val suggestion = WifiNetworkSuggestion.Builder()
				.setSsid(wifiSsid)
				.setWpa2Passphrase(wifiPassword)
				.build()

			// The settings screen reads an ArrayList of suggestions under EXTRA_WIFI_NETWORK_LIST;
			// this one holds a single entry.
			val extras = arrayListOf(suggestion)

			return Intent(Settings.ACTION_WIFI_ADD_NETWORKS).apply {
				putExtras(Bundle().apply { putParcelableArrayList(Settings.EXTRA_WIFI_NETWORK_LIST, extras) })
			}
		}

		override fun parseResult(resultCode: Int, intent: Intent?): Intent?
		{
			FileLogger.logDebug("WifiSuggestion", "parseResult resultCode: $resultCode")
			// Any code other than RESULT_OK maps to null, which getSaveResult reports as UNKNOWN.
			return when (resultCode)
			{
				Activity.RESULT_OK -> intent
				else               -> null
			}
		}
	}
}
