package de.zalriza.android.core.boxconnection

import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * Check if a re-assignment to a connectable box is necessary.
 */
internal class ReassignmentCheck {

    suspend fun run() {
        // Nothing happens until the list of available boxes is known and non-empty.
        val onlineBoxes = BoxConnectionManager.availableBoxes.value ?: return
        // check if there is anything to assign to
        if (onlineBoxes.isEmpty()) return
        // as long as the assigned box is online, we don't need to check for re-assignments
        val assignedBox = BoxConnectionManager.boxConnectionState.value?.boxId?.takeIf { it.isNotEmpty() }
        // An empty box id counts as unassigned.
        if (assignedBox != null && assignedBox in onlineBoxes) return
        FileLogger.info("Box-Connectivity", "check for re-assignment to a box available now")

        // The lookup runs in a transaction and assigns the box only when one is found.
        BoxRepository.runInTransactionSuspending { DeviceLookup(onlineBoxes)(it) }?.let { box ->
            BoxConnectionManager.assignBox(box.udn, false)
        }
    }
}
