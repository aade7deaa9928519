/*
 * Shows a one-button alert with the feedback info title and message. OK only dismisses it and
 * reports nothing to any fragment.
 */
package app.feedback

import resources.FeedbackStrings
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class FeedbackInfoDialog : DialogFragment() {
  companion object {}

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(requireContext())
    builder.setTitle(FeedbackStrings.infoDialogTitle)
    builder.setMessage(FeedbackStrings.infoDialogMessage)
    builder.setPositiveButton(android.R.string.ok) { dialogInterface, button ->
      onOkClicked(this, dialogInterface, button)
    }
    return builder.create()
  }

  /**
   * The fragment arrives through the click lambda, and the interface and button id are not used.
   */
  private fun onOkClicked(v: FeedbackInfoDialog, dialogInterface: DialogInterface, button: Int) {
    v.dismiss()
  }
}
