package de.zalriza.android.fritzapp.telephony.setup

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.box.CertificateFingerprint
import app.core.SslTrustHelper
import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.feedback.FeedbackActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.telephony.setup.SetupStatus.Step
import de.zalriza.android.fritzapp.telephony.setup.fragments.OutgoingNumberSelectionFragment
import de.zalriza.android.fritzapp.telephony.setup.fragments.SecondFactorCodeFragment
import de.zalriza.android.fritzapp.telephony.setup.fragments.TelephonySetupFragment
import de.zalriza.android.fritzapp.telephony.setup.fragments.TelephonySetupLeadInFragment
import de.zalriza.android.fritzapp.telephony.setup.fragments.TelephonySetupLeadOutFragment
import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * Registers the app as an IP phone of the connected box: AppHolder runs the steps against the box
 * through TelephonySetupProvider, and this activity shows the page of each step (lead-in, outgoing
 * number, second factor, progress with its error dialogs, lead-out) until the setup is closed.
 */
class TelephonySetupActivity : AppCompatActivity(), CertificateConsentCallbacks {

    companion object {
        private const val TAG = "TelephonySetup"
        private const val CONSENT_DIALOG_TAG = "ssl_certificate_consent"
        private const val EXTRA_SKIP_LEAD_IN = "skip_lead_in"
        private const val EXTRA_OUTGOING_NUMBER = "outgoing_number"
        private const val EXTRA_INCOMING_NUMBERS = "incoming_numbers"
        private const val EXTRA_RESET_INCOMING_NUMBERS = "reset_incoming_numbers"
        private const val EXTRA_REQUEST_PERMISSION = "request_permission"

        /** Sets up telephony from its lead-in; [requestPermission] asks for the microphone first. */
        fun start(context: Context, requestPermission: Boolean = false) {
            context.startActivity(intent(context).putExtra(EXTRA_REQUEST_PERMISSION, requestPermission))
        }

        /** Applies a new outgoing number to the app's IP phone, without the lead-in. */
        fun setOutgoingNumber(context: Context, number: String) {
            context.startActivity(intent(context, true).putExtra(EXTRA_OUTGOING_NUMBER, number))
        }

        /** Lets the app's IP phone ring for [numbers] only, without the lead-in. */
        fun setIncomingNumbers(context: Context, numbers: List<String>) {
            context.startActivity(intent(context, true).putStringArrayListExtra(EXTRA_INCOMING_NUMBERS, ArrayList(numbers)))
        }

        /** Lets the app's IP phone ring for all numbers again, without the lead-in. */
        fun setAllIncomingNumbers(context: Context) {
            context.startActivity(intent(context, true).putExtra(EXTRA_RESET_INCOMING_NUMBERS, true))
        }

        private fun intent(context: Context, skipLeadIn: Boolean = false) =
            Intent(context, TelephonySetupActivity::class.java)
                .putExtra(EXTRA_SKIP_LEAD_IN, skipLeadIn)
                .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    private val viewModel: AppHolder by lazy { ViewModelProvider(this)[AppHolder::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.telephony_setup_activity)
        title = getString(R.string.telsetup_title)

        if (savedInstanceState == null) {
            viewModel.initialize(
                intent.getBooleanExtra(EXTRA_SKIP_LEAD_IN, false),
                TelephonySetupProvider(this),
                intent.getStringExtra(EXTRA_OUTGOING_NUMBER) ?: "",
                intent.getStringArrayListExtra(EXTRA_INCOMING_NUMBERS),
                intent.getBooleanExtra(EXTRA_RESET_INCOMING_NUMBERS, false)
            )
            if (intent.getBooleanExtra(EXTRA_REQUEST_PERMISSION, false)) {
                requestRecordAudioPermission()
            }
        }
        viewModel.stateLiveData.observe(this) { showStep(it.status) }
    }

    private fun showStep(step: Step) {
        val page: Class<out Fragment> = when (step) {
            Step.CLOSED -> {
                // the connection state takes up what the setup changed (limited -> telephony)
                BoxConnectionManager.resumeStateProcessing()
                finish()
                return
            }
            Step.LEAD_IN -> TelephonySetupLeadInFragment::class.java
            Step.PREPARE_NUMBERS, Step.SELECT_NUMBER -> OutgoingNumberSelectionFragment::class.java
            Step.WAITING_SECOND_FACTOR -> SecondFactorCodeFragment::class.java
            Step.LEAD_OUT -> TelephonySetupLeadOutFragment::class.java
            else -> TelephonySetupFragment::class.java
        }
        // A page stays while its steps follow each other; it follows the steps itself.
        if (supportFragmentManager.findFragmentByTag(page.name) != null) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.telephony_setup_container, page, null, page.name)
            .commitAllowingStateLoss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    internal fun onRecordAudioPermissionGranted() {
        // calls through a headset need Bluetooth as well, from Android 12 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothPermission()
        }
    }

    internal fun onRecordAudioPermissionDenied() {
        FileLogger.logInfo(TAG, "record audio permission denied")
    }

    internal fun onRecordAudioPermissionNeverAskAgain() {
        FileLogger.logInfo(TAG, "record audio permission denied for good")
    }

    internal fun onBluetoothPermissionGranted() = Unit

    internal fun onBluetoothPermissionDenied() {
        FileLogger.logInfo(TAG, "bluetooth permission denied")
    }

    internal fun onBluetoothPermissionNeverAskAgain() {
        FileLogger.logInfo(TAG, "bluetooth permission denied for good")
    }

    /** Opens the feedback screen, from the setup's feedback choices. */
    fun showMessage(message: String = "") {
        FileLogger.logInfo(TAG, "feedback: $message")
        FeedbackActivity.start(this)
    }

    override fun showConsentDialog(dialog: SslCertificateDialogFragment) {
        dialog.show(supportFragmentManager, CONSENT_DIALOG_TAG)
    }

    override fun hasConsent(): Boolean = supportFragmentManager.findFragmentByTag(CONSENT_DIALOG_TAG) != null

    override fun onDataChanged(value: BoxDataType?) = Unit

    override fun onTrustTemporarily(boxId: String, certificateFingerprint: CertificateFingerprint) {
        SslTrustHelper.trustCertificateTemporarily(certificateFingerprint)
        viewModel.showLeadIn()
    }

    override fun onTrustPermanently(boxId: String, certificateFingerprint: CertificateFingerprint) {
        SslTrustHelper.trustCertificate(boxId, certificateFingerprint)
        viewModel.showLeadIn()
    }
}
