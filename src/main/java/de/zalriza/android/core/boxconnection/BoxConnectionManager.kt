/*
 * Holds one app-wide box connection state in LiveData and moves it between not-configured, setup,
 * assigned, available, limited and telephony in response to network callbacks, setup calls and
 * database lookups. The public update methods launch coroutines that maintain the list of
 * reachable box IDs and post the next state. initialize must run first: its forever-observers
 * react to each posted state with follow-up work and a derived UI state. Because states are posted
 * asynchronously, changeState and endProcessingState compare against the current value and drop
 * results meant for a state that has since been replaced. The SSL helpers pin a box's public key
 * fingerprint on first use and then retry the request.
 */
package de.zalriza.android.core.boxconnection

import android.content.Context
import app.analytics.EventThrottle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.box.model.Credentials
import app.box.model.BoxDevice
import app.boxutil.maxVersion
import app.boxutil.toConnectionType
import app.client.EfaClient
import app.core.NetworkStateProvider
import app.core.NumberBlocker
import app.core.SslTrustHelper
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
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
import de.zalriza.android.core.livedata.MutableListLiveData
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.exceptions.SslCertificateException
import de.zalriza.efa.api.models.Fingerprint
import de.zalriza.efa.api.models.boxconfig.BoxVersion
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo
import util.ExceptionCauseFinder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.core.MainThreadExecutor

object BoxConnectionManager {

	/**
	 * The SupervisorJob keeps a failing child from cancelling the scope or its other children.
	 * Only launchInBackground uses this scope; launchSafely and runBlockingSafely use GlobalScope.
	 */
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

	/**
	 * Combines the default version with 6.80 through maxVersion. It is computed once, on first
	 * access to the object.
	 */
	private val MIN_BOX_VERSION = maxVersion(BoxVersion.defaultVersion(), BoxVersion.parseVersion("6.80"))

	val connectivityState = MutableLiveData(NetworkState.RouterType.UNKNOWN)
	/**
	 * Starts as BoxNotConfigured(true); every other not-configured transition in this object posts
	 * BoxNotConfigured(false).
	 */
	private val boxConnectionStateHolder = MutableLiveData<IBoxConnectionState>(BoxNotConfigured(true))
	/**
	 * Box IDs currently reachable over LAN or VPN. onBoxConnectionStateChanged and
	 * rememberConnectedBox add to it, and updateAvailableState assigns its first entry.
	 */
	val availableBoxes = MutableListLiveData<String>()
	val uiState = MutableLiveData(BoxState.RESTRICTED)

	/**
	 * The state whose background processing is running. resumeStateProcessing skips the current
	 * state while it equals this value.
	 */
	private var processingState: IBoxConnectionState? = null
	/**
	 * Set by completeSetup and cleared by cleanUpNotConfigured. While it is true,
	 * startDatabaseSync does nothing.
	 */
	private var setupCompleted = false
	/**
	 * Seeded in initialize from NumberBlocker.isTelephonyAvailable, can be overridden by
	 * setFeatureEnabled, and is passed to BoxState.fromState.
	 */
	private var featureEnabled = false

	/**
	 * Despite its name, this exposes the list of available box IDs, not a connection state.
	 */
	val connectionState: LiveData<List<String>>
		get() = availableBoxes

	val connectivityStateLiveData: LiveData<NetworkState.RouterType>
		get() = connectivityState

	/**
	 * Exposes the mutable holder itself, so callers can write to it; boxConnectionState below is a
	 * read-only view of the same object.
	 */
	val boxConnectionStateLiveData: MutableLiveData<IBoxConnectionState>
		get() = boxConnectionStateHolder

	val minBoxVersion: BoxVersion
		get() = MIN_BOX_VERSION

	val uiStateLiveData: LiveData<BoxState>
		get() = uiState

	val boxConnectionState: LiveData<IBoxConnectionState>
		get() = boxConnectionStateHolder

	/** once set, boxes are no longer assigned automatically */
	private var noAutoAssign: Boolean = false

	fun launchInBackground(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

	/**
	 * Posting is asynchronous. The observer registered in initialize sees the BoxNotConfigured
	 * value afterwards.
	 */
	fun unassignBox() {
		boxConnectionStateHolder.postValue(BoxNotConfigured(false))
	}

	/** moves the stored box with the given MAC address over to its new UDN */
	suspend fun migrateBox(newUdn: String, maca: String) {
		// If no stored box matches the MAC address, the method returns before unassigning,
		// migrating or tracking anything.
		val oldUdn = BoxRepository.runInTransactionSuspending {
			UdnFinder(maca)(it)
		} ?: return

		// an assigned box is released before its UDN changes
		val wasAssigned = boxConnectionState.value
			?.takeUnless { it is BoxNotConfigured || it is BoxSetup }
			?.takeIf { it.boxId == oldUdn }
			?.let {
				// Reached only when the current state is neither not-configured nor setup and
				// belongs to the old UDN. For example, BoxAvailable on oldUdn is unassigned and
				// wasAssigned becomes true.
				unassignBox()
				true
			} ?: false

		// A failure is logged rather than rethrown, so the analytics event below is sent in both
		// cases.
		val result = try {
			FileLogger.logDebug("Box-Connectivity", "migration from $oldUdn to $newUdn")
			BoxRepository.runInTransactionSuspending {
				UdnUpdater(oldUdn, newUdn)(it)
			}
			FileLogger.logDebug("Box-Connectivity", "succeeded migrating box $oldUdn")
			"success"
		} catch (e: Exception) {
			FileLogger.logErrorWithThrowable("Box-Connectivity", "failed migrating box $oldUdn", e)
			"failed"
		}
		EventThrottle.trackEvent("box_migration", "trigger" to "local", "result" to result)

		// Re-assignment happens only if this migration released the assigned box.
		// updateAvailableState then picks the first reachable box.
		MainThreadExecutor.post {
			launchInBackground {
				if (wasAssigned) updateAvailableState()
			}
		}
	}

	/**
	 * Assigns the first reachable box without setting the sticky noAutoAssign flag. An empty list
	 * leaves the state unchanged.
	 */
	private suspend fun updateAvailableState() {
		availableBoxes.value.firstOrNull()?.let { boxId ->
			changeAssignment(boxId, noAutoAssign = false)
		}
	}

	suspend fun onBoxConnectionStateChanged(boxId: String, boxConnectionState: BoxConnectionState) {
		FileLogger.logDebug("Box-Connectivity", "box connection state $boxConnectionState of box $boxId")

		// An unreachable box leaves the list. A reachable one first has its last-seen time stored
		// and is then added.
		if (!boxConnectionState.isLanOrVpn()) {
			availableBoxes.removeItem(boxId)
		} else {
			updateLastSeen(boxId)
			availableBoxes.addItem(boxId)
		}

		// Only the current state of the same box is adjusted. A reachable BoxAssigned is promoted
		// to BoxAvailable; when the box is unreachable, the state falls back to an assigned one.
		this@BoxConnectionManager.boxConnectionState.value
			?.takeIf { it.boxId == boxId }
			?.also { latestState ->
				if (boxConnectionState.isLanOrVpn()) {
					(latestState as? BoxAssigned)?.let { assigned ->
						FileLogger.logDebug("Box-Connectivity", "assigned box is available now")
						// isInitialState is carried over from the assigned state into the
						// available one.
						boxConnectionStateHolder.postValue(BoxAvailable(assigned, assigned.isInitialState))
					}
				} else {
					// Available, limited and telephony states become a fresh BoxAssigned. An
					// existing BoxAssigned is reposted only if its isInitialState differs from
					// BoxConnectionManager2.isEnabled().
					updateAssignedAvailabilityOf(latestState)
				}
			}
	}

	suspend fun onClientConnectionStateChanged(clientConnectionState: ClientConnectionState) {
		FileLogger.logDebug("Box-Connectivity", "client connection state $clientConnectionState")
		// The router type is posted for every client state. Going offline additionally demotes the
		// current state, whichever box it belongs to.
		connectivityState.postValue(clientConnectionState.toConnectionType())

		if (clientConnectionState is ClientConnectionState.Offline) {
			boxConnectionState.value?.let { updateAssignedAvailabilityOf(it) }
		}
	}

	/**
	 * Marks the box reachable and copies the permission flags and the outgoing-number check into
	 * the state. If the box's SIP client is registered, the state is upgraded to BoxTelephony.
	 */
	suspend fun updateLimitedState(state: BoxLimited) {
		rememberConnectedBox(state)
		val config = state.efaClient.appRegistration.config
		val limited = state.copy(
			phonePermission = config.phonePermission,
			appConfigurationPermission = config.appPermission,
			hasOutgoingNumbers = appFeaturesOf(state.efaClient),
		)
		// checkNotNull throws IllegalStateException when the box cannot be fetched. In
		// onLimitedState that reaches the exception handler, which ends processing without a new
		// state.
		val box = checkNotNull(state.fetchBox())
		val hasTelephony = hasTelephony(box, state.efaClient)
		// changeState discards the result if the state was replaced meanwhile, for example by
		// BoxAssigned after the box went unreachable.
		changeState(state, if (hasTelephony) BoxTelephony(limited) else limited)
	}

	/**
	 * Refreshes the flags of an existing telephony state. It does not re-check SIP registration,
	 * so it never downgrades to BoxLimited.
	 */
	suspend fun updateTelephonyState(state: BoxTelephony) {
		rememberConnectedBox(state)
		val config = state.efaClient.appRegistration.config
		changeState(
			state,
			state.copy(
				phonePermission = config.phonePermission,
				appConfigurationPermission = config.appPermission,
				hasOutgoingNumbers = appFeaturesOf(state.efaClient),
			)
		)
	}

	suspend fun savePinnedPublicKeyFingerprint(udn: String, pinnedPublicKeyFingerprint: Fingerprint) {
		BoxRepository.runInTransactionSuspending {
			it.settingsDao.updateProperty(udn, BoxDevice::pinnedPublicKeyFingerprint, pinnedPublicKeyFingerprint.toString())
		}
	}

	/** @return true if the box is known and got assigned, null otherwise */
	suspend fun changeAssignment(boxId: String, noAutoAssign: Boolean): Boolean? =
		BoxRepository.runInTransactionSuspending {
			// Returns null, posting nothing, when no stored box has this ID. Otherwise it posts
			// BoxAssigned and returns true.
			it.settingsDao.getBoxById(boxId)?.let { box ->
				FileLogger.logDebug("Box-Connectivity", "change assignment to $boxId")
				// The flag is sticky: it is ORed in, so once true it stays true for the lifetime
				// of the object.
				this@BoxConnectionManager.noAutoAssign = this@BoxConnectionManager.noAutoAssign || noAutoAssign
				// An empty stored fingerprint means nothing is trusted yet, so the next SSL
				// failure goes through trust on first use.
				val fingerprint = box.pinnedPublicKeyFingerprint
					.takeIf { it.isNotEmpty() }
					?.let { Fingerprint(it) }
				// Each assignment gets a new TrustedFingerprintStore seeded only from the
				// database. Pins held by the previous state object do not carry over.
				boxConnectionStateHolder.postValue(
					BoxAssigned(boxId, TrustedFingerprintStore(fingerprint), BoxConnectionManager2.isEnabled())
				)
				true
			}
		}

	private fun updateAssignedAvailabilityOf(state: IBoxConnectionState) {
		postAssignedState(state)
	}

	private fun rememberConnectedBox(state: IBoxConnectionStateConnected) {
		availableBoxes.addItem(state.boxId)
	}

	private fun appFeaturesOf(client: EfaClient): Boolean = hasPhoneNumbers(client)

	private suspend fun hasTelephony(box: BoxDevice, client: EfaClient): Boolean = isSipClientRegistered(box, client)

	/** replaces the state only if it is still the current one */
	private fun changeState(oldState: IBoxConnectionState, newState: IBoxConnectionState) {
		// The comparison uses equality against the last value applied. A value that is still only
		// posted is not yet visible here.
		if (boxConnectionStateHolder.value == oldState) {
			boxConnectionStateHolder.postValue(newState)
		}
	}

	suspend fun refreshBoxes(): Boolean {
		return BoxRepository.runInTransactionSuspending {
			it.anyBoxConfigured()
		}
	}

	/**
	 * observeForever must be called on the main thread. The observers are never removed, so they
	 * live as long as the process.
	 */
	fun initialize(context: Context) {
		val applicationContext = context.applicationContext
		BoxConnectionManager2.initialize(applicationContext)
		EfaCache.initialize(applicationContext)
		featureEnabled = NumberBlocker.isTelephonyAvailable(applicationContext)

		// Every state change yields a new UI state, computed from the state, the record-audio
		// permission and featureEnabled.
		boxConnectionStateLiveData.observeForever { state ->
			val newUiState = BoxState.fromState(state!!, NetworkStateProvider.hasRecordAudioPermission(context), featureEnabled)
			FileLogger.logDebug("Box-Connectivity", "new connectionState is $state, post new uiState $newUiState")
			uiState.postValue(newUiState)

			// A BoxAvailable carrying a loginFailure is not verified again. A failed verification
			// posts exactly such a state, so this check stops a retry loop.
			when (state) {
				is BoxNotConfigured -> resetOnNotConfigured(state)
				is BoxAssigned -> refreshAssigned(state)
				is BoxAvailable -> if (state.loginFailure == null) verifyAvailableBox(state)
				is BoxLimited -> onConnectedState(state)
				is BoxTelephony -> onConnectedState(state)
				else -> {}
			}
		}

		// Every change of the reachable-box list triggers startDatabaseSync.
		connectionState.observeForever {
			FileLogger.logDebug("Box-Connectivity", "boxes available: ${availableBoxes.value ?: emptyList()}")
			startDatabaseSync()
		}

		uiStateLiveData.observeForever {
			FileLogger.logDebug("Box-Connectivity", "new uiState $it")
		}
	}

	val isFeatureEnabled: Boolean get() = featureEnabled

	/**
	 * Returns immediately: the block runs on the main dispatcher, and any Exception it throws is
	 * logged.
	 */
	fun runBlockingSafely(block: suspend CoroutineScope.() -> Unit) {
		GlobalScope.launch(Dispatchers.Main) {
			try {
				block(this)
			} catch (e: Exception) {
				FileLogger.logError("Box-Connectivity", "", e)
			}
		}
	}

	/**
	 * Fire-and-forget on the IO dispatcher with no exception handler, as are the two wrappers
	 * below.
	 */
	fun updateBoxUdn(maca: String, newUdn: String) = launchSafely {
		migrateBox(newUdn, maca)
	}

	fun updateClientConnectionState(clientConnectionState: ClientConnectionState) = launchSafely {
		onClientConnectionStateChanged(clientConnectionState)
	}

	fun updateBoxConnectionState(boxId: String, boxConnectionState: BoxConnectionState) = launchSafely {
		onBoxConnectionStateChanged(boxId, boxConnectionState)
	}

	/**
	 * Updates the in-memory pinning store only when the current state belongs to this UDN, then
	 * persists the fingerprint. A persistence failure is logged and the in-memory pin remains.
	 */
	fun pinBoxFingerprint(udn: String, pinnedPublicKeyFingerprint: Fingerprint) {
		boxConnectionStateLiveData.value
			?.takeUnless { it is BoxNotConfigured }
			?.takeIf { it.boxId == udn }
			?.pinningStore
			?.trustedPublicKeyFingerprint = pinnedPublicKeyFingerprint
		try {
			BoxRepository.runInTransaction {
				savePinnedPublicKeyFingerprint(udn, pinnedPublicKeyFingerprint)
			}
		} catch (e: Exception) {
			FileLogger.logError("Box-Connectivity", "", e)
		}
	}

	/**
	 * Returns false for an empty ID, during setup, or when the box is already current. For
	 * example, with BoxAvailable("A") current, assignBox("A") returns false, while assignBox("B")
	 * returns true if B is stored.
	 */
	suspend fun assignBox(boxId: String, noAutoAssign: Boolean): Boolean {
		if (boxId.isEmpty()) {
			return false
		}
		return when (val stateHolderValue = boxConnectionStateLiveData.value) {
			is BoxSetup -> true
			else -> stateHolderValue?.boxId == boxId
		}.let {
			// A null result from the assignment counts as not assigned.
			if (it) false else changeAssignment(boxId, noAutoAssign) ?: false
		}
	}

	fun resumeStateProcessing() {
		// If the current state equals processingState, takeIf yields null and nothing is started.
		// Limited and telephony states go to the refresh methods here, not to
		// ConnectedBoxIdHandler as in the initialize observer.
		boxConnectionStateLiveData.value?.takeIf(::isStateChanged).run {
			when (this) {
				is BoxAssigned -> refreshAssigned(this)
				is BoxAvailable -> verifyAvailableBox(this)
				is BoxLimited -> onLimitedState(this)
				is BoxTelephony -> onTelephonyState(this)
				else -> {}
			}
		}
	}

	/**
	 * Returns null when an SslCertificateException is anywhere in the cause chain. Other
	 * exceptions, including the "No box assigned" one, are rethrown.
	 */
	fun <R> runCatchingSsl(block: () -> R): R? {
		return try {
			runWithTrustOnFirstUse { block() }
		} catch (e: Exception) {
			ExceptionCauseFinder.findCause(e, SslCertificateException::class.java) ?: throw e
			null
		}
	}

	fun <R> runWithParentSslHandling(
		parent: CertificateConsentCallbacks,
		sourceTag: BoxDataType?,
		block: () -> R,
	): R? {
		// Throws when no box state exists. When parent.hasConsent() is true, the block is not run
		// at all and null is returned.
		val state = boxConnectionStateLiveData.value?.takeUnless { it is BoxNotConfigured }
			?: throw IllegalStateException("No box assigned")
		if (parent.hasConsent()) {
			return null
		}
		return try {
			runWithTrustOnFirstUse { block() }
		} catch (e: Exception) {
			// An SSL failure asks SslTrustHelper for consent: true yields null, while false or no
			// SSL cause rethrows the original exception.
			ExceptionCauseFinder.findCause(e, SslCertificateException::class.java)
				?.takeIf { ssl -> SslTrustHelper.requestConsent(state.boxId, ssl, parent, sourceTag) }
				?: throw e
			null
		}
	}

	fun <R> runWithTrustOnFirstUse(block: () -> R): R {
		val state = boxConnectionStateLiveData.value?.takeUnless { it is BoxNotConfigured }
			?: throw IllegalStateException("No box assigned")
		// A stored fingerprint makes the expression non-null, so the block runs once at the end
		// and its errors propagate. Without one, an SSL failure pins the presented key and the
		// block is retried once; a second failure propagates.
		state.pinningStore.trustedPublicKeyFingerprint ?: try {
			return block()
		} catch (s: Exception) {
			val ssl = ExceptionCauseFinder.findCause(s, SslCertificateException::class.java)
			return ssl?.let { SslTrustHelper.getFingerprintDetails(it) }?.let { pair ->
				FileLogger.logDebug("Box-Connectivity", "${state.boxId}: trust on first use certificate ${pair.certificateFingerprint?.hash ?: "?"}")
				pinBoxFingerprint(state.boxId, pair.publicKeyFingerprint)
				return block()
			} ?: throw s
		}
		return block()
	}

	fun setFeatureEnabled(enabled: Boolean) {
		featureEnabled = enabled
	}

	/**
	 * Acts only for a BoxSetup with the same ID. It closes the configuration client and returns to
	 * not-configured.
	 */
	fun abortSetup(boxId: String) {
		FileLogger.logDebug("Box-Connectivity", "setupAbort($boxId)")
		(boxConnectionStateLiveData.value as? BoxSetup)?.takeIf { it.boxId == boxId }?.run {
			configClient.close()
			boxConnectionStateHolder.postValue(BoxNotConfigured(false))
		}
	}

	/**
	 * Setup may start only from not-configured, and connect() runs on the calling thread. The
	 * returned client is the one stored in BoxSetup and later closed by abortSetup or
	 * completeSetup.
	 */
	fun startSetup(boxId: String, ipAddress: String, userName: String, password: String, jasonBoxInfo: JasonBoxInfo, pinnedPublicKeyFingerprint: String): EfaClient {
		FileLogger.logDebug("Box-Connectivity", "setupStart($boxId)")

		if (boxId.isEmpty()) {
			throw IllegalStateException("boxId is empty")
		}

		if (boxConnectionStateLiveData.value !is BoxNotConfigured) {
			throw IllegalStateException("Starting setup not allowed in state ${boxConnectionStateLiveData.value}")
		}

		val trustedFingerprint = pinnedPublicKeyFingerprint.takeIf(String::isNotEmpty)
			?.let(::Fingerprint)

		val pinningStore = TrustedFingerprintStore(trustedFingerprint)

		val client = BoxLoginConnection(
			ipAddress,
			userName,
			password,
			pinningStore,
			jasonBoxInfo,
		).connect()

		boxConnectionStateHolder.postValue(BoxSetup(boxId, pinningStore, client, jasonBoxInfo))
		return client
	}

	/**
	 * setupCompleted suppresses ReassignmentCheck. The same pinning store moves into BoxAvailable,
	 * so a fingerprint learned during setup is kept.
	 */
	fun completeSetup(boxId: String) {
		FileLogger.logDebug("Box-Connectivity", "setupSucceeded($boxId)")
		(boxConnectionStateLiveData.value as? BoxSetup)?.takeIf { it.boxId == boxId }?.run {
			setupCompleted = true
			configClient.close()
			boxConnectionStateHolder.postValue(BoxAvailable(boxId, pinningStore, false, null, jasonBoxInfo))
		}
	}

	/**
	 * BoxConnectionManager2 stops observing before the box data is synced in a transaction.
	 */
	suspend fun prepareData() {
		BoxConnectionManager2.stopObserving()
		BoxRepository.runInTransactionSuspending {
			SyncBoxDataLambda(it)
		}
	}

	/**
	 * Setup and not-configured states are left as they are; any other state returns to
	 * BoxNotConfigured(false).
	 */
	fun resetToNotConfigured() {
		boxConnectionStateLiveData.value?.takeUnless { it is BoxNotConfigured || it is BoxSetup }
			?.run { boxConnectionStateHolder.postValue(BoxNotConfigured(false)) }
	}

	/**
	 * Clears setupCompleted first. The stored assignment is loaded only while the state is still
	 * not-configured.
	 */
	suspend fun cleanUpNotConfigured() {
		setupCompleted = false
		if (boxConnectionStateLiveData.value is BoxNotConfigured) {
			BoxRepository.runInTransactionSuspending {
				it.loadBoxAssignment()
			}
		}
	}

	suspend fun hasPendingUpdates(): Boolean {
		return BoxRepository.runInTransactionSuspending {
			it.defaultBoxExists()
		}
	}

	fun getPinnedFingerprint() = boxConnectionStateLiveData.value?.pinningStore?.trustedPublicKeyFingerprint?.toString()

	/**
	 * Uncaught throwables go to the CoroutineExceptionHandler. When exceptionHandler is null, the
	 * handler does nothing with them and nothing is logged.
	 */
	private fun launchSafely(exceptionHandler: ((Throwable) -> Unit)? = null, block: suspend CoroutineScope.() -> Unit) {
		GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> exceptionHandler?.invoke(throwable) }) {
			block()
		}
	}

	/**
	 * Compares by equality, so a state equal to the one being processed counts as unchanged.
	 */
	private fun isStateChanged(state: IBoxConnectionState) = processingState != state

	internal fun hasPhoneNumbers(appClient: EfaClient): Boolean {
		return appClient.soapClient.numbers.isNotEmpty()
	}

	// Checks whether the box lists a VoIP client for the stored SIP user; if not, the box data is updated.
	internal suspend fun isSipClientRegistered(boxData: BoxDevice, appClient: EfaClient): Boolean {
		// Returns false without touching the database when SIP is not configured or no SIP
		// credentials are stored.
		if (!boxData.isSipClientConfigured) {
			return false
		}
		val credentials = boxData.getCredentials(Credentials.CredentialType.SIP) ?: return false
		val voipClient = appClient.soapClient.voipClients.firstOrNull { it.userName == credentials.user }
		// No VoIP client lists the stored SIP user, so the stored box gets setSipProtocol before
		// false is returned.
		if (voipClient == null) {
			BoxRepository.runInTransactionSuspending {
				it.setSipProtocol(boxData)
			}
		}
		return voipClient != null
	}

	/**
	 * Returns Unit when a state was posted and null otherwise. For example,
	 * BoxAssigned(isInitialState=true) with isEnabled() true posts nothing.
	 */
	private fun postAssignedState(state: IBoxConnectionState): Unit? {
		val assigned = when {
			state is BoxAvailable || state is IBoxConnectionStateConnected ->
				BoxAssigned(state.boxId, state.pinningStore, BoxConnectionManager2.isEnabled())
			state is BoxAssigned ->
				if (state.isInitialState != BoxConnectionManager2.isEnabled()) {
					BoxAssigned(state.boxId, state.pinningStore, BoxConnectionManager2.isEnabled())
				} else {
					null
				}
			else -> null
		}
		return assigned?.let { boxConnectionStateHolder.postValue(it) }
	}

	/**
	 * Failures only log a warning, so the caller still adds the box to the reachable list.
	 */
	private suspend fun updateLastSeen(boxId: String) {
		try {
			BoxRepository.runInTransactionSuspending {
				TouchLastSeenLambda(it, boxId)
			}
		} catch (e: Exception) {
			FileLogger.logWarning("Box-Connectivity", "updateLastSeen", e)
		}
	}

	internal suspend fun updateBoxEntry(boxId: String) {
		try {
			BoxRepository.runInTransactionSuspending {
				MarkAutoConnectLambda(it, boxId)
			}
		} catch (e: Exception) {
			FileLogger.logError("Box-Connectivity", "", e)
		}
	}

	internal fun beginProcessingState(state: IBoxConnectionState) {
		processingState = state
		FileLogger.logDebug("Box-Connectivity", "beginProcessing: ${state::class.qualifiedName}")
	}

	/**
	 * newState is posted only if the processed state is still current. processingState is cleared
	 * only if it still refers to this state, so a newer marker is not lost.
	 */
	internal fun endProcessingState(state: IBoxConnectionState, newState: IBoxConnectionState? = null) {
		if (newState != null) {
			if (boxConnectionStateLiveData.value == state) {
				boxConnectionStateHolder.postValue(newState)
			} else {
				FileLogger.logDebug("Box-Connectivity", "${state::class.qualifiedName}: discard preparation, state has been changed to ${boxConnectionStateLiveData.value}")
			}
		}
		FileLogger.logDebug("Box-Connectivity", "endProcessing: ${state::class.qualifiedName}${if (newState == null) "" else " -> ${newState::class.qualifiedName}"}")
		if (processingState == state) {
			processingState = null
		}
	}

	private fun resetOnNotConfigured(state: BoxNotConfigured) {
		// empty
	}

	/**
	 * Promotes to BoxAvailable only when the assigned box is already in the reachable list.
	 */
	private fun refreshAssigned(state: BoxAssigned) {
		availableBoxes.value?.takeIf { it.contains(state.boxId) }?.run {
			FileLogger.logDebug("Box-Connectivity", "assigned box available")
			boxConnectionStateHolder.postValue(BoxAvailable(state, BoxConnectionManager2.isEnabled()))
		}
	}

	private fun verifyAvailableBox(state: BoxAvailable) {
		// On failure, processing ends with a BoxAvailable that carries the exception.
		// Non-Exception throwables are wrapped in IllegalStateException.
		launchSafely({ endProcessingState(state, BoxAvailable(state, false, it as? Exception ?: IllegalStateException(it))) }) {
			BoxAvailableSetup(state).run()
		}
	}

	private fun onConnectedState(state: IBoxConnectionStateConnected) = launchSafely {
		ConnectedBoxIdHandler(state).run()
	}

	private fun startDatabaseSync() {
		// Skipped when the Realm database is not configured, or when setup has just completed and
		// cleanUpNotConfigured has not yet run.
		if (!RealmDatabase.isConfigured() || setupCompleted) {
			return
		}

		launchSafely {
			ReassignmentCheck().run()
		}
	}

	/**
	 * Failure ends processing without a new state. onTelephonyState below does the same.
	 */
	private fun onLimitedState(state: BoxLimited) = launchSafely({ endProcessingState(state) }) {
		updateLimitedState(state)
	}

	private fun onTelephonyState(state: BoxTelephony) = launchSafely({ endProcessingState(state) }) {
		updateTelephonyState(state)
	}

}
