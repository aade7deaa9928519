package app.boxutil

import androidx.fragment.app.u_2
import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment
import de.zalriza.android.fundamentals.logger.FileLogger

fun hasSslErrorDialog(activity: u_2): Boolean {
    // Looks the dialog up by the same tag used when showing it, so both strings must stay equal.
    val currentDialog = activity.W0().p0("SslCertificateErrorDialogFragment")
    return currentDialog != null
}

fun SslCertificateDialogFragment.showSslErrorDialog(activity: u_2) {
    // Skips showing while the activity is finishing; an IllegalStateException from showing is
    // logged instead of thrown.
    if (!activity.isFinishing) {
        try {
            this.y2(activity.W0(), "SslCertificateErrorDialogFragment")
        } catch (exception: IllegalStateException) {
            FileLogger.logException("SslCertificateErrorDialogFragment", "failed to show consent dialog", exception)
        }
    }
}
