/*
 * Shows the Wi-Fi-already-exists screen for the SSID given in the arguments and tells the parent
 * fragment when the user is done. onAttach registers the settings launcher, onCreate reads the
 * SSID, and the Compose content launches the Wi-Fi panel from its button. Both the panel's return
 * and a failed launch end in notifyHostDone, so either path completes the step.
 */
package wifisettings

import de.zalriza.android.adc.boxsearch.api.BoxSearchFragment
import logging2.AppLog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Hosts [WifiAlreadyExistsScreen] in a [ComposeView]. Once the Wi-Fi settings panel returns, or
 * cannot be opened, the parent fragment is notified via [notifyHostDone].
 */
class WifiAlreadyExistsFragment : Fragment() {

  private var wifiSsid: String? = null
  private lateinit var startWifiSettingsForResult: ActivityResultLauncher<Intent>

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Registered in onAttach because the Activity Result API requires registration before the
    // fragment is created.
    startWifiSettingsForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
          // The result itself is ignored.
          notifyHostDone()
        }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Missing arguments throw IllegalArgumentException; a missing key leaves wifiSsid null, which
    // the screen shows as an empty string.
    wifiSsid =
        requireNotNull(arguments) { "Can not initialize without bundle" }
            .getString("wifi_ssid")
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View =
      ComposeView(requireContext()).apply {
        setContent {
          WifiAlreadyExistsScreen(
              wifiSsid = wifiSsid,
              onOpenWifiSettings = {
                try {
                  startWifiSettingsForResult.launch(Intent(Settings.Panel.ACTION_WIFI))
                } catch (e: ActivityNotFoundException) {
                  AppLog.logError("WifiAlreadyExistsFragment", "failed to launch wifi settings", e)
                  notifyHostDone()
                }
              },
          )
        }
      }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putString("wifi_ssid", wifiSsid)
    super.onSaveInstanceState(outState)
  }

  /**
   * Signals the parent [BoxSearchFragment], if that is the parent, that this step is complete.
   */
  private fun notifyHostDone() {
    (parentFragment as? BoxSearchFragment)?.restoreOnResume()
  }

  companion object {
    /**
     * The SSID goes into the arguments bundle under wifi_ssid, the key onCreate reads back.
     */
    fun newInstance(wifiSsid: String?) =
        WifiAlreadyExistsFragment().apply { arguments = bundleOf("wifi_ssid" to wifiSsid) }
  }
}
