/*
 * Holds layout resource ids for inflating the setup pages and the number choice dialogs; each
 * value is an R.layout id, not a view.
 */
package ids

import de.zalriza.android.fritzapp.R

/**
 * Layouts of the telephony setup pages and of the number dialogs of the box details.
 */
object LayoutIds {
    val telephonySetupLayout = R.layout.telephony_setup
    val outgoingNumberSelectionLayout = R.layout.outgoing_number_selection
    val secondFactorCodeLayout = R.layout.second_factor_code
    val telephonySetupLeadOutLayout = R.layout.telephony_setup_lead_out
    val feedbackOptionsLayout = R.layout.telephony_setup_feedback_options
    val dialogChooseOutgoingNumber = R.layout.dialog_choose_outgoing_number
    val dialogChooseIncomingNumbers = R.layout.dialog_choose_incoming_numbers
}
