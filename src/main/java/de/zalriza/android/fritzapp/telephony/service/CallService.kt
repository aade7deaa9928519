/*
 * Runs a foreground SIP calling service that keeps at most one RegisterClient as its current
 * client and turns that client's events into an ActiveCallInfo snapshot and audio-mode changes.
 * Registration enters through register, or through startWithEarlyClient, which adopts a client
 * that the companion's startRegistration registered early. Both need the SipEngine started first,
 * which startStack does. Call events reach ClientCallbacks, which feeds updateCallState,
 * updateHold and updateCallQuality; these build a new callInfo and report it through
 * onCallInfoChanged only when it differs. The client field is only written under the service's
 * monitor, and register-state events from a replaced client are ignored.
 */
package de.zalriza.android.fritzapp.telephony.service

import android.media.AudioManager
import app.core.CallForegroundService
import app.core.MainThreadExecutor
import app.sip.CallState
import app.sip.SipCall
import app.sip.SipEngine
import app.sip.SipRegisterState
import app.sip.SipStatusCode
import app.sipconfig.SipEndpointConfig
import de.zalriza.android.core.boxconnection.AppInfoHolder
import de.zalriza.android.fundamentals.logger.FileLogger
import appinfo.AppInfo
import androidx.core.content.ContextCompat

abstract class CallService : CallForegroundService() {
    companion object ServiceCompanion {
        /** Starts the SIP stack and an early registration, if the service state manager is idle. */
        fun startRegistration(registerArguments: RegisterArguments) {
            // The stack and early registration start only while the state manager is IDLE; in any
            // other state this call does nothing.
            if (ServiceStateManager.state == ServiceStateManager.ServiceState.IDLE) {
                startStack()
                ServiceStateManager.startEarlyRegister(registerArguments)
            }
        }

        private fun startStack() {
            val sipEngine = SipEngine
            // An already initialized engine is only started again. Otherwise a config is built
            // once, with the logger, the user agent and a log level chosen by the debug flag.
            // Exceptions during setup are swallowed here, and register checks isInitialized before
            // it uses the engine.
            if (sipEngine.isInitialized()) {
                sipEngine.start()
            } else {
                try {
                    val sipEndpointConfig = SipEndpointConfig(SipLogger, AppInfoHolder.getUserAgent())

                    val logLevel = when {
                        AppInfo.isDebug()  -> SipEndpointConfig.LogLevel.DEBUG
                        else               -> SipEndpointConfig.LogLevel.RELEASE_WITH_SIP_MESSAGES
                    }
                    sipEndpointConfig.setLogLevel(logLevel)

                    sipEngine.initialize(sipEndpointConfig)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Records the audio mode that setAudioMode last applied. None restores the mode that was saved
     * before ringing or calling began.
     */
    private enum class AudioState {
        None,
        Ringing,
        InCall
    }

    /**
     * Receives events from one RegisterClient. Each registration gets a fresh instance, so
     * comparing by identity tells the current client's events from a replaced client's events.
     */
    private inner class ClientCallbacks : RegisterClient.RegisterCallbacks {
        override fun onRegisterStateChanged(sipRegisterState: SipRegisterState) {
            // only react to the client these callbacks belong to
            val client = synchronized(this@CallService) {
                val client = activeClient
                if (client == null || client.callbacks !== this) {
                    return@synchronized null
                }

                // A client that lost its registration is detached here. The returned reference is
                // still used below to log, end the call and close the client.
                if (!client.isRegistered) {
                    this@CallService.client = null
                }

                client
            }

            if (client != null) {
                if (client.isRegistered) {
                    FileLogger.logDebug(
                        logTag,
                        "registered to ${client.address}, " +
                                "expiration==${sipRegisterState.expiration}"
                    )
                    onRegistered(sipRegisterState.expiration)
                } else {
                    FileLogger.logDebug(
                        logTag,
                        "unregistered from ${client.address}, " +
                                "${sipRegisterState.sipStatusCode}"
                    )

                    // end a call that was active on this client
                    if (callInfo.isActive) {
                        FileLogger.logDebug(logTag, "lost call in state " + callInfo.state)
                        activeClient?.currentCall = null
                        setAudioMode(AudioState.None)
                        setCallInfo(callInfo.endWithSipStatus(sipRegisterState.sipStatusCode))
                    }

                    // Closing is posted to the main thread with a 100 ms delay rather than done
                    // inside this callback.
                    client.scheduleClose()

                    onUnregistered(sipRegisterState.sipStatusCode)
                }
            }
        }

        override fun onCallQualityChanged(sipCall: SipCall) {
            updateCallQuality()
        }

        override fun onIncomingCall(sipCall: SipCall) {
            // Calls that arrive while there is no open client are ignored.
            val client = activeClient ?: return

            // Only one call at a time is allowed: while a call is current, a second incoming call
            // is rejected with busyHere.
            if (client.currentCall != null) {
                FileLogger.logDebug(logTag, "busy on incoming call")
                sipCall.hangUp(SipStatusCode.busyHere())
            } else {
                // The subclass's decision picks one of three paths. ok tracks the call without
                // answering it. ringing tracks it and sends a ringing reply. Any other status
                // hangs up with that status and does not track the call.
                val statusCode = decideIncomingStatus(sipCall)
                if (statusCode == SipStatusCode.ok()) {
                    client.currentCall = sipCall
                    FileLogger.logDebug(logTag, "incoming call")
                    updateCallState()
                } else if (statusCode == SipStatusCode.ringing()) {
                    client.currentCall = sipCall
                    FileLogger.logDebug(logTag, "notify caller: incoming call ringing")
                    updateCallState()
                    sipCall.answer(SipStatusCode.ringing())
                } else {
                    sipCall.hangUp(statusCode)
                }
            }
        }

        override fun onCallHoldChanged(sipCall: SipCall) {
            updateHold()
        }

        override fun onCallDisconnected(sipCall: SipCall) {
            updateCallState()
        }
    }

    /**
     * Backing field for activeClient; every write to it happens inside synchronized(this).
     */
    private var client: RegisterClient? = null
    /**
     * Last published call snapshot. It changes only through setCallInfo, which notifies
     * subclasses.
     */
    var callInfo = ActiveCallInfo()
        private set
    /**
     * The system audio mode found when the service first switched to ringing or in-call; null
     * means there is nothing to restore.
     */
    private var savedAudioMode: Int? = null
    private var audioState = AudioState.None

    // The current client, or null if there is none or it is closed.
    private val activeClient: RegisterClient?
        get() {
            // A closed client counts as absent, so operations below become no-ops once it is
            // closed, even before the field is cleared.
            val client = this.client
            if (client == null || client.isClosed()) {
                return null
            }
            return client
        }

    /** Emitted when the call info has changed. */
    protected abstract fun onCallInfoChanged()

    /** Decides how to respond to an incoming call. */
    protected abstract fun decideIncomingStatus(sipCall: SipCall): SipStatusCode

    /** Updates the call info with the current call quality. */
    fun updateCallQuality() {
        // Without a current call nothing happens. The flag is copied into isHd, and setCallInfo
        // drops the update when the value is unchanged.
        val sipCall = activeClient?.currentCall ?: return

        FileLogger.logDebug(
            logTag,
            "new call quality is " + if (sipCall.isLocalHeld) "HD" else "SD")
        setCallInfo(
            callInfo.copy(isHd = sipCall.isLocalHeld)
        )
    }

    /** Called when the client is registered. */
    protected abstract fun onRegistered(expireSeconds: Long)

    /** Called when the client is no longer registered. */
    protected abstract fun onUnregistered(sipStatusCode: SipStatusCode)

    /** Updates the call info with the current hold state. */
    fun updateHold() {
        val sipCall = activeClient?.currentCall ?: return

        FileLogger.logDebug(
            logTag,
            if (sipCall.isRemoteHeld) "holding call now" else "released call from holding")
        setCallInfo(
            callInfo.copy(isHold = sipCall.isRemoteHeld)
        )
    }

    fun setHold(hold: Boolean) {
        // Hold and unhold are sent only for a CONFIRMED call. With no call, or in any other state,
        // the request is dropped silently.
        activeClient?.currentCall?.let { sipCall ->
            if (sipCall.state == CallState.CONFIRMED) {
                if (hold) {
                    sipCall.hold()
                } else {
                    sipCall.unhold()
                }
            }
        }
    }

    fun sendDtmf(dtmf: String) {
        // DTMF digits are sent only once the call is CONFIRMED; earlier requests are dropped.
        activeClient?.currentCall?.let { sipCall ->
            if (sipCall.state == CallState.CONFIRMED) {
                sipCall.sendDtmf(dtmf)
            }
        }
    }

    fun setMuted(value: Boolean) {
        activeClient?.currentCall?.setMuted(value)
    }

    /**
     * Returns false at once when the SIP engine isn't initialized. Otherwise it closes any open
     * client, installs a new one under the lock and starts it. If the start fails, the client is
     * closed, and it is detached with onUnregistered(ok) only if no other register has replaced it
     * in the meantime.
     */
    fun register(registerArguments: RegisterArguments): Boolean {
        if (!SipEngine.isInitialized()) {
            return false
        }

        // remove old client, in case we are currently registered to something else
        activeClient?.let { oldClient ->
            synchronized(this) {
                // The field is cleared under the lock before the old client is closed, so that
                // client's register events no longer match the active client.
                client = null
            }
            oldClient.close()
        }

        // Create and register new client
        val client = synchronized(this) {
            // A fresh ClientCallbacks for each client lets onRegisterStateChanged recognise this
            // client's events by identity.
            RegisterClient.create(registerArguments, ClientCallbacks()).also { newClient ->
                this.client = newClient
            }
        }

        val result = client.tryRegister()
        if (!result) {
            synchronized(this) {
                // The identity check stops this failure from detaching a newer client installed by
                // a concurrent register.
                if (this.client === client) {
                    this.client = null
                    onUnregistered(SipStatusCode.ok())
                }
            }
            client.close()
        }
        return result
    }

    /** Closes the current client, if it is registered. */
    fun unregister() {
        // A client that is open but not yet registered is left in place, and onUnregistered is not
        // called.
        val oldClient = activeClient?.takeIf { it.isRegistered }
        if (oldClient != null) {
            synchronized(this) {
                client = null
            }
            oldClient.close()
            // we are unregistered now
            onUnregistered(SipStatusCode.ok())
        }
    }

    /** Stops the SIP engine if the client is registered. */
    fun stopStackIfRegistered() {
        // The engine is shut down only while the active client reports registered; otherwise it
        // keeps running.
        if (isRegistered) {
            SipEngine.shutdown()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Starting the stack on create means register later finds an initialized engine.
        startStack()
    }

    open fun onForegroundChanged(foregroundUi: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown order: close the client, shut down the engine, restore the saved audio mode,
        // then reset the shared state manager.
        activeClient?.close()

        SipEngine.shutdown()

        setAudioMode(AudioState.None)

        ServiceStateManager.reset()
    }

    fun hangup(sipStatusCode: SipStatusCode = SipStatusCode.ok()) {
        activeClient?.currentCall?.let { sipCall ->
            try {
                // For an incoming call, the default ok status is replaced by decline, while an
                // explicit status is passed through unchanged. For example, hangup() on INCOMING
                // sends decline and on ACTIVE sends ok. Exceptions from the SIP layer are logged,
                // not rethrown.
                if (callInfo.state == ActiveCallInfo.CallState.INCOMING) {
                    // reject incoming
                    sipCall.hangUp(
                        if (sipStatusCode == SipStatusCode.ok()) SipStatusCode.decline()
                        else sipStatusCode)
                } else {
                    // Active or ringing as (manually) caller: end call
                    sipCall.hangUp(sipStatusCode)
                }
            } catch (e: Exception) {
                FileLogger.logErrorWithThrowable(logTag, "", e)
            }
        }
    }

    fun acceptIncoming() {
        // Answers only while callInfo is INCOMING; exceptions from answer are logged.
        if (callInfo.state == ActiveCallInfo.CallState.INCOMING) {
            activeClient?.currentCall?.let { sipCall: SipCall ->
                try {
                    sipCall.answer(SipStatusCode.ok())
                } catch (e: Exception) {
                    FileLogger.logErrorWithThrowable(logTag, "", e)
                }
            }
        }
    }

    fun adjustVolume(adjust: Float) {
        activeClient?.currentCall?.setVolume(adjust)
    }

    fun dial(number: String) {
        // A blank number fails check with IllegalStateException. The audio mode switches to
        // in-call before the number is sent. If sending fails, or no call could be created, the
        // call is handed to removeCall where one exists, and currentCall is set to null.
        check(number.isNotEmpty())

        activeClient?.let { client ->
            val sipCall = activeClient?.createCall()
            var newCall: SipCall? = null
            if (sipCall != null) {
                try {
                    setAudioMode(AudioState.InCall)
                    sipCall.transfer(number)
                    newCall = sipCall
                } catch (e: Exception) {
                    FileLogger.logErrorWithThrowable(logTag, "", e)
                    this.client?.removeCall(sipCall)
                    // newCall is still null here
                }
            }
            client.currentCall = newCall
        }
    }

    /**
     * False when there is no open client or no current call.
     */
    val isCallMuted: Boolean
        get() {
            activeClient?.currentCall?.let { sipCall ->
                return sipCall.isMuted
            }
            return false
        }

    val isRegistered: Boolean
        get() = activeClient?.isRegistered ?: false

    /** Initializes the service and takes over an early registration, if there is one. */
    fun startWithEarlyClient(): RegisterSession? {
        // Returns the adopted early session, or null when ServiceStateManager holds no early
        // registration.
        super.onCreate()
        startStack()

        // get a grabbed early registration, if we have one
        ServiceStateManager.takeEarlyRegistration()?.let { earlyClient ->
            FileLogger.logDebug(logTag, "proceed with early register client")
            synchronized(this) {
                client = earlyClient.client
                // The early client gets this service's callbacks in place of the ones it was
                // created with, so later events reach this instance.
                client!!.callbacks = ClientCallbacks()
            }

            // we may just be already registered
            if (earlyClient.registerExpiration > 0) {
                MainThreadExecutor.post {
                    onRegistered(earlyClient.registerExpiration)
                }
            }

            // we may already have caught an incoming call
            if (client?.currentCall != null) {
                MainThreadExecutor.post {
                    updateCallState()
                }
            }

            return earlyClient
        }

        return null
    }

    private fun updateCallState() {
        // Maps the SIP call state to the app's call state and rebuilds callInfo from the call's
        // own fields.
        activeClient?.currentCall?.let { sipCall ->
            val callState = sipCall.state
            FileLogger.logDebug(logTag, "new call state is " + callState)

            // A disconnected call becomes a final snapshot through callInfo.disconnect, is
            // detached from the client, and the audio mode is restored.
            if (callState == CallState.DISCONNECTED) {
                val endedCallInfo = callInfo.disconnect(sipCall)
                activeClient?.currentCall = null
                setAudioMode(AudioState.None)
                setCallInfo(endedCallInfo)
            } else {
                // Once a previous call has ended, its info is not carried over: the start time and
                // statistics come from a fresh ActiveCallInfo.
                val currentCallInfo = if (callInfo.state == ActiveCallInfo.CallState.DISCONNECTED) {
                        // guard against stale info
                        ActiveCallInfo()
                    } else {
                        callInfo
                    }

                // EARLY and CONNECTING keep INCOMING for an incoming call that is being answered,
                // and count as DIALING otherwise. INCOMING and CONFIRMED also switch the audio
                // mode as a side effect.
                val state = when (callState) {
                    CallState.CALLING    -> ActiveCallInfo.CallState.DIALING
                    CallState.INCOMING   -> {
                        // this may be during our onIncomingCall, so update audio mode
                        setAudioMode(AudioState.Ringing)
                        ActiveCallInfo.CallState.INCOMING
                    }
                    CallState.EARLY,
                    CallState.CONNECTING ->
                        if (currentCallInfo.state == ActiveCallInfo.CallState.INCOMING) currentCallInfo.state
                        else ActiveCallInfo.CallState.DIALING
                    CallState.CONFIRMED  -> {
                        setAudioMode(AudioState.InCall)
                        ActiveCallInfo.CallState.ACTIVE
                    }
                    else                 -> ActiveCallInfo.CallState.NONE
                }
                // The start time is reset on CALLING and on CONFIRMED. An outgoing call therefore
                // first records when dialing began, and that value is overwritten when the call
                // connects. All other states keep the previous value.
                val startTime = when (callState) {
                    CallState.CALLING,
                    CallState.CONFIRMED  -> System.currentTimeMillis()
                    else                 -> currentCallInfo.startMillis
                }
                val newCallInfo = ActiveCallInfo(
                    state = state,
                    startMillis = startTime,
                    remoteNumber = sipCall.remoteUserText,
                    remoteName = sipCall.remoteUriText,
                    localNumber = sipCall.calledPartyId,
                    localName = sipCall.localUriText,
                    statistics = currentCallInfo.statistics,
                    isHd = sipCall.isLocalHeld,
                    isHold = sipCall.isRemoteHeld
                )
                setCallInfo(newCallInfo)
            }
        }
    }

    private fun setCallInfo(value: ActiveCallInfo) {
        // The equality check means an identical snapshot never triggers onCallInfoChanged.
        if (callInfo != value) {
            callInfo = value
            onCallInfoChanged()
        }
    }

    /**
     * The first switch to Ringing or InCall saves the current system mode once, and later switches
     * keep that original. None restores the saved mode, or returns early without updating
     * audioState when nothing was saved. A missing AudioManager skips the mode change but still
     * records the state.
     */
    private fun setAudioMode(value: AudioState) {
        ContextCompat.getSystemService(this, AudioManager::class.java)?.let { audioManager ->
            when (value) {
                AudioState.None   ->
                    savedAudioMode?.let { audioMode -> audioManager.mode = audioMode } ?: return
                AudioState.Ringing -> {
                    if (savedAudioMode == null) {
                        savedAudioMode = audioManager.mode
                    }
                    @Suppress("DEPRECATION")
                    audioManager.mode = AudioManager.MODE_RINGTONE
                }
                AudioState.InCall  -> {
                    if (savedAudioMode == null) {
                        savedAudioMode = audioManager.mode
                    }
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                }
            }
        }
        this.audioState = value
    }
}
