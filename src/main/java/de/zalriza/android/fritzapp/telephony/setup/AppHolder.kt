/*
 * Runs the telephony client setup as a ViewModel state machine. Each SetupStatus posted to
 * stateLiveData reaches handleStatus, which starts the work for START_SECOND_FACTOR,
 * WAITING_SECOND_FACTOR, PREPARE_NUMBERS or SETUP, and that work then posts the next step.
 * initialize must run exactly once, with the SetupDataSource, before anything that uses
 * setupClient; the UI then moves the flow on through onLeadInDone, selectNumber, abort and reset.
 * Work runs in launch blocks on the main dispatcher under a SupervisorJob. Exceptions that escape
 * those blocks go to CoroutineErrorHandler, which calls back into handleSslError,
 * startSecondFactorIfReady or showLeadIn.
 */
package de.zalriza.android.fritzapp.telephony.setup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import preferences.CallMessages
import de.zalriza.android.core.livedata.PhoneNumber
import de.zalriza.android.fritzapp.telephony.setup.SetupStatus.Step
import de.zalriza.android.fritzapp.telephony.setup.SetupStatus.Step.*
import de.zalriza.android.fritzapp.telephony.setup.fragments.SetupErrorDialogFragment
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.exceptions.SoapException
import de.zalriza.efa.api.exceptions.SslCertificateException
import de.zalriza.efa.api.models.boxauth.AuthMethod
import de.zalriza.efa.api.models.boxauth.AuthState
import de.zalriza.efa.api.models.telephony.Number
import de.zalriza.efa.api.models.telephony.VoipClient
import kotlin.concurrent.timer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Timer
import kotlin.coroutines.CoroutineContext

private const val TAG = "TelephonySetup"

class AppHolder : ViewModel(), CoroutineScope {

    private val errorHandler = CoroutineErrorHandler(this)
    /**
     * With a SupervisorJob, one failing launch does not cancel the scope, so later steps can still
     * be launched after an error has been handled.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main + errorHandler

    private val authPoller = AuthStatePoller()
    /**
     * Runs on every value of stateLiveData, so posting a step is what starts that step's work.
     */
    private val stateObserver = Observer<SetupStatus> { handleStatus(it) }

    /**
     * Assigned only by initialize; the getters below check isInitialized, but the step methods
     * assume it is set.
     */
    private lateinit var setupClient: SetupDataSource

    /**
     * True only when the caller asked to skip the lead-in and also supplied a preselection; it
     * then makes leaveSetup post CLOSED instead of LEAD_OUT.
     */
    private var leadInSkipped = false

    var isLoading: Boolean = false

        private set

    /**
     * Stays null until configureNewClient runs; it is then false when the new client is on the box
     * blacklist.
     */
    var clientAllowed: Boolean? = null

        private set

    /**
     * When this is null, the client's incoming numbers are left alone unless resetIncomingNumbers
     * is true.
     */
    private var selectedIncomingNumbers: List<String>? = null
    private var resetIncomingNumbers: Boolean = false

    val phoneNumbers: MutableList<PhoneNumber> = arrayListOf()

    /**
     * Holds the dialNumber of the client the box returned, or "" if it has none.
     */
    var password: String = ""

        private set

    /**
     * An explicit outgoing selection wins; otherwise the first loaded number is used, or "" before
     * prepareNumbers has filled the list.
     */
    val phoneNumber: String
        get() {
            if (selectedOutgoingNumber.isNotEmpty())
                return selectedOutgoingNumber
            return phoneNumbers.firstOrNull()?.number ?: ""
        }

    val selectedNumber: String
        get() {
            return if (::setupClient.isInitialized) {
                setupClient.selectedNumber
            } else {
                ""
            }
        }

    val configUrl: String
        get() {
            return if (::setupClient.isInitialized) {
                setupClient.configUrl
            } else {
                ""
            }
        }

    val stateLiveData = MutableLiveData<SetupStatus>()

    /**
     * Receives a value only for SSL errors or for steps listed by
     * SetupErrorDialogFragment.getStatuses (see postStatus).
     */
    val snackbarLiveData = SingleLiveEvent<SetupStatus>()

    var dtmfMethod: String = ""

        private set

    val hasDtmfMethod: Boolean
        get() = dtmfMethod.isNotEmpty()
    internal val setupStatus: SetupStatus?
        get() = stateLiveData.value

    val boxUdn: String
        get() {
            return if (::setupClient.isInitialized) {
                setupClient.udn
            } else {
                ""
            }
        }

    /**
     * Set by initialize, by selectNumber, or automatically when the box has exactly one number;
     * reset clears it.
     */
    private var selectedOutgoingNumber: String = ""
    /**
     * Consumed by dispose, so the first aborted second factor shows FEEDBACK and later ones return
     * to the lead-in.
     */
    private var firstRun = true

    /**
     * Calls setupClient.getString, so it needs initialize to have run, even though selectedNumber
     * itself falls back to "".
     */
    internal fun selectedNumberMessage(): SnackbarMessage {
        val selectedNumber = selectedNumber
        return SnackbarMessage(
            when {
                selectedNumber.isEmpty() -> setupClient.getString(CallMessages.SELECT_NUMBER_HINT)
                else -> String.format(
                    setupClient.getString(CallMessages.SELECTED_NUMBER_FORMAT),
                    selectedNumber
                )
            }, true
        )
    }

    internal fun handleSslError(e: SslCertificateException) {
        // An SSL error before initialize has posted a step throws instead of showing the lead-in.
        if (setupStatus?.status != INIT) {
            postStatus(LEAD_IN, selectedNumberMessage(), sslCertificateException = e)
        } else {
            throw IllegalStateException("Not initialized")
        }
    }

    init {
        // INIT is set synchronously with value, so guards that compare against INIT work right
        // away; the matching removeObserver is in onCleared.
        stateLiveData.value = SetupStatus(INIT)
        stateLiveData.observeForever(stateObserver)
    }

    private fun postStatus(
        status: Step,
        snackbarMessage: SnackbarMessage? = null,
        sslCertificateException: SslCertificateException? = null
    ) {
        // postValue is used because callers include timer threads; the observer therefore runs
        // later on the main thread, not inside this call.
        stateLiveData.postValue(SetupStatus(status, snackbarMessage))

        // An SSL exception takes precedence; otherwise only error-dialog steps are sent to the
        // snackbar stream.
        when {
            sslCertificateException != null ->
                snackbarLiveData.postValue(
                    SetupStatus(
                        status,
                        sslCertificateException = sslCertificateException
                    )
                )

            status in SetupErrorDialogFragment.getStatuses() ->
                snackbarLiveData.postValue(SetupStatus(status, snackbarMessage))
        }
    }

    /**
     * Returns true exactly once, on the first call.
     */
    private fun consumeFirstRun(): Boolean {
        if (firstRun) {
            firstRun = false
            return true
        }
        return false
    }

    /**
     * Any other AuthState throws IllegalStateException; inside a launch this ends up in
     * CoroutineErrorHandler.
     */
    private fun stepFor(authState: AuthState) = when (authState) {
        AuthState.WAITINGFORAUTH -> WAITING_SECOND_FACTOR
        AuthState.AUTHENTICATED -> SETUP
        AuthState.BLOCKED -> BLOCKED_SECOND_FACTOR
        AuthState.ANOTHERAUTHPROCESS -> BUSY_SECOND_FACTOR
        AuthState.STOPPED, AuthState.FAILURE -> TIMEOUT_SECOND_FACTOR
        else -> error("auth state is $authState")
    }

    /**
     * Remembers the parameter of a DTMF auth method (if several are DTMF, the last wins) and maps
     * the reported state to a step. SOAP error 867 maps to BLOCKED_SECOND_FACTOR and 868 to
     * BUSY_SECOND_FACTOR; any other error is rethrown to the coroutine error handler.
     */
    private fun resolveAuthStatus(): Step {
        return try {
            val configResult = setupClient.setConfigResponse
            for (method in configResult.methods.orEmpty()) {
                if (method.methodType == AuthMethod.MethodType.DTMF) {
                    dtmfMethod = method.getParameter() ?: ""
                }
            }
            stepFor(configResult.state)
        } catch (e: Exception) {
            when {
                SoapException.hasSoapErrorCode(e, "867") -> stepFor(AuthState.BLOCKED)
                SoapException.hasSoapErrorCode(e, "868") -> stepFor(AuthState.ANOTHERAUTHPROCESS)
                else -> throw e
            }
        }
    }

    private fun handleStatus(setupStatus: SetupStatus) {
        when (setupStatus.status) {
            START_SECOND_FACTOR -> startSecondFactor()
            WAITING_SECOND_FACTOR -> pollAuthState()
            PREPARE_NUMBERS -> prepareNumbers()
            SETUP -> setupNumbers()
            else -> {
            }
        }
    }

    /**
     * Called on the timer thread. It ignores results while still waiting or once the flow has left
     * WAITING_SECOND_FACTOR, and it stops polling before posting the outcome, so an AUTHENTICATED
     * result posts SETUP once.
     */
    private fun onAuthState(state: AuthState) {
        if (setupStatus?.status == WAITING_SECOND_FACTOR && state != AuthState.WAITINGFORAUTH) {
            authPoller.cancel()
            postStatus(stepFor(state))
        }
    }

    private fun pollAuthState() {
        // Each step method checks the current step again, so a stale or repeated trigger does
        // nothing.
        if (setupStatus?.status != WAITING_SECOND_FACTOR) return
        val onAuth =
            { state: AuthState ->
                onAuthState(state)
            }

        authPoller.start(onAuth)
    }

    private fun startSecondFactor() {
        if (setupStatus?.status != START_SECOND_FACTOR) return

        launch {
            postStatus(resolveAuthStatus())
        }
    }

    /**
     * Failures of loadSetup are swallowed, so this always ends in CLOSED; isLoading is not reset
     * here.
     */
    private fun checkConnection() {
        isLoading = true
        launch {
            try {
                setupClient.loadSetup()
            } catch (e: Exception) {
                // ignore
            }

            postStatus(CLOSED)
        }
    }

    /**
     * Saves the setup if needed and checks again; a still incomplete setup throws, and the error
     * handler then returns to the lead-in. Names equal to the number are blanked. With exactly one
     * number, for example "123", that number is chosen and SETUP follows; with any other count the
     * user must pick in SELECT_NUMBER.
     */
    private fun prepareNumbers() {
        if (setupStatus?.status != PREPARE_NUMBERS) return

        launch {
            if (!setupClient.isSetupComplete()) {
                setupClient.saveSetup()
            }

            if (!setupClient.isSetupComplete()) {
                throw IllegalStateException("Not connected to box")
            }

            phoneNumbers.clear()
            phoneNumbers.addAll(setupClient.numbers.map { phoneNumber ->
                PhoneNumber(
                    phoneNumber.number,
                    when {
                        phoneNumber.name != null && phoneNumber.name != phoneNumber.number -> phoneNumber.name
                        else -> ""
                    }
                )
            })

            if (phoneNumbers.size == 1) {
                selectedOutgoingNumber = phoneNumbers.first().number
                postStatus(SETUP)
            } else {
                postStatus(SELECT_NUMBER)
            }
        }
    }

    /**
     * Reuses the box client whose parsed clientId equals numberModel. Otherwise it creates a new
     * one while the client count is below statusCode; for example, with statusCode 5 and 5 clients
     * it posts SETUP_MAX_CLIENTS.
     */
    private fun setupNumbers() {
        if (setupStatus?.status != SETUP) return

        launch {
            if (!setupClient.isSetupComplete()) {
                setupClient.saveSetup()
            }

            if (!setupClient.isSetupComplete()) {
                throw IllegalStateException("Not connected to box")
            }

            val voipClients = setupClient.clients
            val boxVoipClient = voipClients.find {
                ClientId.parse(it.clientId) == setupClient.numberModel
            }

            if (boxVoipClient != null) {
                assignNumbers(boxVoipClient, voipClients)
                leaveSetup()
                // Returning here keeps an already existing client from also getting a new one.
                return@launch
            }

            val logicalClientCount = voipClients.size
            if (logicalClientCount < setupClient.statusCode) {
                configureNewClient(voipClients)
                leaveSetup()
            } else {
                postStatus(SETUP_MAX_CLIENTS)
            }
        }
    }

    private fun leaveSetup() {
        val status = setupStatus?.status
        // WAITING_SECOND_FACTOR is accepted as well as SETUP.
        if (status != SETUP && status != WAITING_SECOND_FACTOR) return

        if (leadInSkipped)
            postStatus(CLOSED)
        else
            postStatus(
                LEAD_OUT,
                SnackbarMessage(setupClient.getString(CallMessages.LEAVE_SETUP_MESSAGE))
            )
    }

    /**
     * Builds the client from numberModel, a free name and the outgoing number, and sends it with a
     * generated password. The client the box returns gets the local phoneName if its own is empty,
     * and is then applied again with applyPasswordAsync. Finally it records whether the client is
     * allowed and its dialNumber.
     */
    private suspend fun configureNewClient(voipClients: List<VoipClient>) {
        val newVoipClient = VoipClient().apply {
            clientId = "${setupClient.numberModel}"
            phoneName = uniquePhoneName(voipClients)
            outgoingNumber = phoneNumber
        }

        val clientInfo = setupClient.voipInfoEx
        newVoipClient.userName = setupClient.getVoipInfoExJson(clientInfo)
        val newPassword = clientInfo.generateVoipClientPassword()

        val newBoxVoipClient = setupClient.applyPassword(newVoipClient, newPassword)
        if (newBoxVoipClient.phoneName.isEmpty()) {
            //workaround for JZ-70202
            FileLogger.debug(TAG, "workaround for JZ-70202")
            newBoxVoipClient.phoneName = newVoipClient.phoneName
        }
        setupClient.applyPasswordAsync(newBoxVoipClient, newPassword)
        clientAllowed = !setupClient.isClientBlacklisted(newBoxVoipClient)
        password = newBoxVoipClient.dialNumber ?: ""
    }

    /**
     * Tries boxUrl, then boxUrl-1, boxUrl-2 and so on; for example, with "box" and "box-1" taken
     * it returns "box-2".
     */
    private fun uniquePhoneName(voipClients: List<VoipClient>): String {
        var phoneName: String
        val deviceName = setupClient.boxUrl
        for (i in 0 until Int.MAX_VALUE) {
            phoneName = deviceName + if (i > 0) "-$i" else ""
            if (voipClients.none { it.phoneName == phoneName })
                return phoneName
        }
        return ""
    }

    /**
     * Returns the stored SIP password for the client if there is one, otherwise a newly generated
     * one.
     */
    private suspend fun resolveClientName(voipClient: VoipClient): String {
        val cachedClientName = setupClient.loadSipPassword(voipClient)
        return cachedClientName ?: setupClient.voipInfoEx.generateVoipClientPassword()
    }

    private suspend fun assignNumbers(voipClient: VoipClient, voipClients: List<VoipClient>) {
        val numbers = setupClient.numbers
        voipClient.apply {
            if (phoneName.isEmpty())
                phoneName = uniquePhoneName(voipClients)

            // An explicit selection overrides the client's current outgoing number; an empty one
            // is always filled.
            if (outgoingNumber.isEmpty() || selectedOutgoingNumber.isNotEmpty())
                outgoingNumber = phoneNumber

            // Selected numbers are mapped to the box's Number objects; for example, selecting "1"
            // and "3" out of 1, 2 and 3 gives those two entries. A selected number that the box
            // does not have maps to null. With no selection, only resetIncomingNumbers replaces
            // the list, with defaultNumbers.
            selectedIncomingNumbers?.let { selectedNumbers ->
                val numbersByNumber = numbers.associateBy { it.number }
                incomingNumbers = selectedNumbers.map {
                    numbersByNumber[it]
                }
            } ?: run {
                if (resetIncomingNumbers) {
                    incomingNumbers = defaultNumbers
                }
            }
        }

        val newPassword = resolveClientName(voipClient)
        val newBoxVoipClient = setupClient.applyPasswordNow(voipClient, newPassword)
        if (newBoxVoipClient.phoneName.isEmpty()) {
            //workaround for JZ-70202
            FileLogger.debug(TAG, "workaround for JZ-70202")
            newBoxVoipClient.phoneName = voipClient.phoneName
        }
        setupClient.applyPasswordAsync(newBoxVoipClient, newPassword)
        password = newBoxVoipClient.dialNumber ?: ""

        // The blacklist is touched only when incoming numbers were changed above.
        if (selectedIncomingNumbers != null || resetIncomingNumbers) {
            updateBlacklist(numbers.map { it.number })
        }
    }

    /**
     * The blacklist is every number that is not selected, sorted; for example, all = 1, 2, 3 and
     * selected = 1, 3 gives 2. A reset with no selection gives an empty list. The write is skipped
     * when the sorted current list already matches, and failures are only logged.
     */
    private suspend fun updateBlacklist(allNumbers: List<String>) {
        try {
            val blacklist = selectedIncomingNumbers?.let {
                allNumbers.filterNot { it in selectedIncomingNumbers!! }.toTypedArray()
                    .apply { sort() }
            } ?: run {
                emptyArray<String>()
            }

            val current = setupClient.getBlacklist()
            current.sort()

            if (current.contentEquals(blacklist)) {
                return
            }

            setupClient.blacklistNumbers(blacklist)
        } catch (e: Exception) {
            FileLogger.error(TAG, "updateTelephonyCloudMessagesBlacklist failed", e)
        }
    }

    /**
     * Acts only while waiting for the second factor: it stops polling and reads setConfigResult,
     * ignoring errors. Only with updateStatus does it post the next step.
     */
    private fun dispose(updateStatus: Boolean) {
        if (setupStatus?.status != WAITING_SECOND_FACTOR) return

        authPoller.cancel()
        launch {
            try {
                setupClient.setConfigResult
            } catch (e: Exception) {
                // ignore
            }
            if (updateStatus) {
                if (consumeFirstRun()) {
                    postStatus(FEEDBACK)
                } else {
                    showLeadIn(SnackbarMessage(setupClient.getString(CallMessages.SECOND_FACTOR_FAILED)))
                }
            }
        }
    }

    fun selectNumber(number: String) {
        if (setupStatus?.status == SELECT_NUMBER) {
            selectedOutgoingNumber = number
            postStatus(SETUP)
        }
    }

    /**
     * Throws on a second call. Cases are checked in order: an already configured SIP client closes
     * the flow unless a preselection skips the lead-in; an incomplete setup shows the lead-in with
     * the number hint; skipLeadIn goes to SETUP when preselected, otherwise to PREPARE_NUMBERS.
     */
    fun initialize(
        skipLeadIn: Boolean,
        telephonySetupClient: SetupDataSource,
        selectedOutgoingNumber: String,
        selectedIncomingNumbers: List<String>?,
        resetIncomingNumbers: Boolean
    ) {
        if (::setupClient.isInitialized) {
            throw IllegalStateException("don't initialize twice")
        }

        setupClient = telephonySetupClient
        this.selectedOutgoingNumber = selectedOutgoingNumber
        this.selectedIncomingNumbers = selectedIncomingNumbers
        this.resetIncomingNumbers = resetIncomingNumbers
        leadInSkipped = skipLeadIn && (
                selectedIncomingNumbers != null ||
                        selectedOutgoingNumber.isNotEmpty() ||
                        resetIncomingNumbers)

        launch {
            setupClient.saveSetup()

            when {
                setupClient.isSipClientConfigured() && !leadInSkipped -> {
                    FileLogger.debug(TAG, "Nothing to set up")
                    postStatus(CLOSED)
                }
                !setupClient.isSetupComplete() -> {
                    postStatus(LEAD_IN, selectedNumberMessage())
                }
                skipLeadIn -> {
                    postStatus(if (leadInSkipped) SETUP else PREPARE_NUMBERS)
                }
                else -> {
                    postStatus(LEAD_IN)
                }
            }
        }
    }

    fun showLeadIn(message: SnackbarMessage? = null) {
        // Throws while still INIT, that is, before initialize has posted a step.
        if (setupStatus?.status != INIT) {
            postStatus(LEAD_IN, message)
        } else {
            throw IllegalStateException("Not initialized")
        }
    }

    fun startSecondFactorIfReady() {
        // Only SETUP and TIMEOUT_SECOND_FACTOR may start or restart the second factor.
        if (setupStatus?.status in listOf(SETUP, TIMEOUT_SECOND_FACTOR)) {
            postStatus(START_SECOND_FACTOR)
        }
    }

    fun onLeadInDone() {
        if (setupStatus?.status == LEAD_IN)
            postStatus(PREPARE_NUMBERS)
    }

    override fun onCleared() {
        super.onCleared()
        // The job is cancelled before dispose(false) runs.
        job.cancel()
        stateLiveData.removeObserver(stateObserver)
        dispose(false)
    }

    fun abort() {
        dispose(true)
    }

    /**
     * Clears the preselection; from LEAD_IN it checks the connection and then closes, and from
     * LEAD_OUT it closes directly.
     */
    fun reset() {
        selectedOutgoingNumber = ""
        selectedIncomingNumbers = null
        when (setupStatus?.status) {
            LEAD_IN -> checkConnection()
            LEAD_OUT -> postStatus(CLOSED)
            //ignore in other states
            null -> Unit
            else -> Unit
        }
    }

    /**
     * Polls setupClient.authState on a non-daemon java.util.Timer, using setupClient.timestamp as
     * both the initial delay and the period. Any exception while reading counts as FAILURE, which
     * stepFor maps to TIMEOUT_SECOND_FACTOR.
     */
    inner class AuthStatePoller {
        private var pollTimer: Timer? = null

        private fun fetchState(callback: (AuthState) -> Unit) {
            val state = try {
                setupClient.authState
            } catch (e: Exception) {
                AuthState.FAILURE
            }
            callback.invoke(state)
        }

        @Synchronized
        fun cancel() {
            pollTimer?.cancel()
            pollTimer = null
        }

        @Synchronized
        fun start(callback: (AuthState) -> Unit) {
            // Cancelling first keeps at most one timer running.
            pollTimer?.cancel()
            pollTimer = timer(
                AuthState.WAITINGFORAUTH.toString(),
                false,
                setupClient.timestamp,
                setupClient.timestamp
            ) {
                // Skips a tick that fires after cancel has cleared pollTimer.
                if (pollTimer != null)
                    fetchState(callback)
            }
        }
    }

    companion object {
        /**
         * A single shared list with one "eAllCalls" Number, assigned to clients when incoming
         * numbers are reset.
         */
        private val defaultNumbers by lazy {
            listOf(Number().apply { type = "eAllCalls" })
        }
    }
}
