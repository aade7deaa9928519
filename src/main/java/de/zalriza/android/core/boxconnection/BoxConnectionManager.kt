package de.zalriza.android.core.boxconnection

import analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import boxclient.AppClient
import app.box.model.BoxDevice
import boxutil.toConnectionType
import de.zalriza.android.boxconnectionstate.models.BoxConnectionState
import de.zalriza.android.boxconnectionstate.models.ClientConnectionState
import de.zalriza.android.core.boxconnection.state.BoxAssigned
import de.zalriza.android.core.boxconnection.state.BoxAvailable
import de.zalriza.android.core.boxconnection.state.BoxLimited
import de.zalriza.android.core.boxconnection.state.BoxNotConfigured
import de.zalriza.android.core.boxconnection.state.BoxSetup
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.core.boxconnection.state.IBoxConnectionState
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.models.Fingerprint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.core.MainThreadExecutor

object BoxConnectionManager {

	/**
	 * SupervisorJob keeps one failed background launch from cancelling the scope and every later
	 * launch.
	 */
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

	private val availableBoxes = AvailableBoxes()

	private val mConnectivityStateLiveData = MutableLiveData<String>()
	private val mBoxConnectionStateLiveData = MutableLiveData<IBoxConnectionState>()

	val boxConnectionState: LiveData<IBoxConnectionState>
		get() = mBoxConnectionStateLiveData

	/** once set, boxes are no longer assigned automatically */
	private var noAutoAssign: Boolean = false

	fun launchInBackground(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

	fun unassignBox() {
		mBoxConnectionStateLiveData.postValue(BoxNotConfigured())
	}

	/** moves the stored box with the given MAC address over to its new UDN */
	fun migrateBox(newUdn: String, maca: String) = launchInBackground {
		// A MAC address with no stored box ends the migration without tracking or state changes.
		val oldUdn = BoxRepository.runInTransactionSuspending {
			boxDao().getUdnByMacAddress(maca)
		} ?: return@launchInBackground

		// an assigned box is released before its UDN changes
		val wasAssigned = boxConnectionState.value
			?.takeUnless { it is BoxNotConfigured || it is BoxSetup }
			?.takeIf { it.boxId == oldUdn }
			?.let {
				unassignBox()
				true
			} ?: false

		// A failed migration is logged and tracked as "failed" but does not stop the later
		// reassignment step.
		val result = try {
			FileLogger.logDebug("Box-Connectivity", "migration from $oldUdn to $newUdn")
			BoxRepository.runInTransactionSuspending {
				boxDao().migrateUdn(oldUdn, newUdn)
			}
			FileLogger.logDebug("Box-Connectivity", "succeeded migrating box $oldUdn")
			"success"
		} catch (e: Exception) {
			FileLogger.logErrorWithThrowable("Box-Connectivity", "failed migrating box $oldUdn", e)
			"failed"
		}
		AnalyticsTracker.trackEvent("box_migration", "trigger" to "local", "result" to result)

		// Posting to the main thread first lets the queued BoxNotConfigured land before
		// reassignment, so the new BoxAssigned is not overwritten by it.
		MainThreadExecutor.post {
			launchInBackground {
				// Only a box that was assigned before migration gets reassigned; otherwise nothing
				// changes.
				if (wasAssigned) updateAvailableState()
			}
		}
	}

	private suspend fun updateAvailableState() {
		availableBoxes.firstOrNull()?.let { boxId ->
			changeAssignment(boxId, noAutoAssign = false)
		}
	}

	fun onBoxConnectionStateChanged(boxId: String, boxConnectionState: BoxConnectionState) = launchInBackground {
		FileLogger.logDebug("Box-Connectivity", "box connection state $boxConnectionState of box $boxId")

		// The box stays in availableBoxes only while reachable over LAN or VPN.
		if (!boxConnectionState.isLanOrVpn()) {
			availableBoxes.remove(boxId)
		} else {
			updateLastSeen(boxId)
			availableBoxes.add(boxId)
		}

		// Only state about the affected box is changed; events for other boxes just update
		// availableBoxes.
		this@BoxConnectionManager.boxConnectionState.value
			?.takeIf { it.boxId == boxId }
			?.also { latestState ->
				if (boxConnectionState.isLanOrVpn()) {
					(latestState as? BoxAssigned)?.let { assigned ->
						FileLogger.logDebug("Box-Connectivity", "assigned box is available now")
						// isInitialSetup is carried over from the assigned state into the
						// available one.
						mBoxConnectionStateLiveData.postValue(BoxAvailable(assigned, assigned.isInitialSetup))
					}
				} else {
					// Losing LAN/VPN drops BoxAvailable back to its underlying BoxAssigned; other
					// states are kept.
					updateAssignedAvailabilityOf(latestState)
				}
			}
	}

	fun onClientConnectionStateChanged(clientConnectionState: ClientConnectionState) = launchInBackground {
		FileLogger.logDebug("Box-Connectivity", "client connection state $clientConnectionState")
		mConnectivityStateLiveData.postValue(clientConnectionState.toConnectionType())

		// Going offline reverts the current box from available to assigned, whichever box it is.
		if (clientConnectionState is ClientConnectionState.Offline) {
			boxConnectionState.value?.let { updateAssignedAvailabilityOf(it) }
		}
	}

	fun updateLimitedState(state: BoxLimited) = launchInBackground {
		rememberConnectedBox(state)
		val config = state.client.appRegistration.config
		val limited = state.copy(
			phonePermission = config.phonePermission,
			appPermission = config.appPermission,
			appFeatures = appFeaturesOf(state.client),
		)
		// Fails the launched coroutine when the limited state has no box device.
		val box = checkNotNull(state.getBoxDevice())
		val hasTelephony = hasTelephony(box, state.client)
		// A box with telephony upgrades the limited state to BoxTelephony wrapping the refreshed
		// one.
		changeState(state, if (hasTelephony) BoxTelephony(limited) else limited)
	}

	fun updateTelephonyState(state: BoxTelephony) = launchInBackground {
		rememberConnectedBox(state)
		val config = state.client.appRegistration.config
		changeState(
			state,
			state.copy(
				phonePermission = config.phonePermission,
				appPermission = config.appPermission,
				appFeatures = appFeaturesOf(state.client),
			)
		)
	}

	suspend fun savePinnedPublicKeyFingerprint(udn: String, pinnedPublicKeyFingerprint: Fingerprint) {
		BoxRepository.runInTransactionSuspending {
			boxDao().updateProperty(udn, BoxDevice::pinnedPublicKeyFingerprint, pinnedPublicKeyFingerprint.toString())
		}
	}

	/** @return true if the box is known and got assigned, null otherwise */
	suspend fun changeAssignment(boxId: String, noAutoAssign: Boolean): Boolean? =
		BoxRepository.runInTransactionSuspending {
			// An unknown boxId yields null and leaves the current state untouched.
			boxDao().getBox(boxId)?.let { box ->
				FileLogger.logDebug("Box-Connectivity", "change assignment to $boxId")
				// The flag is sticky: once any caller passes true it stays true for the lifetime
				// of this object.
				this@BoxConnectionManager.noAutoAssign = this@BoxConnectionManager.noAutoAssign || noAutoAssign
				// An empty stored fingerprint means nothing is pinned, so the store gets null
				// rather than Fingerprint("").
				val fingerprint = box.pinnedPublicKeyFingerprint
					.takeIf { it.isNotEmpty() }
					?.let { Fingerprint(it) }
				mBoxConnectionStateLiveData.postValue(
					BoxAssigned(boxId, TrustedFingerprintStore(fingerprint), SipClientDataProvider.sipClientData)
				)
				true
			}
		}

	private suspend fun updateLastSeen(boxId: String) {
		BoxRepository.runInTransactionSuspending {
			// Stored in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
			boxDao().updateProperty(boxId, BoxDevice::lastSeen, System.currentTimeMillis() / 1000)
		}
	}

	private fun updateAssignedAvailabilityOf(state: IBoxConnectionState) {
		if (state is BoxAvailable) {
			mBoxConnectionStateLiveData.postValue(state.boxAssigned)
		}
	}

	private fun rememberConnectedBox(state: IBoxConnectionStateConnected) {
		state.boxId?.let(availableBoxes::add)
	}

	private fun appFeaturesOf(client: AppClient): Int = client.appFeatures

	private suspend fun hasTelephony(box: BoxDevice, client: AppClient): Boolean = client.hasTelephony(box.udn)

	/** replaces the state only if it is still the current one */
	private fun changeState(oldState: IBoxConnectionState, newState: IBoxConnectionState) {
		// Compares against the latest value without waiting for pending posts, so an update whose
		// input state was already replaced is dropped instead of overwriting newer state.
		if (mBoxConnectionStateLiveData.value == oldState) {
			mBoxConnectionStateLiveData.postValue(newState)
		}
	}
}
