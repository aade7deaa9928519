package app.core

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.boxutil.addFragment
import app.database.PreferenceKeys

class NumberBlockDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // The dialog shows a fixed title, message and one confirm button, all from PreferenceKeys.
        val dialogBuilder = AlertDialog.Builder(K1())
        dialogBuilder.t(PreferenceKeys.blockErrorTitle)
        dialogBuilder.g(PreferenceKeys.blockErrorMessage)
        // The confirm button's only action is the l2 call.
        dialogBuilder.p(PreferenceKeys.confirm) { _, _ ->
            l2()
        }

        return dialogBuilder.create()
    }

    override fun H0(savedInstanceState: Bundle?) {
        super.H0(savedInstanceState)
        // Called with true during creation, before any dialog is built.
        u2(true)
    }

    companion object DialogFragmentLauncher {
        fun show(manager: FragmentManager) {
            // The simple class name is the fragment tag, so all instances share the same tag.
            addFragment(manager, NumberBlockDialogFragment(), NumberBlockDialogFragment::class.java.simpleName)
        }
    }
}
