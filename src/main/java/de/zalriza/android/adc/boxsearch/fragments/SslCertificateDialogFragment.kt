/*
 * Shows a non-cancelable warning about a box's SSL certificate, with its readable fingerprint, and
 * lets the user trust it or cancel. newInstance packs the box id, fingerprint, trust mode and
 * optional error message into the fragment's arguments. onCreateDialog reads them back and throws
 * if a required one is missing. The host activity must implement the callbacks interface, which
 * onAttach checks. The trust button reports temporary or permanent trust depending on the stored
 * flag, and Cancel only closes the dialog.
 */
package de.zalriza.android.adc.boxsearch.fragments

import resources.Strings
import app.box.CertificateFingerprint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class SslCertificateDialogFragment : DialogFragment() {
    /**
     * Set in onAttach, which runs before the dialog is shown, so the trust button's handler can
     * read it.
     */
    private lateinit var callbacks: SslCertificateDialogCallbacks

    interface SslCertificateDialogCallbacks {
        fun onTrustTemporarily(boxId: String, certificateFingerprint: CertificateFingerprint)
        fun onTrustPermanently(boxId: String, certificateFingerprint: CertificateFingerprint)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SslCertificateDialogCallbacks) {
            callbacks = context
        } else {
            throw ClassCastException("$context must implement SslCertificateDialogCallbacks")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments ?: throw IllegalArgumentException("Arguments must not be null. Seems like you did not use newInstance to create this fragment")
        val boxId = arguments.getString(CERTIFICATE_ERROR_EXTRA_BOX_ID) ?: throw IllegalArgumentException("boxId must not be null")
        val certificateFingerprint = arguments.getParcelable<CertificateFingerprint>(CERTIFICATE_ERROR_EXTRA_FINGERPRINT) ?: throw IllegalArgumentException("CertificateFingerprint must not be null")
        // Requires the fingerprint to carry a readable form, and a null one throws here.
        val fingerprint = certificateFingerprint.userFriendlyCertificateFingerprint!!
        // Defaults to temporary trust when the flag is absent from the arguments.
        val trustTemporarily = arguments.getBoolean(CERTIFICATE_ERROR_EXTRA_TEMP_TRUST, true)

        // A non-empty error message selects the text that shows both the message and the
        // fingerprint. A null or empty message falls back to the text with the fingerprint only.
        val message: String =
                arguments.getString(CERTIFICATE_ERROR_EXTRA_ERROR_MESSAGE)?.takeIf { it.isNotEmpty() }?.let {
                    getString(Strings.CERTIFICATE_ERROR_WITH_MESSAGE, it, fingerprint)
                } ?: getString(Strings.CERTIFICATE_ERROR, fingerprint)

        // Not cancelable: the user either trusts the certificate or cancels with the button.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
                .setTitle(Strings.CERTIFICATE_DIALOG_TITLE)
                .setMessage(message)
                .setPositiveButton(getString(Strings.TRUST)) { _: DialogInterface?, _: Int ->
                    notifyCallback(trustTemporarily, this, boxId, certificateFingerprint)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .also {
                    isCancelable = false
                }
                .create()
    }

    companion object {
        private const val CERTIFICATE_ERROR_EXTRA_BOX_ID = "certificate_error_extra_box_id"
        private const val CERTIFICATE_ERROR_EXTRA_FINGERPRINT = "certificate_error_extra_fingerprint"
        private const val CERTIFICATE_ERROR_EXTRA_TEMP_TRUST = "certificate_error_extra_temp_trust"
        private const val CERTIFICATE_ERROR_EXTRA_ERROR_MESSAGE = "certificate_error_extra_error_message"

        /**
         * Arguments survive fragment recreation, so these values are still there in onCreateDialog
         * after a configuration change.
         */
        fun newInstance(
                boxId: String,
                certificateFingerprint: CertificateFingerprint,
                trustTemporarily: Boolean,
                errorMessage: String?
        ): SslCertificateDialogFragment {
            val bundle = bundleOf(
                    CERTIFICATE_ERROR_EXTRA_BOX_ID to boxId,
                    CERTIFICATE_ERROR_EXTRA_FINGERPRINT to certificateFingerprint,
                    CERTIFICATE_ERROR_EXTRA_TEMP_TRUST to trustTemporarily
            )
            // Left out when null, which onCreateDialog treats the same as an empty message.
            errorMessage?.let {
                bundle.putString(CERTIFICATE_ERROR_EXTRA_ERROR_MESSAGE, it)
            }

            return SslCertificateDialogFragment().apply {
                arguments = bundle
            }
        }

        /**
         * A true flag calls onTrustTemporarily and false calls onTrustPermanently, each with the
         * same box id and fingerprint.
         */
        private fun notifyCallback(trustTemporarily: Boolean, fragment: SslCertificateDialogFragment, boxId: String, certificateFingerprint: CertificateFingerprint): Unit = when (trustTemporarily) {
            true -> fragment.callbacks.onTrustTemporarily(boxId, certificateFingerprint)
            else -> fragment.callbacks.onTrustPermanently(boxId, certificateFingerprint)
        }
    }
}
