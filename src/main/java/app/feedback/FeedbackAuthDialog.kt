/*
 * Confirmation dialog in the feedback flow that reports its outcome to the FeedbackFragment found
 * by tag in the hosting activity. The flag given to newInstance is kept in the fragment arguments
 * and decides what OK does: refresh the fragment's status, or report permission as granted. The
 * Cancel button, back and tapping outside all report permission as refused.
 */
package app.feedback

import androidx.core.os.bundleOf
import resources.FeedbackStrings
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class FeedbackAuthDialog : DialogFragment() {
  companion object {

    /**
     * Keeping the flag in the arguments rather than in a field means it survives when the system
     * recreates the fragment.
     */
    fun newInstance(requestAuthentication: Boolean): FeedbackAuthDialog {
      val dialog = FeedbackAuthDialog()
      dialog.arguments = bundleOf("requestAuthentication" to requestAuthentication)
      return dialog
    }
  }

  private fun cancelFeedback() {
    val fragment = getFeedbackFragment()
    fragment.onPermissionResult(false)
  }

  private fun onConfirm(
          requestAuthentication: Boolean,
          di: FeedbackAuthDialog,
          dialog: DialogInterface,
          buttonId: Int,
  ) {
    // With the flag set, OK asks the fragment to refresh its status instead of reporting a
    // permission result.
    if (requestAuthentication) {
      val fragment = di.getFeedbackFragment()
      fragment.refreshStatus()
    } else {
      val fragment = di.getFeedbackFragment()
      fragment.onPermissionResult(true)
    }
    di.dismiss()
  }

  private fun onCancelButton(
          di: FeedbackAuthDialog,
          dialog: DialogInterface,
          buttonId: Int,
  ) {
    di.cancelFeedback()
    di.dismiss()
  }

  /**
   * Throws IllegalStateException if no fragment is tagged FeedbackFragment or it has another type,
   * so every button and cancel path needs that fragment in the activity.
   */
  private fun getFeedbackFragment(): FeedbackFragment {
    return requireActivity().supportFragmentManager.findFragmentByTag("FeedbackFragment")
            as? FeedbackFragment
            ?: throw IllegalStateException(
                    "No FeedbackFragment with tag FeedbackFragment found. Are you sure you added the Fragment with the proper TAG?"
            )
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    cancelFeedback()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Missing arguments default to false, so OK then reports permission as granted.
    val requestAuthentication = arguments?.getBoolean("requestAuthentication", false) ?: false

    val dialogBuilder = AlertDialog.Builder(requireContext())
    dialogBuilder.setTitle(FeedbackStrings.authDialogTitle)
    dialogBuilder.setMessage(FeedbackStrings.authDialogMessage)
    dialogBuilder.setPositiveButton(android.R.string.ok) { dialog, id ->
      this.onConfirm(requestAuthentication, this, dialog, id)
    }
    dialogBuilder.setNegativeButton(android.R.string.cancel) { dialog, id ->
      this.onCancelButton(this, dialog, id)
    }

    return dialogBuilder.create()
  }
}
