/*
 * Turns a relay response into saved messaging configuration through two integer commands. Command
 * 1 checks AcmSetup.backend. For ARS, it configures from a completed registration unless a config
 * for AcmSetup.udn already exists, or starts ARS registration when none is done; for MFDN, it
 * starts MfdnAppRegisterService. Command 2 carries the response sent by ArsAppRegisterService and
 * configures right away. Configuring derives a password, registers a message receiver through the
 * callbacks, saves the ConfigEntry and reports the outcome through AcmSetup.onConfigureComplete.
 */
package de.zalriza.android.acm.services

import app.acm.AcmSetup
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import encoding.Base64Helper
import app.acm2.CallbackResult
import app.acm2.ConfigEntry
import app.acm2.RelayResponse
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MessagingConfiguratorService : IntentService(MessagingConfiguratorService.TAG) {
    /**
     * On success this reports onConfigureComplete(null); any exception, including a failed
     * callback, is reported instead.
     */
    private fun configureWithResponse(r: RelayResponse) {
        this.logMessage("configure")
        try {
            val result = this.computeConfigEntry(r)
            AcmSetup.callbacks.saveConfig(AcmSetup.udn, ConfigEntry(result.encryptionSecret, result.boxSenderId))

            this.logMessage("configured")
            AcmSetup.onConfigureComplete(null)
        } catch (ex: Exception) {
            this.logError("Failed to configure", ex)
            AcmSetup.onConfigureComplete(ex)
        }
    }

    private fun handleConfigureCommand() {
        this.logMessage("configure command")
        when (AcmSetup.backend) {
            AcmSetup.AcmBackend.ARS -> {
                val r = ArsAppRegisterService.getRelayResponseIfDone(this)
                if (r != null) {
                    if (AcmSetup.callbacks.findConfigByUdn(AcmSetup.udn) == null) {
                        this.configureWithResponse(r)
                    } else {
                        this.logMessage("already configured")
                    }
                } else {
                    // With no completed ARS registration, registration starts here and, on
                    // success, comes back through command 2.
                    ArsAppRegisterService.startRegistration(this)
                }
            }
            AcmSetup.AcmBackend.MFDN -> MfdnAppRegisterService.startRegistration(this)
        }
    }

    /**
     * Unlike command 1, this does not check for an existing config, so it configures and saves
     * again.
     */
    private fun handleRegisteringDoneCommand(r: RelayResponse) {
        this.logMessage("registering done command")
        this.configureWithResponse(r)
    }

    private fun logError(str: String, ex: Exception) {
        AcmSetup.callbacks.logger.error(MessagingConfiguratorService.TAG, str, ex)
    }

    private fun logMessage(str: String) {
        AcmSetup.callbacks.logger.info(MessagingConfiguratorService.TAG, str)
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    private fun computeConfigEntry(r: RelayResponse): CallbackResult {
        // The password is built from the first 16 bytes of the secret's SHA-256 hash
        val digester = MessageDigest.getInstance("SHA-256")
        val secret = digester.digest(r.appAvmPassword!!.toByteArray(StandardCharsets.UTF_8))
        val password = Base64Helper.encodeBase64(secret.copyOfRange(0, 16))
        return AcmSetup.callbacks.registerAppMessageReceiver(AcmSetup.udn,
            AcmSetup.callbacks.messageStore.encryptionName(), r.appAvmAddress!!, password)
                ?: throw IOException("callback failed")
    }

    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a missing extra gives 0, which is rejected as unknown and reported
        // through onConfigureComplete.
        val command: Int = intent?.getIntExtra("de.zalriza.android.acm.extra.COMMAND", 0) ?: 0
        try {
            when (command) {
                0   -> throw IllegalStateException("Unknown command: " + command)
                1, -> this.handleConfigureCommand()
                2, -> {
                    val r = intent!!.getParcelableExtra<Parcelable>("de.zalriza.android.acm.extra.RESPONSE")!! as RelayResponse
                    this.handleRegisteringDoneCommand(r)
                }
                else   -> throw IllegalStateException("Unknown command: " + command)
            }
        } catch (ex: Exception) {
            this.logError("", ex)
            AcmSetup.onConfigureComplete(ex)
        }
    }

    companion object {
        private val TAG = MessagingConfiguratorService::class.java.name

        fun startConfigure(context: Context) {
            context.startService(Intent(context, MessagingConfiguratorService::class.java).putExtra("de.zalriza.android.acm.extra.COMMAND", 1))
        }

        fun startWithResponse(context: Context, response: RelayResponse) {
            context.startService(Intent(context, MessagingConfiguratorService::class.java).putExtra("de.zalriza.android.acm.extra.COMMAND", 2).putExtra("de.zalriza.android.acm.extra.RESPONSE", response))
        }
    }
}
