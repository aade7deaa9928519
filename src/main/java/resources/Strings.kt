/*
 * Holds string ids for certificate trust, the box search with its manual address entry, the login
 * and its errors, the Wi-Fi prompt and the QR code screens. The names are sorted roughly
 * alphabetically, so texts of one screen are spread over the list.
 */
package resources

/**
 * String resources of the box search and login screens.
 */
object Strings {
    /**
     * Certificate dialog: title, error with or without the underlying message, and the trust
     * action.
     */
    val CERTIFICATE_DIALOG_TITLE = R.string.certificate_dialog_title
    val CERTIFICATE_ERROR = R.string.certificate_error
    val CERTIFICATE_ERROR_WITH_MESSAGE = R.string.certificate_error_with_message
    val TRUST = R.string.trust
    val APP_SETUP_HINT = R.string.box_login_app_setup_hint
    val AUTH_ERROR_TITLE = R.string.box_login_auth_error_title
    val BOX_SEARCH_DESCRIPTION = R.string.box_search_description
    val CLOSE_BUTTON = R.string.box_login_close
    val CONTINUE_BUTTON = R.string.box_login_continue
    /**
     * GATEWAY and NEEDS_SETUP are status labels of a found box.
     */
    val GATEWAY = R.string.box_search_status_gateway
    /**
     * INVALID_IP_ADDRESS and IP_INPUT_TITLE belong to the manual address entry.
     */
    val INVALID_IP_ADDRESS = R.string.box_search_invalid_ip_address
    val IP_INPUT_TITLE = R.string.box_search_ip_input_title
    val LOGIN_BUTTON = R.string.box_login_button
    val LOGIN_ERROR_BUTTON = R.string.box_login_error_button
    val LOGIN_ERROR_MESSAGE = R.string.box_login_error_message
    val LOGIN_ERROR_TITLE = R.string.box_login_error_title
    val NEEDS_SETUP = R.string.box_search_status_needs_setup
    val OK_BUTTON = R.string.box_login_ok
    val RETRY_BUTTON = R.string.box_login_retry
    val SEARCH_FINISHED = R.string.box_search_finished
    val UNKNOWN_ERROR_MESSAGE = R.string.box_login_unknown_error
    /**
     * retryableMessage says that no box answered at the entered address, and retryAction offers a
     * new search.
     */
    val retryAction = R.string.box_search_retry_action
    val retryableMessage = R.string.box_search_no_box_at_address
    /**
     * Screen for a phone that is not on Wi-Fi: title, headline, text, and buttons to start a scan
     * or open the Wi-Fi settings.
     */
    val connectToWifiTitle = R.string.connect_to_wifi_title
    val connectToWifiHeadline = R.string.connect_to_wifi_headline
    val connectToWifiDescription = R.string.connect_to_wifi_description
    val startScanButton = R.string.start_scan_button
    val openWifiSettingsButton = R.string.open_wifi_settings_button
    /**
     * The QR code scan screen and the screen shown while a read code is processed.
     */
    val qr_code_scan_title = R.string.qr_code_scan_title
    val qr_code_scan_description = R.string.qr_code_scan_description
    val process_qr_code_title = R.string.process_qr_code_title
}
