package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.box.CertificateErrorDataHolder as CertificateError
import app.box.CertificateFingerprint
import util.ExceptionCauseFinder
import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.exceptions.SslCertificateException
import de.zalriza.efa.api.models.Fingerprint
import java.io.IOException

object SslTrustHelper {

    /**
     * Read once when the object is first used, from a fresh store. All fingerprints below are
     * computed with this hash type.
     */
    private val fingerprintType: Fingerprint.Type = TrustedFingerprintStore().hashType

    /**
     * Maps a [SslCertificateException] to a [CertificateError] and returns it.
     * Returns `null` if fingerprints could not be derived from the exception.
     */
    fun consentDataFor(udn: String, exception: SslCertificateException): CertificateError? =
        withFingerprint(exception) { certificateFingerprint, simpleTrust, fingerprintReason ->
            newConsentData(udn, certificateFingerprint, simpleTrust, fingerprintReason)
        }

    /**
     * Requests user consent for an untrusted [SslCertificateException].
     *
     * Shows a consent dialog with the certificate fingerprints on the main thread,
     * unless a dialog is already on display.
     *
     * @return `true` if a dialog is on display or was scheduled, `false` if it could not be created
     */
    fun requestConsent(
        udn: String,
        exception: SslCertificateException,
        certificateConsentCallbacks: CertificateConsentCallbacks,
        sourceTag: BoxDataType? = null,
    ): Boolean {
        // skip if dialog on display
        if (certificateConsentCallbacks.hasConsent()) {
            // An open consent dialog counts as success, and no second dialog is created.
            FileLogger.logDebug("Box-Connectivity", "showSslCertificateConsent: dialog on display")
            return true
        }

        // determine fingerprints
        val dialog = withFingerprint(exception) { certificateFingerprint, simpleTrust, fingerprintReason ->
            createConsentDialog(udn, certificateFingerprint, simpleTrust, fingerprintReason)
        }
        // The dialog is built on the calling thread, and only showing it is moved to the main
        // thread. A true result means it was scheduled, not that it is visible yet.
        if (dialog != null) {
            MainThreadExecutor.postOrRun {
                showConsentDialog(certificateConsentCallbacks, dialog, sourceTag)
            }
        }
        return dialog != null
    }

    /**
     * Trusts the given certificate for the box with [udn].
     */
    fun trustCertificate(udn: String, certificateFingerprint: CertificateFingerprint) {
        // The public key fingerprint is pinned, not the certificate fingerprint. Without a public
        // key fingerprint nothing is pinned and nothing is logged.
        certificateFingerprint.publicKeyFingerprint?.let {
            FileLogger.logDebug(
                "Box-Connectivity",
                "$udn: trust certificate ${describeFingerprint(certificateFingerprint)}"
            )
            BoxConnectionManager.pinBoxFingerprint(udn, Fingerprint(it))
        }
    }

    /**
     * Trusts a certificate temporarily.
     */
    fun trustCertificateTemporarily(certificateFingerprint: CertificateFingerprint) {
        // Without a public key fingerprint nothing is trusted.
        certificateFingerprint.publicKeyFingerprint?.let {
            FileLogger.logDebug(
                "Box-Connectivity",
                "temporarily trust certificate ${describeFingerprint(certificateFingerprint)}"
            )
            TrustedFingerprintStore.addGlobalFingerprint(Fingerprint(it))
        }
    }

    /**
     * Checks if a [SslCertificateException] has validation problems (expired, hostname mismatch, revoked).
     */
    private fun hasCertificateProblem(exception: SslCertificateException): Boolean =
        exception.isDateInvalid || exception.isHostMismatch || exception.isRevoked

    /**
     * Creates a [SslCertificateDialogFragment] consent dialog.
     */
    private fun createConsentDialog(
        udn: String,
        certificateFingerprint: CertificateFingerprint,
        trustTemporarily: Boolean,
        errorMessage: String?,
    ): SslCertificateDialogFragment {
        return SslCertificateDialogFragment.newInstance(
            udn,
            certificateFingerprint,
            trustTemporarily,
            errorMessage
        )
    }

    /**
     * Extracts a [SslCertificateException.FingerprintPair] of the [fingerprintType] from the exception.
     *
     * Returns a value of [block] based on the fingerprints in the exception when fingerprints
     * were possible to be computed from the exception, `null` otherwise.
     */
    private fun <R> withFingerprint(
        exception: SslCertificateException,
        block: (certificateFingerprint: CertificateFingerprint, simpleTrust: Boolean, fingerprintReason: String?) -> R
    ): R? {

        // Null or incomplete fingerprints make the caller's result null.
        val fingerprints = exception.getFingerprints(fingerprintType) ?: return null

        // fingerprints could not be created, skip everything else
        if (fingerprints.isIncomplete) {
            FileLogger.logWarnWithTag("Box-Connectivity", "Failed to create fingerprint of certificate and/or public Key")
            return null
        }

        // Expired, mismatched or revoked certificates are offered for temporary trust only. The
        // exception message is passed as the reason only in that case.
        val simpleTrust = hasCertificateProblem(exception)

        val certificateFingerprint = CertificateFingerprint(
            fingerprints.certificateFingerprint.toString(),
            fingerprints.publicKeyFingerprint.toString(),
            fingerprints.certificateFingerprint.toDisplayString(),
            simpleTrust,
        )
        return block(certificateFingerprint, simpleTrust, if (simpleTrust) exception.message else null)
    }

    fun getFingerprintDetails(exception: SslCertificateException): SslCertificateException.FingerprintPair? {
        // no fingerprint details for certificate problems
        if (hasCertificateProblem(exception)) {
            return null
        }
        val fingerprints = exception.getFingerprints(fingerprintType) ?: return null
        if (fingerprints.certificateFingerprint == null || fingerprints.publicKeyFingerprint == null) {
            FileLogger.logWarnWithTag("Box-Connectivity", "Failed to create fingerprint of certificate and/or public Key")
            return null
        }
        return fingerprints
    }

    /**
     * Extracts the SslCertificateException responsible for the IOException, if any.
     */
    fun asSslCertificateException(exception: IOException): SslCertificateException? {
        return ExceptionCauseFinder.findCause(exception, SslCertificateException::class.java)
    }

    private fun newConsentData(
        destinationId: String,
        certificateFingerprint: CertificateFingerprint,
        trustTemporarily: Boolean,
        errorMessage: String?
    ) = CertificateError(destinationId, certificateFingerprint, trustTemporarily, errorMessage)

    private fun showConsentDialog(
        certificateConsentCallbacks: CertificateConsentCallbacks,
        dialog: SslCertificateDialogFragment,
        sourceTag: BoxDataType?
    ) {
        FileLogger.logDebug(
            "Box-Connectivity",
            "showSslCertificateConsent: show dialog"
        )
        certificateConsentCallbacks.showConsentDialog(dialog)

        // onDataChanged runs after the dialog reaches STARTED, not when it is handed to the
        // callbacks.
        dialog.runWhenStarted {
            trustCertificateFromDialog(certificateConsentCallbacks, sourceTag)
        }
    }

    /**
     * Notifies the callbacks once the dialog has started.
     */
    private fun trustCertificateFromDialog(
        certificateConsentCallbacks: CertificateConsentCallbacks,
        sourceTag: BoxDataType?
    ) {
        certificateConsentCallbacks.onDataChanged(sourceTag)
    }

    private fun describeFingerprint(certificateFingerprint: CertificateFingerprint): String {
        // A null or empty certificate fingerprint is logged as "?".
        return certificateFingerprint.certificateFingerprint?.takeIf { it.isNotEmpty() }?.let {
            Fingerprint(it).toDisplayString()
        } ?: "?"
    }

    /**
     * Executes action for [Fragment] when it enters the STARTED lifecycle state.
     */
    private fun Fragment.runWhenStarted(block: () -> Unit) {
        // If the fragment is already started, the observer's onStart runs during addObserver.
        lifecycle.addObserver(CertificateConsentObserver(this, block))
    }

    /**
     * Runs [block] once when [fragment] is started, then stops observing.
     */
    private class CertificateConsentObserver(
        private val fragment: Fragment,
        private val block: () -> Unit,
    ) : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // The observer removes itself before running the block, so the block runs at most once
            // per dialog.
            fragment.lifecycle.removeObserver(this)
            block()
        }
    }

}
