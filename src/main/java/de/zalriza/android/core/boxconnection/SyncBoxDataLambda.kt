/*
 * Hands every stored box to BoxConnectionManager2. An empty list returns early, which avoids the
 * not-initialized exception.
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.database.repositories.BoxRepository

internal fun SyncBoxDataLambda(repository: BoxRepository) {
    val devices = repository.settingsDao.getAllBoxes()
    if (devices.isEmpty()) {
        return
    }

    BoxConnectionManager2.observeBoxes(devices)
}
