package de.zalriza.android.core.boxconnection

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import boxmodel.BoxCredentials
import app.box.model.BoxDevice
import boxutil.maxVersion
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
import errors.findCause
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BoxConnectionManager {

    /**
     * The minimum is the higher of the default version and 6.80.
     */
    private val MIN_BOX_VERSION = maxVersion(BoxVersion.default, BoxVersion.parse("6.80"))

    private val connectivityState = MutableLiveData(NetworkState.RouterType.UNKNOWN)
    private val boxConnectionStateHolder = MutableLiveData<IBoxConnectionState>(BoxNotConfigured(true))
    private val availableBoxes = MutableListLiveData<String>()
    private val uiState = MutableLiveData(BoxState.RESTRICTED)

    private var processingState: IBoxConnectionState? = null
    private var setupCompleted = false
    private var featureEnabled = false

    val connectionState: LiveData<List<String>>
        get() = availableBoxes

    val connectivityStateLiveData: LiveData<NetworkState.RouterType>
        get() = connectivityState

    val boxConnectionStateLiveData: LiveData<IBoxConnectionState>
        get() = boxConnectionStateHolder

    val minBoxVersionLiveData: BoxVersion
        get() = MIN_BOX_VERSION

    val uiStateLiveData: LiveData<BoxState>
        get() = uiState

    suspend fun refreshBoxes(): Boolean {
        return BoxRepository.runInTransactionSuspending {
            BoxHelper.anyBoxConfigured()
        }
    }

    fun initialize(context: Context) {
        val applicationContext = context.applicationContext
        BoxConnectionManager2.initialize(applicationContext)
        EfaCache.initialize(applicationContext)
        // Telephony availability on the device decides the initial feature flag.
        featureEnabled = NumberBlocker.isTelephonyAvailable(applicationContext)

        boxConnectionStateLiveData.observeForever { state ->
            val newUiState = BoxState.fromState(state!!, NetworkStateProvider.isOnline(context), featureEnabled)
            FileLogger.logDebug("Box-Connectivity", "new connectionState is $state, post new uiState $newUiState")
            uiState.postValue(newUiState)

            when (state) {
                is BoxNotConfigured -> resetOnNotConfigured(state)
                is BoxAssigned -> refreshAssigned(state)
                is BoxAvailable -> if (state.loginFailure == null) verifyAvailableBox(state)
                is BoxLimited -> onConnectedState(state)
                is BoxTelephony -> onConnectedState(state)
                else -> {}
            }
        }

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
     * Despite the name this launches on the main thread without blocking; exceptions are logged,
     * not rethrown.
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

    fun updateBoxUdn(maca: String, newUdn: String) = launchSafely {
        BoxAvailableSetupUdn(newUdn, maca)()
    }

    fun onClientConnectionStateChanged(clientConnectionState: ClientConnectionState) = launchSafely {
        ClientStateUpdate(clientConnectionState)()
    }

    fun updateClientConnectionState(boxId: String, boxConnectionState: BoxConnectionState) = launchSafely {
        BoxStateUpdate(boxConnectionState, boxId)()
    }

    fun pinBoxFingerprint(udn: String, pinnedPublicKeyFingerprint: Fingerprint) {
        // Updates the in-memory pin only when the current state belongs to this box; the stored
        // record is updated in any case.
        boxConnectionStateLiveData.value
            ?.takeUnless { it is BoxNotConfigured }
            ?.takeIf { it.boxId == udn }
            ?.pinningStore
            ?.setTrustedFingerprint(pinnedPublicKeyFingerprint)
        // A failing database update is logged and not rethrown, so the in-memory pin stays set.
        try {
            BoxRepository.runInTransaction {
                PinFingerprintUpdate(udn, pinnedPublicKeyFingerprint)()
            }
        } catch (e: Exception) {
            FileLogger.logError("Box-Connectivity", "", e)
        }
    }

    suspend fun assignBox(boxId: String, noAutoAssign: Boolean): Boolean {
        if (boxId.isEmpty()) {
            return false
        }
        // During setup, or when the box is already the current one, no assignment runs and false
        // is returned.
        return when (val stateHolderValue = boxConnectionStateLiveData.value) {
            is BoxSetup -> true
            else -> stateHolderValue?.boxId == boxId
        }.let {
            // A null result from the transaction counts as not assigned.
            if (it) false else BoxRepository.runInTransactionSuspending {
                AssignBox(boxId, noAutoAssign)()
            } ?: false
        }
    }

    fun resumeStateProcessing() {
        // When the current state is null or already being processed, takeIf yields null and the
        // when falls through to the empty branch.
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

    fun <R> invokeBlock(block: () -> R): R? {
        return try {
            invokeBlockUnchecked { block() }
        } catch (e: Exception) {
            // Only SSL certificate failures are swallowed and turned into null; every other
            // exception is rethrown unchanged.
            e.findCause(SslCertificateException::class.java) ?: throw e
            null
        }
    }

    fun <R> runWithParentSslHandling(
        parent: CertificateConsentCallbacks,
        sourceTag: BoxDataType?,
        block: () -> R,
    ): R? {
        // Throws before anything runs when no box is assigned, so the state used for the box id is
        // never null or unconfigured.
        val state = boxConnectionStateLiveData.value?.takeUnless { it is BoxNotConfigured }
            ?: throw IllegalStateException("No box assigned")
        // Once consent is recorded the block is not run at all and the result is null.
        if (parent.hasConsent) {
            return null
        }
        return try {
            invokeBlockUnchecked { block() }
        } catch (e: Exception) {
            // The SSL failure is swallowed only when the trust helper reports it handled it for
            // this box; otherwise the original exception is rethrown.
            e.findCause(SslCertificateException::class.java)
                ?.takeIf { ssl -> SslTrustHelper.handleSslException(state.boxId, ssl, parent, sourceTag) }
                ?: throw e
            null
        }
    }

    fun <R> invokeBlockUnchecked(block: () -> R): R {
        val state = boxConnectionStateLiveData.value?.takeUnless { it is BoxNotConfigured }
            ?: throw IllegalStateException("No box assigned")
        // With a pinned fingerprint the block runs once and its exceptions propagate; without one,
        // the first SSL certificate failure pins the presented public key (trust on first use) and
        // the block is retried once.
        state.pinningStore.trustedFingerprint ?: try {
            return block()
        } catch (s: Exception) {
            val ssl = s.findCause(SslCertificateException::class.java)
            return ssl?.let { SslTrustHelper.findFingerprintPair(it) }?.let { pair ->
                FileLogger.logDebug("Box-Connectivity", "${state.boxId}: trust on first use certificate ${pair.certificateFingerprint?.hash ?: "?"}")
                pinBoxFingerprint(state.boxId, pair.publicKeyFingerprint)
                // The retry runs after pinning, so a second SSL failure here propagates to the
                // caller instead of pinning again.
                return block()
            } ?: throw s
        }
        return block()
    }

    fun setFeatureEnabled(enabled: Boolean) {
        featureEnabled = enabled
    }

    fun abortSetup(boxId: String) {
        FileLogger.logDebug("Box-Connectivity", "setupAbort($boxId)")
        (boxConnectionStateLiveData.value as? BoxSetup)?.takeIf { it.boxId == boxId }?.run {
            configClient.connect()
            boxConnectionStateHolder.postValue(BoxNotConfigured(false))
        }
    }

    fun startSetup(boxId: String, ipAddress: String, userName: String, password: String, jasonBoxInfo: JasonBoxInfo, pinnedPublicKeyFingerprint: String): EfaClient {
        FileLogger.logDebug("Box-Connectivity", "setupStart($boxId)")

        if (boxId.isEmpty()) {
            throw IllegalStateException("boxId is empty")
        }

        // Setup may start only from the not configured state, which keeps two setups from
        // overlapping.
        if (boxConnectionStateLiveData.value !is BoxNotConfigured) {
            throw IllegalStateException("Starting setup not allowed in state ${boxConnectionStateLiveData.value}")
        }

        // An empty fingerprint means nothing is pinned yet, so the store starts empty and the
        // first connection pins by trust on first use.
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

    fun completeSetup(boxId: String) {
        FileLogger.logDebug("Box-Connectivity", "setupSucceeded($boxId)")
        (boxConnectionStateLiveData.value as? BoxSetup)?.takeIf { it.boxId == boxId }?.run {
            // Set before posting so the availability observer does not start a reassignment check
            // during setup.
            setupCompleted = true
            configClient.connect()
            boxConnectionStateHolder.postValue(BoxAvailable(boxId, pinningStore, false, null, jasonBoxInfo))
        }
    }

    suspend fun prepareData() {
        BoxConnectionManager2.stopObserving()
        BoxRepository.runInTransactionSuspending {
            BoxHelper.resetForSetup()
        }
    }

    fun resetToNotConfigured() {
        // Leaves the state unchanged when it is already not configured or a setup is running.
        boxConnectionStateLiveData.value?.takeUnless { it is BoxNotConfigured || it is BoxSetup }
            ?.run { boxConnectionStateHolder.postValue(BoxNotConfigured(false)) }
    }

    suspend fun cleanUpNotConfigured() {
        // Resets the setup flag first so later availability changes start the database sync again.
        setupCompleted = false
        // Stored data is reset only while the state is still not configured.
        if (boxConnectionStateLiveData.value is BoxNotConfigured) {
            BoxRepository.runInTransactionSuspending {
                BoxHelper.resetToDefault()
            }
        }
    }

    suspend fun hasPendingUpdates(): Boolean {
        return BoxRepository.runInTransactionSuspending {
            BoxHelper.getDefaultBox() == null
        }
    }

    fun getPinnedFingerprint() = boxConnectionStateLiveData.value?.pinningStore?.trustedFingerprint?.toString()

    /**
     * Runs on the IO dispatcher; failures reach the optional handler and are otherwise dropped.
     */
    private fun launchSafely(exceptionHandler: ((Throwable) -> Unit)? = null, block: suspend CoroutineScope.() -> Unit) {
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> exceptionHandler?.invoke(throwable) }) {
            block()
        }
    }

    /**
     * Lets resumeStateProcessing skip a state that is already being processed.
     */
    private fun isStateChanged(state: IBoxConnectionState) = processingState != state

    private fun hasPhoneNumbers(appClient: EfaClient): Boolean {
        return appClient.telephonyConfig.phoneNumbers.isNotEmpty()
    }

    // Checks whether the box lists a VoIP client for the stored SIP user; if not, the box data is updated.
    private suspend fun isSipClientRegistered(boxData: BoxDevice, appClient: EfaClient): Boolean {
        // Without configured SIP data or stored SIP credentials the client counts as unregistered
        // and nothing is cleared.
        if (!boxData.isSipClientConfigured) {
            return false
        }
        val credentials = boxData.getCredentials(BoxCredentials.CredentialType.SIP) ?: return false
        val voipClient = appClient.telephonyConfig.voipClientsList.firstOrNull { it.userName == credentials.user }
        // Stored SIP credentials that no longer match a VoIP client on the box are cleared.
        if (voipClient == null) {
            BoxRepository.runInTransactionSuspending {
                BoxHelper.clearSipCredentials(boxData)
            }
        }
        return voipClient != null
    }

    private fun postAssignedState(state: IBoxConnectionState): Unit? {
        val assigned = when {
            // Connected or available states fall back to assigned with the current enabled flag;
            // an assigned state is reposted only when that flag changed, which avoids posting an
            // identical state.
            state is BoxAvailable || state is IBoxConnectionStateConnected ->
                BoxAssigned(state.boxId, state.pinningStore, BoxConnectionManager2.isEnabled)
            state is BoxAssigned ->
                if (state.isEnabled != BoxConnectionManager2.isEnabled) {
                    BoxAssigned(state.boxId, state.pinningStore, BoxConnectionManager2.isEnabled)
                } else {
                    null
                }
            else -> null
        }
        // Returns null when nothing was posted.
        return assigned?.let { boxConnectionStateHolder.postValue(it) }
    }

    private suspend fun updateLastSeen(boxId: String) {
        try {
            BoxRepository.runInTransactionSuspending {
                BoxHelper.updateLastSeen(boxId)
            }
        } catch (e: Exception) {
            FileLogger.logWarning("Box-Connectivity", "updateLastSeen", e)
        }
    }

    private suspend fun updateBoxEntry(boxId: String) {
        try {
            BoxRepository.runInTransactionSuspending {
                BoxHelper.updateBox(boxId)
            }
        } catch (e: Exception) {
            FileLogger.logError("Box-Connectivity", "", e)
        }
    }

    private fun beginProcessingState(state: IBoxConnectionState) {
        processingState = state
        FileLogger.logDebug("Box-Connectivity", "beginProcessing: ${state::class.qualifiedName}")
    }

    /**
     * The follow-up state is posted only if the observed state is still the one that was
     * processed, so a result from an outdated run never overwrites a newer state.
     */
    private fun endProcessingState(state: IBoxConnectionState, newState: IBoxConnectionState? = null) {
        if (newState != null) {
            if (boxConnectionStateLiveData.value == state) {
                boxConnectionStateHolder.postValue(newState)
            } else {
                FileLogger.logDebug("Box-Connectivity", "${state::class.qualifiedName}: discard preparation, state has been changed to ${boxConnectionStateLiveData.value}")
            }
        }
        FileLogger.logDebug("Box-Connectivity", "endProcessing: ${state::class.qualifiedName}${if (newState == null) "" else " -> ${newState::class.qualifiedName}"}")
        // Clears the marker only if no newer state has started processing meanwhile.
        if (processingState == state) {
            processingState = null
        }
    }

    private fun resetOnNotConfigured(state: BoxNotConfigured) {
        // empty
    }

    private fun refreshAssigned(state: BoxAssigned) {
        // Switches to available only when the assigned box is in the list of available boxes.
        availableBoxes.value?.takeIf { it.contains(state.boxId) }?.run {
            FileLogger.logDebug("Box-Connectivity", "assigned box available")
            boxConnectionStateHolder.postValue(BoxAvailable(state, BoxConnectionManager2.isEnabled))
        }
    }

    private fun verifyAvailableBox(state: BoxAvailable) {
        // Any failure during verification ends processing with a BoxAvailable that carries the
        // failure as an Exception, wrapping a non-Exception throwable.
        launchSafely({ endProcessingState(state, BoxAvailable(state, false, it as? Exception ?: IllegalStateException(it))) }) {
            BoxAvailableSetup(state)()
        }
    }

    private fun onConnectedState(state: IBoxConnectionStateConnected) = launchSafely {
        ConnectedBoxIdHandler(state)()
    }

    private fun startDatabaseSync() {
        // No reassignment check runs before the database is configured or while a completed setup
        // is still pending cleanup.
        if (!RealmDatabase.isConfigured() || setupCompleted) {
            return
        }

        launchSafely {
            ReassignmentCheck()()
        }
    }

    private fun onLimitedState(state: BoxLimited) = launchSafely({ endProcessingState(state) }) {
        LimitedBoxRefresh(state)()
    }

    private fun onTelephonyState(state: BoxTelephony) = launchSafely({ endProcessingState(state) }) {
        TelephonyBoxRefresh(state)()
    }

}
