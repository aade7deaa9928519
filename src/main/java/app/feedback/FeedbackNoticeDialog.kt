/*
 * Shows a one-button alert with the feedback notice title and message. Pressing OK dismisses the
 * fragment and reports no result.
 */
package app.feedback

import resources.FeedbackStrings
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class FeedbackNoticeDialog : DialogFragment() {
  companion object {}

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(requireContext())
    builder.setTitle(FeedbackStrings.noticeDialogTitle)
    builder.setMessage(FeedbackStrings.noticeDialogMessage)
    builder.setPositiveButton(android.R.string.ok) { dialog, button ->
      onOkClicked(this, dialog, button)
    }

    return builder.create()
  }

  /**
   * Dismisses the fragment passed from the click lambda, and the dialog interface and button id
   * are ignored.
   */
  private fun onOkClicked(v: FeedbackNoticeDialog, dialog: DialogInterface, button: Int) {
    v.dismiss()
  }
}
