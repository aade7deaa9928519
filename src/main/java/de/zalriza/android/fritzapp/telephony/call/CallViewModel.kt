/*
 * Holds the UI state of one call screen as LiveData and turns calls from the hosting screen and
 * its service into that state. initialize loads theme colors and checks the record-audio
 * permission. When both box id and number are set, it also looks up a stored contact and a
 * resolved caller name, and each result re-runs refreshDisplay, which derives the title, subtitle,
 * status text, door-phone flags and action labels. In ongoing mode a main-thread handler
 * re-renders the elapsed time every 50 ms until an override status is shown. Audio route and hold
 * actions are not applied here; they are emitted as events for an observer, which reports the
 * resulting state back through the setters.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.content.Context
import android.os.Handler
import android.telephony.PhoneNumberUtils
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.ContactTypeMapper
import app.core.MainThreadExecutor
import app.core.NetworkStateProvider
import de.zalriza.android.database.device.CallerNameLiveData
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.telephony.service.AudioRoute
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent
import de.zalriza.android.fundamentals.logger.FileLogger
import app.box.model.Contact2
import app.box.model.ContactNumber2
import preferences.CallMessages
import resources.CallResources
import resources.ColorRes
import theme.PopupMenuStyle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * mode decides which labels, flags and timers are produced for the whole lifetime. number and name
 * are fixed for the call, while contact data and a resolved name may arrive later and trigger
 * re-renders.
 */
class CallViewModel(
    private val boxId: String,
    private val number: String,
    private val name: String,
    private val ownNumberOrLabel: String,
    private val mode: CallActivity.Mode
) : ViewModel() {
    /**
     * All backing LiveData are assigned in the first init block, with defaults such as an empty
     * title, permission assumed granted and isOngoing true only in ONGOING mode.
     */
    private val _title: MutableLiveData<String>
    private val _subtitle: MutableLiveData<String>
    private val _duration: MutableLiveData<String>
    private val _isMuted: MutableLiveData<Boolean>
    private val _dtmfInput: SingleLiveEvent<String>
    private val _hasPermission: MutableLiveData<Boolean>
    private val _requestPermission: SingleLiveEvent<Boolean>
    private val _primaryActionLabel: MutableLiveData<String>
    private val _secondaryActionLabel: MutableLiveData<String>
    private val _statusText: MutableLiveData<String>
    private val _dialedDigits: MutableLiveData<String>
    private val _callInfo: MutableLiveData<Contact2>
    private val _isDoorPhone: MutableLiveData<Boolean>
    private val _hasDoorPhoneVideo: MutableLiveData<Boolean>
    private val _hasDoorOpenKey: MutableLiveData<Boolean>
    private val _statusColor: MutableLiveData<Int>
    private val _showKeypad: MutableLiveData<Boolean>
    private val _canSwitchToSpeaker: MutableLiveData<Boolean>
    private val _isHd: MutableLiveData<Boolean>
    private val _isOnHold: MutableLiveData<Boolean>
    private val _isOngoing: MutableLiveData<Boolean>
    private val _isSpeakerOn: MutableLiveData<Boolean>
    private val _hasExternalAudio: MutableLiveData<Boolean>
    private val _isPhoneRoute: MutableLiveData<Boolean>
    private val _routeIconRes: MutableLiveData<Int>
    /**
     * Both stay 0 until initialize reads them from the theme, which is why initialize loads them
     * before its first refreshDisplay.
     */
    private var activeColor = 0
    private var secondaryColor = 0

    /**
     * The public getters return the backing MutableLiveData itself rather than a read-only
     * LiveData, so any holder can also set values.
     */
    val isMuted: MutableLiveData<Boolean>
        get() = this._isMuted

    val isHd: MutableLiveData<Boolean>
        get() = this._isHd

    val isOnHold: MutableLiveData<Boolean>
        get() = this._isOnHold

    val isOngoing: MutableLiveData<Boolean>
        get() = this._isOngoing

    val isSpeakerOn: MutableLiveData<Boolean>
        get() = this._isSpeakerOn

    val title: MutableLiveData<String>
        get() = this._title

    val subtitle: MutableLiveData<String>
        get() = this._subtitle

    val duration: MutableLiveData<String>
        get() = this._duration

    val dtmfInput: SingleLiveEvent<String>
        get() = this._dtmfInput

    /**
     * Hold and route requests leave the model through these events. Posting them changes no state
     * here; the observer performs the switch and reports back through setOnHold and setAudioRoute.
     */
    val holdToggle: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
    val routeSelection: SingleLiveEvent<AudioRoute> = SingleLiveEvent<AudioRoute>()

    /**
     * Runs for every value of the caller-name lookup. Empty values are ignored so a blank result
     * never erases a name found earlier, and each non-empty one re-runs refreshDisplay.
     */
    private fun onDisplayNameChanged(context: Context, name: String) {
        if (!name.isEmpty()) {
            resolvedName = name
            refreshDisplay(context)
        }
    }

    /**
     * Third in the title order, after the passed name and the stored contact's realName.
     */
    private var resolvedName: String = ""

    private fun addMenuItem(
        menu: PopupMenu,
        route: AudioRoute,
        iconRes: Int,
        @StringRes titleRes: Int?,
        @StringRes fallbackTitleRes: Int?
    ) {
        // Title precedence is titleRes, then the route's own name, then fallbackTitleRes, then an
        // empty title. Bluetooth and wired headset entries pass a null titleRes, so the route name
        // wins and the fallback only covers an empty name.
        val item = if (titleRes != null) menu.getMenu()
            .add(titleRes) else if (!route.name.isEmpty()) menu.getMenu()
            .add(route.name) else if (fallbackTitleRes != null) menu.getMenu()
            .add(
                fallbackTitleRes
            ) else menu.getMenu()
            .add("")
        item.setIcon(iconRes)
        // The click only posts the route as a request and returns true to mark the click as
        // handled. The shown route does not change until setAudioRoute is called back.
        item.setOnMenuItemClickListener { item: MenuItem? ->
            this.onMenuItemSelected(
                route,
                item!!
            )
        }
    }

    private fun onMenuItemSelected(route: AudioRoute, item: MenuItem): Boolean {
        this.routeSelection.postValue(route)
        return true
    }

    val secondaryActionLabel: MutableLiveData<String>
        get() = this._secondaryActionLabel

    val routeIcon: MutableLiveData<Int>
        get() = this._routeIconRes

    val isPhoneRoute: MutableLiveData<Boolean>
        get() = this._isPhoneRoute

    val hasPermission: MutableLiveData<Boolean>
        get() = this._hasPermission

    val requestPermission: SingleLiveEvent<Boolean>
        get() = this._requestPermission

    val statusText: MutableLiveData<String>
        get() = this._statusText

    val dialedDigits: MutableLiveData<String>
        get() = this._dialedDigits

    /** The DTMF pad's hint shows until the first digit is sent. */
    val hintVisible: LiveData<Boolean> by lazy { this._dialedDigits.map { it.isNullOrEmpty() } }

    val statusColor: MutableLiveData<Int>
        get() = this._statusColor

    val showKeypad: MutableLiveData<Boolean>
        get() = this._showKeypad

    val hasDoorOpenKey: MutableLiveData<Boolean>
        get() = this._hasDoorOpenKey

    val hasDoorPhoneVideo: MutableLiveData<Boolean>
        get() = this._hasDoorPhoneVideo

    val isDoorPhone: MutableLiveData<Boolean>
        get() = this._isDoorPhone

    val callInfo: MutableLiveData<Contact2>
        get() = this._callInfo

    val hasExternalAudio: MutableLiveData<Boolean>
        get() = this._hasExternalAudio

    val primaryActionLabel: MutableLiveData<String>
        get() = this._primaryActionLabel

    val canSwitchToSpeaker: MutableLiveData<Boolean>
        get() = this._canSwitchToSpeaker

    /**
     * Kept so that onCleared can detach the forever-observer. Both stay null when initialize
     * skipped the lookup.
     */
    private var contactLookup: CallerNameLiveData? = null
    private var numberChangeObserver: Observer<String>? = null

    /**
     * Each call launches a query and creates a new lookup, but only the latest lookup and observer
     * are kept for removal in onCleared, so it is meant to run once per model.
     */
    fun initialize(context: Context) {
        this.activeColor = context.getColor(ColorRes.a)
        this.secondaryColor = context.getColor(ColorRes.b)
        refreshDisplay(context)

        // Only the missing case is posted. The default of true stays when permission exists, and
        // refreshPermission re-checks it later.
        if (!NetworkStateProvider.hasRecordAudioPermission(context)) {
            _hasPermission.postValue(false)
        }

        // Without a box id or number there is nothing to look up, so the screen keeps whatever the
        // first refreshDisplay derived from the name, the number or the fallback text.
        if (!this.boxId.isEmpty() && !this.number.isEmpty()) {
            // Runs on the main dispatcher so that callInfo.setValue, which LiveData allows only on
            // the main thread, can follow the query directly. A contact that is not found leaves
            // the display unchanged.
            viewModelScope.launch(CallViewModel.mainDispatcher) {
                val contact =
                    BoxRepository.runInTransactionSuspending { database ->
                        database.messageDao
                            .findContactByNumber(
                                this@CallViewModel.number,
                                this@CallViewModel.boxId
                            )
                    }
                if (contact != null) {
                    this@CallViewModel.callInfo.setValue(contact)
                    refreshDisplay(context)
                }
            }

            this.numberChangeObserver =
                object : Observer<String> {
                    override fun onChanged(value: String) {
                        onDisplayNameChanged(context, value)
                    }
                }
            // The lookup gets this class's IO scope. Because observeForever needs no lifecycle
            // owner, the observer stays attached until onCleared removes it.
            val lookup = CallerNameLiveData(context, this.scope, number)
            lookup.observeForever(this.numberChangeObserver!!)
            this.contactLookup = lookup
        }
    }

    /**
     * Recomputes every derived display value from the constructor values, callInfo and
     * resolvedName, and can run repeatedly as data arrives. Values are sent with postValue, so
     * they reach observers later on the main thread rather than at return.
     */
    private fun refreshDisplay(context: Context) {
        // Runs first because both the status text and the action labels depend on whether the
        // contact is a door phone.
        val isDoorPhone = updateDoorPhoneState()

        statusText.postValue(this.buildStatusText(context, isDoorPhone))

        // A known contact name is taken as is, even when empty
        var title: String? = name.ifEmpty { null }
        // Fallback order is the passed name, then the stored contact's realName, then the resolved
        // name, then the number, then a fixed text. Example: with an empty name, no contact, no
        // resolved name and number 0301234, the title is 0301234.
        if (title == null) {
            title = callInfo.getValue()?.realName
        }
        if (title == null) {
            title = resolvedName.ifEmpty { null }
        }
        if (title == null) {
            title = number.ifEmpty { null }
        }
        if (title == null) {
            title = context.getString(CallMessages.c0)
        }
        this._title.postValue(title)

        var subtitle = ""
        val contact = callInfo.getValue()
        // A stored contact's numbers are matched with PhoneNumberUtils.compare, so different
        // formats of the same number still match. A match prefixes the number with its type label
        // and a bullet; no match shows the plain number.
        if (contact != null && !number.isNullOrEmpty()) {
            val phoneNumber = contact.numbers
                .find { phoneNumber: ContactNumber2? ->
                    PhoneNumberUtils.compare(
                        phoneNumber!!.number,
                        number
                    )
                }
            subtitle = if (phoneNumber == null) {
                number
            } else {
                context.getString(ContactTypeMapper.getPhoneTypeResId(phoneNumber)) + " • " + number
            }
        } else if (number != title) {
            subtitle = number
        }

        this._subtitle.postValue(subtitle)

        // Action labels are set only for inbound calls; other modes keep their empty defaults.
        // Door phones get their own pair of texts.
        if (mode == CallActivity.Mode.INBOUND) {
            this._primaryActionLabel.postValue(
                context.getString(
                    if (isDoorPhone) CallMessages.b else CallMessages.a
                )
            )
            this._secondaryActionLabel.postValue(
                context.getString(
                    if (isDoorPhone) CallMessages.k else CallMessages.j
                )
            )
        }
    }

    /**
     * Publishes the door-phone flags from callInfo and returns isDoor to the caller. statusColor
     * is set to activeColor only when there is no video URL; with a URL it keeps its previous
     * value. The open-key flag needs inbound or ongoing mode and a non-empty key, without checking
     * isDoor, whereas onDoorOpenClick checks isDoorPhone before sending.
     */
    private fun updateDoorPhoneState(): Boolean {
        val isDoor = callInfo.getValue()?.isDoorPhone ?: false
        isDoorPhone.postValue(isDoor)
        val video = if (isDoor) callInfo.getValue()?.doorPhoneVideoUrl else null
        if (video.isNullOrEmpty()) {
            statusColor.postValue(activeColor)
            hasDoorPhoneVideo.postValue(false)
        } else {
            hasDoorPhoneVideo.postValue(true)
        }
        val showOpenKey = when (mode) {
            CallActivity.Mode.INBOUND, CallActivity.Mode.ONGOING -> !callInfo.getValue()?.doorPhoneOpenKey.isNullOrEmpty()
            else -> false
        }
        hasDoorOpenKey.postValue(showOpenKey)
        return isDoor
    }

    /**
     * Elapsed milliseconds are formatted as a Date in UTC, so the pattern reads the hours, minutes
     * and seconds of the duration with no local offset added. Both formats are built lazily on
     * first use.
     */
    private val utc: TimeZone = TimeZone.getTimeZone("UTC")
    private val shortTimeFormatDelegate = lazy(this::createShortTimeFormat)
    private val longTimeFormatDelegate = lazy(this::createLongTimeFormat)

    private fun createShortTimeFormat(): SimpleDateFormat {
        return SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
            timeZone = utc
        }
    }

    private fun createLongTimeFormat(): SimpleDateFormat {
        return SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
            timeZone = utc
        }
    }

    /**
     * The order of cases matters: ongoing mode wins even over an override status, so an ended
     * ongoing call shows the override in the duration text instead. Inbound calls append
     * ownNumberOrLabel to a prefix text, and outbound door-phone calls and all remaining cases
     * yield an empty string.
     */
    private fun buildStatusText(context: Context, isDoorPhone: Boolean): String {
        return when {
            mode == CallActivity.Mode.ONGOING -> {
                if (isDoorPhone) {
                    ""
                } else {
                    context.getString(CallMessages.I)
                }
            }

            !overrideStatus.isEmpty() -> {
                overrideStatus
            }

            mode == CallActivity.Mode.INBOUND -> {
                if (isDoorPhone) {
                    context.getString(CallMessages.z)
                } else {
                    context.getString(CallMessages.H) + ownNumberOrLabel
                }
            }

            mode == CallActivity.Mode.OUTBOUND && !isDoorPhone -> {
                context.getString(CallMessages.J)
            }

            else -> {
                ""
            }
        }
    }

    /**
     * IO scope handed to the caller-name lookup. Uncaught failures in its coroutines go to
     * LoggingExceptionHandler, which logs them.
     */
    private val scope = CoroutineScope(Dispatchers.IO + LoggingExceptionHandler())
    /**
     * Created only for ONGOING mode in the last init block, which is why onCleared checks
     * isInitialized before touching it.
     */
    private lateinit var handler: Handler

    init {
        this._title = MutableLiveData<String>("")
        this._subtitle = MutableLiveData<String>("")
        this._duration = MutableLiveData<String>()
        this._isMuted = MutableLiveData<Boolean>(false)

        this._dtmfInput = SingleLiveEvent<String>()
        this._dialedDigits = MutableLiveData<String>("")
        this._showKeypad = MutableLiveData<Boolean>(false)
        this._statusText = MutableLiveData<String>("")
        this._hasExternalAudio = MutableLiveData<Boolean>(false)
        this._canSwitchToSpeaker = MutableLiveData<Boolean>(false)
        this._isSpeakerOn = MutableLiveData<Boolean>(false)
        this._isHd = MutableLiveData<Boolean>(false)
        this._isOnHold = MutableLiveData<Boolean>(false)
        this._isOngoing = MutableLiveData<Boolean>(mode == CallActivity.Mode.ONGOING)

        this._isPhoneRoute = MutableLiveData<Boolean>(true)
        this._routeIconRes = MutableLiveData<Int>(CallResources.h)
        this._hasPermission = MutableLiveData<Boolean>(true)
        this._requestPermission = SingleLiveEvent<Boolean>()

        this._callInfo = MutableLiveData<Contact2>()
        this._isDoorPhone = MutableLiveData<Boolean>(false)
        this._hasDoorPhoneVideo = MutableLiveData<Boolean>(false)
        this._hasDoorOpenKey = MutableLiveData<Boolean>(false)

        this._primaryActionLabel = MutableLiveData<String>("")
        this._secondaryActionLabel = MutableLiveData<String>("")
        this._statusColor = MutableLiveData<Int>(0)
    }

    /**
     * Renders the time elapsed since callStartTime. While no override status is set and
     * scheduleNext is true, it schedules itself again on handler after 50 ms. A start time of 0
     * means not started and gives an empty duration. Example: 65,000 ms gives 01:05, and 3,725,000
     * ms is at least one hour and gives 01:02:05.
     */
    private fun updateCallDuration(scheduleNext: Boolean = true) {
        var durationString: String? = ""
        if (this.callStartTime > 0) {
            val duration = System.currentTimeMillis() - this.callStartTime

            val format: SimpleDateFormat
            if (duration >= TimeUnit.HOURS.toMillis(1)) {
                format = this.longTimeFormat
            } else {
                format = this.shortTimeFormat
            }

            durationString = format.format(Date(duration))
        }

        // Once an override status exists the loop stops rescheduling and the call is shown as
        // ended, with HD, hold and ongoing cleared. The text becomes the override plus the elapsed
        // time, or the override with a bare separator if the call never started.
        if (!this.overrideStatus.isEmpty()) {
            this.setHd(false)
            this.setOnHold(false)
            this._isOngoing.postValue(false)
            durationString = this.overrideStatus + " - " + durationString
        } else if (scheduleNext) {
            // Reached only with scheduleNext true, which only the ongoing init block and the loop
            // itself pass, so handler is initialized here.
            this.handler.postDelayed({ this.updateCallDuration() }, 50)
        }

        // setValue requires the main thread, where the handler runs, so setCallStartTime must be
        // called there as well.
        this._duration.setValue(durationString)
    }

    private val shortTimeFormat: SimpleDateFormat
        get() = this.shortTimeFormatDelegate.value

    private val longTimeFormat: SimpleDateFormat
        get() = this.longTimeFormatDelegate.value

    fun getMode(): CallActivity.Mode {
        return this.mode
    }

    /**
     * Writes uncaught coroutine failures from scope to the file log, tagged with the class's
     * qualified name.
     */
    private class LoggingExceptionHandler : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            FileLogger.logError(CallViewModel.logTag, exception.message, exception)
        }
    }

    /**
     * Empty until showOverrideStatus is called. A non-empty value stops the duration loop and
     * takes priority in buildStatusText, second only to the ongoing case.
     */
    private var overrideStatus = ""

    /**
     * A null context leaves everything unchanged. Otherwise it stores the inbound or outbound
     * text, clears HD, hold, mute and ongoing, and rebuilds the status text at once. That rebuild
     * reads the last delivered isDoorPhone value, which can lag behind a value that was posted but
     * not yet applied.
     */
    fun showOverrideStatus(context: Context?, isInbound: Boolean) {
        if (null != context) {
            overrideStatus = context.getString(
                if (isInbound) CallMessages.b0 else CallMessages.d0
            )
            this.setHd(false)
            this.setOnHold(false)
            this._isMuted.setValue(false)
            this._isOngoing.postValue(false)
            this._statusText.setValue(buildStatusText(context, this._isDoorPhone.getValue() ?: false))
        }
    }

    /**
     * Wall-clock milliseconds compared against System.currentTimeMillis; 0 means the call has not
     * started.
     */
    private var callStartTime: Long = 0

    /**
     * Renders the duration once without scheduling, so calling it while the loop runs never starts
     * a second loop.
     */
    fun setCallStartTime(value: Long) {
        this.callStartTime = value
        this.updateCallDuration(false)
    }

    /**
     * Replaced as a whole by setAvailableAudioRoutes and read by showRouteMenu and
     * selectOtherRoute.
     */
    private val availableAudioRoutes: MutableList<AudioRoute> = ArrayList<AudioRoute>()
    private var selectedAudioRoute: AudioRoute? = null

    /**
     * Called back with the route actually in use, and drives the speaker state, the route icon and
     * the phone flag. The when has a branch for every route type, so a new type also needs an icon
     * here.
     */
    fun setAudioRoute(audioRoute: AudioRoute) {
        this.selectedAudioRoute = audioRoute
        this._isSpeakerOn.postValue(audioRoute.type == AudioRoute.AudioRouteType.SPEAKER)
        _routeIconRes.postValue(
            when (audioRoute.type) {
                AudioRoute.AudioRouteType.PHONE -> CallResources.i
                AudioRoute.AudioRouteType.SPEAKER -> CallResources.k
                AudioRoute.AudioRouteType.BLUETOOTH -> CallResources.b
                AudioRoute.AudioRouteType.WIRED_HEADSET -> CallResources.f
            }
        )
        _isPhoneRoute.postValue(audioRoute.type == AudioRoute.AudioRouteType.PHONE)
    }

    /**
     * hasExternalAudio is true when any route has isInternalRoute false. canSwitchToSpeaker is
     * recomputed only without such a route, so with external audio it keeps its earlier value.
     * Example: [PHONE, SPEAKER] gives false and true, while [PHONE] alone gives false and false.
     */
    fun setAvailableAudioRoutes(availableAudioRoutes: List<AudioRoute>) {
        this.availableAudioRoutes.clear()
        this.availableAudioRoutes.addAll(availableAudioRoutes)
        val hasExternal = availableAudioRoutes.any { !it.isInternalRoute }
        this._hasExternalAudio.postValue(hasExternal)

        if (!hasExternal) {
            val hasPhoneAndSpeaker =
                availableAudioRoutes.any { it.type == AudioRoute.AudioRouteType.PHONE } &&
                        availableAudioRoutes.any { it.type == AudioRoute.AudioRouteType.SPEAKER }
            _canSwitchToSpeaker.postValue(hasPhoneAndSpeaker)
        }
    }

    /**
     * Fires only when permission is known to be missing; a null or true value does nothing.
     */
    fun onRequestPermissionClick(view: View) {
        if (this._hasPermission.getValue() == false) {
            this._requestPermission.postValue(true)
        }
    }

    /**
     * Builds a fresh menu each time from the current route list, in list order, and speaker and
     * phone entries always use fixed titles. Icons are forced visible because popup menus hide
     * them by default.
     */
    fun showRouteMenu(view: View) {
        val themedCtx =
            ContextThemeWrapper(view.context, PopupMenuStyle.a)

        val menu = PopupMenu(themedCtx, view)
        for (route in this.availableAudioRoutes) {
            when (route.type) {
                AudioRoute.AudioRouteType.BLUETOOTH -> addMenuItem(
                    menu,
                    route,
                    CallResources.a,
                    null,
                    CallMessages.L
                )

                AudioRoute.AudioRouteType.SPEAKER -> addMenuItem(
                    menu,
                    route,
                    CallResources.j,
                    CallMessages.O,
                    null
                )

                AudioRoute.AudioRouteType.PHONE -> addMenuItem(
                    menu,
                    route,
                    CallResources.h,
                    CallMessages.N,
                    null
                )

                AudioRoute.AudioRouteType.WIRED_HEADSET -> addMenuItem(
                    menu,
                    route,
                    CallResources.e,
                    null,
                    CallMessages.M
                )
            }
        }
        menu.setForceShowIcon(true)

        menu.show()
    }

    /**
     * Flips mute, treating an unset value as false. It also clears the dialed digits, which shows
     * the keypad hint again through hintVisible.
     */
    fun toggleMute() {
        this._isMuted.setValue(!(this._isMuted.getValue() ?: false))
        this._dialedDigits.setValue("")
    }

    /**
     * Only requests the opposite of the current hold state; isOnHold changes when setOnHold is
     * called back.
     */
    fun onHoldClick(view: View) {
        val nextHoldState = !(this._isOnHold.getValue() ?: false)
        this.holdToggle.postValue(nextHoldState)
    }

    /**
     * Toggles between phone and speaker: from phone it requests speaker, and from any other route
     * or no route it requests phone. Nothing happens when that route type is not available.
     */
    fun selectOtherRoute(view: View) {
        val otherType = if (this.selectedAudioRoute?.type == AudioRoute.AudioRouteType.PHONE) AudioRoute.AudioRouteType.SPEAKER else AudioRoute.AudioRouteType.PHONE
        val otherRoute = this.availableAudioRoutes
            .firstOrNull { it.type == otherType }

        if (otherRoute != null) {
            this.routeSelection.postValue(otherRoute)
        }
    }

    /**
     * Sends the contact's open key as DTMF, but only for door-phone contacts. A null key is
     * skipped here and an empty key is dropped by sendDtmf.
     */
    fun onDoorOpenClick() {
        val contact = this._callInfo.getValue()
        if (contact != null && contact.isDoorPhone) {
            val doorOpenKey = contact.doorPhoneOpenKey
            if (doorOpenKey != null) {
                this.sendDtmf(doorOpenKey)
            }
        }
    }

    /**
     * Emits the digits once for the audio side and appends them to the shown string. That string
     * starts empty, so the first append yields just the digits. Empty input changes nothing.
     */
    fun sendDtmf(dtmf: String) {
        if (!dtmf.isEmpty()) {
            this._dtmfInput.setValue(dtmf)
            this._dialedDigits.setValue(this._dialedDigits.getValue() + dtmf)
        }
    }

    fun setHd(isHd: Boolean) {
        this._isHd.postValue(isHd)
    }

    fun setOnHold(isHold: Boolean) {
        this._isOnHold.postValue(isHold)
    }

    /**
     * Removing every pending callback stops the duration loop. The safe call skips evaluating its
     * argument when no lookup was started, so the non-null assertion only runs when a lookup and
     * its observer exist.
     */
    override fun onCleared() {
        super.onCleared()
        if (this::handler.isInitialized) {
            this.handler.removeCallbacksAndMessages(null)
        }
        contactLookup?.removeObserver(numberChangeObserver!!)
    }

    fun refreshPermission(context: Context) {
        this._hasPermission.postValue(NetworkStateProvider.hasRecordAudioPermission(context))
    }

    // Runs after all properties above are set, as the duration update reads them
    init {
        // Only ongoing calls create a handler and start the ticking duration. In other modes
        // updateCallDuration is reached only through setCallStartTime's single render, which never
        // schedules.
        if (mode == CallActivity.Mode.ONGOING) {
            this.handler = MainThreadExecutor.newMainHandler()
            this.updateCallDuration()
        }
    }

    companion object {
        /**
         * Falls back to an empty tag when the class has no qualified name.
         */
        private val logTag: String = CallViewModel::class.qualifiedName ?: ""
        private var mainDispatcher = Dispatchers.Main
    }
}
