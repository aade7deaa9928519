/*
 * Turns an SslCertificateException into fingerprint data for a box and acts on it. It can build a
 * CertificateInfo, show a consent dialog, or pass a public-key fingerprint on as trusted. The
 * private withFingerprint extension feeds both createCertificateInfo and
 * showSslCertificateConsent, and gives them nothing when no fingerprints can be made.
 * getTrustableFingerprint applies a stricter rule and refuses any certificate that is expired, not
 * yet valid or has a hostname mismatch.
 */
package de.zalriza.android.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import certificate.CertificateFingerprint
import certificate.CertificateInfo

import de.zalriza.android.adc.boxsearch.fragments.CertificateConsentDialogFragment
import de.zalriza.android.core.boxconnection.BoxCertificateStore
import de.zalriza.android.core.boxconnection.BoxTrustManager
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.SourceTag
import de.zalriza.efa.api.exceptions.SslCertificateException
import de.zalriza.efa.api.models.Fingerprint

import errors.ExceptionUtils

import java.io.IOException

import logging.Logger

object SslCertificateUtils {
    /**
     * The fingerprint type is read once, from a BoxTrustManager built when this object is first
     * used.
     */
    private val defaultFingerprintType = BoxTrustManager().fingerprintType()

    private fun isCertificateInvalid(e: SslCertificateException) =
        e.isExpired() || e.isNotYetValid() || e.isHostnameMismatch()

    private fun onFragmentStart(fragment: Fragment, block: () -> Unit) {
        // runs the block once, on the next start of the fragment
        class FragmentStartObserver : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // Removing the observer first keeps the block from running again on a later start.
                fragment.lifecycle.removeObserver(this)
                block()
            }
        }
        fragment.lifecycle.addObserver(FragmentStartObserver())
    }

    /**
     * Gives null when the exception has no fingerprints of the default type or making them failed.
     * Otherwise it calls block with a fingerprint flagged invalid or not, that same flag, and the
     * exception's message only for an invalid certificate.
     */
    private fun <R> SslCertificateException.withFingerprint(
        block: (CertificateFingerprint, Boolean, String?) -> R?,
    ): R? =
        getFingerprints(defaultFingerprintType)
            ?.let {
                if (it.creationFailed()) {
                    Logger.warning("Box-Connectivity", "Failed to create fingerprint of certificate and/or public Key")
                    null
                } else {
                    val invalid = isCertificateInvalid(this)
                    val fingerprint = CertificateFingerprint(
                        it.certificateFingerprint().toString(),
                        it.publicKeyFingerprint().toString(),
                        it.certificateFingerprint().toDisplayString(),
                        invalid
                    )
                    val exceptionMessage = if (invalid) message else null
                    block(fingerprint, invalid, exceptionMessage)
                }
            }

    fun asSslCertificateException(exception: IOException): SslCertificateException? =
        ExceptionUtils.findCause(exception, SslCertificateException::class.java)

    fun createCertificateInfo(udn: String, exception: SslCertificateException): CertificateInfo? =
        exception.withFingerprint { fingerprint, invalid, message ->
            CertificateInfo(
                box = udn,
                fingerprint = fingerprint,
                invalid = invalid,
                exceptionMessage = message
            )
        }

    /**
     * Null for an invalid certificate, for missing fingerprints, or when either the certificate or
     * the public-key fingerprint is null; unlike withFingerprint it does not check creationFailed.
     */
    fun getTrustableFingerprint(exception: SslCertificateException): SslCertificateException.Fingerprints? =
        isCertificateInvalid(exception)
            .takeIf { !it } // only trust certificates which are not invalid
            ?.let { exception.getFingerprints(defaultFingerprintType) }
            ?.let {
                if (it.certificateFingerprint() != null && it.publicKeyFingerprint() != null) {
                    it
                } else {
                    Logger.warning("Box-Connectivity", "Failed to create fingerprint of certificate and/or public Key")
                    null
                }
            }

    fun showSslCertificateConsent(
        udn: String,
        exception: SslCertificateException,
        certificateConsentCallbacks: CertificateConsentCallbacks,
        sourceTag: SourceTag? = null,
    ): Boolean {
        // A dialog already on display counts as success, so the caller gets true and no second
        // dialog is created.
        if (certificateConsentCallbacks.isDialogShowing()) {
            Logger.debug("Box-Connectivity", "showSslCertificateConsent: dialog on display")
            return true
        }

        // False only when no fingerprint could be built; in that case no dialog is made.
        val dlg = exception.withFingerprint(
            block = { fingerprint, invalid, message ->
                CertificateConsentDialogFragment.newInstance(
                    box = udn,
                    fingerprint = fingerprint,
                    invalid = invalid,
                    exceptionMessage = message
                )
            }
        ) ?: return false

        // Showing happens on the main thread, possibly later, so true is returned before the
        // dialog is on screen; once the dialog fragment starts, the callbacks receive the source
        // tag.
        ThreadUtils.runOnMainThread {
            Logger.debug("Box-Connectivity", "showSslCertificateConsent: show dialog")
            dlg.let {
                certificateConsentCallbacks.showDialog(it)
                onFragmentStart(it) {
                    certificateConsentCallbacks.onDialogStarted(sourceTag)
                }
            }
        }
        return true
    }

    /**
     * Display form of the certificate fingerprint for log lines, or "?" when it is null or empty.
     */
    private fun CertificateFingerprint.format(): String =
        certificate
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                Fingerprint(it).toDisplayString()
            }
            ?: "?"

    /**
     * Trust is recorded for the public-key fingerprint under the box's udn; with no public key
     * nothing happens and nothing is logged.
     */
    fun trustCertificate(udn: String, certificateFingerprint: CertificateFingerprint) {
        certificateFingerprint.publicKey?.let {
            Logger.debug("Box-Connectivity", "$udn: trust certificate ${certificateFingerprint.format()}")
            BoxCertificateStore.trustCertificate(udn, Fingerprint(it))
        }
    }

    /**
     * Same as trustCertificate, but goes through BoxTrustManager.trustTemporarily and attaches no
     * box udn.
     */
    fun trustCertificateTemporarily(certificateFingerprint: CertificateFingerprint) {
        certificateFingerprint.publicKey?.let {
            Logger.debug("Box-Connectivity", "temporarily trust certificate ${certificateFingerprint.format()}")
            BoxTrustManager.trustTemporarily(Fingerprint(it))
        }
    }
}
