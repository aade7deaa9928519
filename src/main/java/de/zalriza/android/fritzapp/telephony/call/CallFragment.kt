/*
 * Runs the outbound-call screen. It inflates the call layout with data binding and creates a
 * CallViewModel in OUTBOUND mode from the base class's box, number, name and own-number values.
 * Base-class callbacks for audio routes, call end and call info updates feed that view model. Its
 * LiveData observers push the mute flag and route choice back to callState, switch proximity
 * screen-off and request Bluetooth permission. The single action button hangs up and finishes the
 * activity, and a main-thread handler fades the animated view shortly after setup.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.core.MainThreadExecutor
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import generated.BindingKeys as BindingIds
import resources.R
import com.google.android.material.button.MaterialButton
import com.ncorti.slidetoact.SlideToActView
import de.zalriza.android.fritzapp.telephony.service.AudioRoute
import dialpad.binding.CallFooterBinding

class CallFragment : BaseCallFragment(true) {
    /**
     * This is always null; it backs primaryButton, whose type Nothing? allows no other value.
     */
    private var voidPlaceholder: Nothing? = null
    private var _binding: CallFooterBinding? = null
    /**
     * This is valid only after onCreateView; reading it before inflation throws a
     * NullPointerException.
     */
    private val binding: CallFooterBinding
        get() = _binding!!
    /**
     * It carries the delayed button fade, and onDestroyView clears it so a pending fade never runs
     * against a destroyed view.
     */
    private val handler = MainThreadExecutor.newMainHandler()
    /**
     * It stays null until onViewCreated, so the callbacks above use safe calls and do nothing
     * before then.
     */
    private var viewModel: CallViewModel? = null
    override val callController: CallViewModel?
        get() = viewModel

    override fun onAudioRouteChanged(audioRoute: AudioRoute) {
        viewModel?.setAudioRoute(audioRoute)
    }

    override fun onAvailableAudioRoutesChanged(availableAudioRoutes: List<AudioRoute>) {
        viewModel?.setAvailableAudioRoutes(availableAudioRoutes)
    }

    override fun onCallEnded(isInbound: Boolean) {
        viewModel?.showOverrideStatus(context, isInbound)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.call_outbound_fragment, null, false)
        binding.lifecycleOwner = this.viewLifecycleOwner
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider returns the existing view model for this fragment when there is one,
        // so the factory's arguments only matter the first time.
        val viewModelFactory = CallViewModelFactory(
            boxId = this.boxId,
            number = this.number,
            name = this.name,
            ownNumberOrLabel = this.ownNumberOrLabel,
            mode = CallActivity.Mode.OUTBOUND,
        )

        val viewModel =
            ViewModelProvider(this, viewModelFactory)[CallViewModel::class.java]

        this.viewModel = viewModel
        this.binding.setVariable(BindingIds.viewModel, viewModel)

        // showKeypad serves as the mute flag here. It is applied only when it differs from
        // callState, so the value written back by onCallInfoUpdated does not cause a second
        // setMuted. Null values, or a missing callState, are ignored.
        viewModel.showKeypad.observe(this.viewLifecycleOwner) {
            val callState = this.callState
            if (null != callState && it != null) {
                if (callState.isMuted != it) {
                    callState.setMuted(it)
                }
            }
        }
        viewModel.routeSelection.observe(this.viewLifecycleOwner) {
            val callState = this.callState
            if (null != callState && it != null) {
                callState.setAudioRoute(it)
            }
        }
        // Proximity screen-off is on only while isPhoneRoute is true.
        viewModel.isPhoneRoute.observe(this.viewLifecycleOwner) {
            this.proximityScreenOffEnabled = it
        }

        viewModel.requestPermission.observe(this.viewLifecycleOwner) {
            this.requestBluetoothConnectPermission()
        }

        viewModel.callInfo.observe(viewLifecycleOwner) { callInfo ->
            bindContact(callInfo)
        }

        viewModel.initialize(requireContext())

        // Hanging up also finishes the hosting activity, so this screen is left with the call.
        this.binding.actionsLayout.actionButton.setOnClickListener {
            this.callState?.hangUp()
            this.callActivity?.finish()
        }

        animateCallButtons()
    }

    override fun onCallInfoUpdated() {
        if (null != callState) {
            callState?.let {
                // Copies the call's mute state and routes into the view model. The showKeypad
                // observer then sees matching values and skips setMuted.
                viewModel?.showKeypad?.value = it.isMuted
                viewModel?.setAvailableAudioRoutes(it.getAvailableAudioRoutes())
                viewModel?.setAudioRoute(it.getAudioRoute())
            }
        }
    }

    /**
     * An outbound call has nothing to accept.
     */
    override fun acceptCall() {
        //Empty
    }

    /**
     * This layout has no primary button, slider or hint view, so those getters return null, and
     * the hang-up button stands in as the secondary button.
     */
    override val primaryButton: Nothing?
        get() = voidPlaceholder
    /**
     * These read _binding with safe calls, so they return null instead of throwing before
     * inflation.
     */
    override val secondaryButton: MaterialButton?
        get() = _binding?.actionsLayout?.actionButton
    override val slideToActView: SlideToActView?
        get() = null
    override val hintView: TextView?
        get() = null
    override val doorPhoneVideoView: ImageView?
        get() = _binding?.iconView
    override val contactPhotoView: ImageView?
        get() = _binding?.baseLayout?.contactPhoto

    override fun onDestroyView() {
        super.onDestroyView()
        this.handler.removeCallbacksAndMessages(null)
    }

    /**
     * Fades R.id.animatedView to fully transparent over 150 ms. It clones the layout's current
     * constraints, changes only the alpha and applies the result under an AutoTransition.
     */
    class ButtonsFadeRunnable(private val layout: ConstraintLayout) :
        Runnable {
        override fun run() {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this.layout)

            constraintSet.setAlpha(R.id.animatedView, 0f)
            val transition = AutoTransition()
            transition.setDuration(150L)

            // beginDelayedTransition must come before applyTo so that the change is animated
            // rather than applied at once.
            TransitionManager.beginDelayedTransition(this.layout, transition)
            constraintSet.applyTo(this.layout)
        }
    }

    /**
     * Sets the action button's horizontal weight to 3 and posts the fade to run 25 ms later on the
     * main handler.
     */
    private fun animateCallButtons() {
        val layout = this.binding.actionsLayout.buttonLayout
        (binding.actionsLayout.actionButton.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
            horizontalWeight = 3f
        }

        this@CallFragment.handler.postDelayed(
            ButtonsFadeRunnable(layout),
            25L,
        )
    }
}
