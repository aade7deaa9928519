/*
 * Base for the call screens: it reads the call parameters from the fragment arguments and binds to
 * the call service through an inner ServiceBinder subclass while resumed. It passes service events
 * on to open hooks that subclasses override. When the active call reaches DISCONNECTED or NONE, it
 * calls onCallEnded, unless the arguments mark a test run. It also wires slide-to-accept, shows
 * either the contact photo or door phone video, and holds an optional proximity sensor lock. The
 * binding and the lock are created in onResume and dropped in onPause, so service-backed state is
 * only available between those two calls.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.ncorti.slidetoact.SlideToActView
import app.box.model.Contact2
import de.zalriza.android.core.boxconnection.FragmentCertificateConsentCallbacks
import de.zalriza.android.core.livedata.ContactPhotoLiveData
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fritzapp.telephony.service.ActiveCallInfo
import de.zalriza.android.fritzapp.telephony.service.ActiveCallInfo.CallState
import de.zalriza.android.fritzapp.telephony.service.AudioRoute
import de.zalriza.android.fritzapp.telephony.service.CallControl
import de.zalriza.android.fritzapp.telephony.service.ServiceBinder
import java.util.concurrent.TimeUnit
import imageloading.ContactImageLoader
import imageloading.DoorPhoneVideoPlayer
import resources.CallResources
import app.core.MainThreadExecutor

/**
 * useProximityScreenOff decides whether onResume tries to create a ProximitySensorLock at all.
 */
abstract class BaseCallFragment(private val useProximityScreenOff: Boolean) : Fragment() {

    /**
     * These are set from the arguments in onViewCreated; reading them earlier throws because they
     * are lateinit.
     */
    protected lateinit var boxId: String
    protected lateinit var number: String
    protected lateinit var name: String
    protected lateinit var ownNumberOrLabel: String

    /**
     * Null while detached or when the host activity is not a CallActivity.
     */
    protected val callActivity: CallActivity?
        get() = activity as? CallActivity

    /**
     * Non-null only between onResume and onPause.
     */
    private var callListener: CallEventListener? = null
    private var proximityScreenLock: ProximitySensorLock? = null
    /**
     * Created in onCreate, before any view exists, and handed to ContactPhotoLiveData in
     * bindContact.
     */
    private lateinit var certificateConsentCallbacks: FragmentCertificateConsentCallbacks

    protected abstract val slideToActView: SlideToActView?
    protected abstract val hintView: TextView?
    protected abstract val primaryButton: MaterialButton?
    protected abstract val secondaryButton: MaterialButton?

    protected abstract val contactPhotoView: ImageView?
    protected abstract val doorPhoneVideoView: ImageView?
    private var doorPhoneVideoPlayer: DoorPhoneVideoPlayer? = null

    /**
     * Null whenever the fragment is paused, because onPause discards the listener.
     */
    protected val callState: CallControl?
        get() = callListener?.boundService

    abstract val callController: CallViewModel?

    private inner class CallEventListener : ServiceBinder() {

        // The state is checked before the subclass is notified, so a call that had already ended
        // before binding still triggers onCallEnded.
        override fun onServiceAttached() {
            updateCallState(boundService?.activeCallInfo)
            onCallInfoUpdated()
        }

        // Losing the service is reported to subclasses as an error.
        override fun onServiceDetached() = onCallServiceError()

        // End detection runs before the subclass hook sees the new call info.
        override fun onActiveCallChanged(activeCallInfo: ActiveCallInfo?) {
            updateCallState(activeCallInfo)
            this@BaseCallFragment.onActiveCallChanged(activeCallInfo)
        }

        override fun onAudioRouteChanged(audioRoute: AudioRoute) {
            this@BaseCallFragment.onAudioRouteChanged(audioRoute)
        }

        override fun onAvailableAudioRoutesChanged(availableAudioRoutes: List<AudioRoute>) {
            this@BaseCallFragment.onAvailableAudioRoutesChanged(availableAudioRoutes)
        }

        // Only DISCONNECTED and NONE count as ended; null call info falls through to the else
        // branch. If the service is gone, isInbound falls back to false.
        private fun updateCallState(current: ActiveCallInfo?) {
            runIfNotTesting {
                when (current?.state) {
                    CallState.DISCONNECTED, CallState.NONE ->
                        onCallEnded(boundService?.isInbound ?: false)

                    else -> Unit
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        certificateConsentCallbacks = FragmentCertificateConsentCallbacks(this)
    }

    override fun onResume() {
        super.onResume()
        // A failure to build the lock is logged and swallowed, so the call screen still works
        // without screen-off. The lock starts from the current proximityScreenOffEnabled value.
        if (useProximityScreenOff) {
            try {
                proximityScreenLock = ProximitySensorLock(requireContext(), proximityScreenOffEnabled)
            } catch (e: Exception) {
                FileLogger.error("CallFragment", "no proximity screen off", e)
            }
        }
        // Binds only when no listener exists, so one resume yields at most one binding.
        if (callListener == null) {
            callListener = CallEventListener().apply { bind(requireContext()) }
        }
    }

    /**
     * Releasing the lock and unbinding here stops service events from reaching a paused fragment.
     * Clearing both lets the next onResume create fresh ones.
     */
    override fun onPause() {
        super.onPause()
        proximityScreenLock?.release()
        proximityScreenLock = null
        callListener?.unbind()
        callListener = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // handleBluetoothPermissionResult ignores every request code except 0.
        handleBluetoothPermissionResult(requestCode, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // box_id and number are required, and checkNotNull throws IllegalStateException if either
        // is missing; name and own label default to empty strings.
        boxId = checkNotNull(args.getString("box_id"))
        number = checkNotNull(args.getString("number"))
        name = args.getString("name") ?: ""
        ownNumberOrLabel = args.getString("own number or label") ?: ""

        // A completed slide shows the hint and schedules the slider reset before the subclass
        // accepts the call.
        slideToActView?.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                onSlideCompleted()
                acceptCall()
            }
        }
        // A reset hides the hint again.
        slideToActView?.onSlideResetListener = object : SlideToActView.OnSlideResetListener {
            override fun onSlideReset(view: SlideToActView) {
                hintView?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Default no-op hooks; subclasses override only the events they need.
     */
    open fun onCallInfoUpdated() = Unit
    open fun onActiveCallChanged(activeCallInfo: ActiveCallInfo?) = Unit
    open fun onAudioRouteChanged(audioRoute: AudioRoute) = Unit
    open fun onAvailableAudioRoutesChanged(availableAudioRoutes: List<AudioRoute>) = Unit
    open fun onCallServiceError() = Unit
    open fun onCallEnded(isInbound: Boolean) = Unit
    /**
     * Called after the user completes the slide gesture.
     */
    protected abstract fun acceptCall()

    fun onBluetoothConnectDenied() {
        FileLogger.warning("CallFragment", "BLUETOOTH_CONNECT not granted by user")
    }

    fun onBluetoothConnectGranted() {
        FileLogger.info("CallFragment", "BLUETOOTH_CONNECT granted by user")
        // Lets the view model re-check the permission, which may change the Bluetooth routes it
        // can use.
        callController?.refreshPermission(requireContext())
    }

    fun onBluetoothConnectPermanentlyDenied() {
        FileLogger.warning("CallFragment", "BLUETOOTH_CONNECT permanently denied by user")
        // The dialog is shown only while the fragment is added, because parentFragmentManager
        // throws otherwise.
        if (isAdded) {
            BluetoothPermissionDialogFragment.showDialog(parentFragmentManager)
        }
    }

    /**
     * Door phones get fixed door phone image and icons; other contacts get their photo loaded
     * asynchronously.
     */
    protected fun bindContact(contact: Contact2) {
        if (contact.isDoorPhone) {
            contactPhotoView?.setImageResource(CallResources.DOOR_PHONE_IMAGE)
            primaryButton?.setIconResource(CallResources.DOOR_PHONE_PRIMARY_ICON)
            secondaryButton?.setIconResource(CallResources.DOOR_PHONE_SECONDARY_ICON)

            // Video replaces the photo only if the URL is non-empty and doorPhoneVideoView exists.
            // Any earlier player is released before the new one is created.
            contact.doorPhoneVideoUrl
                .takeIf { it.isNotEmpty() }
                ?.let { url ->
                    doorPhoneVideoView?.let {
                        contactPhotoView?.visibility = View.GONE
                        it.visibility = View.VISIBLE
                        doorPhoneVideoPlayer?.release()
                        doorPhoneVideoPlayer = DoorPhoneVideoPlayer(this, it, url)
                    }
                }
        } else {
            // Observed with the fragment as lifecycle owner; load errors are only logged at debug
            // level.
            ContactPhotoLiveData(contact, certificateConsentCallbacks) {
                if (it != null) {
                    FileLogger.debug("CallFragment", "Failed to load contact photo: ${it.message}")
                }
            }.observe(this) {
                loadContactPhoto(it)
            }
        }
    }

    /**
     * A null or empty URL skips loading and leaves the current image in place.
     */
    private fun loadContactPhoto(url: String?) {
        url?.takeUnless { it.isEmpty() }
            ?.let { key ->
                contactPhotoView?.let {
                    ContactImageLoader.loadImage(this, it, key, true)
                }
            }
    }

    /**
     * While a lock exists, the setter acquires or releases it at once. While paused, only the
     * value is stored, and the next onResume uses it.
     */
    protected var proximityScreenOffEnabled = true
        set(value) {
            field = value
            proximityScreenLock?.apply {
                if (value) {
                    acquire()
                } else {
                    release()
                }
            }
        }

    companion object {
        /**
         * 2 seconds, i.e. 2000 ms, before the slider resets.
         */
        private val PROXIMITY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2)
    }

    /**
     * The hint stays visible for 2000 ms, then it is hidden and the slider reset on the main
     * thread.
     */
    protected fun onSlideCompleted() {
        hintView?.setVisibility(View.VISIBLE)

        fun resetSlider() {
            hintView?.setVisibility(View.GONE)
            slideToActView?.resetSlider()
        }
        MainThreadExecutor.postDelayed(PROXIMITY_DELAY_MILLIS) {
            resetSlider()
        }
    }

    /**
     * Null arguments run the action; any arguments containing BUNDLE_IS_TESTING skip it.
     */
    protected fun runIfNotTesting(action: () -> Unit) {
        if (arguments?.containsKey("BUNDLE_IS_TESTING") != true) {
            action()
        }
    }
}
