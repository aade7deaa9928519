/*
 * Shows the screen for an incoming call and lets the user accept or reject it. In `onViewCreated`
 * it builds a `CallViewModel` in `INBOUND` mode, binds it into the inflated layout and starts
 * observing `callInfo` so each contact update is drawn through `bindContact`. The primary button
 * accepts the call and switches the activity to `ONGOING` mode. The secondary button rejects the
 * call and finishes the activity. The base class reaches the views through the overridden
 * properties, which return null once `onDestroyView` clears the binding.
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
import dialpad.binding.CallLayoutBinding
import com.google.android.material.button.MaterialButton
import com.ncorti.slidetoact.SlideToActView
import app.box.model.Contact2
import generated.BindingKeys as BR
import resources.R

/**
 * Passes `false` so the base class does not turn the screen off by proximity while the call is
 * ringing.
 */
class InboundCallFragment : BaseCallFragment(useProximityScreenOff = false) {

    private var viewModel: CallViewModel? = null
    /**
     * Set only between `onCreateView` and `onDestroyView`; `requireBinding` throws outside that
     * window.
     */
    private var binding: CallLayoutBinding? = null

    /**
     * A null contact from `callInfo` throws here because of the `!!`.
     */
    private fun handleViewState(contact: Contact2?) {
        bindContact(contact!!)
    }

    private fun onAcceptClick(view: View) {
        callState?.accept()
        callActivity?.setCallMode(CallActivity.Mode.ONGOING)
    }

    private fun onRejectClick(view: View) {
        callState?.reject()
        callActivity?.finish()
    }

    override fun onCallEnded(isInbound: Boolean) {
        callController?.showOverrideStatus(context = context, isInbound = isInbound)
    }


    private fun requireBinding() = binding!!

    /**
     * `hintView` is always null, so this layout gives the base class no hint text.
     */
    override val slideToActView: SlideToActView? get() = binding?.slider
    override val hintView: TextView? get() = null
    override val primaryButton: MaterialButton? get() = binding?.primaryButton
    override val secondaryButton: MaterialButton? get() = binding?.secondaryButton
    override val contactPhotoView: ImageView? get() = binding?.baseLayout?.contactPhoto
    override val doorPhoneVideoView: ImageView? get() = binding?.iconView
    override val callController: CallViewModel? get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached; the fragment framework attaches the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, R.layout.call_inbound_fragment, null, false)
        // Lets LiveData expressions in the layout follow the view's lifecycle, not the fragment's.
        requireBinding().lifecycleOwner = viewLifecycleOwner
        return requireBinding().root
    }

    /**
     * Unlike the accept button, this path also shows the keypad before switching to `ONGOING`
     * mode.
     */
    override fun acceptCall() {
        callState?.accept()
        callActivity?.setKeypadVisible(visible = true)
        callActivity?.setCallMode(CallActivity.Mode.ONGOING)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun setViewModel(viewModel: CallViewModel?) {
        this.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val factory =
            CallViewModelFactory(boxId, number, name, ownNumberOrLabel, CallActivity.Mode.INBOUND)
        // `ViewModelProvider(this)` scopes the model to the fragment, so a recreated view gets the
        // same instance back.
        setViewModel(ViewModelProvider(this, factory).get(CallViewModel::class.java))
        // Must follow `setViewModel`, because `callController` reads `viewModel` and the `!!`
        // throws while it is null.
        requireBinding().setVariable(BR.viewModel, callController!!)
        callController!!.callInfo.observe(viewLifecycleOwner) { value ->
            handleViewState(value)
        }

        // Called after the `callInfo` observer is attached.
        callController!!.initialize(requireContext())

        requireBinding().primaryButton.setOnClickListener { view -> onAcceptClick(view) }
        requireBinding().secondaryButton.setOnClickListener { view -> onRejectClick(view) }
    }

}
