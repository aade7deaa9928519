/*
 * Passes each consent, trust and data-change call on to the fragment's current activity, which
 * must implement CertificateConsentCallbacks. The activity is looked up again on every call, so
 * calls made while the fragment has no activity are dropped.
 */
package de.zalriza.android.core.boxconnection

import androidx.fragment.app.Fragment
import app.box.CertificateFingerprint
import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks.Companion.toCallbacks

internal class FragmentCertificateConsentCallbacks(
    private val fragment: Fragment
) : CertificateConsentCallbacks {

    /**
     * Fails at construction if the activity is null or does not implement the interface.
     */
    init {
        fragment.activity.toCallbacks()
    }

    /**
     * Gives null when there is no activity, but an activity that lacks the interface still throws.
     */
    private fun findCallbacks() =
        fragment.activity?.let { it.toCallbacks() }

    override fun showConsentDialog(dialog: SslCertificateDialogFragment) {
        findCallbacks()?.showConsentDialog(dialog)
    }

    override fun onTrustTemporarily(boxId: String, certificateFingerprint: CertificateFingerprint) {
        findCallbacks()?.onTrustTemporarily(boxId, certificateFingerprint)
    }

    override fun onTrustPermanently(boxId: String, certificateFingerprint: CertificateFingerprint) {
        findCallbacks()?.onTrustPermanently(boxId, certificateFingerprint)
    }

    override fun onDataChanged(value: BoxDataType?) {
        findCallbacks()?.onDataChanged(value)
    }

    /**
     * With no activity, consent counts as not given.
     */
    override fun hasConsent(): Boolean {
        return findCallbacks()?.hasConsent() ?: false
    }

}
