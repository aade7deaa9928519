/*
 * Collects changes in box connection state, router type, cloud-message configuration and
 * do-not-disturb mode, and feeds them into one recomputation, updateBoxState, which hands a
 * combined snapshot to BoxConnectionViewModel. LiveData observers are tied to the view lifecycle.
 * The do-not-disturb receiver is registered in onResume and unregistered in onPause, so it only
 * reports changes while the fragment is resumed. The model's dismissEvent either starts a
 * permission request or asks the model to check the connection. Permission results go through
 * handlePermissionResult, and every callback path ends in updateBoxState.
 */
package de.zalriza.android.fritzapp.boxconnection

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.contacts.PreferenceStore
import app.core.DoNotDisturbReceiver
import app.core.NetworkStateProvider
import app.core.NumberBlocker
import app.message.MessageFragment
import app.message.MessageViewModel
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.cloudmessage.CloudMessageManager
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.BoxNotConfigured
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.fritzapp.R
import ui.dialog.OpenSettingsDialogFragment

/**
 * Fragment which checks the current box connection status.
 */
class BoxConnectionStateFragment : MessageFragment() {

    /**
     * Assigned in onCreate; onResume, onPause and updateBoxState read it, so they depend on
     * onCreate having run first.
     */
    private lateinit var dndChangedReceiver: DoNotDisturbReceiver

    /**
     * The model is scoped to this fragment, and connectionModel casts it back to its concrete
     * type.
     */
    override fun createViewModel(): MessageViewModel = ViewModelProvider(this).get(BoxConnectionViewModel::class.java)

    private val connectionModel: BoxConnectionViewModel
        get(): BoxConnectionViewModel {
            // The cast only holds because createViewModel always builds a BoxConnectionViewModel.
            return viewModel as BoxConnectionViewModel
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val ctx = requireContext().applicationContext
        // The receiver gets the application context rather than the activity's, plus this fragment
        // so it can trigger a refresh.
        dndChangedReceiver = DndReceiver(ctx, this)

        // The flag is only changed while it is off, and then set from telephony availability;
        // nothing here switches an enabled feature off again.
        if (!BoxConnectionManager.isFeatureEnabled) {
            BoxConnectionManager.setFeatureEnabled(NumberBlocker.isTelephonyAvailable(ctx))
        }

    }

    class DndReceiver(app: Context, private val fragment: BoxConnectionStateFragment) :
        DoNotDisturbReceiver(app) {
        override fun onDndChanged() {
            // Recomputes from current values; the change itself carries no data.
            fragment.updateBoxState()
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer hands its emitted value to updateBoxState or recomputes from current
        // values, and stops when the view is destroyed.
        BoxConnectionManager.boxConnectionState.observe(
            viewLifecycleOwner,
            Observer { state -> onBoxStateChanged(this, state) }
        )

        BoxConnectionManager.connectivityState.observe(
            viewLifecycleOwner,
            Observer { type -> onRouterTypeChanged(this, type) }
        )

        CloudMessageManager.configuredState.observe(
            viewLifecycleOwner,
            Observer { refresh -> onRefreshRequested(this, refresh) }
        )

        connectionModel.getDndEvent().observe(
            viewLifecycleOwner,
            Observer { pushState -> onPushStateChanged(this, pushState) }
        )

        connectionModel.dismissEvent.observe(
            viewLifecycleOwner,
            Observer { changed -> onNetworkChanged(this, changed) }
        )
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume.
        dndChangedReceiver.unregister()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        handlePermissionResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()

        dndChangedReceiver.register()
        // Recomputes right away, because do-not-disturb changes made while paused were not
        // delivered to the receiver.
        updateBoxState()
    }

    companion object {

        private fun onPushStateChanged(
            fragment: BoxConnectionStateFragment,
            pushState: Boolean,
        ) {
            OpenSettingsDialogFragment.newInstance()
                .show(fragment.childFragmentManager, OpenSettingsDialogFragment.tag)
        }

        private fun onRouterTypeChanged(fragment: BoxConnectionStateFragment, type: NetworkState.RouterType?) {
            // The emitted type overrides connectivityState.value; all other inputs come from
            // current state.
            fragment.updateBoxState(routerType = type)
        }

        private fun onRefreshRequested(
            fragment: BoxConnectionStateFragment,
            refresh: Boolean,
        ) {
            fragment.updateBoxState()
        }

        private fun onBoxStateChanged(
            fragment: BoxConnectionStateFragment,
            ctxSt: BoxConnectionState2?,
        ) {
            fragment.updateBoxState(ctxSt)
        }

        private fun onNetworkChanged(
            fragment: BoxConnectionStateFragment,
            changed: Boolean,
        ) {
            val ctx = fragment.context ?: return
            // The record-audio permission result serves as the network availability flag here, as
            // in updateBoxState.
            val isNetworkAvail = NetworkStateProvider.hasRecordAudioPermission(ctx)

            // For example, if the state is BoxTelephony, the permission is missing and mobile data
            // is off, permissions are requested; in any other case the model checks the
            // connection, with BoxNotConfigured(false) when no state is set yet.
            if (BoxConnectionManager.boxConnectionState.value is BoxTelephony && !isNetworkAvail && !NetworkStateProvider.isMobileDataEnabled(
                    fragment.activity
                )
            ) {
                fragment.requestNearbyPermissions()
            } else {
                val frag = fragment.connectionModel
                frag.checkConnectionForFragment(
                    fragment,
                    BoxConnectionManager.boxConnectionState.value ?: BoxNotConfigured(
                        false
                    ),
                    isNetworkAvail,
                    fragment.dndChangedReceiver.isDndEnabled()
                )
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.S)
    fun onPermissionsDenied() {
        updateBoxState()
    }

    @TargetApi(Build.VERSION_CODES.S)
    fun onBluetoothPermissionsRationale() {
        updateBoxState()

    }

    @TargetApi(Build.VERSION_CODES.S)
    fun onBluetoothPermissionsGranted() {
        updateBoxState()
    }

    fun refreshModel() {
        // Delegates to the base view model's collapse.
        viewModel.collapse()
    }


    fun onAudioPermissionGranted() {
        updateBoxState()
    }

    // The Bluetooth permissions exist from Android 12 (API 31) on; before that only audio is requested.
    private fun requestNearbyPermissions() {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            requestAudioPermission(this)
        } else {
            requestBluetoothPermissions(this)
        }
    }


    /**
     * Null arguments fall back to the managers' current LiveData values and then to defaults; for
     * example, no routerType and an empty connectivityState gives RouterType.UNKNOWN.
     */
    internal fun updateBoxState(more: BoxConnectionState2? = null, routerType: NetworkState.RouterType? = null) {
        // Returns without updating while the fragment is detached.
        val ctx = context ?: return
        // The stored value means show hints, with a resource default, so it is inverted to get
        // hideHints.
        val hideHints = PreferenceStore(ctx).getBooleanOrResource(
            R.string.show_hint,
            R.bool.show_hint_default
        ).not()
        val box = more ?: BoxConnectionManager.boxConnectionState.value ?: BoxNotConfigured(false)
        val netAvail = NetworkStateProvider.hasRecordAudioPermission(ctx)
        val blocking = BoxConnectionManager.isFeatureEnabled
        val dnd = dndChangedReceiver.isDndEnabled()
        val type = routerType ?: BoxConnectionManager.connectivityState.value ?: NetworkState.RouterType.UNKNOWN
        connectionModel.onBoxConnectionChanged(ctx, box, netAvail, blocking, hideHints, dnd, type)
    }

}
