/*
 * Finds the auto-connect box whose UDN appears in the given list of online ids. The caller
 * supplies the repository, for example inside a transaction.
 */
package de.zalriza.android.core.boxconnection

import app.box.model.BoxDevice
import de.zalriza.android.database.repositories.BoxRepository

internal class DeviceLookup(private val currentIdsOnline: List<String>) {

    /**
     * Matches by exact string equality of the UDN.
     */
    private fun List<String>.containsUdn(device: BoxDevice): Boolean = this.contains(device.udn)

    suspend operator fun invoke(boxRepository: BoxRepository): BoxDevice? =
            boxRepository.settingsDao.findAutoConnectBox { currentIdsOnline.containsUdn(it) }
}
