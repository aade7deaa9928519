/*
 * Each val is an array id, not a string: the caller picks the entry for the product type. Every
 * array therefore needs an entry for each type the formatter can pick. The login texts come first,
 * the status texts of a found box follow.
 */
package resources

import de.zalriza.android.fritzapp.R

/**
 * Texts of the box login and of a found box's status, as string arrays with one entry per product
 * type (picked by BoxNameFormatter).
 */
object ErrorStringIds {
    val GENERIC_ERROR_MESSAGE = R.array.box_login_generic_error
    val BLOCKED_ERROR = R.array.box_login_blocked_error
    val AUTH_FAILED_ERROR = R.array.box_login_auth_failed_error
    val ACCESS_DENIED_ERROR = R.array.box_login_access_denied_error
    val ACCOUNT_LOCKED_ERROR = R.array.box_login_account_locked_error
    val SERVER_ERROR = R.array.box_login_server_error
    val INCORRECT_PASSWORD_ERROR = R.array.box_login_incorrect_password_error
    val DEFAULT_PASSWORD_FIRST_ERROR = R.array.box_login_default_password_first_error
    val DEFAULT_PASSWORD_REPEAT_ERROR = R.array.box_login_default_password_repeat_error
    val NO_USER_ERROR = R.array.box_login_no_user_error
    /**
     * Login prompts for the two login modes, none and push.
     */
    val NONE_LOGIN_PROMPT = R.array.box_login_none_login_prompt
    val PUSH_LOGIN_PROMPT = R.array.box_login_push_login_prompt
    val USERNAME_LABEL = R.array.box_login_username_label
    val PASSWORD_LABEL = R.array.box_login_password_labels
    val APP_SETUP_MESSAGE = R.array.box_login_app_setup_message
    val FEATURE_SETUP_MESSAGE = R.array.box_login_feature_setup_message
    /**
     * Status texts of a found box, as opposed to the login texts above.
     */
    val OLD_OS = R.array.box_status_old_os
    val TR64_DISABLED = R.array.box_status_tr64_disabled
    val UPNP_DISABLED = R.array.box_status_upnp_disabled
    /**
     * The LIMITED variants point at the same arrays as TR64_DISABLED and UPNP_DISABLED, so for any
     * product both cases show the same text.
     */
    val LIMITED_TR64_DISABLED = R.array.box_status_tr64_disabled
    val LIMITED_UPNP_DISABLED = R.array.box_status_upnp_disabled
    val LIMITED_NETWORK = R.array.box_status_limited_network
}
