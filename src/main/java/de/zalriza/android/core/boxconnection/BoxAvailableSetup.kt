/*
 * Moves a box from the available state to a connected one. It marks the state as in processing,
 * connects with the box's app credentials, stores changed model and friendly names, and rejects
 * boxes below the minimum version. It then picks the telephony or limited state by whether a SIP
 * client is registered, and ends processing with that state.
 */
package de.zalriza.android.core.boxconnection

import app.box.model.Credentials.CredentialType
import de.zalriza.android.core.boxconnection.state.BoxAvailable
import de.zalriza.android.core.boxconnection.state.BoxLimited
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.models.boxconfig.BoxVersion
import java.net.URL

internal class BoxAvailableSetup(val state: BoxAvailable) {

    suspend fun run() {
        // Pairs with endProcessingState at the end. Any exception thrown before that point skips
        // the end call, except one from the friendly-name update.
        BoxConnectionManager.beginProcessingState(state)

        // checkNotNull throws IllegalStateException if checkState() yields null, so the setup
        // aborts without a device.
        val boxDevice = checkNotNull(state.checkState())
        val credentials = checkNotNull(boxDevice.getCredentials(CredentialType.APP))
        val boxIp = URL(boxDevice.location).host
        val connector = BoxConnector(boxIp, credentials.user, credentials.password, state.pinningStore, state.jasonBoxInfo)
        val boxClient = connector.connect()
        // This is read from the connector after connect(), not from state. A null here aborts the
        // whole setup.
        val jasonBoxInfo = connector.jasonBoxInfo ?: throw IllegalStateException("Missing jason box info")

        // The model name is written only when the box reports a non-empty name that differs from
        // the stored one.
        jasonBoxInfo.name?.takeIf { it.isNotEmpty() && it != boxDevice.modelName }?.let { newName ->
            BoxRepository.runInTransactionSuspending { it.updateModelName(boxDevice, newName) }
        }
        // Errors from reading or saving the friendly name are logged and swallowed, so the
        // connection still proceeds.
        try {
            val newFriendlyName = boxClient.boxClient.friendlyName.takeIf { it != boxDevice.friendlyName }
            newFriendlyName?.let {
                FileLogger.info("Box-Connectivity", "new user-friendly name of ${boxDevice.udn} is \"$newFriendlyName\"")
                BoxRepository.runInTransactionSuspending { repository -> repository.updateFriendlyName(boxDevice, it) }
            }
        } catch(e: Throwable) {
            FileLogger.error("Box-Connectivity", "failed updating user-friendly name of ${boxDevice.udn}", e)
        }

        val boxVersion = jasonBoxInfo.toBoxVersion()
        // Boxes older than the manager's minimum throw before any connected state is created.
        if (boxVersion < BoxConnectionManager.minBoxVersion) {
            throw MinBoxVersionException(boxVersion)
        }

        val boxSettings = boxClient.appRegistration.config

        val hasPhoneNumbers = BoxConnectionManager.hasPhoneNumbers(boxClient)
        val hasSipClient = BoxConnectionManager.isSipClientRegistered(boxDevice, boxClient)

        // SIP client registration alone decides between the telephony and limited states. Both
        // states get the same permissions and phone-number flag.
        val newState = if (hasSipClient) {
            BoxTelephony(state, boxClient, boxSettings.phonePermission, boxSettings.appPermission, hasPhoneNumbers, jasonBoxInfo)
        } else {
            BoxLimited(state, boxClient, boxSettings.phonePermission, boxSettings.appPermission, hasPhoneNumbers, jasonBoxInfo)
        }

        BoxConnectionManager.endProcessingState(this.state, newState)
    }
}
