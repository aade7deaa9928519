/*
 * Writes the current time in milliseconds into the box's lastSeen property.
 */
package de.zalriza.android.core.boxconnection

import app.box.model.BoxDevice
import de.zalriza.android.database.repositories.BoxRepository

internal suspend fun TouchLastSeenLambda(repository: BoxRepository, boxId: String) {
     repository.settingsDao.updateProperty(boxId, BoxDevice::lastSeen, System.currentTimeMillis())
}
