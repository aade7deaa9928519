/*
 * Reports whether the settings store holds at least one box entry.
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.database.repositories.BoxRepository

suspend fun BoxRepository.anyBoxConfigured(): Boolean {
    return settingsDao.getAllBoxes().isNotEmpty()
}
