package de.zalriza.android.acm.services

import app.acm.AcmSetup
import acm.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import encoding.Base64Helper
import app.acm2.AcmMessage
import app.acm2.EventHeader
import app.acm2.ProtectedHeader
import app.acm2.RelayResponse

/**
 * Handling of incoming firebase cloud messages.
 *
 * Incoming messages fall in one of two categories:
 *
 * - Registration response
 * - Call messages
 *
 * Registration response messages containing a 'client_secret' field are handled
 * by [decryptClientSecret], all others are handled by [handleAppRegisterResponse].
 *
 * Call messages always contain an 'aad' field containing at least a box identifier, event id and version.
 * These callbacks are bundled in an [AcmMessage] and propagated to [AcmCallbacks.onMessage]
 *
 * @see AcmCallbacks.onMessage
 */
class MessagingService : FirebaseMessagingService() {

    /**
     * Decrypts a token in the format ‹protected›.‹aad›.‹iv›.‹ciphertext›.‹tag›.
     *
     * @param encryptedClientSecretString The encrypted client secret.
     */
    private fun decryptClientSecret(encryptedClientSecretString: String) {
        AcmSetup.callbacks.logger.debug(TAG, "Received client_secret.")

        val clientSecretRequestSecret = MfdnAppRegisterService.getSecret()

        // An empty secret means no MFDN registration in this process has started, so the message
        // is ignored. The secret lives only in memory and is empty again after a process restart.
        if (clientSecretRequestSecret.isEmpty()) {
            AcmSetup.callbacks.logger.warn(TAG, "Not waiting for app registering response.")
            return
        }

        // The token must split on "." into exactly five segments. An empty string gives one
        // segment and is rejected here.
        val secretParts = encryptedClientSecretString.split(".").toTypedArray()

        if (secretParts.size != 5) {
            AcmSetup.callbacks.logger.warn(TAG, "Unable to divide encrypted secret into 5 parts.")
            return
        }

        // These keys match the ones box messages carry in their data map, so the same
        // crypto.decrypt call accepts both.
        val messageFields = HashMap<String, String>()
        messageFields["protected"] = secretParts[0]
        messageFields["aad"] = secretParts[1]
        messageFields["iv"] = secretParts[2]
        messageFields["ciphertext"] = secretParts[3]
        messageFields["tag"] = secretParts[4]

        try {
            // The key is the random token sent to the gateway during registration. The decrypted
            // text must be a JSON object with a "client_secret" string. Any decrypt or parse
            // failure falls to the catch below.
            val decryptedClientSecret = JsonParser.parseString(
                    AcmSetup.callbacks.messageStore.decrypt(messageFields, "A256GCM", clientSecretRequestSecret)
            ).asJsonObject.get("client_secret").asString

            AcmSetup.callbacks.apply {
                storeClientSecret(decryptedClientSecret)
            }
            // A null argument reports that configuration succeeded.
            AcmSetup.onConfigureComplete(null)
        } catch (e: Exception) {
            AcmSetup.callbacks.logger.warn(TAG, "Failed to decrypt client secret.")
            AcmSetup.onConfigureComplete(e)
        }
    }

    // ------------------------------------------------------------------------
    // Messages
    // ------------------------------------------------------------------------

    private fun hasAad(data: MutableMap<String, String>): Boolean {
        // Both a missing and an empty "aad" count as no AAD, so such messages are routed to the
        // registration handlers.
        return !data["aad"].isNullOrEmpty()
    }

    /**
     * Wrapper for showing a status bar notification
     * @param message The message to show. Can be a string resource
     * @param payload The optional payload to add
     */
    private fun showNotification(message: Int, payload: String?) {
        AcmSetup.callbacks.receiverStore.show(getString(R.string.error_notification_title), getString(message), payload)
    }

    /**
     * Parse the AAD portion into an [EventHeader] object
     *
     * @param data The map of data as received from the Message
     * @return The parsed event header
     */
    private fun parseAadHeader(data: MutableMap<String, String>): EventHeader {
        // parsing AAD
        val additionalAuthData: String? = data["aad"]
        // "aad" is Base64-encoded JSON. A null at any step ends in the exception below.
        val aad = additionalAuthData?.let { Base64Helper.decodeBase64(it) }?.let { decodedAad ->
            GsonBuilder().create().fromJson(decodedAad, EventHeader::class.java)
        }

        // handleBoxMessage catches this, logs it and drops the message.
        return aad ?: throw IllegalArgumentException("Message did not contain AAD.")
    }

    /**
     * Extract the JWE algorithm from the protected header
     *
     * @param data The map of data as received from the Message
     * @return The algorithm found in the protected header
     */
    private fun getAlgorithm(data: MutableMap<String, String>): String? {
        // check protected header
        val protectedHeader: String = data["protected"]
                ?: throw IllegalArgumentException("GCM Data has no protected header")
        // The protected header is also Base64-encoded JSON. Its algorithm is the one passed on to
        // crypto.decrypt.
        val protectedHeaderJson = Base64Helper.decodeBase64(protectedHeader)
        val protectedHeaderObject = GsonBuilder().create().fromJson(protectedHeaderJson, ProtectedHeader::class.java)
        val algorithm = protectedHeaderObject.algorithm

        // A256GCM messages are dropped with a notification when crypto does not list that
        // algorithm. Callers treat the null return as "skip this message".
        if ("A256GCM" == algorithm
                && !AcmSetup.callbacks.messageStore.encryptionName().contains("A256GCM")) {

            AcmSetup.callbacks.logger.warn(TAG, "GCM Message cannot be decrypted with API Level 19 and AES256GCM.")
            showNotification(R.string.error_message_message, "GCM Message cannot be decrypted with API Level 19 and AES256GCM.")

            // ignore message as it cannot be decrypted
            return null
        }

        return algorithm
    }

    /**
     * Handle incoming call messages
     *
     * @param data The map of data as received from the Message
     * @param priorityHigh true if the priority of the messages was high
     */
    private fun handleBoxMessage(data: MutableMap<String, String>, priorityHigh: Boolean) {
        var aad: EventHeader?
        try {
            aad = parseAadHeader(data)
        } catch (e: Exception) {
            AcmSetup.callbacks.logger.error(TAG, "", e)
            return
        }

        val identifier = aad.boxIdentifier
        var decrypted: String? = null

        // A message whose header has no box identifier is dropped without a log entry.
        if (identifier != null) {
            try {
                val registeredBox =
                if (aad.eventId == 850) {
                    // for this event only the last 10 characters of the identifier are
                    // compared with the ends of all registered boxes
                    val superfluousBytes = identifier.length - 10
                    // This keeps the last 10 characters. For example, a 16-character identifier
                    // gives substring(6). An identifier shorter than 10 characters gives a
                    // negative index, and substring throws; the catch below logs and notifies.
                    val postNullPart = identifier.substring(superfluousBytes)
                    AcmSetup.callbacks.findConfigBySenderId { id -> id.endsWith(postNullPart) }
                } else {
                    // For all other events the identifier must match exactly.
                    AcmSetup.callbacks.findConfigBySenderId { it == identifier }
                }

                // Messages for unregistered boxes are only logged, with no notification.
                if (registeredBox == null) {
                    AcmSetup.callbacks.logger.warn(TAG, "received GCM for box not registered, id: $identifier")
                } else {
                    val algorithm = getAlgorithm(data)

                    if (algorithm != null) {
                        // Each box has its own key, so a message decrypts only with the secret of
                        // the box it matched.
                        decrypted = AcmSetup.callbacks.messageStore.decrypt(data, algorithm, registeredBox.encryptionSecret)
                    }
                }
            } catch (e: Exception) {
                AcmSetup.callbacks.logger.error(TAG, "", e)
                showNotification(R.string.error_message_message, e.message)
            }

            // Null or empty output covers an unknown box, an unsupported algorithm and a
            // decryption failure. None of these reaches onMessage.
            if (decrypted != null && decrypted.isNotEmpty()) {
                AcmSetup.callbacks.onMessageReceived(AcmMessage(identifier, aad.version!!, aad.boxIdentifier, aad.eventId, priorityHigh, decrypted))
            }
        }
    }

    /**
     * Handle incoming messages that may be part of the ARS registration workflow
     *
     * @param data The map of data as received from the Message
     */
    private fun handleAppRegisterResponse(data: MutableMap<String, String>) {
        // ARS responses are decrypted with the instance message token rather than the MFDN random
        // secret.
        val clientSecretRequestSecret = ArsAppRegisterService.getInstanceMessageToken(this)

        try {
            AcmSetup.callbacks.logger.debug(TAG, "Trying to parse initial Example App registration message")

            // An unsupported algorithm has already notified the user, so the response is dropped
            // here.
            val algorithm = getAlgorithm(data) ?: return
            val decryptedMessage = AcmSetup.callbacks.messageStore.decrypt(data, algorithm, clientSecretRequestSecret)
            val response = GsonBuilder().create().fromJson(decryptedMessage, RelayResponse::class.java)

            // A missing field makes !! throw; the catch below turns that into a notification. All
            // three values must be storable by secureStorage before the response is passed on.
            val addressCryptable = AcmSetup.callbacks.appStore.encrypt(response.appAvmAddress!!).isNotEmpty()
            val tokenCryptable = AcmSetup.callbacks.appStore.encrypt(response.appToken!!).isNotEmpty()
            val passwordCryptable = AcmSetup.callbacks.appStore.encrypt(response.appAvmPassword!!).isNotEmpty()

            if (!addressCryptable || !tokenCryptable || !passwordCryptable) {

                throw IllegalArgumentException("AvmAppResponse not cryptable - address: $addressCryptable token: $tokenCryptable password: $passwordCryptable")
            }

            AcmSetup.callbacks.logger.debug(TAG, "Parsing seems successful")
            ArsAppRegisterService.startServiceWithResponse(this, response)
        } catch (e: Exception) {
            AcmSetup.callbacks.logger.error(TAG, "", e)
            showNotification(R.string.error_message_app_register, e.message)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Messages that arrive before initialization are dropped, not queued.
        if (!AcmSetup.isInitialized()) {
            return
        }

        val messageData = message.data
        val hasAad = hasAad(messageData)
        AcmSetup.callbacks.logger.debug(TAG, "message received: ${if (hasAad) "with AAD" else "without AAD" }")

        // Routing: an "aad" field means a box message; otherwise a "client_secret" field means the
        // MFDN response; anything else goes to the ARS registration response.
        if (hasAad) {
            handleBoxMessage(messageData, message.priority == RemoteMessage.PRIORITY_HIGH)
        } else {
            // Only the presence of the key matters. An empty value still goes to
            // decryptClientSecret and fails the five-part check there.
            val clientSecretString = message.data["client_secret"]
            if (clientSecretString == null) {
                handleAppRegisterResponse(message.data)
            } else {
                decryptClientSecret(clientSecretString)
            }
        }
    }

    /**
     * {@inheritDoc}
     * See [MfdnAppRegisterService.onTokenRefreshed]
     * and [ArsAppRegisterService.scheduleInstanceIdRefresh]
     */
    override fun onNewToken(token: String) {
        // Token refreshes before initialization are ignored.
        if (!AcmSetup.isInitialized()) {
            return
        }

        // The token value itself is kept out of the log.
        AcmSetup.callbacks.logger.debug(TAG, "Refreshed token: SECRET")

        when (AcmSetup.backend) {
            AcmSetup.AcmBackend.ARS -> ArsAppRegisterService.scheduleInstanceIdRefresh(this)
            AcmSetup.AcmBackend.MFDN -> MfdnAppRegisterService.onTokenRefreshed(this)
        }
    }

    companion object {
        private val TAG = MessagingService::class.java.name
    }

}
