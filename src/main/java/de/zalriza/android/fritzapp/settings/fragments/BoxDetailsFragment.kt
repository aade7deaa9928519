/*
 * Shows the settings of one box, chosen by the "EXTRA_BOX_ID" argument: a header preference with
 * name, model, version, host and connection status, three phone number preferences and a delete
 * entry. Observers set up in onViewCreated for available boxes, connection state and incoming
 * numbers each launch a coroutine on the view's lifecycle scope with mainDispatcher. That
 * coroutine reloads the box from BoxRepository when needed and rewrites the preferences. Phone
 * numbers come from the live data when connected to this box, and from the repository otherwise.
 * onCreate binds the preferences before the observers fire, and onStart creates the do-not-disturb
 * receiver that onResume registers and onPause unregisters.
 */
package de.zalriza.android.fritzapp.settings.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import de.zalriza.android.adc.preferences.screen.TelbeViaPreference
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.FragmentCertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.core.livedata.IncomingNumbersLiveData
import de.zalriza.android.core.livedata.PhoneNumber
import de.zalriza.android.core.livedata.PhoneNumberSet
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.StartActivity
import de.zalriza.android.fritzapp.telephony.settings.ChooseIncomingNumbersDialog
import de.zalriza.android.fritzapp.telephony.settings.ChooseOutgoingNumberDialog
import de.zalriza.android.fundamentals.logger.FileLogger
import app.box.model.BoxDevice
import app.box.model.Credentials
import app.core.DoNotDisturbReceiver
import app.core.MainThreadExecutor
import telbevia.TelbeViaPreferenceListener
import java.net.URL
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BoxDetailsFragment : BoxConnectionPreferenceFragment(),
    Preference.OnPreferenceClickListener {

    /**
     * Stays empty until refreshBoxDetails has loaded boxInfo, so until then showFriendlyNameDialog
     * does nothing.
     */
    private val boxUdn: String
        get() = boxInfo?.udn ?: ""

    /**
     * Loaded lazily by the first refreshBoxDetails call and replaced when updateFriendlyName
     * reports a newer box.
     */
    private var boxInfo: BoxDevice? = null
    /**
     * The number set last applied by applyPhoneNumbers, or null when the repository has no such
     * box; both number dialogs read it.
     */
    private var phoneNumbers: PhoneNumberSet? = null
    /**
     * Created once in onCreate and passed to IncomingNumbersLiveData on resume, on connect and
     * after a source tag change.
     */
    private lateinit var certificateConsentCallbacks: FragmentCertificateConsentCallbacks

    private lateinit var boxInfoPreference: TelbeViaPreference
    private lateinit var outgoingNumberPreference: Preference
    private lateinit var incomingNumbersPreference: Preference
    private lateinit var internalNumberPreference: Preference

    /**
     * Assigned in onStart, which runs before onResume registers it and before onPause unregisters
     * it.
     */
    private lateinit var dndChangedReceiver: DoNotDisturbReceiver

    private suspend fun loadPhoneNumbers(): PhoneNumberSet? {
        // The read runs inside a repository transaction; the result is null when no stored box has
        // this id.
        return BoxRepository.runInTransactionSuspending {
            val box = it.settingsDao.getBoxById(boxUdn)
            return@runInTransactionSuspending if (box == null) {
                //
                // Box not found
                //
                null
            } else {
                // The internal number is taken from the SIP credential's data and is empty when
                // the box has no SIP credential.
                val inc = PhoneNumber.decodeList(box.incomingNumbers)
                val sipC = box.getCredentials(Credentials.CredentialType.SIP)
                val sipNumber = sipC?.data ?: ""
                val all = PhoneNumber.decodeList(box.allNumbers)
                PhoneNumberSet(inc, internalNumber = sipNumber, allNumbers = all)
            }
        }
    }

    private fun onConnectionStateChanged(connectionState: BoxConnectionState2?) {
        // Runs on the main dispatcher because the preferences are changed, and on the view's scope
        // so the work is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher) {
            refreshBoxDetails()
            if (isConnectedToDetailsBox(connectionState)) {
                // Connected to this box but no outgoing number known yet, so the consent callbacks
                // are handed to the live data again.
                if (!(phoneNumbers?.hasOutgoingNumber() ?: false)) {
                    IncomingNumbersLiveData.setConsentCallbacks(
                        certificateConsentCallbacks
                    )
                }
            } else {
                // Not connected to this box: reload the phone numbers from the repository.
                applyPhoneNumbers(null)
            }
        }
    }

    /**
     * Check if we are connected to this Box Details box.
     */
    private fun isConnectedToDetailsBox(connectionState: BoxConnectionState2?): Boolean {
        // Both the connected flag and a matching id are required; a null state gives false.
        return connectionState?.isConnected == true && connectionState.boxId == boxUdn
    }

    private fun launchBoxDetailsRefresh() {
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher) {
            refreshBoxDetails()
        }
    }

    /**
     * Resets/refreshes the box details in the TelbeViaPreference.
     * Changes may be due to
     *  - BoxDetails re-fetching from repository
     *  - live-data notifications about
     *    - added/removed boxes
     *    - box connection state
     *    - do not disturb change
     * Must be called on the main thread and on the view's lifecycle scope
     */
    private suspend fun refreshBoxDetails() {
        // initialize BoxDetails
        if (boxInfo == null) {
            // Only the first call reads the box; later calls reuse the cached value unless the
            // friendly name callback replaces it.
            boxInfo = BoxRepository.runInTransactionSuspending {
                val boxId = arguments?.getString("EXTRA_BOX_ID") ?: ""
                it.settingsDao.getBoxById(boxId)
            }
        }
        //
        // Refresh the BoxDetails Preference, if we have box details
        //
        val boxInfo = boxInfo ?: return
        val connState = BoxConnectionManager.boxConnectionState.value
        val connectedBoxId = connState?.boxId ?: ""
        // Compares ids only, so the header can show the box as selected even when
        // isConnectedToDetailsBox would return false.
        val isConnected = (boxInfo.udn == connectedBoxId)
        val availableBoxes = BoxConnectionManager.availableBoxes.value?.toList() ?: emptyList()
        val isInReach = availableBoxes.contains(boxInfo.udn)
        // The location URL is used only while the box is listed as available, so an out-of-reach
        // box gets an empty host and a disabled external link.
        val url = if (isInReach) boxInfo.location else null
        val host = url?.let { URL(it).host } ?: ""
        // If the status string cannot be built, the refresh ends here, leaving the header
        // unchanged and skipping the friendly name update.
        val connectionStateString = try {
            getBoxConnectionState(connState, isConnected, isInReach)
        } catch (e: IllegalStateException) {
            return
        }
        val state = boxInfoPreference.state
        // The version is shown only when the current connection is to this box and exposes
        // connected box info.
        val cc = if (isConnected) connState as? IBoxConnectionStateConnected else null
        val versionStr = cc?.boxInfo?.toBoxVersion()?.toShortString() ?: ""
        state.updateTelbeVia(
            boxInfo.friendlyName, boxInfo.modelName, versionStr, host,
            connectionStatus = connectionStateString, isSelected = isConnected,
            isExternalLinkEnabled = host.isNotEmpty()
        )

        // Asynchronously update the friendly name if we access the box
        updateFriendlyName(TAG, boxUdn) {
            // Stores the updated box and starts a new refresh coroutine instead of updating the
            // header directly.
            this.boxInfo = it
            launchBoxDetailsRefresh()
        }
    }

    /**
     * Sets the incoming and outgoing phone numbers in the box details screen.
     *
     * Must be called on the main thread and on the view's lifecycle scope.
     *
     * If the outgoing phone number could not be established or if no phone numbers are
     * known the numbers preferences in this screen are disabled.
     *
     * @param newNumbers A phone number set which contains the incoming and outgoing phone numbers
     * for the current state of the box.
     *
     * If [newNumbers] is null or we are not connected to this box, the phone numbers are loaded
     * from the repository and stored in [phoneNumbers].
     */
    private suspend fun applyPhoneNumbers(newNumbers: PhoneNumberSet?) {
        // Refresh the box's phone numbers in certain scenarios
        phoneNumbers = if (newNumbers != null && isConnectedToDetailsBox(BoxConnectionManager.boxConnectionState.value)) {
            // New phone numbers follow, use them
            newNumbers
        } else {
            // Load phone numbers from repository
            loadPhoneNumbers()
        }

        // Afterwards we want to check if the numbers were applied.
        val eachDataAvailable = phoneNumbers?.let {
            // Both pickers need an outgoing number and a non-empty list of all numbers; a null set
            // disables both.
            it.hasOutgoingNumber() && it.allNumbers.isNotEmpty()
        } ?: false

        outgoingNumberPreference.isEnabled = eachDataAvailable
        incomingNumbersPreference.isEnabled = eachDataAvailable

        phoneNumbers?.let {
            // Uses the label with number when the outgoing number is in the set, the bare number
            // when it is not, and an empty summary when there is none.
            val outgoingSummary = it.outgoingNumber?.let { number ->
                it.findNumber(number)?.labelWithNumber ?: number
            } ?: ""

            outgoingNumberPreference.summary = outgoingSummary

            // Chooses one of two summary strings, depending only on whether incomingNumbers2 is
            // empty.
            incomingNumbersPreference.summary =
                if (it.incomingNumbers2.isEmpty()) {
                    getString(R.string.settings_telephony_box_outgoing_number_summary)
                } else {
                    getString(R.string.settings_telephony_box_outgoing_number_summary_all)
                }

            val internalNumber = it.internalNumber2
            // An internal number such as 620 is shown as "**620"; an empty one leaves the summary
            // blank.
            internalNumberPreference.summary = if (internalNumber.isEmpty()) "" else "**$internalNumber"
        }
    }

    /**
     * Bridges the live data observer to the suspending applyPhoneNumbers on the view's scope.
     */
    private fun applyNewNumbers(newNumbers: PhoneNumberSet?) {
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher) {
            applyPhoneNumbers(newNumbers)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Preferences are inflated and bound here so the fields are set before any observer in
        // onViewCreated fires.
        addPreferencesFromResource(R.xml.box_details)

        // requireNotNull throws if the preference is missing or is not a TelbeViaPreference.
        boxInfoPreference = requireNotNull(
            findRequiredPreferenceByResId(R.string.prefKey_box_details_boxinfo) as? TelbeViaPreference
        )
        outgoingNumberPreference = requireNotNull(
            findRequiredPreferenceByResId(R.string.prefKey_settings_telephony_box_outgoing_number)
        )
        incomingNumbersPreference = requireNotNull(
            findRequiredPreferenceByResId(R.string.prefKey_settings_telephony_box_incoming_number)
        )
        internalNumberPreference = requireNotNull(
            findRequiredPreferenceByResId(R.string.prefKey_settings_telephony_box_internal_number)
        )
        // Clicks go to onPreferenceClick, which dispatches by key; the internal number preference
        // gets no listener.
        outgoingNumberPreference.onPreferenceClickListener = this
        incomingNumbersPreference.onPreferenceClickListener = this

        requireNotNull(findRequiredPreferenceByResId(R.string.prefKey_box_details_box_delete)).onPreferenceClickListener =
            this

        certificateConsentCallbacks = FragmentCertificateConsentCallbacks(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LiveData passes its current value to a new active observer, which starts the first
        // header refresh.
        BoxConnectionManager.availableBoxes.observe(viewLifecycleOwner) {
            launchBoxDetailsRefresh()
        }
        BoxConnectionManager.boxConnectionState.observe(viewLifecycleOwner) {
            onConnectionStateChanged(it)
        }
        IncomingNumbersLiveData.observe(viewLifecycleOwner, {
            applyNewNumbers(it)
        })
    }

    override fun onPause() {
        super.onPause()
        dndChangedReceiver.unregister()
    }

    override fun onResume() {
        super.onResume()

        // Re-registered on each resume.
        IncomingNumbersLiveData.setConsentCallbacks(certificateConsentCallbacks)

        dndChangedReceiver.register()
    }

    override fun onStart() {
        super.onStart()

        val appContext = requireContext().applicationContext
        // A new receiver is built on every start, using the application context.
        dndChangedReceiver = DndChangedReceiver(appContext)

        // Only opening the web interface is handled; the address callback does nothing.
        boxInfoPreference.setClickListener(object : TelbeViaPreferenceListener {
            override fun onOpenWebInterface() {
                openBoxWebInterface()
            }

            override fun onBranoLiaAddress(branoLiaAddress: String) {
                // Not Supported
            }

        })
    }

    override fun onSourceTagChanged(sourceTag: BoxDataType) {
        if (sourceTag == BoxDataType.INCOMINGNUMBERS_LIFEDATA) {
            // Re-register the consent callbacks after a delay of one second.
            MainThreadExecutor.postDelayed(1000L) {
                IncomingNumbersLiveData.setConsentCallbacks(
                    certificateConsentCallbacks
                )

            }
        }
    }

    /**
     * Keys are matched against the resource strings, and true is returned for every preference,
     * matched or not.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when {
            preference.key == getString(R.string.prefKey_settings_telephony_box_outgoing_number) -> {
                showOutgoingNumberDialog()
            }
            preference.key == getString(R.string.prefKey_settings_telephony_box_incoming_number) -> {
                showIncomingNumbersDialog()
            }
            preference.key == getString(R.string.prefKey_box_details_box_delete) -> {
                // The delete entry opens the remove dialog.
                showFriendlyNameDialog()
            }
        }
        return true
    }

    private fun showFriendlyNameDialog() {
        // Does nothing until boxInfo has loaded; a missing friendly name is shown as "?".
        if (boxUdn.isNotEmpty()) {
            val friendlyName = boxInfo?.friendlyName ?: "?"

            // Ask whether the box should be removed
            RemoveBoxDialogFragment.show(childFragmentManager, boxUdn, friendlyName) { clickedYes ->
                val connectionManager = BoxConnectionManager
                if (clickedYes) {
                    // On yes, the background work waits 100 ms and prepares data, then restarts
                    // StartActivity when no updates are pending, or cleans up and pops back when
                    // updates are pending.
                    connectionManager.launchInBackground {
                        delay(100)
                        connectionManager.prepareData()
                        if (!connectionManager.hasPendingUpdates()) {
                            // UI work is sent back to the main dispatcher on the fragment's
                            // lifecycle scope.
                            lifecycleScope.launch(mainDispatcher) { StartActivity.launch(requireActivity(), false) }
                        } else {
                            connectionManager.cleanUpNotConfigured()
                            lifecycleScope.launch(mainDispatcher) { findNavController().popBackStack() }
                        }
                    }
                } else {
                    // No. Navigate back.
                    findNavController().popBackStack()
                }
            }
        }
    }

    private fun showOutgoingNumberDialog() {
        val isConnectedToDetailsBox = isConnectedToDetailsBox(BoxConnectionManager.boxConnectionState.value)
        // The dialog opens only while connected to this box and an outgoing number is known;
        // otherwise the click has no effect.
        if (isConnectedToDetailsBox) {
            phoneNumbers?.takeIf { it.hasOutgoingNumber() }?.let { numbers ->
                val dialog = ChooseOutgoingNumberDialog.createInstance(
                    numbers
                )
                dialog.show(parentFragmentManager, TAG)
            }
        }
    }

    private fun showIncomingNumbersDialog() {
        val isConnectedToDetailsBox = isConnectedToDetailsBox(BoxConnectionManager.boxConnectionState.value)
        if (isConnectedToDetailsBox) {
            // Same conditions as the outgoing dialog; the box id is passed so the dialog knows
            // which box to change.
            phoneNumbers?.takeIf { it.hasOutgoingNumber() }?.let { numbers ->
                val dialog = ChooseIncomingNumbersDialog.createInstance(
                    numbers,
                    boxUdn
                )
                dialog.show(parentFragmentManager, TAG)
            }
        }
    }

    private fun openBoxWebInterface() {
        val boxInfo = boxInfo ?: return
        // Uses the same availability check as the header, so the link opens only for a box that is
        // currently in reach.
        val isInRange = BoxConnectionManager.availableBoxes.value?.toList()?.contains(boxInfo.udn) ?: false
        if (isInRange) {
            val locUrl = boxInfo.location
            val boxUrl = if (locUrl != null) URL(locUrl).host else null
            if (boxUrl != null) {
                // Only the host is kept, so the port and path of the location are dropped and the
                // scheme is always http.
                val uri = Uri.parse("http://$boxUrl")
                try {
                    // Any failure to start the viewer, such as no app handling the intent, is
                    // logged instead of being thrown.
                    requireActivity().startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {
                    FileLogger.logError(TAG, "", e)
                }
            }
        }
    }

    /**
     * The context must not be null, or construction throws; onStart passes the application
     * context.
     */
    private inner class DndChangedReceiver(context: Context?) : DoNotDisturbReceiver(context!!) {
        /**
         * Each do-not-disturb change refreshes the header.
         */
        override fun onDndChanged() {
            launchBoxDetailsRefresh()
        }
    }

    companion object {

        /**
         * Used for logging, dialog tags and the friendly name update.
         */
        private val TAG = BoxDetailsFragment::class.qualifiedName
    }
}
