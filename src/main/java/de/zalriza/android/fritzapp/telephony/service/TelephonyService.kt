/*
 * Runs a foreground telephony service that registers over SIP with a box, either waits for
 * incoming calls or places one outgoing call, and mirrors each call into a telecom Connection
 * found by telecomConnectionId. Intents handled in onStartCommand choose the operation. SIP
 * callbacks are posted to a main-thread handler, where applyCallState sends the call state to
 * per-state handlers that update the telecom connection, the call notification and the call
 * activity. The Service enum records whether a call is being waited for, placed, or is over, and
 * finished states let the service stop itself. Two TimeoutTimers bound the wait for incoming calls
 * and for telecom approval of an outgoing call, and bound clients steer the call through
 * CallBinder.
 */
package de.zalriza.android.fritzapp.telephony.service

import app.analytics.EventThrottle
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.telecom.CallAudioState
import android.telecom.CallEndpoint
import android.telecom.Connection
import android.telecom.DisconnectCause
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import callstats.DialStringChecker
import app.core.CallNotification
import app.core.CallForegroundService
import common.ForegroundStarter
import app.core.MainThreadExecutor
import app.core.NotificationHelper
import de.zalriza.android.core.boxconnection.ConnectivityObserver
import de.zalriza.android.core.livedata.ContactPhotoLiveData
import de.zalriza.android.core.livedata.PhoneNumberSet
import de.zalriza.android.database.device.CallerNameLiveData
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.database.repositories.ContactPhotoCache
import de.zalriza.android.fritzapp.telephony.call.CallActivity
import de.zalriza.android.fritzapp.telephony.settings.TelephonySettings
import de.zalriza.android.fundamentals.logger.FileLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import app.box.model.Contact2
import app.contacts.PreferenceStore
import resources.R
import app.sip.SipCall
import app.sip.SipEngine
import app.sip.SipStatusCode
import kotlin.time.Duration.Companion.seconds

/**
 * The base CallService supplies callInfo, isRegistered and the register, dial, hangup, hold, mute
 * and notification calls used below; this class decides when to call them from its own Service
 * state and the telecom connection.
 */
class TelephonyService : CallService() {
    /**
     * startSipIfIdle does nothing unless ServiceStateManager reports IDLE, and it stops quietly
     * when no registration arguments can be loaded for the udn.
     */
    companion object Launcher {
        /**
         * Dispatcher added to lifecycleScope for background work: the audio router, caller-name
         * lookups, the delayed accept and the recent-number insert.
         */
        private var scope: CoroutineDispatcher = Dispatchers.IO

        fun startSipIfIdle(context: Context, udn: String) {
            if (ServiceStateManager.state != ServiceStateManager.ServiceState.IDLE) return
            val args = RegisterArguments.loadArguments(context, udn) ?: return
            CallService.startRegistration(args)
        }
    }

    /**
     * Holds the isClir value of the last registration arguments; dialNumber compares it with the
     * stored preference to decide whether the current registration can be reused. Null until a
     * registration happens.
     */
    private var sipRegistered: Boolean? = null
    /**
     * Phone numbers from the registration arguments, used to find a label for the locally called
     * number of an incoming call.
     */
    private var contactsLiveData: PhoneNumberSet? = null

    /**
     * Set and cleared by the focus intents; while false, an active call has its output volume set
     * to 0.
     */
    private var hasAudioFocus: Boolean = false

    /**
     * Mute requested through the binder only; the effective mute state also depends on the audio
     * route, see updateMuted.
     */
    private var microphoneMuted: Boolean = false
    /**
     * True from the first ACTIVE state until applyDisconnected, so duration and statistics are
     * reported once per call and only for calls that were connected.
     */
    private var callActive: Boolean = false

    private var networkObserver: ConnectivityObserver? = null

    /**
     * Only the current observer may update the notification; replacing it cancels the previous
     * lookup.
     */
    private var notificationObserver: NotificationObserver? = null

    override val logTag: String = "Telephony"

    /**
     * The same binder instance is returned on every bind.
     */
    private val binder: CallBinder = CallBinder()
    /**
     * Bound clients register here for call callbacks; binding pauses the registry and unbinding
     * resets it.
     */
    private val listeners: ConnectionRegistry = ConnectionRegistry()

    /**
     * SIP callbacks and timer expiries are posted here so that state changes and telecom calls run
     * on the main thread.
     */
    private val handler: Handler = MainThreadExecutor.newMainHandler()

    /**
     * INIT until a wait or dial request succeeds; the IDLE_AFTER_* states keep the direction of
     * the finished call for isInbound and the statistics.
     */
    private var state: Service = Service.INIT
    /**
     * udn of the box currently registered with; compared with incoming requests to decide whether
     * to re-register.
     */
    private var udn: String = ""
    /**
     * Number kept between dialNumber and the telecom approval, and only dialed in
     * onOutgoingTelecomConnectionOk.
     */
    private var dialedNumber: String = ""
    /**
     * Either empty or a label in parentheses with a leading space, for example a label Home gives
     * " (Home)".
     */
    private var callerLabel = ""

    /**
     * Empty means no telecom connection; isCurrentConnection never matches an empty id, so intents
     * carrying an empty id are ignored.
     */
    private var telecomConnectionId: String = ""

    /**
     * isFinished is true for INIT and both idle states and false only while waiting or dialing, so
     * onStartCommand stops the service after any intent that leaves it in INIT.
     */
    private enum class Service {
        INIT,
        WAIT_FOR_INCOMING_CALL {
            override val isFinished: Boolean
                get() = false
        },
        OUTGOING_CALL {
            override val isFinished: Boolean
                get() = false
        },
        IDLE_AFTER_INCOMING_CALL,
        IDLE_AFTER_OUTGOING_CALL,
        ;

        open val isFinished: Boolean
            get() = true
    }

    /**
     * On expiry posts checkIncomingCall; started when waiting begins, restarted by a repeated wait
     * request for the same box, and cancelled when a call arrives or an outgoing call replaces the
     * wait.
     */
    private val incomingCallTimer: TimeoutTimer = TimeoutTimer(
        60L,
        logTag,
        "waiting for incoming calls",
        ::scheduleIncomingCallCheck,
    )

    /**
     * Started once the outgoing telecom connection is added; on expiry the outgoing attempt is
     * abandoned unless telecom has answered with ok or failed first.
     */
    private val outgoingApprovalTimer: TimeoutTimer = TimeoutTimer(
        30L,
        logTag,
        "waiting for outgoing call approval",
        ::scheduleOutgoingTimeout,
    )

    /**
     * Connects to the box for the current udn after registration; disconnected on registration
     * failure, unregistering and destroy.
     */
    private val sipRegistration: BoxConnectionManager = BoxConnectionManager()

    /**
     * Route changes go to updateAudioRoute, which recomputes the mute state before informing
     * listeners; route list changes go straight to listeners.
     */
    private val audioRouter: AudioRouteController = AudioRouteController(
        this,
        lifecycleScope + scope,
        { updateAudioRoute(it) },
        { updateAvailableAudioRoutes(it) },
    )

    /**
     * May be called off the main thread, so the state is applied through the handler.
     */
    override fun onCallInfoChanged() {
        handler.post { applyCallState() }
    }

    /**
     * The registration notification is shown only when no call is active, so a running call
     * notification is not replaced. In OUTGOING_CALL the dial step continues here once
     * registration completes.
     */
    @SuppressLint("MissingPermission")
    override fun onRegistered(expireSeconds: Long) {
        if (!callInfo.isActive) {
            updateForegroundServiceMetadata()
        }

        EventThrottle.trackEvent("sip_reg_success")

        if (state == Service.OUTGOING_CALL) {
            handler.post { dialAfterRegistration() }
        }
    }

    /**
     * Failure handling is posted so it runs on the main thread like the other state changes.
     */
    override fun onUnregistered(sipStatusCode: SipStatusCode) {
        handler.post { onSipRegistrationFailed(sipStatusCode) }
    }

    /**
     * Answers ringing only while waiting for an incoming call with no call in progress; every
     * other case, such as dialing, idle or already in a call, gets ok().
     */
    override fun decideIncomingStatus(sipCall: SipCall): SipStatusCode {
        return if ((state == Service.WAIT_FOR_INCOMING_CALL) && !callInfo.isActive) {
            SipStatusCode.ringing()
        } else {
            SipStatusCode.ok()
        }
    }

    /**
     * Notification content used whenever updateForegroundServiceMetadata is called without
     * arguments.
     */
    override fun getDefaultMetadata(): CallForegroundService.ForegroundServiceMetadata {
        val helper = NotificationHelper(this)
        return helper.getRegistrationNotification(isRegistered)
    }

    /**
     * Pauses the listener registry and posts foreground state true; onRebind does the same without
     * calling super.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        listeners.pause()
        postForegroundUi(true)
        return binder
    }

    /**
     * startWithEarlyClient returns null when there is nothing to resume, leaving state at INIT.
     * Otherwise the service continues an existing registration: it starts waiting for incoming
     * calls, reconnects to the box, and restores a call the client already holds.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate() {
        val args = startWithEarlyClient()
        FileLogger.logDebug(logTag, "service started in foreground")
        ForegroundStarter.notifyStarted(this, logTag)

        val context = applicationContext
        networkObserver = ConnectivityObserver(context) { onNetworkChanged() }

        if (args != null) {
            udn = args.registerArguments.udn
            sipRegistered = args.registerArguments.isClir
            contactsLiveData = args.registerArguments.phoneNumbers

            state = Service.WAIT_FOR_INCOMING_CALL

            handler.post(::launchSipRefresh)
            incomingCallTimer.startTimeout()

            args.client.currentCall?.let { call ->
                handler.post { restoreCall(call) }
            }
        }
    }

    /**
     * Stops network callbacks, drops the box connection and cancels any caller-name lookup so none
     * outlives the service.
     */
    override fun onDestroy() {
        super.onDestroy()

        FileLogger.logDebug(logTag, "service destroyed")

        networkObserver?.close()
        sipRegistration.disconnect()
        replaceNotificationObserver(null)
    }

    override fun onRebind(intent: Intent?) {
        listeners.pause()
        postForegroundUi(true)
    }

    /**
     * Actions without an intent or unknown actions fall through, yet the finished check below
     * still runs, so a restart with a null intent in INIT stops the service.
     */
    @SuppressLint("NewApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = super.onStartCommand(intent, flags, startId)

        val action: String? = intent?.action
        val extraUdn = intent?.getStringExtra("extra_udn")

        FileLogger.logDebug(
            logTag,
            "service called with action \"$action\" for $extraUdn, state==$state, isInCall==${callInfo.isActive}"
        )

        if (intent != null) {
            when (action) {
                "action_wait_for_incoming_call" -> onWaitForIncomingCall(extraUdn)
                "action_accept_call" -> acceptCall()
                "action_hangup_call" -> endCall()
                "action_dial" -> dialNumber(extraUdn, intent.getStringExtra("extra_call_number"))

                "action_open_call_ui" -> {
                    if (callInfo.isActive) {
                        showCallUi(callInfo)
                    }
                }

                "action_telecom_connection_disconnect" -> {
                    onTelecomConnectionDisconnect(intent.getStringExtra("extra_connection_id"))
                }

                "action_telecom_connection_in_ok" -> {
                    onIncomingTelecomConnectionOk(intent.getStringExtra("extra_connection_id"))
                }

                "action_telecom_connection_in_call_ui" -> {
                    onTelecomConnectionInCallUi(intent.getStringExtra("extra_connection_id"))
                }

                "action_telecom_connection_in_failed" -> {
                    onIncomingTelecomConnectionFailed(intent.getStringExtra("extra_connection_id"))
                }

                "action_telecom_connection_in_silence_ringer" -> {
                    onIncomingTelecomConnectionSilenceRinger(intent.getStringExtra("extra_connection_id"))
                }

                "action_telecom_connection_reject" -> {
                    onTelecomConnectionReject(intent.getStringExtra("extra_connection_id"))
                }

                "action_telecom_connection_out_ok" -> {
                    onOutgoingTelecomConnectionOk(intent.getStringExtra("extra_connection_id"))
                }

                "action_telecom_connection_out_failed" -> {
                    onOutgoingTelecomConnectionFailed(intent.getStringExtra("extra_connection_id"))
                }

                "action_telecom_connection_request_hold" -> {
                    onTelecomConnectionRequestHold(
                        intent.getStringExtra("extra_connection_id"),
                        intent.getBooleanExtra("extra_connection_boolean", false)
                    )
                }

                "action_telecom_connection_endpoint" -> {
                    // Only the first element of the parcelable array is used; an empty array or an
                    // element of another type gives null, which the handler ignores.
                    onTelecomConnectionEndpointChanged(
                        intent.getStringExtra("extra_connection_id"),
                        intent
                            .getParcelableArrayExtra("extra_connection_parcelable")
                            ?.firstOrNull()?.let { value -> value as? CallEndpoint }
                    )
                }

                "action_telecom_connection_endpoint_muted" -> {
                    onTelecomConnectionEndpointMuted(
                        intent.getStringExtra("extra_connection_id"),
                        intent.getBooleanExtra("extra_connection_boolean", false)
                    )
                }

                "action_telecom_connection_audio_state" -> {
                    onTelecomConnectionAudioState(
                        intent.getStringExtra("extra_connection_id"),
                        intent
                            .getParcelableArrayExtra("extra_connection_parcelable")
                            ?.firstOrNull()?.let { value -> value as? CallAudioState }
                    )
                }

                "action_telecom_connection_available_endpoints" -> {
                    // The array is turned into a list with an unchecked cast; a missing array
                    // gives null and leaves the routes unchanged.
                    @Suppress("UNCHECKED_CAST")
                    onTelecomConnectionAvailableEndpoints(
                        intent.getStringExtra("extra_connection_id"),
                        intent
                            .getParcelableArrayExtra("extra_connection_parcelable")
                            ?.toList() as List<CallEndpoint>?
                    )
                }

                "action_telecom_connection_focus_gained" -> {
                    onAudioFocusGained()
                }

                "action_telecom_connection_focus_lost" -> {
                    onAudioFocusLost()
                }

                "action_decline_call" -> endCallWithStatus()

                else -> {}
            }
        }

        // stopSelf(startId) stops only if no newer start request has arrived, so a later intent
        // still being delivered keeps the service alive.
        if (state.isFinished) {
            stopSelf(startId)
        }
        return result
    }

    /**
     * Returning true makes the system call onRebind on the next bind instead of onBind.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        listeners.reset()
        postForegroundUi(false)
        return true
    }

    /**
     * Returns whether the handler accepted the message; callers ignore it.
     */
    private fun postForegroundUi(foregroundUi: Boolean): Boolean {
        return handler.post { onForegroundChanged(foregroundUi) }
    }

    /**
     * callInfo is read once so every handler and every listener sees the same snapshot; NONE and
     * DISCONNECTED are handled alike, and listeners are informed after the service's own updates.
     */
    private fun applyCallState() {
        val callInfo = callInfo
        when (callInfo.state) {
            ActiveCallInfo.CallState.NONE,
            ActiveCallInfo.CallState.DISCONNECTED -> applyDisconnected(callInfo)
            ActiveCallInfo.CallState.DIALING -> applyDialingCall(callInfo)
            ActiveCallInfo.CallState.INCOMING -> applyIncomingCall(callInfo)
            ActiveCallInfo.CallState.ACTIVE -> applyActiveCall(callInfo)
        }
        listeners.forEachConnection { it.onActiveCallChanged(callInfo) }
    }

    /**
     * Each call state is tied to a notification channel setting; NONE and DISCONNECTED never show
     * a call notification.
     */
    private fun NotificationHelper.shouldShowNotification(callState: ActiveCallInfo.CallState): Boolean {
        return when (callState) {
            ActiveCallInfo.CallState.DIALING -> isCallsChannelEnabled()
            ActiveCallInfo.CallState.INCOMING -> isIncomingCallsEnabled()
            ActiveCallInfo.CallState.ACTIVE -> isCallsChannelEnabled()
            else -> false
        }
    }

    /**
     * Only INCOMING offers an answer action; NONE and DISCONNECTED return null so no call
     * notification is built. callerLabel becomes the notification key.
     */
    private fun buildCallNotificationArguments(callInfo: ActiveCallInfo): CallNotificationArguments? {
        val (type, canAnswer) = when (callInfo.state) {
            ActiveCallInfo.CallState.DIALING -> CallNotification.Type.DIALING to false
            ActiveCallInfo.CallState.INCOMING -> CallNotification.Type.INCOMING to true
            ActiveCallInfo.CallState.ACTIVE -> CallNotification.Type.ACTIVE to false
            else -> return null
        }

        return CallNotificationArguments(
            type,
            udn,
            callInfo,
            canAnswer,
            callerLabel,
            buildCallActivityPendingIntent(callInfo),
        )
    }

    private fun nextCallActivityRequestCode(): Int {
        // Every PendingIntent gets its own request code; the counter is kept in the preferences.
        val prefs = PreferenceStore(this)
        // Example: a stored value of 4 yields 5, and 5 is written back for the next intent.
        val requestCode = prefs.getInt("call-activity-request-code") + 1
        prefs.edit { it.putInt("call-activity-request-code", requestCode) }

        return requestCode
    }

    /**
     * A null intent from CallActivity gives a null PendingIntent, which the notification then uses
     * as a missing full-screen intent.
     */
    private fun buildCallActivityPendingIntent(callInfo: ActiveCallInfo): PendingIntent? {
        val intent = CallActivity.newIntent(
            applicationContext,
            udn,
            callInfo.remoteNumber,
            callInfo.remoteName,
            callInfo.state,
            callerLabel,
        )

        return intent?.let { value ->
            PendingIntent.getActivity(
                this,
                nextCallActivityRequestCode(),
                value,
                PendingIntent.FLAG_IMMUTABLE,
            )
        }
    }

    /**
     * The direction selects the event name; the duration comes from the call info at reporting
     * time.
     */
    private fun reportCallDuration(isOutgoing: Boolean) {
        val event = (if (isOutgoing) "outgoing_call_duration" else "incoming_call_duration")
        EventThrottle.trackEvent(event, "call_duration" to callInfo.durationMillis())
    }

    /**
     * Direction and the current audio route type are written into the statistics before they are
     * logged and sent as event parameters.
     */
    private fun reportCallStatistics(isOutgoing: Boolean) {
        callInfo.statistics.apply {
            setOutgoing(isOutgoing)
            setAudioRoute(audioRouter.currentRoute.type)
            FileLogger.logDebug(logTag, "call statistics: $this")
            EventThrottle.trackEvent("rtp_stats", *toPairArray())
        }
    }

    /**
     * The telecom connection may be missing, in which case only the notification and the call
     * activity are updated.
     */
    private fun applyDialingCall(callInfo: ActiveCallInfo) {
        val connection = TelecomCallRegistry.findConnection(telecomConnectionId)
        connection?.let {
            it.setDialing()
            TelecomConnectionService.updateCallerDisplayName(it, callInfo.remoteName)
        }
        updateCallNotification(callInfo, false)
        showCallUi(callInfo)
    }

    /**
     * Does not ring or show a notification itself: it only registers one incoming telecom
     * connection per call, and telecom then replies with the ok, failed or in-call-UI intents that
     * drive the next steps. If the registry gives no id, the SIP call is ended with ok().
     */
    private fun applyIncomingCall(callInfo: ActiveCallInfo) {
        // The local name wins; otherwise the label of the called local number is looked up, and no
        // match gives an empty label.
        val inCallName = callInfo.localName.ifEmpty {
            contactsLiveData?.findNumber(callInfo.localNumber)?.label ?: ""
        }
        callerLabel = if (inCallName.isEmpty()) "" else " ($inCallName)"

        // A call has arrived, so the wait timeout must not unregister while it rings.
        incomingCallTimer.cancelTimeout()

        if (telecomConnectionId.isEmpty()) {
            telecomConnectionId = TelecomCallRegistry.addIncomingConnection(
                this,
                callInfo.remoteNumber,
                callInfo.remoteName
            ).orEmpty()

            if (telecomConnectionId.isEmpty()) {
                endCallWithStatus(SipStatusCode.ok())
            }
        }
    }

    /**
     * Runs only after telecom approved the incoming connection. Immediate pickup takes precedence
     * over the delayed pickup, which waits 10 seconds, that is 10000 ms.
     */
    private fun applyRinging(callInfo: ActiveCallInfo) {
        val connection = TelecomCallRegistry.findConnection(telecomConnectionId)
        connection?.let {
            it.setRinging()
            TelecomConnectionService.updateCallerDisplayName(it, callInfo.remoteName)
        }

        val phoneSettings = TelephonySettings(PreferenceStore(this))
        when {
            phoneSettings.isEnabledPickUpCallImmediately -> {
                FileLogger.logDebug(logTag, "accept call due to isEnabledPickUpCallImmediately")
                acceptCall()
            }
            phoneSettings.isEnabledPickUpCallAfterDelay -> {
                FileLogger.logDebug(logTag, "schedule accepting call due to isEnabledPickUpCallAfterDelay")
                scheduleAcceptCall(10.seconds.inWholeMilliseconds)
            }
        }
    }

    /**
     * The hold capability is ORed in on every update, which leaves it unchanged once set; the
     * telecom hold state follows callInfo.isHold.
     */
    private fun applyActiveCall(callInfo: ActiveCallInfo) {
        val connection = TelecomCallRegistry.findConnection(telecomConnectionId)
        connection?.let {
            it.setConnectionCapabilities(it.connectionCapabilities or Connection.CAPABILITY_HOLD)

            if (callInfo.isHold) {
                it.setOnHold()
            } else {
                it.setActive()
            }

            TelecomConnectionService.updateCallerDisplayName(it, callInfo.remoteName)
        }

        // Without audio focus the call stays connected but its output is silenced until focus is
        // gained.
        if (!hasAudioFocus) {
            FileLogger.logDebug(logTag, "active call: no audio focus, mute output")
            adjustVolume(0f)
        }

        callActive = true
        updateCallNotification(callInfo, false)

        // A held call keeps the notification but does not bring the call activity to the front.
        if (!callInfo.isHold) {
            showCallUi(callInfo)
        }
    }

    /**
     * Disconnects the telecom connection only if one exists, resets the notification, reports
     * statistics for connected calls, then unregisters or stops when already unregistered.
     */
    private fun applyDisconnected(callInfo: ActiveCallInfo) {
        if (isCurrentConnection(telecomConnectionId)) {
            val callCause = callInfo.toDisconnectCause()
            FileLogger.logDebug(logTag, "onCallStatusDisconnected: $callCause")
            disconnectTelecomConnection(callCause)
        }

        updateForegroundServiceMetadata()
        replaceNotificationObserver(null)

        if (callActive) {
            callActive = false

            // Example: a call placed from OUTGOING_CALL is reported as outgoing_call_duration; a
            // call taken while waiting counts as incoming.
            val isOutgoing = (state == Service.OUTGOING_CALL) || (state == Service.IDLE_AFTER_OUTGOING_CALL)
            reportCallDuration(isOutgoing)
            reportCallStatistics(isOutgoing)
        }

        if (isRegistered) {
            unregister()
        } else {
            stopIfIdle()
        }
    }

    /**
     * With updateOnly true, as after a photo load, a hidden notification does not reset the
     * foreground metadata. When the name is still the bare number, a caller-name lookup rebuilds
     * the notification once a name is found.
     */
    private fun updateCallNotification(callInfo: ActiveCallInfo, updateOnly: Boolean) {
        val helper = NotificationHelper(this)
        val notificationArguments = if (helper.shouldShowNotification(callInfo.state)) {
            buildCallNotificationArguments(callInfo)
        } else {
            null
        }

        if (notificationArguments != null) {
            updateForegroundServiceMetadata(helper.buildCallNotification(notificationArguments))

            if (notificationArguments.isNameUnknown) {
                replaceNotificationObserver(
                    NotificationObserver(notificationArguments) {
                        updateForegroundServiceMetadata(helper.buildCallNotification(notificationArguments))
                    }
                )
            }
        } else if (!updateOnly) {
            updateForegroundServiceMetadata()
        }
    }

    private fun updateMuted() {
        // The call is muted when mute was asked for here or when the telecom side reports the
        // current audio route muted (isSelected); the SIP call's microphone is switched only when
        // this value changes.
        val isMuted = microphoneMuted || audioRouter.currentRoute.isSelected
        // setMuted is called only on a change, so repeated route updates do not switch the
        // microphone again.
        if (isMuted != isCallMuted) {
            setMuted(isMuted)
        }
    }

    /**
     * No-op when the requested value is unchanged.
     */
    private fun setMicrophoneMuted(value: Boolean) {
        if (microphoneMuted == value) return
        microphoneMuted = value
        updateMuted()
    }

    /**
     * A route change can change isSelected, so mute is recomputed before listeners hear about the
     * new route.
     */
    private fun updateAudioRoute(value: AudioRoute) {
        updateMuted()
        listeners.forEachConnection { it.onAudioRouteChanged(value) }
    }

    private fun updateAvailableAudioRoutes(availableAudioRoutes: List<AudioRoute>) {
        listeners.forEachConnection { it.onAvailableAudioRoutesChanged(availableAudioRoutes) }
    }

    /**
     * The previous observer's lookup is cancelled before it is replaced; passing null just stops
     * it.
     */
    private fun replaceNotificationObserver(value: NotificationObserver?) {
        notificationObserver?.cancelLookup()
        notificationObserver = value
    }

    /**
     * Order of checks: door phones get a fixed icon, contacts without an image path get none,
     * cached photos are decoded (a failed decode gives null), and uncached photos are loaded in
     * the background.
     */
    private fun resolveCallerIcon(contact: Contact2, boxId: String): IconCompat? {
        return when {
            contact.isDoorPhone -> {
                IconCompat.createWithResource(this, R.drawable.ic_door_phone)
            }

            contact.profileImagePath.isEmpty() -> {
                null
            }

            else -> {
                val file = ContactPhotoCache.getCachedFile(boxId, contact.profileImagePath)
                if (file != null) {
                    BitmapFactory.decodeFile(file.absolutePath)?.let { IconCompat.createWithBitmap(it) }
                } else {
                    // the photo is not cached yet; the notification is refreshed once it is loaded
                    ContactPhotoLiveData(contact).observe(this, ::onProfileImageLoaded)
                    null
                }
            }
        }
    }

    /**
     * Refreshes with updateOnly true so a photo arriving after the call ended does not reset the
     * foreground notification.
     */
    private fun onProfileImageLoaded(path: String?) {
        if (!path.isNullOrEmpty()) {
            updateCallNotification(callInfo, true)
        }
    }

    /**
     * Looks up a device contact name for the remote number. It observes itself forever from init,
     * which is not tied to a lifecycle, so it has to be removed through cancelLookup.
     */
    private inner class NotificationObserver(
        private val notificationArguments: CallNotificationArguments,
        private val updateNotification: (CallNotificationArguments) -> Unit,
    ) : CallerNameLiveData(
        this@TelephonyService,
        lifecycleScope + scope,
        notificationArguments.number
    ), Observer<String> {

        init {
            observeForever(this)
        }

        override fun cancelLookup() {
            super<CallerNameLiveData>.cancelLookup()
            removeObserver(this)
        }

        /**
         * The identity check ignores results from an observer that was already replaced; the
         * equality check skips rebuilding the notification for an unchanged name.
         */
        override fun onChanged(value: String) {
            if ((notificationObserver === this) && (value != notificationArguments.deviceContactName)) {
                notificationArguments.deviceContactName = value
                updateNotification(notificationArguments)
            }
        }
    }

    /**
     * A null intent from CallActivity means no activity is started.
     */
    private fun showCallUi(callInfo: ActiveCallInfo) {
        CallActivity.newIntent(this, udn,
            callInfo.remoteNumber,
            callInfo.remoteName,
            callInfo.state, callerLabel
        )?.let { intent ->
            startActivity(intent)
        }
    }

    /**
     * Reached from onRegistered or directly when the current registration is reused. Without
     * registration it stops. With no call yet it adds an outgoing telecom connection and starts
     * the approval timer; the actual dial waits for telecom's ok.
     */
    private fun dialAfterRegistration() {
        if (!isRegistered) {
            stopIfIdle()
            return
        }

        if (callInfo.state == ActiveCallInfo.CallState.NONE) {
            telecomConnectionId = TelecomCallRegistry.addOutgoingConnection(this, dialedNumber, "").orEmpty()
            // An empty id means telecom did not accept the connection, so the registration made
            // for this call is dropped.
            if (telecomConnectionId.isEmpty()) {
                unregister()
            } else {
                outgoingApprovalTimer.startTimeout()
            }
        }
    }

    /**
     * Waits on the background dispatcher and accepts on the main thread; failures are only logged.
     */
    private fun scheduleAcceptCall(delayMillis: Long) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            FileLogger.logErrorWithThrowable(logTag, "onAcceptCallWithDelay failed", throwable)
        }

        lifecycleScope.launch(scope + exceptionHandler) {
            delay(delayMillis)
            withContext(Dispatchers.Main) {
                FileLogger.logDebug(logTag, "onAcceptCallWithDelay success")
                acceptCall()
            }
        }
    }

    /**
     * The foreground notification returns to the default and the name lookup stops before the
     * incoming call is answered.
     */
    private fun acceptCall() {
        updateForegroundServiceMetadata()
        replaceNotificationObserver(null)
        acceptIncoming()
    }

    /**
     * After this the id is empty, so later intents carrying the old id fail isCurrentConnection.
     */
    private fun disconnectTelecomConnection(disconnectCause: DisconnectCause) {
        TelecomCallRegistry.findConnection(telecomConnectionId)?.let { connection ->
            connection.setDisconnected(disconnectCause)
            connection.destroy()
        }
        TelecomCallRegistry.removeConnection(telecomConnectionId)
        telecomConnectionId = ""
    }

    /**
     * Null or empty ids never match; called with telecomConnectionId itself it just tells whether
     * a connection exists.
     */
    private fun isCurrentConnection(connectionId: String?): Boolean {
        return (connectionId?.isNotEmpty() == true) && (connectionId == telecomConnectionId)
    }

    /**
     * Route requests need an existing telecom connection; without one they are only logged.
     */
    private fun requestAudioRoute2(audioRoute: AudioRoute) {
        if (isCurrentConnection(telecomConnectionId)) {
            audioRouter.requestRoute(
                telecomConnectionId,
                audioRoute
            )
        } else {
            FileLogger.logWarnWithTag(logTag, "requestAudioRoute(${audioRoute.type}:${audioRoute.name}): no connectionId")
        }
    }

    /**
     * Only a call that is still ringing while the service waits is restored; it is answered with
     * ringing and callerLabel is rebuilt from the local URI text or the label of the called
     * number.
     */
    private fun restoreCall(sipCall: SipCall) {
        if ((state == Service.WAIT_FOR_INCOMING_CALL) && (callInfo.state == ActiveCallInfo.CallState.INCOMING)) {
            sipCall.answer(SipStatusCode.ringing())

            val inCallName = sipCall.localUriText.ifEmpty {
                contactsLiveData?.findNumber(sipCall.calledPartyId)?.label ?: ""
            }
            callerLabel = inCallName.takeIf { it.isNotEmpty() }?.let { " ($it)" } ?: ""
        }
    }

    /**
     * A timeout while the box is still reachable is tracked separately; in every case the box
     * connection is dropped and the service stops if idle.
     */
    private fun onSipRegistrationFailed(sipStatusCode: SipStatusCode) {
        if ((sipStatusCode == SipStatusCode.timeout()) && sipRegistration.isConnected(udn)) {
            FileLogger.logWarnWithTag(logTag, "registering SIP timed out but box is reachable")
            EventThrottle.trackEvent("sip_reg_timeout_box_reachable")
        }
        sipRegistration.disconnect()
        stopIfIdle()
    }

    /**
     * Output is raised back to full volume only when a call is active; otherwise just the flag
     * changes.
     */
    private fun onAudioFocusGained() {
        FileLogger.logDebug(logTag, "got audio focus")
        hasAudioFocus = true
        if (callInfo.isActive) {
            FileLogger.logDebug(logTag, "active call: un-mute output")
            adjustVolume(1f)
        }
    }

    /**
     * Mirrors onAudioFocusGained; while focus is missing, applyActiveCall keeps the output at 0 as
     * well.
     */
    private fun onAudioFocusLost() {
        FileLogger.logDebug(logTag, "lost audio focus")
        hasAudioFocus = false
        if (callInfo.isActive) {
            FileLogger.logDebug(logTag, "active call: mute output")
            adjustVolume(0f)
        }
    }

    /**
     * Posted after telecom confirmed an outgoing connection in a state where dialing was refused;
     * unregisters when registered, otherwise stops if idle.
     */
    private fun finishOutgoingCallIfIdleAfterOk() {
        if (isRegistered) {
            unregister()
        } else {
            stopIfIdle()
        }
    }

    /**
     * Posted after telecom failed the outgoing connection; same unregister-or-stop decision.
     */
    private fun finishOutgoingCallIfIdle() {
        if (isRegistered) {
            unregister()
        } else {
            stopIfIdle()
        }
    }

    /**
     * Posted after the approval timeout; same unregister-or-stop decision.
     */
    private fun finishOutgoingCallIfIdleAfterTimeout() {
        if (isRegistered) {
            unregister()
        } else {
            stopIfIdle()
        }
    }

    /**
     * Hangs up without a status, unlike endCallWithStatus, which also resets the notification.
     */
    private fun endCall() {
        hangup()
    }

    private fun onNetworkChanged() {
        FileLogger.logDebug(logTag, "network changed")
        handler.post { if (SipEngine.isInitialized()) SipEngine.isRunning() }
    }

    /**
     * On success udn, the isClir flag and the phone numbers are replaced before register runs, and
     * the box connection is started only if register returns true. Missing arguments unregister
     * and return false.
     */
    private fun registerSip(udn: String): Boolean {
        val args = RegisterArguments.loadArguments(this, udn)

        if (args != null) {
            val message = if (isRegistered) "switch SIP register to $udn from ${this.udn}" else "begin SIP registering with $udn"
            FileLogger.logDebug(logTag, message)

            this.udn = udn
            sipRegistered = args.isClir
            contactsLiveData = args.phoneNumbers

            return register(args).also { result ->
                if (result) handler.post(::launchSipRegistration)
            }
        }

        unregisterSip()
        return false
    }

    /**
     * Does nothing when not registered.
     */
    private fun unregisterSip() {
        if (isRegistered) {
            FileLogger.logDebug(logTag, "begin SIP unregistering")
            sipRegistration.disconnect()
            unregister()
        }
    }

    private fun ringIncomingCall() {
        applyRinging(callInfo)
    }

    /**
     * The timeout status is the default for decline, reject and telecom disconnect of a ringing
     * call; ok() is passed when telecom could not create the incoming connection.
     */
    private fun endCallWithStatus(sipStatusCode: SipStatusCode = SipStatusCode.timeout()) {
        updateForegroundServiceMetadata()
        replaceNotificationObserver(null)
        hangup(sipStatusCode)
    }

    /**
     * Keeps only characters DialStringChecker accepts and stops if none remain. The number is
     * stored as recent even when a call is already active, but dialing needs an idle call and INIT
     * or waiting.
     */
    private fun dialNumber(udn: String?, phoneNumber: String?) {
        if (udn.isNullOrEmpty() || phoneNumber == null) return

        val sanitizedNumber = buildString {
            phoneNumber.forEach { c ->
                if (DialStringChecker.isDialChar(c)) {
                    append(c)
                }
            }
        }.takeIf { it.isNotEmpty() }

        if (sanitizedNumber == null) return

        lifecycleScope.launch(scope) {
            BoxRepository.runInTransactionSuspending {
                it.eventDao.addRecentNumber(udn, sanitizedNumber)
            }
        }

        if (callInfo.isActive) return

        when (state) {
            Service.INIT -> {
                // Set before registering: onRegistered, on the SIP thread, dials only in this state.
                state = Service.OUTGOING_CALL
                dialedNumber = sanitizedNumber
                if (!registerSip(udn)) {
                    state = Service.INIT
                }
            }
            Service.WAIT_FOR_INCOMING_CALL -> {
                incomingCallTimer.cancelTimeout()
                state = Service.OUTGOING_CALL
                dialedNumber = sanitizedNumber

                // The registration is reused only for the same box with an unchanged isClir
                // setting; otherwise it re-registers and falls back to INIT on failure.
                if ((this.udn == udn) && (sipRegistered == RegisterArguments.readClir(PreferenceStore(this)))) {
                    dialAfterRegistration()
                } else if (!registerSip(udn)) {
                    state = Service.INIT
                }
            }
            else -> {}
        }
    }

    /**
     * In INIT it registers and starts waiting. While waiting, a request for the same box only
     * restarts the timer; a different box re-registers, and failure returns to INIT.
     */
    private fun onWaitForIncomingCall(udn: String?) {
        if (udn.isNullOrEmpty()) return

        if (callInfo.isActive) return

        when (state) {
            Service.INIT -> {
                if (registerSip(udn)) {
                    state = Service.WAIT_FOR_INCOMING_CALL
                    incomingCallTimer.startTimeout()
                }
            }
            Service.WAIT_FOR_INCOMING_CALL -> {
                if ((udn == this.udn) || registerSip(udn)) {
                    incomingCallTimer.startTimeout()
                } else {
                    incomingCallTimer.cancelTimeout()
                    state = Service.INIT
                }
            }
            else -> {}
        }
    }

    /**
     * Timer expiries are posted so the outgoing timeout runs on the main thread.
     */
    private fun scheduleOutgoingTimeout() {
        handler.post(::handleOutgoingTimeout)
    }

    private fun handleOutgoingTimeout() {
        onOutgoingTelecomConnectionTimeout()
    }

    /**
     * Posts the incoming wait check to the main thread.
     */
    private fun scheduleIncomingCallCheck() {
        handler.post(::checkIncomingCall)
    }

    /**
     * Audio state from telecom is applied only for the current connection; a null state is
     * ignored.
     */
    private fun onTelecomConnectionAudioState(connectionId: String?, state: CallAudioState?) {
        if (isCurrentConnection(connectionId)) {
            state?.let { audioRouter.onCallAudioStateChanged(it) }
        } else {
            FileLogger.logWarnWithTag(logTag, "onTelecomConnectionAudioState: invalid connectionId \"$connectionId\"")
        }
    }

    private fun onTelecomConnectionAvailableEndpoints(connectionId: String?, list: List<CallEndpoint>?) {
        if (isCurrentConnection(connectionId)) {
            list?.let { audioRouter.onAvailableEndpointsChanged(it) }
        } else {
            FileLogger.logWarnWithTag(logTag, "onTelecomConnectionAvailableEndpoints: invalid connectionId \"$connectionId\"")
        }
    }

    /**
     * Telecom mute is handed to the audio router, whose route then feeds updateMuted.
     */
    private fun onTelecomConnectionEndpointMuted(connectionId: String?, isMuted: Boolean) {
        if (isCurrentConnection(connectionId)) {
            audioRouter.setMuted(isMuted)
        } else {
            FileLogger.logWarnWithTag(logTag, "onTelecomConnectionEndpointMuted: invalid connectionId \"$connectionId\"")
        }
    }

    /**
     * Hold is passed on only for the current connection while a call is active and the service is
     * not finished.
     */
    private fun onTelecomConnectionRequestHold(connectionId: String?, hold: Boolean) {
        if (!isCurrentConnection(connectionId)) {
            FileLogger.logWarnWithTag(logTag, "onTelecomConnectionRequestHold: invalid connectionId \"$connectionId\"")
        } else if (!state.isFinished && callInfo.isActive) {
            val holdText = if (hold) "hold" else "unhold"
            FileLogger.logDebug(logTag, "onTelecomConnectionRequestHold: $holdText")
            setHold(hold)
        }
    }

    private fun onTelecomConnectionEndpointChanged(connectionId: String?, endpoint: CallEndpoint?) {
        if (isCurrentConnection(connectionId)) {
            endpoint?.let { audioRouter.onCallEndpointChanged(it) }
        } else {
            FileLogger.logWarnWithTag(logTag, "onTelecomConnectionEndpointChanged: invalid connectionId \"$connectionId\"")
        }
    }

    /**
     * The id is cleared first so applyDisconnected does not try to disconnect a connection telecom
     * never created.
     */
    private fun onIncomingTelecomConnectionFailed(connectionId: String?) {
        if (isCurrentConnection(connectionId) && (state == Service.WAIT_FOR_INCOMING_CALL) && (callInfo.state == ActiveCallInfo.CallState.INCOMING)) {
            telecomConnectionId = ""
            endCallWithStatus(SipStatusCode.ok())
        }
    }

    /**
     * Ringing starts only if the call is still incoming and registration is alive; otherwise the
     * new telecom connection is closed with an error cause.
     */
    private fun onIncomingTelecomConnectionOk(connectionId: String?) {
        if (!isCurrentConnection(connectionId)) {
            FileLogger.logWarnWithTag(logTag, "onIncomingTelecomConnectionOk: invalid connectionId \"$connectionId\"")
        } else if ((state == Service.WAIT_FOR_INCOMING_CALL) && (callInfo.state == ActiveCallInfo.CallState.INCOMING) && isRegistered) {
            handler.post(::ringIncomingCall)
        } else {
            FileLogger.logWarnWithTag(logTag, "onIncomingTelecomConnectionOk: invalid state, state==$state, activeCallInfo.state==${callInfo.state}, isRegistered==$isRegistered")
            disconnectTelecomConnection(TelecomCallRegistry.error())
        }
    }

    private fun onIncomingTelecomConnectionSilenceRinger(connectionId: String?) {
    }

    /**
     * The telecom side is closed first with a local cause, then the SIP call: a ringing incoming
     * call is ended with a status, any other call is hung up. The cleared id keeps
     * applyDisconnected from disconnecting it twice.
     */
    private fun onTelecomConnectionDisconnect(connectionId: String?) {
        if (!isCurrentConnection(connectionId)) {
            FileLogger.logWarnWithTag(logTag, "onTelecomConnectionDisconnect: invalid connectionId \"$connectionId\"")
        } else if (!state.isFinished && callInfo.isActive) {
            FileLogger.logDebug(logTag, "onTelecomConnectionReject: disconnect call")
            disconnectTelecomConnection(TelecomCallRegistry.local())

            if (callInfo.state == ActiveCallInfo.CallState.INCOMING) {
                endCallWithStatus()
            } else {
                endCall()
            }
        }
    }

    /**
     * Same order as a disconnect but with a rejected cause.
     */
    private fun onTelecomConnectionReject(connectionId: String?) {
        if (!isCurrentConnection(connectionId)) {
            FileLogger.logWarnWithTag(logTag, "onIncomingTelecomConnectionOk: invalid connectionId \"$connectionId\"")
        } else if (!state.isFinished && callInfo.isActive) {
            FileLogger.logDebug(logTag, "onTelecomConnectionReject: reject call")
            disconnectTelecomConnection(TelecomCallRegistry.rejected())

            if (callInfo.state == ActiveCallInfo.CallState.INCOMING) {
                endCallWithStatus()
            } else {
                endCall()
            }
        }
    }

    /**
     * The notification is shown only when immediate pickup is off, since otherwise the call is
     * answered at once.
     */
    private fun onTelecomConnectionInCallUi(connectionId: String?) {
        val callInfo = callInfo
        if (isCurrentConnection(connectionId) && (state == Service.WAIT_FOR_INCOMING_CALL) && (callInfo.state == ActiveCallInfo.CallState.INCOMING)) {
            FileLogger.logDebug(logTag, "show incoming call UI and start ringing")
            if (!TelephonySettings(PreferenceStore(this)).isEnabledPickUpCallImmediately) {
                updateCallNotification(callInfo, false)
            }
        }
    }

    /**
     * Listeners always learn of the failure; the outgoing attempt is abandoned only if no SIP call
     * has started yet.
     */
    private fun onOutgoingTelecomConnectionFailed(connectionId: String?) {
        if (!isCurrentConnection(connectionId)) {
            FileLogger.logWarnWithTag(logTag, "onOutgoingTelecomConnectionFailed: invalid connectionId \"$connectionId\"")
            return
        }

        FileLogger.logDebug(logTag, "onOutgoingTelecomConnectionFailed: no calling")

        outgoingApprovalTimer.cancelTimeout()
        listeners.forEachConnection {
            it.onConnectionEvent(CallServiceListener.TelecomConnectionRequestResult.TELECOM_CONNECTION_REQUEST_FAILED)
        }

        if ((state == Service.OUTGOING_CALL) && (callInfo.state == ActiveCallInfo.CallState.NONE)) {
            telecomConnectionId = ""
            handler.post(::finishOutgoingCallIfIdle)
        }
    }

    /**
     * Telecom approval triggers the real dial of the stored number; in any other state the
     * connection is closed with an error and the service unregisters or stops.
     */
    private fun onOutgoingTelecomConnectionOk(connectionId: String?) {
        if (!isCurrentConnection(connectionId)) {
            FileLogger.logWarnWithTag(logTag, "onOutgoingTelecomConnectionOk: invalid connectionId \"$connectionId\"")
        } else {
            outgoingApprovalTimer.cancelTimeout()
            listeners.forEachConnection {
                it.onConnectionEvent(CallServiceListener.TelecomConnectionRequestResult.TELECOM_CONNECTION_REQUEST_SUCCESS)
            }

            if (
                (state == Service.OUTGOING_CALL) &&
                (callInfo.state == ActiveCallInfo.CallState.NONE) &&
                isRegistered) {

                dial(dialedNumber)
            } else {
                FileLogger.logWarnWithTag(
                    logTag,
                    "onOutgoingTelecomConnectionOk: invalid state, state==$state, activeCallInfo.state==${callInfo.state}, isRegistered==$isRegistered",
                )
                disconnectTelecomConnection(TelecomCallRegistry.error())
                handler.post(::finishOutgoingCallIfIdleAfterOk)
            }
        }
    }

    /**
     * Checks its own stored id, since the timer carries none; without a connection the timeout is
     * ignored.
     */
    private fun onOutgoingTelecomConnectionTimeout() {
        if (!isCurrentConnection(telecomConnectionId)) {
            FileLogger.logWarnWithTag(logTag, "onOutgoingTelecomConnectionTimeout: no telecomConnectionId")
            return
        }

        FileLogger.logWarnWithTag(logTag, "onOutgoingTelecomConnectionTimeout: failed calling")

        outgoingApprovalTimer.cancelTimeout()
        listeners.forEachConnection {
            it.onConnectionEvent(CallServiceListener.TelecomConnectionRequestResult.TELECOM_CONNECTION_REQUEST_TIMEOUT)
        }

        if ((state == Service.OUTGOING_CALL) && (callInfo.state == ActiveCallInfo.CallState.NONE)) {
            telecomConnectionId = ""
            handler.post(::finishOutgoingCallIfIdleAfterTimeout)
        }
    }

    /**
     * After the wait expires with no call, the service unregisters if registered; otherwise it
     * goes to INIT, a finished state, so stopIfIdle stops it.
     */
    private fun checkIncomingCall() {
        if ((state == Service.WAIT_FOR_INCOMING_CALL) && !callInfo.isActive) {
            if (isRegistered) {
                unregisterSip()
            } else {
                state = Service.INIT
                stopIfIdle()
            }
        }
    }

    /**
     * A finished state stops at once. Otherwise it stops only when unregistered and no call is
     * active, first moving WAIT and OUTGOING to their idle states so the direction stays known;
     * registered or in a call, it does nothing.
     */
    @Synchronized
    private fun stopIfIdle() {
        if (state.isFinished) {
            stopSelf()
        } else if (!isRegistered && !callInfo.isActive) {
            incomingCallTimer.cancelTimeout()

            state = when (state) {
                Service.WAIT_FOR_INCOMING_CALL -> Service.IDLE_AFTER_INCOMING_CALL
                Service.OUTGOING_CALL -> Service.IDLE_AFTER_OUTGOING_CALL
                else -> Service.INIT
            }

            stopSelf()
        }
    }

    /**
     * Used from onCreate to reconnect to the box of an existing registration.
     */
    private fun launchSipRefresh() {
        lifecycleScope.launch {
            sipRegistration.connectToBox(udn)
        }
    }

    /**
     * Posted after a successful register call to connect to the newly chosen box.
     */
    private fun launchSipRegistration() {
        lifecycleScope.launch {
            sipRegistration.connectToBox(udn)
        }
    }

    /**
     * Interface handed to bound clients; each call forwards to the service on the caller's thread.
     */
    inner class CallBinder : Binder(), CallControl {
        fun addConnectionListener(connection: CallServiceListener) {
            listeners.addConnection(connection)
        }

        fun removeConnectionListener(connection: CallServiceListener) {
            listeners.removeConnection(connection)
        }

        /**
         * True only while waiting for an incoming call or dialing.
         */
        override val isCallInProgress: Boolean
            get() = !state.isFinished

        override fun setMuted(mute: Boolean) {
            setMicrophoneMuted(mute)
        }

        override val isInbound: Boolean
            get() = (state == Service.WAIT_FOR_INCOMING_CALL) || (state == Service.IDLE_AFTER_INCOMING_CALL)

        override fun setHold(hold: Boolean) {
            this@TelephonyService.setHold(hold)
        }

        /**
         * Reports only the mute asked for by clients, not mute coming from the audio route.
         */
        override val isMuted: Boolean
            get() = microphoneMuted

        override fun getAudioRoute(): AudioRoute = audioRouter.currentRoute

        override fun setAudioRoute(value: AudioRoute) {
            requestAudioRoute2(value)
        }

        override fun getAvailableAudioRoutes(): List<AudioRoute> = audioRouter.getAvailableRoutes()

        override val activeCallInfo: ActiveCallInfo
            get() = callInfo

        override fun sendDtmf(dtmf: String) {
            this@TelephonyService.sendDtmf(dtmf)
        }

        override fun accept() {
            acceptCall()
        }

        override fun reject() {
            endCallWithStatus()
        }

        override fun hangUp() {
            endCall()
        }
    }

    /**
     * Snapshot of one call for one notification: the pending intents, the contact lookup and the
     * icon are all fixed when the object is built, and only deviceContactName changes later.
     */
    private inner class CallNotificationArguments(
        override val type: CallNotification.Type,
        private val boxId: String,
        private val callInfo: ActiveCallInfo,
        canAnswer: Boolean,
        private val ownNumberOrLabel: String,
        private val fullscreenIntent: PendingIntent? = null,
        var deviceContactName: String = "",
    ) : CallNotification {
        private val timestamp = callInfo.startMillis
        /**
         * Request codes come from the action's hash, so each action has a single PendingIntent
         * slot; FLAG_UPDATE_CURRENT lets a later notification (the next call) replace the extras
         * of an earlier one with the same action.
         */
        private val openCallUiIntent = createPendingIntent("action_open_call_ui")
        /**
         * The accept and primary actions are one-shot, so each can fire once; the primary action
         * declines when the call can be answered and hangs up otherwise.
         */
        private val acceptIntent = if (canAnswer) {
            createPendingIntent("action_accept_call", oneShot = true)
        } else {
            null
        }
        private val primaryActionIntent = createPendingIntent(
            if (canAnswer) "action_decline_call" else "action_hangup_call",
            oneShot = true,
        )
        /**
         * box must be initialised before callerIcon, which reads it; the database lookup runs
         * during construction.
         */
        private val box = loadBox()
        private val callerIcon = box?.let { resolveCallerIcon(contact = it, boxId = boxId) }

        override fun getWhen(): Long = timestamp

        override fun getContentIntent(): PendingIntent = openCallUiIntent

        override fun getFullScreenIntent(): PendingIntent? = fullscreenIntent

        override val hangupIntent: PendingIntent
            get() = primaryActionIntent

        override val icon: IconCompat?
            get() = callerIcon

        override val answerIntent: PendingIntent?
            get() = acceptIntent

        /**
         * The key comes from callerLabel, so it is empty when the local number had no label.
         */
        override val key: String
            get() = ownNumberOrLabel

        val number: String
            get() = callInfo.remoteNumber

        /**
         * Order: no number gives a fixed text, then the SIP remote name, then the box contact,
         * then the device contact name, then the number. Example: no remote name, no contact and
         * no device name yield the number, which makes isNameUnknown true.
         */
        override val name: String
            get() {
                if (number.isEmpty()) {
                    return getString(R.string.no_caller_number)
                }

                val remoteName = callInfo.remoteName.ifEmpty { null }
                if (remoteName != null) {
                    return remoteName
                }

                return box?.realName ?: deviceContactName.ifEmpty { null } ?: number
            }

        /**
         * True only when the matched contact has a door phone video URL.
         */
        override val isOngoing: Boolean
            get() = box?.doorPhoneVideoUrl.isNullOrEmpty().not()

        val isNameUnknown: Boolean
            get() = (name == number)

        /**
         * Every action intent carries the same call data and key; requireNotNull throws if
         * PendingIntent.getActivity returns null.
         */
        private fun createPendingIntent(action: String, oneShot: Boolean = false): PendingIntent {
            return requireNotNull(
                PendingIntent.getActivity(
                    this@TelephonyService,
                    action.hashCode(),
                    CallActivity.newActionIntent(
                        this@TelephonyService,
                        action,
                        boxId,
                        number,
                        callInfo.remoteName,
                        callInfo.state,
                        key,
                    ),
                    (if (oneShot) PendingIntent.FLAG_ONE_SHOT else 0) or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }

        /**
         * An empty number skips the query; any exception from the lookup is logged and treated as
         * no contact.
         */
        private fun loadBox(): Contact2? {
            if (number.isEmpty()) return null

            return try {
                BoxRepository.runInTransaction {
                    it.messageDao.findContactByNumber(number, boxId)
                }
            } catch (e: Exception) {
                FileLogger.logErrorWithThrowable(logTag, "", e)
                null
            }
        }
    }
}
