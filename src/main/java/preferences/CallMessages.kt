/*
 * Holds generated R ids, not texts, so every use resolves them through a Context or a view.
 * Several names share one resource id, noted at each, so editing that text changes all of them.
 */
package preferences

import de.zalriza.android.fritzapp.R

/**
 * String resources of the telephony screens and settings.
 */
object CallMessages {
    /** Preference key: hide the own number on outgoing calls. */
    val CLIR = R.string.preference_key_clir

    /** Call screen: caller without name or number. */
    val c0 = R.string.call_unknown_caller
    /** Incoming call buttons: accept, open the door, decline, ignore the door phone. */
    val a = R.string.call_accept
    /**
     * b and k are the door phone's own accept and decline labels, paired with a and j for ordinary
     * calls.
     */
    val b = R.string.call_accept_door
    val j = R.string.call_decline
    val k = R.string.call_decline_door
    /** Status lines: connected, door phone ringing, incoming call (followed by the own number's label), dialling. */
    val I = R.string.call_status_connected
    val z = R.string.call_status_door_ringing
    val H = R.string.call_status_incoming
    @JvmField val J = R.string.call_status_dialing
    /** Status once the call has ended: incoming, outgoing. */
    val b0 = R.string.call_status_ended_incoming
    val d0 = R.string.call_status_ended_outgoing
    /** Audio route menu: Bluetooth, speaker, phone, wired headset. */
    val L = R.string.call_route_bluetooth
    /**
     * The menu texts pair with the icons in resources.CallResources by route: L with a, O with j,
     * N with h and M with e.
     */
    val O = R.string.call_route_speaker
    val N = R.string.call_route_phone
    val M = R.string.call_route_headset

    /** Dialpad: the argument key under which the number to show is handed to the dialpad. */
    val DIALPAD_INPUT_KEY = R.string.dialpad_input_key
    /** Dialog while the call is being connected, and its messages once the system answered. */
    val DIALOG_TITLE = R.string.call_connecting_title
    val GENERIC_ERROR_MESSAGE = R.string.call_connecting_message
    /**
     * GENERIC_BUTTON and cancel come from android.R, so their text is the platform's own
     * translation, not an app string.
     */
    val GENERIC_BUTTON = android.R.string.cancel
    /**
     * Shares call_close with noNumberDismiss.
     */
    val CLOSE_BUTTON = R.string.call_close
    val CONNECTION_FAILED_MESSAGE = R.string.call_connection_failed
    val CONNECTION_TIMEOUT_MESSAGE = R.string.call_connection_timeout
    /** Dialog when the router has no outgoing number for the app. */
    val noNumberTitle = R.string.call_no_number_title
    val noNumberMessage = R.string.call_no_number_message
    val noNumberPositive = R.string.call_no_number_open_box
    /**
     * Same resource as CLOSE_BUTTON above.
     */
    val noNumberDismiss = R.string.call_close
    val cancel = android.R.string.cancel

    /** Telephony setup: messages of its steps, its error dialogs and the delayed calls dialog. */
    val SELECT_NUMBER_HINT = R.string.telsetup_select_number_hint
    val SELECTED_NUMBER_FORMAT = R.string.telsetup_selected_number_format
    val LEAVE_SETUP_MESSAGE = R.string.telsetup_leave_setup
    val SECOND_FACTOR_FAILED = R.string.telsetup_second_factor_failed
    val emptyNumberMessage = R.string.telsetup_empty_number
    val setupErrorTitle = R.string.telsetup_error_title
    val maxClientsMessage = R.string.telsetup_max_clients
    /**
     * Shares telsetup_confirm with confirmButton.
     */
    val maxClientsPositiveButton = R.string.telsetup_confirm
    val feedbackButton = R.string.telsetup_feedback_button
    /**
     * The busy, blocked and timeout cases of the second factor step each have their own message;
     * only busy and timeout have a title here.
     */
    val busySecondFactorTitle = R.string.telsetup_busy_title
    val busySecondFactorMessage = R.string.telsetup_busy
    /**
     * Same resource as maxClientsPositiveButton.
     */
    val confirmButton = R.string.telsetup_confirm
    val blockedSecondFactorMessage = R.string.telsetup_blocked
    val timeoutSecondFactorTitle = R.string.telsetup_timeout_title
    val timeoutSecondFactorMessage = R.string.telsetup_timeout
    /**
     * Shares telsetup_close with feedbackPositiveButton.
     */
    val timeoutPositiveButton = R.string.telsetup_close
    val restartButton = R.string.telsetup_restart
    val feedbackTitle = R.string.telsetup_feedback_title
    /**
     * Same resource as timeoutPositiveButton.
     */
    val feedbackPositiveButton = R.string.telsetup_close
    val firstOptionMessage = R.string.telsetup_feedback_first
    val thirdOptionMessage = R.string.telsetup_feedback_third
    val fourthOptionMessage = R.string.telsetup_feedback_fourth
    val sipDelayDialogText = R.string.telsetup_sip_delay_text
    val sipDelayDialogHeading = R.string.telsetup_sip_delay_heading
    val sipDelayDialogButton = R.string.telsetup_sip_delay_button

    /** Number dialogs of the box details: outgoing number, incoming numbers. */
    val outgoingNumberTitle = R.string.choose_outgoing_number_title
    /**
     * The number dialogs build their checkable rows in code with res.Themes.checkableItem.
     */
    val outgoingNumberMessage = R.string.choose_outgoing_number_message
    val incomingNumbersTitle = R.string.choose_incoming_numbers_title
}
