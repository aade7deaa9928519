/*
 * Returns the UDN of the first stored box whose macA equals the given value, or null if none
 * matches.
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.database.repositories.BoxRepository

internal class UdnFinder(private val maca: String) {

    suspend operator fun invoke(boxRepository: BoxRepository): String? =
            boxRepository.settingsDao.getAllBoxes().firstOrNull { it.macA == maca }?.udn
}
