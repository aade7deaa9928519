/*
 * Removes the stored SIP credentials for this box's udn from the app configuration.
 */
package de.zalriza.android.core.boxconnection

import app.box.model.BoxDevice
import app.box.model.Credentials
import de.zalriza.android.database.repositories.BoxRepository

suspend fun BoxRepository.setSipProtocol(boxData: BoxDevice) {
    appConfig.removeCredentials(boxData.udn, Credentials.CredentialType.SIP)
}
