/*
 * Non-cancelable dialog that explains a failed setup step and returns the user to the setup flow
 * through the shared AppHolder. The companion's show passes the step by its enum name in the
 * arguments, and onCreateDialog parses it back and builds one dialog per listed step. The FEEDBACK
 * step instead shows a custom view whose four option buttons hand a message to the hosting
 * TelephonySetupActivity. Every button path dismisses the dialog, then calls showLeadIn,
 * startSecondFactorIfReady or the activity.
 */
package de.zalriza.android.fritzapp.telephony.setup.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import app.core.NetworkUtils

import ids.LayoutIds as BindingIds2
import preferences.CallMessages

import dialpad.binding.DialpadFooterBinding

import de.zalriza.android.fritzapp.telephony.setup.AppHolder
import de.zalriza.android.fritzapp.telephony.setup.SetupStatus
import de.zalriza.android.fritzapp.telephony.setup.SnackbarMessage
import de.zalriza.android.fritzapp.telephony.setup.TelephonySetupActivity
import de.zalriza.android.fundamentals.logger.FileLogger

class SetupErrorDialogFragment : DialogFragment() {

    companion object ErrorDialogFactory {

        /**
         * SetupBaseFragment also reads this list to decide whether to show the dialog; a step
         * added here needs a matching branch in onCreateDialog, or creating the dialog throws.
         */
        private val dialogStatuses = listOf(
            SetupStatus.Step.SETUP_MAX_CLIENTS,
            SetupStatus.Step.BUSY_SECOND_FACTOR,
            SetupStatus.Step.BLOCKED_SECOND_FACTOR,
            SetupStatus.Step.TIMEOUT_SECOND_FACTOR,
            SetupStatus.Step.FEEDBACK
        )

        fun getStatuses(): List<SetupStatus.Step> {
            return dialogStatuses
        }

        fun show(manager: FragmentManager, setupStatus: SetupStatus.Step?): SetupErrorDialogFragment {
            val fragment = SetupErrorDialogFragment()
            val args = Bundle().apply {
                // Stores the enum name, for example "FEEDBACK"; a null step stores null, which
                // onCreateDialog turns into an IllegalStateException.
                putString("status", setupStatus?.toString())
            }
            fragment.arguments = args
            fragment.show(manager, SetupErrorDialogFragment::class.qualifiedName)
            return fragment
        }
    }

    private lateinit var viewModel: AppHolder

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (activity !is TelephonySetupActivity) {
            throw IllegalStateException("Not attached to a TelephonySetupActivity")
        }
        viewModel =
            ViewModelProvider(requireActivity()).get(AppHolder::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so one of its buttons must be
        // used.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val status: SetupStatus.Step? = try {
            // A missing argument becomes an empty string, so valueOf throws
            // IllegalArgumentException and status ends up null.
            val statusText = this.arguments?.getString("status") ?: ""
            SetupStatus.Step.valueOf(statusText)
        } catch (e: IllegalArgumentException) {
            null
        }

        // Null, unknown names and steps without a branch all reach the else branch and throw.
        return when (status) {
            SetupStatus.Step.SETUP_MAX_CLIENTS -> AlertDialog.Builder(requireActivity())
                .setTitle(CallMessages.setupErrorTitle)
                .setMessage(CallMessages.maxClientsMessage)
                .setPositiveButton(CallMessages.maxClientsPositiveButton) { _, _ -> showMessage(null) }
                .setNegativeButton(CallMessages.feedbackButton) { _, _ ->
                    sendFeedback()
                    // Runs after sendFeedback, whose errors are only logged, so the dialog still
                    // closes when the page cannot be opened.
                    showMessage(null)
                }
                .create()

            SetupStatus.Step.BUSY_SECOND_FACTOR -> AlertDialog.Builder(requireActivity())
                .setTitle(CallMessages.busySecondFactorTitle)
                .setMessage(CallMessages.busySecondFactorMessage)
                .setPositiveButton(CallMessages.confirmButton) { _, _ -> showMessage(null) }
                .create()

            SetupStatus.Step.BLOCKED_SECOND_FACTOR -> AlertDialog.Builder(requireActivity())
                .setTitle(CallMessages.setupErrorTitle)
                .setMessage(CallMessages.blockedSecondFactorMessage)
                .setPositiveButton(CallMessages.confirmButton) { _, _ -> showMessage(null) }
                .create()

            // The only dialog offering a restart, which retries the second factor instead of
            // returning to the lead-in.
            SetupStatus.Step.TIMEOUT_SECOND_FACTOR -> AlertDialog.Builder(requireActivity())
                .setTitle(CallMessages.timeoutSecondFactorTitle)
                .setMessage(CallMessages.timeoutSecondFactorMessage)
                .setPositiveButton(CallMessages.timeoutPositiveButton) { _, _ -> showMessage(null) }
                .setNegativeButton(CallMessages.restartButton) { _, _ -> restartSetup() }
                .create()

            SetupStatus.Step.FEEDBACK -> createOptionsDialog()

            else -> throw IllegalStateException("No error to show")
        }
    }


    /**
     * The custom layout is bound through DialpadFooterBinding; each of its four buttons reports
     * its own message to the activity, and the second button reports an empty one.
     */
    private fun createOptionsDialog(): Dialog {
        val customView = layoutInflater.inflate(BindingIds2.feedbackOptionsLayout, null)
        val footerBinding = DialpadFooterBinding.bind(customView)
        footerBinding.thirdButton.setOnClickListener {
            showErrorMessage(CallMessages.thirdOptionMessage)
        }
        footerBinding.firstButton.setOnClickListener {
            showErrorMessage(CallMessages.firstOptionMessage)
        }
        footerBinding.fourthButton.setOnClickListener {
            showErrorMessage(CallMessages.fourthOptionMessage)
        }
        footerBinding.secondButton.setOnClickListener {
            showErrorMessage(0)
        }
        return AlertDialog.Builder(requireActivity())
            .setTitle(CallMessages.feedbackTitle)
            .setView(customView)
            .setPositiveButton(CallMessages.feedbackPositiveButton) { _, _ -> showMessage(null) }
            .create()
    }

    /**
     * Dismisses first, then shows the lead-in, with a snackbar message only when a resource id is
     * given.
     */
    private fun showMessage(snackResId: Int?) {
        dismiss()
        if (snackResId == null) {
            viewModel.showLeadIn()
        } else {
            val message = getString(snackResId)
            viewModel.showLeadIn(SnackbarMessage(message))
        }
    }

    private fun restartSetup() {
        dismiss()
        viewModel.startSecondFactorIfReady()
    }

    private fun sendFeedback() {
        try {
            // Any exception while opening the configuration URL is logged under the TelephonySetup
            // tag and not rethrown.
            NetworkUtils.openInBrowser(requireActivity(), viewModel.configUrl)
        } catch (ex: Exception) {
            FileLogger.error("TelephonySetup", "", ex)
        }
    }

    private fun showErrorMessage(defaultMessageResId: Int) {
        // Dismisses and shows the lead-in before the text is handed to the activity.
        showMessage(null)
        // A plain cast that throws if the host is not a TelephonySetupActivity, which
        // onActivityCreated already enforces.
        val activity = requireActivity() as TelephonySetupActivity

        // 0 passes an empty message
        val message =
            if (defaultMessageResId == 0) {
                ""
            } else {
                getString(defaultMessageResId)
            }

        activity.showMessage(message)
    }
}
