/*
 * Builds an ACTION_SEND_MULTIPLE intent that mails a FeedbackForm to the feedback address.
 * createShareIntent reads and cleans the app label, then sets the recipient, a plain-text body
 * from buildBody, and a subject that reuses the app name and the FeedbackAnalytics.getSecret
 * value. attachLogs and attachSupportData each share one uri through SupportLinks.shareLog on the
 * same intent and add it to a shared list. That list is stored as EXTRA_STREAM only after both
 * have run.
 */
package app.feedback2

import resources.FeedbackStrings
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import support.FeedbackAnalytics
import support.SupportLinks

object FeedbackIntentFactory {
    // Drops word joiners and turns non-breaking spaces into plain spaces
    private fun sanitizeAppName(appName: String) = appName.replace("\u2060", "").replace("\u00A0", " ")

    /**
     * Body lines come in a fixed order: app and device facts, then the optional support data ID,
     * last error and DS-Lite flag, then box model and FRITZ!OS, then the message between two dash
     * rules.
     */
    private fun buildBody(context: Context, appName: String, feedback: FeedbackForm): String {
        val body = StringBuilder().apply {
            append("App: ").appendLine(appName)
            append("Package: ").appendLine(context.applicationInfo.packageName)
            append("Version: ").appendLine(FeedbackAnalytics.getSecret(context))
            append("Device: ").appendLine(FeedbackAnalytics.getAppData())
            append("OS: Android ").appendLine(Build.VERSION.RELEASE)
            append("DarkMode enabled: ").appendLine(FeedbackAnalytics.isAvailable(context))
            if (feedback.supportDataId != null) {
                append("SupportDataID: ").appendLine(feedback.supportDataId)
            }
            // Blank errors are left out as well as null ones, unlike the supportDataId check,
            // which only skips null.
            if (!feedback.lastKnownError.isNullOrBlank()) {
                append("LastKnownError: ").appendLine(feedback.lastKnownError)
            }
            if (feedback.isDsliteStatusEnabled != null) {
                append("DS-Lite: ").appendLine(feedback.isDsliteStatusEnabled)
            }
            // These two lines are always written, and a null value appears as the text null.
            // trimIndent strips the leading spaces the lines share.
            appendLine(
                """
            Associated:  ${feedback.boxModel}
            FRITZ!OS:  ${feedback.fritzOsVersion}
        """.trimIndent()
            )
            appendLine("--------------------")
            appendLine("Feedback:")
            appendLine()
            appendLine(feedback.message)
            appendLine("--------------------")
        }
        return body.toString()
    }

    private fun attachLogs(context: Context, attachments: ArrayList<Uri>, feedback: FeedbackForm, shareIntent: Intent) {
        val logUri = SupportLinks.getLogUri()
        // Nothing is attached when the user opted out or SupportLinks has no log uri.
        if (feedback.wantToSendLogs && logUri != null) {
            SupportLinks.shareLog(context, shareIntent, logUri)
            attachments.add(logUri)
        }
    }

    private fun attachSupportData(context: Context, attachments: ArrayList<Uri>, feedback: FeedbackForm, shareIntent: Intent) {
        val supportDataUri = feedback.supportDataFileUri
        if (feedback.wantToSendSupportData && supportDataUri != null) {
            SupportLinks.shareLog(context, shareIntent, supportDataUri)
            attachments.add(supportDataUri)
        }
    }

    fun createShareIntent(context: Context, feedback: FeedbackForm): Intent {
        val appName = sanitizeAppName(context.getString(context.applicationInfo.labelRes))
        return Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(FeedbackStrings.emailAddress)))
            putExtra(Intent.EXTRA_TEXT, buildBody(context, appName, feedback))
            val secret = FeedbackAnalytics.getSecret(context)
            putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(FeedbackStrings.subjectFormat, appName, secret, Build.VERSION.RELEASE)
            )
            // Lets the receiving app read the content URIs passed in EXTRA_STREAM.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val attachments: ArrayList<Uri> = ArrayList()
            attachLogs(context, attachments, feedback, this)
            attachSupportData(context, attachments, feedback, this)
            // Stored after both attach calls so the list is complete; it may be empty.
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
        }
    }
}
