package de.zalriza.android.fritzapp.settings.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import app.analytics.EventThrottle
import app.box.model.BoxDevice
import appinfo.AppInfo
import app.core.DoNotDisturbReceiver
import app.core.MainThreadExecutor
import de.zalriza.android.adc.preferences.screen.LinkPreference
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.BoxConnectionState
import de.zalriza.android.core.feedback.FeedbackActivity
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.StartActivity
import de.zalriza.android.fundamentals.logger.FileLogger
import ui.dialog.OpenSettingsDialogFragment
import app.telbevia.model.ConnectionStatus
import kotlinx.coroutines.launch

/**
 * Shows the settings screen.
 *
 * Lists the known boxes and offers entries for box setup, feedback, the Play Store
 * and further information.
 */
class SettingsFragment :
    BoxConnectionPreferenceFragment(),
    Preference.OnPreferenceClickListener {

    companion object {
        private val TAG = SettingsFragment::class.qualifiedName

        /*
         * String resources for the browser error dialog.
         */
        private const val ARG_BROWSER_ERROR_TITLE = R.string.app_not_installed_title
        private const val ARG_BROWSER_ERROR_FORMAT = R.string.app_not_installed_description
        private const val ARG_BROWSER_ERROR_BUTTON = R.string.app_not_installed_give_up
    }

    /**
     * The preferences for the boxes get added and removed programmatically.
     *
     * Access to this field has to be synchronised with itself.
     */
    private lateinit var boxPreferences: BoxEntryManager

    /**
     * Do not disturb state changed listener
     */
    private lateinit var dndChangedReceiver: DoNotDisturbReceiver

    /**
     * Listener for the alerts switch.
     */
    private val preferenceChangeListener: Preference.OnPreferenceChangeListener =
        Preference.OnPreferenceChangeListener { _, newValue ->
            // only the alerts switch uses this listener
            when {
                // On Android 13 and later, the return value decides whether the switch keeps its
                // new value. False leaves the switch unchanged.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    val notificationAllowed = requestNotificationPermission(newValue as Boolean)
                    if (notificationAllowed) {
                        scheduleRefresh()
                    }
                    notificationAllowed
                }

                else -> {
                    scheduleRefresh()
                    true
                }
            }
        }

    // <editor-fold desc="Life-cycle methods">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addPreferencesFromResource(R.xml.settings)

        // The cast throws if the preference with this key in R.xml.settings is not a
        // PreferenceCategory.
        val boxesPreferenceCategory = findPreferenceByResId<Preference>(R.string.box_category) as PreferenceCategory
        boxPreferences = BoxEntryManager(boxesPreferenceCategory)

        findPreferenceByResId<Preference>(R.string.settings_add_device_key)?.setOnPreferenceClickListener(this)
        findPreferenceByResId<Preference>(R.string.system_information_key)?.setOnPreferenceClickListener(this)
        findPreferenceByResId<Preference>(R.string.feature_about_key)?.setOnPreferenceClickListener(this)
        findPreferenceByResId<Preference>(R.string.feature_info_key)?.setOnPreferenceClickListener(this)
        findPreferenceByResId<Preference>(R.string.feature_alerts_key)?.onPreferenceChangeListener = preferenceChangeListener

        // The terms of use and the privacy policy share the same handlers: a missing browser shows
        // a dialog, and other errors are only logged.
        initLinkPreference(R.string.feature_terms_of_use_key,
            onBrowserMissing = { showBrowserErrorDialog() },
            onBrowserException = { exception -> FileLogger.logThrowable(TAG, null, exception) })
        initLinkPreference(R.string.feature_privacy_policy_key,
            onBrowserMissing = { showBrowserErrorDialog() },
            onBrowserException = { exception -> FileLogger.logThrowable(TAG, null, exception) })
    }

    override fun onPause() {
        super.onPause()

        dndChangedReceiver.unregister()
    }

    override fun onResume() {
        super.onResume()

        dndChangedReceiver.register()

        reloadBoxes()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to the view lifecycle, so they stop delivering once the view is
        // destroyed. Any change in the available boxes or in the connection state triggers a full
        // reload.
        BoxConnectionManager.availableBoxes.observe(viewLifecycleOwner) { reloadBoxes() }
        BoxConnectionManager.boxConnectionState.observe(viewLifecycleOwner) { reloadBoxes() }
    }

    override fun onStart() {
        super.onStart()

        val context = requireContext().applicationContext

        // The receiver is created in onStart, registered in onResume and unregistered in onPause.
        // Because onStart always runs before onResume, the lateinit field is set before register
        // is called.
        dndChangedReceiver = object : DoNotDisturbReceiver(context) {
            override fun onDndChanged() {
                reloadBoxes()
            }
        }
    }
    // </editor-fold>

    /**
     * Represents one box in the list of available boxes.
     *
     * @property box the box object.
     * @property isSelected is the box the selected one.
     * @property isConnected is the box among the available boxes.
     * @property telbeViaConnectionStatus the box's detailed state
     */
    private class BoxItem(
        val box: BoxDevice,
        val isSelected: Boolean,
        val isConnected: Boolean,
        val telbeViaConnectionStatus: ConnectionStatus,
    )

    /**
     * Reloads the displayed boxes with their state and details.
     *
     * This method can be called several times at the same time, so the access to
     * [boxPreferences] is synchronised.
     */
    private fun reloadBoxes() {
        viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
            // A null list of available boxes counts as empty, so every stored box is then shown as
            // not connected.
            val boxIds = BoxConnectionManager.availableBoxes.value?.toList().orEmpty()
            val currentBoxState = BoxConnectionManager.boxConnectionState.value

            val boxList =
                BoxRepository.runInTransactionSuspending { settingsDatabase ->
                    settingsDatabase.settingsDao.getAllBoxes()
                }

            val boxItems = mutableListOf<BoxItem>()
            for (box in boxList) {
                try {
                    val boxItem = createBoxItem(currentBoxState, box, boxIds)
                    boxItems.add(boxItem)
                } catch (exception: IllegalStateException) {
                    // One box whose item cannot be built aborts the whole reload, so the list on
                    // screen stays as it was rather than showing only some of the boxes.
                    return@launch
                }
            }

            // Removes the boxes that are gone and adds the current ones
            synchronized(boxPreferences) {
                // Stale entries are removed before the current ones are added, and both steps run
                // in one synchronized block. Concurrent reloads therefore cannot interleave
                // removals and additions on the same category.
                boxPreferences.removeStaleBoxes(boxItems.map { it.box.udn })
                boxItems.forEach { boxItem ->
                    boxPreferences.addBox(
                        boxItem.box, boxItem.telbeViaConnectionStatus, boxItem.isSelected, boxItem.isConnected,
                        ::onBoxClick,
                        ::onBoxDetailsClick
                    )
                }
            }

            // The callback may run after this reload has finished. It reads the connection state
            // and available boxes again instead of reusing the values captured above.
            updateFriendlyNames(TAG, boxIds) { box ->
                viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
                    try {
                        val currentBoxState = BoxConnectionManager.boxConnectionState.value
                        val boxIds = BoxConnectionManager.availableBoxes.value?.toList().orEmpty()
                        val boxItem = createBoxItem(currentBoxState, box, boxIds)
                        boxPreferences.updateBox(
                            boxItem.box, boxItem.telbeViaConnectionStatus, boxItem.isSelected, boxItem.isConnected
                        )
                    } catch (_: IllegalStateException) {
                        // just ignore
                    }
                }
            }
        }
    }

    /**
     * Calculates [ConnectionStatus] for specific box taking in consideration global [BoxConnectionState]
     */
    private suspend fun createBoxItem(
        currentBoxState: BoxConnectionState?,
        box: BoxDevice,
        boxIds: List<String>
    ): BoxItem {
        val boxIdFromBoxState = currentBoxState?.boxId.orEmpty()
        // Only the box whose udn matches the id in the global connection state is marked as
        // selected.
        val isSelected = box.udn == boxIdFromBoxState
        val isConnected = boxIds.contains(box.udn)

        // The detailed status depends on both flags, so they are computed first.
        val boxConnectionState = getBoxConnectionState(currentBoxState, isSelected, isConnected)

        return BoxItem(
            box = box,
            isSelected = isSelected,
            isConnected = isConnected,
            telbeViaConnectionStatus = boxConnectionState,
        )
    }

    // <editor-fold desc="Link events">
    /**
     * Opens the feedback activity.
     */
    private fun openFeedback() {
        FeedbackActivity.start(requireActivity())
    }

    /**
     * Preference click events for several preferences.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            getString(R.string.settings_add_device_key) -> openBoxSetup()
            getString(R.string.feature_about_key) -> openFeedback()
            getString(R.string.feature_info_key) -> openPlayStore()
            else -> findNavController().navigate(R.id.about_app_navigation)
        }
        return true
    }
    // </editor-fold>

    /**
     * Sets the events that happen when one of the external links is opened or fails to be opened.
     */
    private fun initLinkPreference(
        @StringRes resPrefKey: Int,
        onLinkOpened: () -> Unit = {},
        onBrowserMissing: () -> Unit = {},
        onBrowserException: (Throwable) -> Unit = {},
    ) {
        // The preference with this key must exist in R.xml.settings and be a LinkPreference;
        // otherwise this throws.
        val linkPreference = findPreference<LinkPreference>(getString(resPrefKey))!!
        linkPreference.onOpened = onLinkOpened
        linkPreference.onNotFound = onBrowserMissing
        linkPreference.onError = onBrowserException
    }

    // <editor-fold desc="Click events">
    /**
     * The user wants to switch to another box.
     */
    private fun onBoxClick(boxId: String) {
        viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
            // The event is only tracked when the box was actually assigned.
            if (BoxConnectionManager.assignBox(boxId, true)) {
                EventThrottle.trackEvent("select_another_box")
            }
        }
    }

    /**
     * The user wants to get details about a specific box.
     */
    private fun onBoxDetailsClick(boxId: String) {
        findNavController().navigate(
            R.id.show_devices_navigation,
            Bundle().apply { putString("EXTRA_BOX_ID", boxId) }
        )
    }

    /**
     * Resets the box configuration and opens the start activity to set up another box.
     */
    private fun openBoxSetup() {
        // The configuration is reset before the start activity opens, so the setup flow there
        // begins without a configured box.
        BoxConnectionManager.resetToNotConfigured()
        StartActivity.launch(requireActivity(), true)
    }
    // </editor-fold>

    /**
     * Opens the app's page in the Play Store.
     */
    private fun openPlayStore() {
        // Non-production builds open the store page of their own package id instead of the
        // production one.
        val packageName =
            if (!AppInfo.isDebugBuild()) "de.zalriza.android.fritzapp" else requireContext().packageName

        try {
            requireActivity().startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (exception: Exception) {
            // A failure to open the store, for example when no app handles market links, is only
            // logged. The user sees nothing.
            FileLogger.logThrowable(TAG, "", exception)
        }
    }

    /**
     * Refresh [SettingsFragment.boxPreferences] on the main (UI) thread by posting [reloadBoxes].
     */
    private fun scheduleRefresh(): Boolean {
        // Returns whatever post reports about queuing the reload; the reload itself runs later on
        // the main thread.
        return MainThreadExecutor.post {
            reloadBoxes()
        }
    }

    /**
     * Request POST_NOTIFICATION permission for receiving alerts
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission(newValue: Boolean): Boolean {
        // if user has permission granted than just allow changing value
        val hasPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        // Turning the alerts off never needs the permission. Turning them on only passes straight
        // through when the permission is already granted.
        if (hasPermission || !newValue) {
            return true
        } else {
            // ask the system for the permission; a denial without rationale is handled in
            // onRequestPermissionsResult
            requestNotificationPermission()
            // The switch stays off for now. If the user grants the permission later,
            // onNotificationPermissionGranted turns it on.
            return false
        }
    }

    /**
     * Called when the user granted the POST_NOTIFICATIONS permission.
     */
    fun onNotificationPermissionGranted() {
        FileLogger.info(TAG, "POST_NOTIFICATIONS granted by user")
        // the permission was granted, so turn the switch on
        (findPreferenceByResId<Preference>(R.string.feature_alerts_key) as? SwitchPreferenceCompat)?.isChecked = true

        // The box list is refreshed after the switch is turned on, just as after a direct change
        // of the switch.
        scheduleRefresh()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 2 is the one requestNotificationPermission() asks with.
        if (requestCode == 2 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onNotificationPermissionGranted()
        } else if (requestCode == 2 && grantResults.isNotEmpty() &&
            !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)) {
            // no rationale is to be shown, so inform the user with a dialog
            OpenSettingsDialogFragment.newInstance().show(parentFragmentManager, OpenSettingsDialogFragment.tag)
        }
    }

    /**
     * Shows a dialog informing about a missing browser.
     */
    private fun showBrowserErrorDialog() {
        // The positive button has no listener, so it only closes the dialog.
        AlertDialog
            .Builder(requireContext())
            .setTitle(ARG_BROWSER_ERROR_TITLE)
            .setMessage(ARG_BROWSER_ERROR_FORMAT)
            .setPositiveButton(ARG_BROWSER_ERROR_BUTTON, null)
            .show()
    }
}
