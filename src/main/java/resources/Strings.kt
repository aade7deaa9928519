package resources

/**
 * String resources of the box search and login screens.
 */
object Strings {
    val CERTIFICATE_DIALOG_TITLE = R.string.certificate_dialog_title
    val CERTIFICATE_ERROR = R.string.certificate_error
    val CERTIFICATE_ERROR_WITH_MESSAGE = R.string.certificate_error_with_message
    val TRUST = R.string.trust
}
