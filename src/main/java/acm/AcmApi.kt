/*
 * Declares everything the push messaging setup takes from the app: an encryptor for its stored
 * registration, a decryptor and algorithm list for incoming messages, analytics, notifications,
 * and lookup and storage of receiver configs per box udn or by sender id. The setup reads the
 * properties and calls the methods, and the app answers each one. The defaults let an
 * implementation leave the logger, the config list and the client hooks as they are.
 */
package acm

import acmapi.AcmAnalytics
import acmapi.Encryptor
import acmapi.JweEncryptor
import app.acm2.AcmMessage
import app.acm2.CallbackResult
import app.acm2.ClientRegistration
import app.acm2.ConfigEntry
import de.zalriza.android.cloudmessage.ReceiverStore
import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * What the push messaging setup (AcmSetup and its services) needs from the app; the app hands its
 * implementation to AcmSetup.initialize.
 */
interface AcmApi {
    /** Keeps the stored registration encrypted. */
    val appStore: Encryptor

    /** Shows the setup's error notifications. */
    val receiverStore: ReceiverStore

    /** Decrypts push messages; its encryptionName lists the algorithms the app accepts. */
    val messageStore: JweEncryptor

    /** Tracks the setup's analytics events. */
    val configStore: AcmAnalytics

    /** User agent sent to the relay. */
    val installationId: String

    val appName: String

    val appVersionName: String

    /**
     * Receives a failure of the setup, together with the udn of the box it concerns.
     */
    fun onError(udn: String, exception: Exception)

    fun showPlayServicesError(resultCode: Int)

    /**
     * Takes one push message from the setup.
     */
    fun onMessageReceived(acmMessage: AcmMessage)

    /** Registers the app's message receiver on the box [udn]; null when that failed. */
    fun registerAppMessageReceiver(
        udn: String,
        cryptAlgorithms: String,
        appAvmAddress: String,
        appAvmPasswordHash: String
    ): CallbackResult?

    fun findConfigByUdn(udn: String): ConfigEntry?

    fun findConfigBySenderId(isRequestedSenderId: (String) -> Boolean): ConfigEntry?

    fun saveConfig(udn: String, config: ConfigEntry)

    /** Called when the relay refused the app's login: every box's receiver config is void. */
    fun deleteAllReceiverConfigs()

    /** The setup writes to the app's log. */
    val logger: FileLogger.Companion get() = FileLogger

    // The MFDN backend's hooks; the app keeps the ARS backend, so they do nothing unless
    // an implementation overrides them.
    val config: List<String?> get() = emptyList()

    fun storeClientSecret(clientSecret: String) {}

    fun onClientRegistered(clientRegistration: ClientRegistration, isUpdate: Boolean) {}
}
