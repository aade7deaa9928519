/*
 * Checks for and shows the SSL certificate error dialog under one shared fragment tag.
 */
package app.boxutil

import androidx.fragment.app.FragmentActivity
import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment
import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * Finds the dialog only if it was shown with the same tag that showSslErrorDialog uses.
 */
fun hasSslErrorDialog(activity: FragmentActivity): Boolean {
    val currentDialog = activity.supportFragmentManager.findFragmentByTag("SslCertificateErrorDialogFragment")
    return currentDialog != null
}

/**
 * Skips a finishing activity. An IllegalStateException from show, such as one raised after state
 * is saved, is logged instead of propagated.
 */
fun SslCertificateDialogFragment.showSslErrorDialog(activity: FragmentActivity) {
    if (!activity.isFinishing) {
        try {
            this.show(activity.supportFragmentManager, "SslCertificateErrorDialogFragment")
        } catch (exception: IllegalStateException) {
            FileLogger.logException("SslCertificateErrorDialogFragment", "failed to show consent dialog", exception)
        }
    }
}
