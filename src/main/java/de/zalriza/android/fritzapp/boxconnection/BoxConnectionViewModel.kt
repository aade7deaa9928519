/*
 * Turns a box connection state into a user-facing status message, and handles the user's follow-up
 * action for that state. onBoxConnectionChanged sorts the state by type (available, limited,
 * telephony, other) and runs ordered checks; the first failing check picks the title, text, button
 * and flags given to the inherited showMessage. checkConnectionForFragment applies the same
 * sorting when the user acts, and may open the box's web page, post a do-not-disturb event, show
 * the connection state in MainActivity, or delete the stored box and open setup. When a message is
 * shown while the UI is hidden, pendingRefresh is set, and the next observed message calls
 * expand().
 */
package de.zalriza.android.fritzapp.boxconnection

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.core.NetworkUtils
import app.core.NotificationHelper
import app.message.Message
import app.message.MessageViewModel
import util.ExceptionCauseFinder
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState.RouterType
import de.zalriza.android.cloudmessage.CloudMessageManager
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxState
import de.zalriza.android.core.boxconnection.MinBoxVersionException
import de.zalriza.android.core.boxconnection.state.BoxAvailable
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.BoxLimited
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.database.repositories.ContactPhotoCache
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent
import de.zalriza.android.fundamentals.audioplayer.AudioPlayer
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.exceptions.HttpException
import de.zalriza.efa.api.exceptions.SslCertificateException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Observes the inherited message LiveData from construction until onCleared. Work that needs
 * suspend calls runs in viewModelScope on the companion's dispatcher.
 */
class BoxConnectionViewModel: MessageViewModel() {

    companion object {
        private val TAG = BoxConnectionViewModel::class.java.name
        /**
         * Every coroutine launched here runs on this dispatcher. Because it is a var in the
         * companion, assigning it changes the dispatcher for all instances.
         */
        private var scope: MainCoroutineDispatcher = Dispatchers.Main

        private fun isConnected(state: IBoxConnectionStateConnected) = state.isConnected

        fun getLogTag() = TAG

        fun isTelephonyAllowed(connectionState: IBoxConnectionStateConnected) = connectionState.hasCallAccess()

        /**
         * Writes the state's class name and a reason suffix to the file log. An anonymous state
         * class has an empty simpleName, so "??" is logged instead.
         */
        private fun logIssue(connectionState: BoxConnectionState2, suffix: String = "") {
            FileLogger.logDebug(TAG, "show ${(connectionState.javaClass.simpleName.ifEmpty { null } ?: "??")} $suffix")
        }

        /**
         * Only works inside MainActivity; any other host activity throws IllegalStateException.
         * requireActivity also throws if the fragment is detached.
         */
        private fun getMainActivity(fragment: Fragment) = when (val parent = fragment.requireActivity()) {
            is MainActivity -> parent
            else -> throw IllegalStateException("parent activity has to be an MainActivity")
        }
    }

    /**
     * The three nullable flags below override a live check when they are non-null. While null,
     * each check queries its source fresh every time.
     */
    private var cloudMessagingNotConfigured: Boolean? = null
    private var sipDelayUnavailable: Boolean? = null
    private var incomingCallNotificationsDisabled: Boolean? = null

    /**
     * Set when a message is shown while the UI is not visible. It is read and cleared under the
     * same lock in onConnectionMessage.
     */
    private var pendingRefresh = false

    /**
     * One-shot event, posted when the user acts on a telephony state that do-not-disturb is
     * blocking.
     */
    private val dndEvent = SingleLiveEvent<Boolean>()
    fun getDndEvent() = dndEvent

    /**
     * Kept in a field so that onCleared can remove exactly this observer. Otherwise observeForever
     * would keep the ViewModel referenced after it is cleared.
     */
    private val stateObserver = Observer<Message> {
        onConnectionMessage(it)
    }
    init {
        message.observeForever(stateObserver)
    }

    override fun onCleared() {
        message.removeObserver(stateObserver)
        super.onCleared()
    }

    /**
     * Called for every posted message. If a message was shown while hidden, this one triggers
     * expand() once. The flag is then cleared even when it was already false.
     */
    private fun onConnectionMessage(message: Message) {
        synchronized(this) {
            if (pendingRefresh) {
                expand()
            }
            pendingRefresh = false
        }
    }

    fun onBoxConnectionChanged(
        context: Context,
        connectionState: BoxConnectionState2,
        hasRecAudioPermission: Boolean,
        isTelecomApiAvailable: Boolean,
        isSettingIgnoreIncomingCalls: Boolean,
        isNotIgnoredDnD: Boolean,
        routerType: RouterType
    ) {
        // BoxState is derived once here and passed down; each show path reads only its isVisible.
        val newState = BoxState.fromState(connectionState, hasRecAudioPermission, isTelecomApiAvailable)

        // Checks run in order: available, limited, telephony, otherwise a generic error. Only the
        // telephony path is asynchronous, because its checks may fetch data from the box.
        if (connectionState is BoxAvailable) {
            handleAvailableState(context, connectionState, newState, routerType)
            return
        } else if (connectionState is BoxLimited) {
            showLimitedState(context, connectionState, newState, hasRecAudioPermission, isTelecomApiAvailable)
            return
        } else if (connectionState is BoxTelephony) {
            // The message for a telephony state appears only after this coroutine runs. It can
            // therefore arrive after calls made later for other states.
            viewModelScope.launch(scope) {
                handleTelephonyCalls(context, connectionState, newState, hasRecAudioPermission,
                    isTelecomApiAvailable, isSettingIgnoreIncomingCalls,
                    isNotIgnoredDnD)
            }
            return
        } else {
            showGenericError(context, connectionState, newState, routerType)
        }
    }

    private fun handleAvailableState(
        ctx: Context,
        connectionState: BoxAvailable,
        newState: BoxState,
        type: RouterType
    ) {
        // A null loginFailure counts as not connected. A minimum-version failure gets its own
        // message. Any other failure has its cause chain searched: first for an SSL certificate
        // error, then for an HTTP 401.
        when (connectionState.loginFailure) {
            null -> showGenericError(ctx, connectionState, newState, type)
            is MinBoxVersionException -> showMinVersionError(ctx, connectionState, newState)
            else -> {
                // Each let block returns Unit, which is non-null, so the elvis branches after it
                // run only when the lookup before them found nothing.
                ExceptionCauseFinder.findCause(connectionState.loginFailure, SslCertificateException::class.java)?.let {
                    logIssue(connectionState, "certificate failure")
                    showGenericError(ctx, connectionState, newState, type)
                } ?: ExceptionCauseFinder.findCause(connectionState.loginFailure, HttpException::class.java)
                    ?.takeIf { it.statusCode == 401 }?.let {
                        logIssue(connectionState, "authentication failure")
                        showLoginError(ctx, connectionState, newState)
                    } ?: showGenericError(ctx, connectionState, newState, type)
            }
        }
    }

    private fun showMinVersionError(
        ctx: Context,
        connectionState: BoxAvailable,
        newState: BoxState
    ) {
        logIssue(connectionState, "FOS! minimum version failure")
        // The description is formatted with the minimum box version from BoxConnectionManager. The
        // message is a warning with no button and is not completable.
        showMessage(
            ctx.getString(R.string.app_box_con_title_box_update_required),
            String.format(ctx.getString(R.string.app_box_con_desc_box_update_required), BoxConnectionManager.minBoxVersion.toString()),
            "",
            true,
            newState.isVisible, false
        )
    }

    private fun showLoginError(
        ctx: Context,
        connectionState: BoxConnectionState2,
        newState: BoxState
    ) {
        logIssue(connectionState, "login failure")
        showMessage(
            ctx.getString(R.string.app_box_con_title_box_update_required),
            ctx.getString(R.string.app_box_con_desc_authentication),
            ctx.getString(R.string.app_box_con_authentication),
            true, newState.isVisible, false
        )
    }

    /**
     * The branches are checked in order, and only the first that matches shows a message. A
     * missing telephony API takes priority over a missing record-audio permission, and both take
     * priority over the call-access check.
     */
    private fun showLimitedState(
        ctx: Context,
        connectionState: BoxLimited,
        newState: BoxState,
        hasRecAudioPermission: Boolean,
        isTelephonyApiAvailable: Boolean
    ) {
        when {
            !isTelephonyApiAvailable -> {
                logIssue(connectionState, "!isTelephonyApiAvailable")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_limited),
                    ctx.getString(R.string.app_box_con_desc_telephony_feature_not_available),
                    "",
                    true, newState.isVisible, true
                )
            }

            !hasRecAudioPermission -> {
                logIssue(connectionState, "!hasRecAudioPermission")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_limited),
                    ctx.getString(R.string.app_box_con_desc_limited_no_permissions),
                    ctx.getString(R.string.app_box_con_permission),
                    true, newState.isVisible, true
                )
            }

            // The state already has call access, so the text asks the user to recheck telephony on
            // the box. Only this branch and the two above it are completable; the else branch
            // passes false.
            isTelephonyAllowed(connectionState) -> {
                logIssue(connectionState, "hasTelephonyPermission")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_limited),
                    String.format(
                        ctx.getString(R.string.app_box_con_desc_limited_recheck_telephony),
                        ctx.getString(R.string.box_name)
                    ),
                    ctx.getString(R.string.app_box_con_authentication),
                    true, newState.isVisible, true
                )
            }

            else -> {
                logIssue(connectionState, "!hasTelephonyPermission")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_limited),
                    ctx.getString(R.string.app_box_con_desc_limited),
                    ctx.getString(R.string.app_box_con_authentication),
                    true, newState.isVisible, false
                )
            }
        }
    }

    private fun showGenericError(
        ctx: Context,
        connectionState: BoxConnectionState2,
        newState: BoxState,
        type: RouterType
    ) {
        // The log only separates guest access from not connected, even when the state is initial.
        logIssue(
            connectionState, when {
                type.isGuestAccess -> "isGuestAccess"
                else -> "not connected"
            }
        )

        // An initial state always shows "connection established", whether or not the router allows
        // guest access. Guest versus not-connected text applies only after the initial state.
        val title = ctx.getString(
            when {
                connectionState.isInitialState -> R.string.app_box_con_title_connection_established
                else -> when {
                    type.isGuestAccess -> R.string.app_box_con_title_guest_access
                    else -> R.string.app_box_con_title_limited
                }
            }
        )

        val message = ctx.getString(
            when {
                connectionState.isInitialState -> R.string.app_box_con_desc_connection_established
                else -> when {
                    type.isGuestAccess -> R.string.app_box_con_desc_guest_access
                    else -> R.string.app_box_con_desc_not_connected
                }
            }
        )

        showMessage(
            title,
            message,
            "",
            !connectionState.isInitialState, newState.isVisible, true
        )
    }

    private suspend fun handleTelephonyCalls(
        ctx: Context,
        connectionState: BoxTelephony,
        newState: BoxState,
        hasRecAudioPermission: Boolean,
        isTelephonyApiAvailable: Boolean,
        isSettingIgnoreIncomingCalls: Boolean,
        isNotignoredDnD: Boolean
    ) {
        // The notification check is evaluated before the when, so NotificationHelper is queried
        // even when an earlier branch wins, unless the override field is set.
        val hasTelephonyPermission = isTelephonyAllowed(connectionState)
        val areIncomingCallNotificationsDisabled = incomingCallNotificationsDisabled
            ?: !NotificationHelper(ctx).isIncomingCallsEnabled()

        // Checks run top to bottom, and the first true condition picks the message. For example, a
        // state that lacks both outgoing numbers and call access gets the configuration title,
        // with the "already logged in" text and the authentication button. The SIP-delay check
        // suspends and may contact the box, but it is reached only after all checks above it pass.
        when {
            !isTelephonyApiAvailable -> {
                logIssue(connectionState, "!isTelephonyApiAvailable")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_limited),
                    ctx.getString(R.string.app_box_con_desc_telephony_feature_not_available),
                    "",
                    true, newState.isVisible, true
                )
            }

            !hasRecAudioPermission -> {
                logIssue(connectionState, "!hasRecAudioPermission")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_limited),
                    ctx.getString(R.string.app_box_con_desc_limited_no_permissions),
                    ctx.getString(R.string.app_box_con_permission),
                    true, newState.isVisible, true
                )
            }

            !connectionState.hasOutgoingNumbers -> {
                logIssue(
                    connectionState, "!hasOutgoingNumbers" +
                            (if (hasTelephonyPermission) "" else ", !hasTelephonyPermission")
                )
                // The text and button depend on call access. With access, the user is sent to
                // configure the box; without it, the user is sent to authenticate.
                showMessage(
                    ctx.getString(R.string.app_box_con_title_fritz_call_configuration),
                    ctx.getString(
                        if (hasTelephonyPermission)
                            R.string.app_box_con_desc_fritzcall_configuration
                        else R.string.app_box_con_desc_already_logged_in
                    ),
                    ctx.getString(
                        if (hasTelephonyPermission)
                            R.string.app_box_con_open_box
                        else R.string.app_box_con_authentication
                    ),
                    true, newState.isVisible, true
                )
            }

            !hasTelephonyPermission -> {
                logIssue(connectionState, "!hasTelephonyPermission")
                // Not a warning, so showMessage adds the smile icon to this non-empty text.
                showMessage(
                    ctx.getString(R.string.app_box_con_title_successfully_connected),
                    ctx.getString(R.string.app_box_con_desc_already_logged_in),
                    ctx.getString(R.string.app_box_con_authentication),
                    false, newState.isVisible, true
                )
            }

            isSipDelayUnavailable(connectionState) -> {
                logIssue(connectionState, "isSipDelayUnavailable")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_fritz_call_configuration),
                    ctx.getString(R.string.app_box_con_sip_delay_not_available),
                    "",
                    true, newState.isVisible, true
                )
            }

            needsCloudMessagingSetup(ctx, connectionState.boxId) -> {
                logIssue(connectionState, "isCloudMessagingNotConfigured")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_fritz_call_configuration),
                    String.format(
                        ctx.getString(R.string.app_box_con_enable_message),
                        ctx.getString(R.string.box_name)
                    ),
                    "",
                    true, newState.isVisible, true
                )
            }

            isSettingIgnoreIncomingCalls -> {
                logIssue(connectionState, "isSettingIgnoreIncomingCalls")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_fritz_call_configuration),
                    ctx.getString(R.string.app_box_con_desc_fritzcall_option_setting),
                    "",
                    true, newState.isVisible, true
                )
            }

            areIncomingCallNotificationsDisabled -> {
                logIssue(connectionState, "areIncomingCallNotificationsEnabled.not")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_fritz_call_configuration),
                    ctx.getString(R.string.app_box_con_desc_fritzcall_option_declined_default),
                    "",
                    true, newState.isVisible, true
                )
            }

            isNotignoredDnD -> {
                logIssue(connectionState, "isNotignoredDnD")
                showMessage(
                    ctx.getString(R.string.app_box_con_title_fritz_call_configuration),
                    ctx.getString(R.string.app_box_con_desc_fritzcall_do_not_disturb_blocking),
                    ctx.getString(R.string.app_box_con_enable_do_not_disturb),
                    true, newState.isVisible, true
                )
            }

            else -> {
                logIssue(connectionState)
                // The success message has empty text, so showMessage sets no icon even though it
                // is not a warning.
                showMessage(
                    ctx.getString(R.string.app_box_con_title_successfully_connected), "",
                    "",
                    false, newState.isVisible, true
                )
            }
        }
    }

    /**
     * Returns the override flag if set; otherwise returns true when cloud messaging is not active
     * for this box id.
     */
    private fun needsCloudMessagingSetup(context: Context, boxId: String): Boolean
    = cloudMessagingNotConfigured ?: !CloudMessageManager.isUdnActive(context, boxId)

    private suspend fun isSipDelayUnavailable(connectionState: BoxTelephony): Boolean {
        // A set override value short-circuits the box query.
        sipDelayUnavailable?.let { return it }

        try {
            // A null device gives a null availability, which compares unequal to both codes, so
            // the result is false.
            val device = connectionState.fetchBox()
            val availability = device?.sipDelayAvailability
            // availability states 0 and 2 mean SIP delay cannot be used
            return (availability == 0) || (availability == 2)
        } catch (e: Exception) {
            // Any fetch failure counts as available. The telephony checks then continue to the
            // cloud-messaging and later branches.
            FileLogger.logError(TAG, "", e)
            return false
        }
    }

    private fun showMessage(
        title: String,
        message: String,
        button: String,
        isWarning: Boolean,
        isVisibleUi: Boolean,
        isCompletable: Boolean
    ) {
        // The icon resource is 0 for warnings and for empty text; only non-warning messages with
        // text get the smile icon. The inherited showMessage receives the inverse of the UI
        // visibility as its second argument.
        showMessage(
            Message(
                title,
                message,
                isWarning,
                button,
                isCompletable,
                if (!isWarning && message.isNotEmpty()) R.drawable.ic_fa_regular_smile else 0
            ), !isVisibleUi
        )
        // postValue hands the update to the main thread. Setting pendingRefresh under the same
        // lock as onConnectionMessage keeps the set-and-clear pair consistent across threads.
        synchronized(this) {
            visible.postValue(isVisibleUi)
            if (!isVisibleUi) {
                pendingRefresh = true
            }
        }
    }

    /**
     * Acts on the user's response to a telephony state, using the same priority order as the
     * messages. A missing permission shows the state again; missing call access deletes the box
     * and opens setup; missing outgoing numbers opens the box host in a browser; do-not-disturb
     * posts the event. Every other case does nothing.
     */
    private suspend fun handleTelephonyState(
        fragment: Fragment,
        connectionState: BoxTelephony,
        isNotignoredDnD: Boolean,
        hasRecAudioPermission: Boolean
    ) {
        when {
            !hasRecAudioPermission -> {
                getMainActivity(fragment).showConnectionState(connectionState, true, true)
            }

            !isTelephonyAllowed(connectionState) -> {
                checkBoxReachable(fragment, connectionState)
            }

            !connectionState.hasOutgoingNumbers -> {
                try {
                    // A failure to open the browser is only logged as a warning, so the user stays
                    // on the current screen.
                    NetworkUtils.openInBrowser(fragment.requireContext(), connectionState.efaClient.host)
                } catch (e: Exception) {
                    FileLogger.logWarning(TAG, "", e)
                }
            }

            isNotignoredDnD -> {
                dndEvent.postValue(true)
            }

            else -> {
            }
        }
    }

    private suspend fun handleBoxLimited(
        fragment: Fragment,
        connectionState: BoxLimited,
        hasRecAudioPermission: Boolean
    ) {
        when {
            !hasRecAudioPermission -> {
                getMainActivity(fragment).showConnectionState(connectionState, true, true)
            }

            // Missing call access or a lost connection both lead to forgetting the box and
            // starting setup again.
            !isTelephonyAllowed(connectionState) || !isConnected(connectionState) -> {
                checkBoxReachable(fragment, connectionState)
            }

            else -> {
                // Passes false as the last argument, unlike the permission case above.
                getMainActivity(fragment).showConnectionState(connectionState, true, false)
            }
        }
    }

    /**
     * Despite its name, this function does not contact the box. It deletes the box's settings row,
     * audio data and contact photos in one repository transaction, then opens setup.
     */
    private suspend fun checkBoxReachable(fragment: Fragment, connectionState: BoxConnectionState2) {
        try {
            BoxRepository.runInTransactionSuspending {
                it.settingsDao.deleteBox(connectionState.boxId)
                AudioPlayer.removeBoxData(fragment.requireContext(), connectionState.boxId)
                ContactPhotoCache.clearBox(connectionState.boxId)
            }
        } catch (e: Exception) {
            FileLogger.logError(TAG, "", e)
        }
        getMainActivity(fragment).openSetup()
    }

    fun checkConnectionForFragment(
        fragment: Fragment,
        connectionState: BoxConnectionState2,
        hasRecAudioPermission: Boolean,
        isNotIgnoredDnD: Boolean
    ) {
        // Runs on the companion dispatcher, so the suspending handlers and the MainActivity calls
        // happen on that thread.
        viewModelScope.launch(scope) {
            when (connectionState) {

                is BoxAvailable -> {
                    // An available box with no login failure needs no action. Any login failure,
                    // including a minimum-version one, clears the stored box and opens setup.
                    if (connectionState.loginFailure != null) {
                        checkBoxReachable(fragment, connectionState)
                    }
                }

                is BoxLimited -> {
                    handleBoxLimited(fragment, connectionState, hasRecAudioPermission)
                }

                is BoxTelephony -> {
                    handleTelephonyState(fragment, connectionState, isNotIgnoredDnD, hasRecAudioPermission)
                }

                else -> {
                }
            }
        }
    }
}
