/*
 * Shared base for setup fragments that sends each setup status either to a certificate-consent
 * request or to an error dialog, and shows a one-time snackbar taken from the shared AppHolder
 * state. onCreate builds the consent callbacks and onActivityCreated binds the view model, so
 * handleSetupStatus and onResume need both to have run first. The pending-snack flag survives
 * recreation through the saved instance state.
 */
package de.zalriza.android.fritzapp.telephony.setup.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.core.SslTrustHelper

import com.google.android.material.snackbar.Snackbar

import de.zalriza.android.core.boxconnection.FragmentCertificateConsentCallbacks
import de.zalriza.android.fritzapp.telephony.setup.AppHolder
import de.zalriza.android.fritzapp.telephony.setup.SetupStatus
import de.zalriza.android.fritzapp.telephony.setup.TelephonySetupActivity

import preferences.CallMessages

open class SetupBaseFragment : Fragment() {

    companion object {

    }

    protected lateinit var viewModel: AppHolder

    private lateinit var certificateConsentCallbacks: FragmentCertificateConsentCallbacks
    /**
     * Starts true and is cleared only once a snackbar is shown, so a resume with no message keeps
     * it pending for the next resume.
     */
    private var snackPending = false

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = this.activity as? TelephonySetupActivity
            ?: throw IllegalStateException("Not attached to a TelephonySetupActivity")
        // Scoped to the activity, so the setup fragments and the error dialog share one AppHolder.
        viewModel = ViewModelProvider(activity).get(AppHolder::class.java)
        // A fresh start with a null bundle and a missing key both default to true.
        snackPending = savedInstanceState?.getBoolean("show-snack", true) ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        certificateConsentCallbacks = FragmentCertificateConsentCallbacks(this)
    }

    override fun onResume() {
        super.onResume()
        showPendingSnack()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("show-snack", this.snackPending)
    }

    protected fun handleSetupStatus(setupStatus: SetupStatus) {
        val exception = setupStatus.sslCertificateException
        if (exception != null) {
            // Skips the request once consent exists, so a repeated status with an exception does
            // not prompt again.
            if (!certificateConsentCallbacks.hasConsent()) {
                SslTrustHelper.requestConsent(
                    viewModel.boxUdn,
                    exception,
                    certificateConsentCallbacks
                )
            }
        } else {
            // Only steps listed by the dialog fragment open a dialog; other steps without a
            // certificate exception are ignored.
            if (SetupErrorDialogFragment.getStatuses().contains(setupStatus.status)) {
                SetupErrorDialogFragment.show(parentFragmentManager, setupStatus.status)
            }
        }
    }

    private fun showPendingSnack() {
        // The view check guards requireView below, which throws when the fragment has no view.
        if (snackPending && view != null) {
            viewModel.stateLiveData.value?.snackbarMessage?.let { value ->
                val snackbar =
                    Snackbar.make(requireView(), value.message, Snackbar.LENGTH_LONG)
                if (value.feedbackOption) {
                    snackbar.setAction(CallMessages.feedbackButton) {
                        val activity = activity as? TelephonySetupActivity
                        activity?.showMessage()
                    }
                }
                // Cleared before show so the message appears once for this fragment state, even
                // across later resumes.
                snackPending = false
                snackbar.show()
            }
        }
    }
}
