/*
 * Holds the screen title, connection labels, hints, three dialog texts and the parts of the
 * outgoing mail, all as string ids resolved at use.
 */
package resources

/**
 * String resources of the feedback screen, its dialogs and the feedback mail.
 */
object FeedbackStrings {
    val TITLE = R.string.feedback_title
    val NO_APP_FOUND = R.string.feedback_no_app_found
    /**
     * Address, subject format and support data format make up the mail that is sent.
     */
    val emailAddress = R.string.feedback_email_address
    val subjectFormat = R.string.feedback_subject_format
    val v_supportDataFormat = R.string.feedback_support_data_format
    /**
     * Connection labels: connected and connecting.
     */
    val connected = R.string.feedback_connected
    val connecting = R.string.feedback_connecting
    /**
     * Hints about what is sent, about support data, about local-only mode and about an unreachable
     * box.
     */
    val sendingHint = R.string.feedback_sending_hint
    val supportDataHint = R.string.feedback_support_data_hint
    val localOnlyHint = R.string.feedback_local_only_hint
    val unreachableHint = R.string.feedback_unreachable_hint
    /**
     * Three dialogs, each a title and message pair: auth, info and notice.
     */
    val authDialogTitle = R.string.feedback_auth_dialog_title
    val authDialogMessage = R.string.feedback_auth_dialog_message
    val infoDialogTitle = R.string.feedback_info_dialog_title
    val infoDialogMessage = R.string.feedback_info_dialog_message
    val noticeDialogTitle = R.string.feedback_notice_dialog_title
    val noticeDialogMessage = R.string.feedback_notice_dialog_message
}
