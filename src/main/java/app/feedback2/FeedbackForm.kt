/*
 * Holds the user's feedback text and the device details gathered for it, which
 * FeedbackIntentFactory turns into a share intent. The fields are mutable so a form can be filled
 * in step by step, while mode stays fixed.
 */
package app.feedback2

import android.net.Uri
import app.feedback.FeedbackFragment

/**
 * By default logs are requested and support data is not.
 */
data class FeedbackForm(val mode: FeedbackFragment.FeedbackMode,
                                var message: String = "",
                                var logData: String? = null,
                                var supportDataFileUri: Uri? = null,
                                var supportDataId: String? = null,
                                var fritzOsVersion: String? = null,
                                var boxModel: String? = null,
                                var lastKnownError: String? = null,
                                var isDsliteStatusEnabled: Boolean? = null,
                                var wantToSendLogs: Boolean = true,
                                var wantToSendSupportData: Boolean = false) {
    /**
     * Lists every field under the name Feedback, with message and logData printed in full.
     */
    override fun toString(): String =
        "Feedback(mode=$mode, message=$message, logData=$logData, supportDataFileUri=$supportDataFileUri, " +
                "supportDataId=$supportDataId, fritzOsVersion=$fritzOsVersion, boxModel=$boxModel, " +
                "lastKnownError=$lastKnownError, isDsliteStatusEnabled=$isDsliteStatusEnabled, " +
                "wantToSendLogs=$wantToSendLogs, wantToSendSupportData=$wantToSendSupportData)"
}
