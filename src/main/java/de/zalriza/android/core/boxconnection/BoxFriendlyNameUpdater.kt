/*
 * Stores a new friendly name for the stored box matching the device's udn.
 */
package de.zalriza.android.core.boxconnection

import app.box.model.BoxDevice
import de.zalriza.android.database.repositories.BoxRepository

suspend fun BoxRepository.updateFriendlyName(boxData: BoxDevice, name: String) {
    settingsDao.updateProperty(boxData.udn, BoxDevice::friendlyName, name)
}
