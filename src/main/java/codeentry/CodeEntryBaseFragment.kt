/*
 * Gives subclasses two protected handlers that only forward to the viewModel inherited from
 * SetupBaseFragment; the class keeps no state of its own.
 */
package codeentry

import de.zalriza.android.fritzapp.telephony.setup.fragments.SetupBaseFragment

/**
 * Base of the setup page that shows a code for the user to enter on a phone of the box: cancel
 * stops waiting for the confirmation, submit asks the box again after it timed out.
 */
open class CodeEntryBaseFragment : SetupBaseFragment() {

    protected fun onCancel() {
        viewModel.abort()
    }

    protected fun onSubmit() {
        viewModel.startSecondFactorIfReady()
    }
}
