/*
 * Shows a cancelable message about a failed logout with a single OK button, which runs
 * AppActions.perform on the hosting activity and then dismisses. show adds a new instance to the
 * given manager, tagged with the class's simple name.
 */
package ui.dialogs

import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.boxutil.addFragment
import app.core.AppActions

class SingleButtonDialogFragment : DialogFragment() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Back or an outside touch closes the dialog without calling AppActions.perform.
    isCancelable = true
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
    val builder = AlertDialog.Builder(requireContext())
    builder.setMessage(R.string.prompt_failed_logout)
      .setPositiveButton(R.string.ok, ::onPositiveButtonClick)
    return builder.create()
  }

  private fun onPositiveButtonClick(dialog: DialogInterface, which: Int) {
    AppActions.perform(requireActivity())
    dismiss()
  }

  companion object {
    fun show(manager: FragmentManager) {
      val dialog = SingleButtonDialogFragment()
      manager.addFragment(dialog, SingleButtonDialogFragment::class.java.simpleName)
    }
  }
}
