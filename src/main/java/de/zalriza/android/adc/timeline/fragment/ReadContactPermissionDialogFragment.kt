/*
 * Shows a confirm/cancel alert about the contacts permission, taking its title and message from a
 * NotificationData passed in the fragment arguments and falling back to fixed strings when there
 * are no arguments. Confirming posts AllowReadContactPermissionEvent on the view model's event
 * hub, and cancelling runs onCancel. viewModel is assigned only inside onCreateDialog, so
 * attachEventHub and the confirm action do nothing until the dialog has been built from arguments.
 */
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

class ReadContactPermissionDialogFragment : DialogFragment() {

    lateinit var viewModel: NotificationData

    private fun onConfirmClicked(dialog: DialogInterface, which: Int) {
        if (::viewModel.isInitialized) viewModel.eventHub?.post(AllowReadContactPermissionEvent())
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        dialog?.let { onCancel(it) }
    }

    fun attachEventHub(eventHub: EventBus) {
        if (::viewModel.isInitialized) viewModel.eventHub = eventHub
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())

        var title = requireContext().getString(TimelineStrings.permissionDialogTitle)
        var message = requireContext().getString(TimelineStrings.permissionDialogMessage)

        if (arguments != null) {
            // If the key is absent, the null result fails the cast to NotificationData and throws.
            viewModel = requireArguments().getParcelable<Parcelable>("VIEW_MODEL_ARG") as NotificationData
            title = viewModel.title
            message = viewModel.message
        }

        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(TimelineStrings.permissionDialogConfirm, ::onConfirmClicked)
        builder.setNegativeButton(android.R.string.cancel, ::onCancelClicked)

        return builder.create()
    }

    companion object {

        /**
         * Stores the view model under the key that onCreateDialog reads, so the dialog shows its
         * title and message.
         */
        fun newInstance(viewModel: NotificationData): ReadContactPermissionDialogFragment {
            val fragment = ReadContactPermissionDialogFragment()

            val args = Bundle()
            args.putParcelable("VIEW_MODEL_ARG", viewModel)
            fragment.arguments = args
            return fragment
        }
    }

}
