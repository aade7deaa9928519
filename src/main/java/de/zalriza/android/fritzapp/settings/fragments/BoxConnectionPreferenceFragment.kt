/*
 * Works out the connection status shown for each box on the settings screens, and refreshes a
 * box's user-friendly name in the background. The selected box gets a detailed status chosen from
 * the kind of its connection state. For a telephony state, checks run in a fixed order and the
 * first that fails decides the result. updateFriendlyName runs on the IO dispatcher in the view
 * lifecycle scope and reuses the live connection's client when it belongs to the same box. A
 * per-box timestamp map, shared by every call on the instance, limits name queries, and a changed
 * name is saved and handed to the callback on the main dispatcher.
 */
package de.zalriza.android.fritzapp.settings.fragments

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import base.BasePreferenceFragment
import app.core.NetworkStateProvider
import app.core.NotificationHelper
import de.zalriza.android.cloudmessage.CloudMessageManager
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.EfaClientFactory
import de.zalriza.android.core.boxconnection.MinBoxVersionException
import de.zalriza.android.core.boxconnection.state.BoxAvailable
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.BoxLimited
import de.zalriza.android.core.boxconnection.state.BoxSetup
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.exceptions.HttpException
import app.client.EfaClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.box.model.BoxDevice
import app.contacts.PreferenceStore
import app.telbevia.model.ConnectionStatus
import util.ExceptionCauseFinder
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Common base class of the various Fragments of the settings screen.
 */
open class BoxConnectionPreferenceFragment : BasePreferenceFragment() {

    /** Maps the connection state of a box to the status shown for it. */
    suspend fun getBoxConnectionState(
        connectionState: BoxConnectionState2?,
        isSelected: Boolean,
        isConnected: Boolean
    ): ConnectionStatus = if (isSelected) {
        // Only the selected box gets a detailed status; a null state or an unlisted state type
        // falls to NOT_REACHABLE.
        when (connectionState) {
            is BoxSetup -> ConnectionStatus.UNKNOWN
            is BoxAvailable -> getConnectionStateForAvailableBox(connectionState)
            is BoxLimited -> ConnectionStatus.TELEPHONY_NOT_ACTIVE
            is BoxTelephony -> getTelephonyState(connectionState)
            else -> ConnectionStatus.NOT_REACHABLE
        }
    } else {
        // A box that is not selected has no state to inspect, so only the connected flag decides.
        if (isConnected) ConnectionStatus.CONNECTED else ConnectionStatus.NOT_REACHABLE
    }

    /**
     * A minimum-version failure, or any failure whose cause chain holds an HTTP 401, is shown as a
     * connection error; anything else counts as connected.
     */
    private fun getConnectionStateForAvailableBox(connectionState: BoxAvailable): ConnectionStatus {
        val failure = connectionState.loginFailure
        return if (failure is MinBoxVersionException) {
            ConnectionStatus.CONNECTION_ERROR
        } else if (ExceptionCauseFinder.findCause(
                failure, HttpException::class.java
            )?.statusCode == 401
        ) {
            ConnectionStatus.CONNECTION_ERROR
        } else {
            ConnectionStatus.CONNECTED
        }
    }

    /**
     * Returns TELEPHONY_ACTIVE only when every check below passes, or when the box is local-only.
     * A missing record-audio permission gives TELEPHONY_NOT_ACTIVE, and every other failed check
     * gives TELEPHONY_LIMITED.
     */
    private suspend fun getTelephonyState(connectionState: BoxTelephony): ConnectionStatus {
        if (!NetworkStateProvider.hasRecordAudioPermission(requireContext())) {
            return ConnectionStatus.TELEPHONY_NOT_ACTIVE
        }

        if (!connectionState.hasCallAccess()) {
            return ConnectionStatus.TELEPHONY_LIMITED
        }

        // A local-only box returns here, before the SIP delay, UDN and alert checks are run.
        if (connectionState.isLocalOnly()) {
            return ConnectionStatus.TELEPHONY_ACTIVE
        }

        if (isSipDelayAvailable(connectionState)) {
            return ConnectionStatus.TELEPHONY_LIMITED
        }
        val boxDevice = connectionState.boxId
        if (!CloudMessageManager.isUdnActive(requireContext(), boxDevice)) {
            return ConnectionStatus.TELEPHONY_LIMITED
        }

        // The alerts feature switch falls back to the boolean resource when no value is stored.
        val notificationEnabled = PreferenceStore(requireContext()).getBooleanOrResource(
            R.string.feature_alerts_key,
            R.bool.feature_alerts_default
        )
        if (!notificationEnabled) {
            return ConnectionStatus.TELEPHONY_LIMITED
        }
        if (isNotificationDisabled()) {
            return ConnectionStatus.TELEPHONY_LIMITED
        }
        return ConnectionStatus.TELEPHONY_ACTIVE
    }

    private fun isNotificationDisabled(): Boolean {
        val helper = NotificationHelper(requireContext())
        return !helper.isIncomingCallsEnabled()
    }

    /**
     * A failed fetch counts as not available, so the telephony checks carry on. Only the values 0
     * and 2 give true; a null device or a null value gives false.
     */
    private suspend fun isSipDelayAvailable(state: BoxTelephony): Boolean {
        val device = try {
            state.fetchBox()
        } catch (e: Exception) {
            null
        }
        return device?.sipDelayAvailability?.let { it == 0 || it == 2 } ?: false
    }

    open fun onSourceTagChanged(sourceTag: BoxDataType) {
        // do nothing
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // not using preferences.xml file
    }

    fun <T : Preference> findPreferenceByResId(@StringRes key: Int): T? = findPreference(getString(key))

    /**
     * requireNotNull throws IllegalArgumentException when no preference has that key.
     */
    fun findRequiredPreferenceByResId(@StringRes key: Int): Preference = requireNotNull(findPreferenceByResId<Preference>(key))

    /**
     * Time of the last user-friendly name query per box ID, used to limit the queries
     * to one per [UPDATE_INTERVAL_MILLIS] for each box.
     */
    private val lastUpdateTimes = mutableMapOf<String, Long>()

    /**
     * @param tag tag for logging
     * @param onChanged callback called if the user-friendly name has changed, with the updated [BoxDevice]
     */
    fun updateFriendlyNames(
        tag: String?, onlineBoxIds: List<String>, onChanged: (BoxDevice) -> Unit,
    ): Unit = onlineBoxIds.forEach { boxId ->
        updateFriendlyName(tag, boxId, onChanged)
    }

    /**
     * @param tag tag for logging
     * @param boxId box to update
     * @param onChanged callback called if the user-friendly name has changed, with the updated [BoxDevice]
     */
    fun updateFriendlyName(
        tag: String?, boxId: String, onChanged: (BoxDevice) -> Unit
    ): Job = viewLifecycleOwner.lifecycleScope.launch(ioDispatcher) {
        // The current connection state is reused only when it belongs to the requested box.
        val lastLoginState = BoxConnectionManager.boxConnectionState.value
        var boxDevice: BoxDevice? = null

        var client: EfaClient? = null
        var clientCreated = false
        if (lastLoginState != null && lastLoginState.boxId == boxId) {
            // A client is taken only from a connected state; otherwise it stays null and a new one
            // is opened further down.
            client = (lastLoginState as? IBoxConnectionStateConnected)?.efaClient
            boxDevice = lastLoginState.fetchBox()
        }

        // Falls back to the stored device; with no stored device the job ends without querying the
        // box.
        val box: BoxDevice = boxDevice ?: BoxRepository.runInTransactionSuspending {
            it.settingsDao.getBoxById(boxId)
        } ?: return@launch

        // rate limit querying the box logger service: only once per 5 seconds
        synchronized(lastUpdateTimes) {
            val now = System.currentTimeMillis()
            val lastUpdateTime = lastUpdateTimes[boxId]
            // The timestamp is recorded before the query, so a failed query also blocks retries
            // for the interval. For example, with the last query at 10000 ms, a call at 14000 ms
            // is skipped (10000 + 5000 > 14000), while a call at 15000 ms goes ahead.
            if (lastUpdateTime == null || (UPDATE_INTERVAL_MILLIS + lastUpdateTime) <= now) {
                lastUpdateTimes[boxId] = now
            } else {
                return@launch
            }
        }

        // A new client is opened on the host of the box location at port 49000, and clientCreated
        // marks it as owned here. Only an owned client is closed in the finally block, so the live
        // connection's client stays open.
        val boxClient: EfaClient = client ?: run {
            val address = URL(box.location).host
            client = EfaClientFactory.createClient(address, 49000)
            clientCreated = true
            client!!
        }

        // Any Throwable is logged and ends the job, with no database write and no callback.
        val friendlyName: String = try {
            val result = boxClient.boxClient.friendlyName
            result
        } catch (t: Throwable) {
            FileLogger.error(tag, "failed updating user-friendly name of $boxId", t)
            return@launch
        } finally {
            if (clientCreated) {
                // disconnect must always be called for any created client
                boxClient.close()
            }
        }

        // An unchanged name causes no write and no callback.
        if (friendlyName == box.friendlyName) {
            return@launch
        }

        // The update and the reload share one transaction, so the callback gets the row exactly as
        // stored.
        val updatedDevice = BoxRepository.runInTransactionSuspending {
            FileLogger.info(tag, "new user-friendly name of $boxId is \"${friendlyName}\"")
            it.settingsDao.updateProperty(boxId, BoxDevice::friendlyName, friendlyName)
            it.settingsDao.getBoxById(boxId)
        }

        // The callback is skipped when the reload finds no row, and otherwise runs on the main
        // dispatcher.
        updatedDevice?.let {
            withContext(mainDispatcher) {
                onChanged(it)
            }
        }
    }

    companion object {
        /**
         * 5000 ms.
         */
        private val UPDATE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(5)

        /**
         * The dispatchers are kept in the companion object, so every instance shares them;
         * mainDispatcher can be read from outside but set only from within the companion object.
         */
        private var ioDispatcher: CoroutineDispatcher = Dispatchers.IO
        var mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main
            private set
    }
}
