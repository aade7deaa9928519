/*
 * Shows a dialog that cannot be cancelled and reports the user's choice, retry or cancel, to the
 * hosting activity. onAttach first checks that the activity implements the listener. Each button
 * handler then casts the activity and calls onRetry or onCancel.
 */
package database.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import strings.DialogResources
import appinfo.AppInfo

class DatabaseCorruptDialog : DialogFragment() {

    /**
     * Back presses and outside taps cannot dismiss the dialog, so the user must press one of the
     * two buttons.
     */
    init {
        setCancelable(false)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPositiveClick(dialog: DatabaseCorruptDialog, di: DialogInterface, i: Int) {
        (dialog.activity as DatabaseCorruptDialogResultListener).onRetry()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNegativeClick(dialog: DatabaseCorruptDialog, di: DialogInterface, i: Int) {
        (dialog.activity as DatabaseCorruptDialogResultListener).onCancel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails when the dialog attaches rather than on the first click; the casts in both click
        // handlers depend on this check.
        if (activity !is DatabaseCorruptDialogResultListener) {
            throw ClassCastException("${activity} must implement DatabaseCorruptDialogResultListener!")
        }
    }

    /**
     * Both the title and the message insert AppInfo.appName into their string resources.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(DialogResources.databaseCorruptTitle, AppInfo.appName))
            .setMessage(getString(DialogResources.databaseCorruptMessage, AppInfo.appName))
            .setPositiveButton(DialogResources.databaseCorruptPositiveButton) { di, i -> onPositiveClick(this, di, i) }
            .setNegativeButton(DialogResources.databaseCorruptNegativeButton) { di, i -> onNegativeClick(this, di, i) }
            .create()
    }

    /**
     * Must be implemented by the host activity itself, since the code casts activity, not a parent
     * fragment.
     */
    interface DatabaseCorruptDialogResultListener {
        fun onRetry()
        fun onCancel()
    }
}
