package de.zalriza.android.fritzapp.settings.fragments

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.database.repositories.ContactPhotoCache
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.audioplayer.AudioPlayer
import de.zalriza.android.fundamentals.logger.FileLogger

class RemoveBoxDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.remove_box_dialog_title)
            .setMessage(getString(R.string.remove_box_dialog_message, requireArguments().getString(BUNDLE_NAME)))
            .setPositiveButton(R.string.remove) { _, _ -> removeBox() }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
    
    private fun removeBox() {
        val boxId = requireArguments().getString(BUNDLE_BOX_ID)
        // Without a box id in the arguments there is nothing to remove and no result is sent.
        if (boxId == null) {
            return
        }
        
        // check if the box to be removed is the selected box
        val boxConnectionState = BoxConnectionManager.boxConnectionState.value
        val wasConnected = boxConnectionState?.boxId == boxId
        
        FileLogger.log(TAG, "remove box $boxId, currently selected: $wasConnected")
        
        // The connection is reset before the data is deleted so no component keeps using the box
        // being removed.
        if (wasConnected) {
            BoxConnectionManager.resetToNotConfigured()
        }
        
        // Failures while deleting are only logged; the removed result is still delivered below.
        try {
            BoxRepository.runInTransaction { boxRepository ->
                boxRepository.settingsDao.deleteBox(boxId)
                AudioPlayer.removeBoxData(requireContext(), boxId)
                ContactPhotoCache.clearBox(boxId)
            }
        } catch (exception: Exception) {
            FileLogger.logError(TAG, "", exception)
        }
        
        // notify the caller that this box should be dropped
        // and if it was previously selected, it has to be reassigned to a new box by the caller
        setFragmentResult(
            boxId, bundleOf(
                RESULT_REMOVED to true,
                BUNDLE_REASSIGN_BOX to wasConnected
            )
        )
    }
    
    companion object {
        private val TAG: String? = RemoveBoxDialogFragment::class.qualifiedName
        
        // constants
        private const val BUNDLE_BOX_ID = "BUNDLE_BOX_ID"
        private const val BUNDLE_NAME = "BUNDLE_NAME"
        private const val BUNDLE_REASSIGN_BOX = "BUNDLE_REASSIGN_BOX"
        private const val RESULT_REMOVED = "RESULT_REMOVED"
        
        /**
         * Shows the [RemoveBoxDialogFragment].
         *
         * @param fragmentManager fragment manager to show the dialog with
         * @param boxId box's UDN that will be removed
         * @param name name of the box to display in dialog text
         * @param onRemoved lambda to pass the request result
         */
        fun show(
            fragmentManager: FragmentManager,
            boxId: String,
            name: String,
            onRemoved: (reassignBox: Boolean) -> Unit
        ) {
            // An empty id would make an empty result key and could not be matched in removeBox.
            check(boxId.isNotEmpty())
            
            val fragment = RemoveBoxDialogFragment()
            fragment.arguments = (
                bundleOf(
                    BUNDLE_BOX_ID to boxId,
                    BUNDLE_NAME to name
                )
            )
            fragment.show(fragmentManager, TAG)
            
            // The listener is registered on the dialog fragment itself, so it only fires for
            // results that this fragment sets.
            fragment.setFragmentResultListener(boxId) { _, bundle ->
                if (bundle.getBoolean(RESULT_REMOVED)) {
                    onRemoved(
                        bundle.getBoolean(BUNDLE_REASSIGN_BOX)
                    )
                }
            }
        }
    }
}
