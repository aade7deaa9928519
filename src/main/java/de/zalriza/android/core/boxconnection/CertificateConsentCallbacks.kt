/*
 * Callbacks a host gives for certificate consent dialogs and box data changes, on top of the
 * dialog's trust callbacks.
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment

interface CertificateConsentCallbacks : SslCertificateDialogFragment.SslCertificateDialogCallbacks {
    fun showConsentDialog(dialog: SslCertificateDialogFragment)
    fun onDataChanged(value: BoxDataType?)
    fun hasConsent(): Boolean

    companion object {
        /**
         * Casts the receiver to this interface or throws IllegalStateException naming the object,
         * or saying it must not be null when it is null.
         */
        fun Any?.toCallbacks() =
            checkNotNull(
                this as? CertificateConsentCallbacks,
            ) { this?.let { "$it must implement CertificateConsentCallbacks" } ?: "instance must not be null" }
    }
}
