/*
 * Drives the screen of a call in progress. It binds a view model and connects its LiveData to the
 * call. In `onViewCreated` it builds a `CallViewModel` in `ONGOING` mode and observes its streams.
 * Mute, route, hold and DTMF values are forwarded to `callState`, and the mute and phone-route
 * values decide whether proximity screen-off is on. In the other direction, the base-class
 * callbacks (`onActiveCallChanged`, `onCallInfoUpdated` and the audio-route ones) push the call's
 * state into the view model. When the call reaches `ACTIVE` while the activity reports an active
 * call, the keypad is hidden, the slide action runs, and after `SCREEN_FADE_DELAY` `acceptCall`
 * triggers `onDoorOpenClick`.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import dialpad.binding.CallFooterBinding
import com.ncorti.slidetoact.SlideToActView
import de.zalriza.android.fritzapp.telephony.service.ActiveCallInfo
import de.zalriza.android.fritzapp.telephony.service.AudioRoute
import app.box.model.Contact2
import generated.BindingKeys as BR
import resources.R
import app.core.MainThreadExecutor

class OngoingCallFragment : BaseCallFragment(useProximityScreenOff = true) {
    companion object {
        /**
         * Milliseconds to wait after the call turns `ACTIVE` before `delayedOnCallStarted` runs.
         */
        private const val SCREEN_FADE_DELAY = 400L
    }

    private var viewModel: CallViewModel? = null
    /**
     * Never assigned, so it stays null; `primaryButton` returns it, leaving this screen with no
     * primary button.
     */
    private var unusedBinding: Nothing? = null
    private var binding: CallFooterBinding? = null

    private fun delayedOnCallStarted() {
        acceptCall()
    }

    /**
     * Fed by `showKeypad`. `setMuted` runs only when the value differs from the call's state.
     * Example: `isMuted` false and value true gives `setMuted(true)`; value false gives no call. A
     * null value is ignored.
     */
    private fun onMuteChanged(newValue: Boolean?) {
        callState?.let { state ->
            if (newValue != null && state.isMuted != newValue) {
                state.setMuted(newValue)
            }
        }
    }

    /**
     * Fed by `holdToggle`; non-null values go to `setHold`, and null is ignored.
     */
    private fun onLoudspeakerChanged(newValue: Boolean?) {
        if (newValue != null) {
            callState?.setHold(newValue)
        }
    }

    private fun onRouteSelected(newValue: AudioRoute?) {
        callState?.let { state ->
            newValue?.let { route -> state.setAudioRoute(route) }
        }
    }

    /**
     * The value is ignored, so every emission, even `false`, triggers the request.
     */
    private fun onEndCallRequested(newValue: Boolean?) {
        // this is a permission request
        requestBluetoothConnectPermission()
    }


    private fun handleViewState(contact: Contact2?) {
        bindContact(contact!!)
    }

    /**
     * Hides the keypad before sending the digits; a null value sends nothing.
     */
    private fun onNumberEntered(newValue: String?) {
        newValue?.let { number ->
            callActivity?.setKeypadVisible(visible = false)
            callState?.sendDtmf(number)
        }
    }

    /**
     * Changes the proximity flag only when `isMuted` is exactly `false`; `true` or null leaves it
     * as it is. With `onSecondaryToggleChanged` this keeps proximity screen-off on only for the
     * phone route while not muted.
     */
    private fun onHoldStateChanged(isPhoneRoute: Boolean) {
        if (callController!!.isMuted.value == false) {
            proximityScreenOffEnabled = isPhoneRoute
        }
    }

    /**
     * Example: on the phone route, `isMuted` true gives `proximityScreenOffEnabled = false`, and
     * false gives `true`; off the phone route nothing changes.
     */
    private fun onSecondaryToggleChanged(isMuted: Boolean) {
        if (callController!!.isPhoneRoute.value == true) {
            proximityScreenOffEnabled = !isMuted
        }
    }

    private fun onHangUpClick(view: View) {
        callState?.hangUp()
    }

    private fun onActiveCallStateChanged(newValue: ActiveCallInfo.CallState?) {
        // Both the activity's call flag and the `ACTIVE` state are required; either alone does
        // nothing.
        val callMode = callActivity?.isCallActive() == true
        val isActive = newValue == ActiveCallInfo.CallState.ACTIVE
        if (isActive && callMode) {
            // The door is opened once: the flag is taken here, as the call's later updates come
            // ACTIVE too. The slider is not completed (the served slider's completion calls its
            // listener, which would send the key a second time).
            callActivity?.setKeypadVisible(visible = false)
            onSlideCompleted()
            val duration = SCREEN_FADE_DELAY
            // Runs on the main thread after 400 ms; `delayedOnCallStarted` then calls
            // `acceptCall`, which opens the door through the view model.
            MainThreadExecutor
                .postDelayed(duration) { delayedOnCallStarted() }
        }
    }

    override fun onCallEnded(isInbound: Boolean) {
        callController?.showOverrideStatus(context = context, isInbound = isInbound)
        // Blocks further mute changes once the call is over; `requireBinding` throws if the view
        // is already gone.
        requireBinding().actionsLayout.muteToggle.isEnabled = false
    }

    override fun onAudioRouteChanged(audioRoute: AudioRoute) {
        callController?.setAudioRoute(audioRoute)
    }

    override fun onAvailableAudioRoutesChanged(availableAudioRoutes: List<AudioRoute>) {
        callController?.setAvailableAudioRoutes(availableAudioRoutes)
    }

    /**
     * A null `activeCallInfo` sets HD and hold to false and passes a null state, which never
     * counts as `ACTIVE`.
     */
    override fun onActiveCallChanged(activeCallInfo: ActiveCallInfo?) {
        callController?.setHd(activeCallInfo?.isHd == true)
        callController?.setOnHold(activeCallInfo?.isHold == true)
        onActiveCallStateChanged(activeCallInfo?.state)
    }

    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.call_outbound_fragment, null, false)
        requireBinding().lifecycleOwner = viewLifecycleOwner
        return requireBinding().root
    }

    /**
     * On this screen "accept" means opening the door through the view model, not answering the
     * call.
     */
    override fun acceptCall() {
        callController?.onDoorOpenClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Pushes a full snapshot of the call into the view model. Writing `isMuted` into `showKeypad`
     * fires `onMuteChanged`, which sees equal values and skips `setMuted`, so the call is not
     * muted twice.
     */
    override fun onCallInfoUpdated() {
        callState?.let { state ->
            callController?.setCallStartTime(state.activeCallInfo.startMillis)
            callController?.showKeypad?.value = state.isMuted
            callController?.setAvailableAudioRoutes(state.getAvailableAudioRoutes())
            callController?.setAudioRoute(state.getAudioRoute())
            callController?.setHd(state.activeCallInfo.isHd)
            callController?.setOnHold(state.activeCallInfo.isHold)
            onActiveCallStateChanged(state.activeCallInfo.state)
        }
    }

    fun setViewModel(viewModel: CallViewModel?) {
        this.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory =
            CallViewModelFactory(boxId, number, name, ownNumberOrLabel, CallActivity.Mode.ONGOING)
        setViewModel(ViewModelProvider(this, factory).get(CallViewModel::class.java))
        requireBinding().setVariable(BR.viewModel, callController!!)
        // A provisional start time; `onCallInfoUpdated` later replaces it with the call's own
        // `startMillis`.
        callController!!.setCallStartTime(System.currentTimeMillis())

        callController!!.showKeypad.observe(viewLifecycleOwner) { newValue ->
            onMuteChanged(newValue)
        }
        callController!!.routeSelection.observe(viewLifecycleOwner) { newValue ->
            onRouteSelected(newValue)
        }

        callController!!.requestPermission.observe(viewLifecycleOwner) { newValue ->
            onEndCallRequested(newValue)
        }

        callController!!.callInfo.observe(viewLifecycleOwner) { value ->
            handleViewState(value)
        }

        callController!!.dtmfInput.observe(viewLifecycleOwner) { newValue ->
            onNumberEntered(newValue)
        }

        callController!!.isPhoneRoute.observe(viewLifecycleOwner) { hold ->
            onHoldStateChanged(hold)
        }

        callController!!.isMuted.observe(viewLifecycleOwner) { mute ->
            onSecondaryToggleChanged(mute)
        }
        callController!!.holdToggle.observe(viewLifecycleOwner) { newValue ->
            onLoudspeakerChanged(
                newValue
            )
        }

        // Called only after every observer above is attached.
        callController!!.initialize(requireContext())

        requireBinding().actionsLayout.actionButton.setOnClickListener { view ->
            onHangUpClick(view)
        }
    }

    override val slideToActView: SlideToActView? get() = binding?.actionsLayout?.slideToAnswer
    override val hintView: TextView? get() = binding?.actionsLayout?.statusText
    override val primaryButton: Nothing? get() = unusedBinding
    /**
     * The hang-up button on this screen stands as the base class's secondary button.
     */
    override val secondaryButton: com.google.android.material.button.MaterialButton? get() = binding?.actionsLayout?.actionButton
    override val contactPhotoView: ImageView? get() = binding?.baseLayout?.contactPhoto
    override val doorPhoneVideoView: ImageView? get() = binding?.iconView
    override val callController: CallViewModel? get() = viewModel
}
