/*
 * Connects the AcmApi callbacks of the cloud-messaging library to the Realm-backed box account
 * store and to the live box connection. Each callback that touches the database first calls
 * ensureDatabase, and if that fails it returns null or does nothing. Incoming messages go to
 * handlers from createHandler after the sender is matched against stored BoxSecrets. Registration
 * goes through the connected box's efaClient, and saveConfig stores the resulting secret and
 * sender ID per UDN. Several paths post true to CloudMessageManager.configuredState, and debug
 * builds show toasts for errors and events.
 */
package de.zalriza.android.cloudmessage

import android.content.Context
import android.content.pm.PackageManager

import acm.AcmApi
import app.acm2.AcmMessage
import app.acm2.CallbackResult
import app.acm2.ConfigEntry
import app.acm.AcmSetup
import app.analytics.EventThrottle
import appinfo.AppInfo
import app.box.model.BoxSecrets
import app.box.model.Credentials
import startup.AppStartupInitializer

import de.zalriza.android.cloudmessage.handler.BoxMigrationHandler
import de.zalriza.android.cloudmessage.handler.createHandler
import de.zalriza.android.core.boxconnection.AppInfoHolder
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.exception.CorruptDatabaseException
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.utils.DeviceUtils
import de.zalriza.android.fundamentals.utils.ToastUtils
import de.zalriza.efa.api.models.gcm.AppMessageReceiver

class CloudMessageManager2(private val context: Context) : AcmApi {

    /**
     * Returns true at once when RealmDatabase is already configured, and otherwise tries to open
     * it. A CorruptDatabaseException is also tracked as the "database_not_readable" event, while
     * any other exception is only logged. The specific catch must stay before the general
     * Exception catch, or it would never be reached.
     */
    private fun ensureDatabase(): Boolean {
        val database = RealmDatabase
        if (!database.isConfigured()) {
            return try {
                FileLogger.info("FCM", "configure Database now")
                database.open()
                true
            } catch (e: CorruptDatabaseException) {
                FileLogger.error("FCM", "Unable to configure Database!", e)
                EventThrottle.trackEvent("database_not_readable")
                false
            } catch (e: Exception) {
                FileLogger.error("FCM", "Unable to configure Database!", e)
                false
            }
        }
        return true
    }

    override val appStore: SecureStorageAdapter = SecureStorageAdapter(context)
    override val receiverStore: ReceiverStore = ReceiverStore(context)
    override val messageStore: MessageDecryptor = MessageDecryptor()
    override val configStore: AnalyticsTracker = AnalyticsTracker()

    /**
     * A getter, so the user agent is read from AppInfoHolder again on every access rather than
     * cached.
     */
    override val installationId: String get() = AppInfoHolder.getUserAgent()

    override val appName: String get() = AppInfo.appName

    /**
     * configuredState is posted before the debug check, so it is set on every error, in release
     * builds too. The toast only appears when debug is enabled and the exception has a non-empty
     * message.
     */
    override fun onError(udn: String, exception: Exception) {
        FileLogger.error("FCM", "onError", exception)
        CloudMessageManager.configuredState.postValue(true)

        if (!AppInfo.isDebugEnabled || exception.message.isNullOrEmpty()) {
            return
        }

        runOnContext(context) {
            ToastUtils.showLongToast(context, "FCM: ${exception.message}")
        }
    }

    override val appVersionName: String
        get() {
            // The return inside the catch leaves the getter directly, so a missing package and a
            // null versionName both give "".
            val versionName = try {
                val packageManager = context.packageManager
                packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            }
            return versionName ?: ""
        }

    override fun showPlayServicesError(resultCode: Int) {
        // Shows the library's dialog with request code 0 and a no-op callback, then marks
        // configuration as finished regardless of the user's response.
        AcmSetup.showPlayServicesError(context, resultCode, 0) {}
        CloudMessageManager.configuredState.postValue(true)
    }

    override fun onMessageReceived(acmMessage: AcmMessage) {
        // Startup initialization runs before the database check for every message. If the database
        // cannot be opened, the message is dropped.
        AppStartupInitializer.initialize(context)
        if (!ensureDatabase()) {
            return
        }

        val eventHandler = acmMessage.createHandler()
        
        // Migration messages are dispatched with an empty UDN and skip the account lookup, so they
        // are handled even when no stored account matches the sender.
        if (eventHandler is BoxMigrationHandler) {
            eventHandler.dispatch(acmMessage, "", context)
            
            if (AppInfo.isDebugEnabled) {
                runOnContext(context) {
                    ToastUtils.showLongToast(context, "FCM: received event ${acmMessage.eventId}")
                }
            }
            return
        }

        try {
            // Takes the first stored account whose boxSenderId equals the message's boxIdentifier.
            // If none matches, the message is ignored without any log entry.
            val boxSecrets: BoxSecrets? = BoxRepository.runInTransaction { repository ->
                repository.accountDao.getAll().find { it.boxSenderId == acmMessage.boxIdentifier }
            }
            
            if (boxSecrets != null) {
                // createHandler is called a second time here. When it yields null, nothing is
                // dispatched, but the debug toast is still shown.
                val regularHandler = acmMessage.createHandler()
                regularHandler?.dispatch(acmMessage, boxSecrets.udn, context)

                if (AppInfo.isDebugEnabled) {
                    runOnContext(context) {
                        ToastUtils.showLongToast(context, "FCM: received event ${acmMessage.eventId}: ${acmMessage.message}")
                    }
                }
            }
        } catch (e: Exception) {
            // Failures in the lookup or in dispatch are logged and swallowed, so they never reach
            // the messaging library.
            FileLogger.error("FCM", "", e)
        }
    }

    override fun registerAppMessageReceiver(
        udn: String,
        cryptAlgorithms: String,
        appAvmAddress: String,
        appAvmPasswordHash: String
    ): CallbackResult? {
        if (!ensureDatabase()) {
            return null
        }

        // The app ID is the data of the APP-type credentials for this UDN. An empty string is
        // treated like a missing value: "" becomes null, which logs the warning and makes the
        // method return null, the same as a thrown exception.
        val appId = try {
            BoxRepository.runInTransaction { repository ->
                repository.appConfig.getCredentials(udn, Credentials.CredentialType.APP)?.data?.takeIf { it.isNotEmpty() }
            }.also {
                if (it == null) {
                    FileLogger.warning("FCM", "unknown UDN or no app ID for \"$udn\"")
                }
            }
        } catch (e: Exception) {
            FileLogger.error("FCM", "", e)
            null
        } ?: return null

        val connectionState = BoxConnectionManager.boxConnectionState.value
        // Registration only happens when the current connection belongs to this UDN and is
        // connected. Any other state, or a null efaClient, falls through to the final return null.
        if (connectionState?.boxId == udn && connectionState is IBoxConnectionStateConnected) {
            connectionState.let { state ->
                state.efaClient?.run {
                    // This return sits inside run, so it leaves registerAppMessageReceiver itself
                    // with the result or null.
                    return try {
                        val receiver = blacklistStore.setAppMessageReceiver(
                            AppMessageReceiver(appId, cryptAlgorithms, appAvmAddress, appAvmPasswordHash)
                        )
                        // The library receives the box-issued encryption secret and sender ID that
                        // come back from setAppMessageReceiver.
                        CallbackResult(receiver.encryptionSecret, receiver.boxSenderId)
                    } catch (e: Exception) {
                        FileLogger.error("FCM", "UDN: \"$udn\"", e)
                        if (AppInfo.isDebugEnabled && !e.message.isNullOrEmpty()) {
                            runOnContext(context) {
                                ToastUtils.showLongToast(context, "FCM: ${e.message}")
                            }
                        }
                        null
                    }
                }
            }
        }
        
        return null
    }

    /**
     * Returns null when no config row exists for the UDN or the query throws. Only the secret and
     * the sender ID are copied out.
     */
    override fun findConfigByUdn(udn: String): ConfigEntry? {
        if (!ensureDatabase()) {
            return null
        }
        return try {
            BoxRepository.runInTransaction { repository ->
                repository.accountDao.getConfigById(udn)?.let {
                    ConfigEntry(
                        encryptionSecret = it.encryptionSecret,
                        boxSenderId = it.boxSenderId
                    )
                }
            }
        } catch (e: Exception) {
            FileLogger.error("FCM", "", e)
            null
        }
    }

    override fun findConfigBySenderId(isRequestedSenderId: (String) -> Boolean): ConfigEntry? {
        if (!ensureDatabase()) {
            return null
        }
        return try {
            BoxRepository.runInTransaction { repository ->
                repository.accountDao.getAll().find { isRequestedSenderId(it.boxSenderId) }?.let {
                    ConfigEntry(
                        encryptionSecret = it.encryptionSecret,
                        boxSenderId = it.boxSenderId
                    )
                }
            }
        } catch (e: Exception) {
            FileLogger.error("FCM", "", e)
            null
        }
    }

    override fun saveConfig(udn: String, config: ConfigEntry) {
        if (!ensureDatabase()) {
            return
        }
        FileLogger.info("FCM", "onSetupComplete: create config for $udn")

        try {
            BoxRepository.runInTransaction { repository ->
                val boxAccountDao = repository.accountDao
                // Both properties are then written inside the same runInTransaction block, keyed
                // by the UDN.
                boxAccountDao.findConfig(udn, udn)
                boxAccountDao.updateProperty(udn, BoxSecrets::boxSenderId, config.boxSenderId)
                boxAccountDao.updateProperty(udn, BoxSecrets::encryptionSecret, config.encryptionSecret)
                boxAccountDao
            }
        } catch (e: Exception) {
            FileLogger.error("FCM", "", e)
            if (AppInfo.isDebugEnabled && !e.message.isNullOrEmpty()) {
                runOnContext(context) {
                    ToastUtils.showLongToast(context, "FCM: ${e.message}")
                }
            }
        }
        // Posted even when the save failed, but not when ensureDatabase returned early.
        CloudMessageManager.configuredState.postValue(true)
    }

    override fun deleteAllReceiverConfigs() {
        if (!ensureDatabase()) {
            return
        }
        // Clears stored receiver data, then restarts connection state processing only when the
        // current state is connectable. A null state skips the restart.
        CloudMessageManager.resetDatabase()
        FileLogger.info("FCM", "all acm receiver configs deleted")

        val state = BoxConnectionManager.boxConnectionState.value
        if (state?.isConnectable == true) {
            BoxConnectionManager.resumeStateProcessing()
        }
    }
}
