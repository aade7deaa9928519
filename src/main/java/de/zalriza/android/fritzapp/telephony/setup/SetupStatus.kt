/*
 * Holds one snapshot of telephony setup progress: the current step, plus an optional snackbar
 * message and an optional SSL certificate exception that come with it.
 */
package de.zalriza.android.fritzapp.telephony.setup

import de.zalriza.efa.api.exceptions.SslCertificateException

class SetupStatus(
    val status: Step,
    val snackbarMessage: SnackbarMessage? = null,
    val sslCertificateException: SslCertificateException? = null
) {
    enum class Step {
        INIT,
        LEAD_IN,
        PREPARE_NUMBERS,
        SELECT_NUMBER,
        SETUP,
        SETUP_MAX_CLIENTS,
        START_SECOND_FACTOR,
        WAITING_SECOND_FACTOR,
        BUSY_SECOND_FACTOR,
        BLOCKED_SECOND_FACTOR,
        TIMEOUT_SECOND_FACTOR,
        FEEDBACK,
        LEAD_OUT,
        CLOSED
    }

    /**
     * Two statuses are equal only when step, message and exception all match; the message
     * comparison uses SnackbarMessage's own field-wise equals.
     */
    override fun equals(other: Any?): Boolean = other is SetupStatus &&
            status == other.status &&
            snackbarMessage == other.snackbarMessage &&
            sslCertificateException == other.sslCertificateException

    override fun toString(): String = "SetupStatus{$status,$snackbarMessage}," + sslCertificateException
}
