/*
 * True when the settings store has an auto-connect box.
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.database.repositories.BoxRepository

suspend fun BoxRepository.defaultBoxExists(): Boolean {
    return settingsDao.findAutoConnectBox() != null
}
