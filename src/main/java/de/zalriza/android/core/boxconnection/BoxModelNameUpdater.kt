/*
 * Stores a new model name for the stored box with this device's udn.
 */
package de.zalriza.android.core.boxconnection

import app.box.model.BoxDevice
import de.zalriza.android.database.repositories.BoxRepository

suspend fun BoxRepository.updateModelName(boxData: BoxDevice, name: String) {
    settingsDao.updateProperty(boxData.udn, BoxDevice::modelName, name)
}
