/*
 * Carries snackbar text and whether a feedback option goes with it; equality compares both fields.
 */
package de.zalriza.android.fritzapp.telephony.setup

class SnackbarMessage(
    val message: String,
    val feedbackOption: Boolean = false
) {
    override fun equals(other: Any?): Boolean =
        other is SnackbarMessage && message == other.message && feedbackOption == other.feedbackOption

    override fun toString(): String = "Snack{\"$message\",$feedbackOption}"
}
