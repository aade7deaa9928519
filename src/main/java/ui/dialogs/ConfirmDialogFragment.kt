/*
 * Shows a logout confirmation alert that only its buttons can close: Confirm runs
 * AppActions.perform on the hosting activity and then dismisses, and Cancel just dismisses.
 * Callers open it through show, which adds a new instance to the given manager, tagged with the
 * class's simple name.
 */
package ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.boxutil.addFragment
import app.core.AppActions

class ConfirmDialogFragment : DialogFragment() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Not cancelable, so back presses and outside touches are ignored and the user has to pick a
    // button.
    isCancelable = false
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(requireContext())
    builder.setTitle(getString(R.string.logout))
    builder.setMessage(getString(R.string.prompt_logout))
    builder.setPositiveButton(getString(R.string.confirm), ::onPositiveButtonClick)
    builder.setNegativeButton(R.string.cancel, ::onNegativeButtonClick)
    return builder.create()
  }

  private fun onPositiveButtonClick(dialog: DialogInterface, which: Int) {
    AppActions.perform(requireActivity())
    dismiss()
  }

  private fun onNegativeButtonClick(dialog: DialogInterface, which: Int) {
    dismiss()
  }

  companion object {
    fun show(manager: FragmentManager) {
      val dialog = ConfirmDialogFragment()
      manager.addFragment(dialog, ConfirmDialogFragment::class.java.simpleName)
    }
  }
}
