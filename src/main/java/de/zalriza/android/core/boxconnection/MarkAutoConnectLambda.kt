/*
 * Stamps the box's mru with the current time in milliseconds, sets its isAutoConnect flag, then
 * returns the settings DAO.
 */
package de.zalriza.android.core.boxconnection

import app.boxes.BoxDataRepository
import app.box.model.BoxDevice
import de.zalriza.android.database.repositories.BoxRepository

internal suspend fun MarkAutoConnectLambda(repository: BoxRepository, boxId: String): BoxDataRepository {
    val dao = repository.settingsDao
    dao.updateProperty(boxId, BoxDevice::mru, System.currentTimeMillis())
    dao.updateProperty(boxId, BoxDevice::isAutoConnect, true)

    return dao
}
