package de.zalriza.android.adc.timeline.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.timeline.event.AllowReadContactPermissionEvent
import app.timeline.items.NotificationData
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineStrings

/**
 * Confirmation dialog for the contacts permission; title and message come from the
 * NotificationData argument when present, otherwise from the default strings.
 */
class ReadContactPermissionDialogFragment : DialogFragment() {

    lateinit var viewModel: NotificationData

    private fun onConfirmClicked(dialog: DialogInterface, which: Int) {
        // viewModel is only assigned in onCreateDialog when arguments exist, so without that check
        // the confirm click would throw instead of doing nothing.
        if (::viewModel.isInitialized) viewModel.eventHub?.post(AllowReadContactPermissionEvent())
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        n2()?.let { onCancel(it) }
    }

    fun attachEventHub(eventHub: EventBus) {
        // Does nothing when called before onCreateDialog has read the argument, so the hub is lost
        // in that case.
        if (::viewModel.isInitialized) viewModel.eventHub = eventHub
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(M1())

        var title = M1().getString(TimelineStrings.permissionDialogTitle)
        var message = M1().getString(TimelineStrings.permissionDialogMessage)

        // Without arguments the default title and message stay and viewModel remains
        // uninitialised.
        if (B() != null) {
            // The key must match the one written in newInstance; a different type under that key
            // fails the cast.
            viewModel = L1().getParcelable<Parcelable>("VIEW_MODEL_ARG") as NotificationData
            title = viewModel.title
            message = viewModel.message
        }

        builder.u(title)
        builder.h(message)
        builder.p(TimelineStrings.permissionDialogConfirm, ::onConfirmClicked)
        builder.l(android.R.string.cancel, ::onCancelClicked)

        return builder.a()
    }

    companion object {

        /**
         * The view model goes into the arguments bundle, so it is restored after recreation.
         */
        fun newInstance(viewModel: NotificationData): ReadContactPermissionDialogFragment {
            val fragment = ReadContactPermissionDialogFragment()

            val args = Bundle()
            args.putParcelable("VIEW_MODEL_ARG", viewModel)
            fragment.S1(args)
            return fragment
        }
    }

}
