/*
 * Registers the app with the mFDN backend through the relay gateway, as an IntentService that is
 * also a coroutine scope. startRegistration sends command 1, onHandleIntent routes it to
 * handleRegisterCommand, and registerWithFirebase fetches a Firebase token, then launches a
 * coroutine that stores a fresh random secret in the companion and posts the registration request.
 * That companion secret is shared state: MessagingService reads it through getSecret to decrypt
 * the client_secret message that follows. Results and failures of registration go to
 * AcmSetup.onConfigureComplete, and uncaught coroutine failures reach it through
 * CoroutineErrorHandler.
 */
package de.zalriza.android.acm.services

import app.acm.AcmSetup
import acm.R
import android.content.Context
import android.content.Intent
import android.os.Build
import avm.relay.GatewayClient
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.acm2.ClientRegistration
import app.acm2.RelayResponse
import branolia.register.BranoLiaDotNetRegisterRequest
import retrofit2.HttpException
import java.io.IOException

/**
 * Service for registering the app with the mFDN backend for message receipt.
 *
 * @see AcmSetup.AcmBackend.MFDN
 */
class MfdnAppRegisterService : AppRegisterService(logTag), CoroutineScope {

    // ------------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------------

    private var job: CompletableJob = SupervisorJob()

    /**
     * Built lazily so that exceptionHandler, declared below, is already set on first access; an
     * eager initializer here would read it while it is still null.
     */
    override val coroutineContext: CoroutineContext by lazy {
        // SupervisorJob stops one failed child from cancelling the job, so later launches in this
        // scope still run; Dispatchers.Default runs them on the shared background pool.
        job + Dispatchers.Default + exceptionHandler
    }

    /**
     * Receives this service so that logged failures name its class.
     */
    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key, this)

    /**
     * {@inheritDoc}
     */
    public override fun onDestroy() {
        super.onDestroy()

        // Cancels any coroutine launched from this scope that is still running when the service is
        // destroyed.
        job.cancel()
    }

    /**
     * Handle Service start
     *
     * Supported commands are the registration (1) and the handling of a response (3).
     * Any other command fails.
     *
     * @param intent The incoming command.
     */
    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a missing extra yields 0, which falls to the else branch and is
        // reported as an unknown command.
        val command = intent?.getIntExtra("de.zalriza.android.acm.extra.COMMAND", 0) ?: 0

        try {
            when (command) {
                1 -> {
                    handleRegisterCommand()
                }
                3 -> {
                    val relayResponse = intent?.getParcelableExtra<RelayResponse>("de.zalriza.android.acm.extra.RESPONSE")
                    // If the response extra is missing, !! throws, and the catch below logs and
                    // reports it.
                    handleResponseCommand(relayResponse!!)
                }
                else -> {
                    throw IllegalStateException("Unknown command: $command")
                }
            }
        } catch (e: Exception) {
            AcmSetup.callbacks.logger.error(logTag, "", e)
            // A failure from any command ends configuration with this exception.
            AcmSetup.onConfigureComplete(e)
        }
    }

    // ------------------------------------------------------------------------
    // Registration
    // ------------------------------------------------------------------------

    /**
     * Register with MFDN via the relay gateway.
     *
     * * Firebase token is obtained and transmitted along
     * * a new random token is generated and transmitted along
     */
    private fun registerWithFirebase() {
        // Posts a status notification before the token fetch starts.
        showNotification(R.string.waiting_for_firebase, null)
        val gatewayClient = GatewayClient()
        // The callback gets a Result that holds either the Firebase token or the cause of failure.
        fetchToken(logTag) { firebaseTokenResult ->
            val firebaseToken = firebaseTokenResult.getOrNull()
            if (firebaseToken == null) {
                val exception = IOException("Failed to obtain firebase token", firebaseTokenResult.exceptionOrNull())
                AcmSetup.onConfigureComplete(exception)
                // Stops before any gateway request is made; the original cause stays attached to
                // the IOException.
                return@fetchToken null
            }

            launch {
                // Set before the request so that MessagingService.decryptClientSecret, which
                // treats an empty secret as not waiting, can decrypt the client_secret reply. It
                // is 130 random bits in base 32, at most 26 characters, and each call replaces the
                // previous one.
                secret = generateRandomString()

                // execute() is a synchronous Retrofit call, so it blocks this coroutine's worker
                // thread; cryptAlgorithms splits the comma-separated encryption names into one
                // entry per name.
                val response = gatewayClient.serverInterface.register(
                    BranoLiaDotNetRegisterRequest(
                        secret = getSecret(),
                        cryptAlgorithms = AcmSetup.callbacks.messageStore.encryptionName().split(","),
                        clientName = AcmSetup.callbacks.installationId,
                        appToken = firebaseToken,
                        bundleId = packageName,
                        redirectUris = AcmSetup.callbacks.config,
                        softwareVersion = AcmSetup.callbacks.appVersionName,
                        osVendor = "google",
                        osVersion = Build.VERSION.SDK_INT.toString(),
                        tokenType = "firebase-registration-token"
                    )
                ).execute()

                // A non-2xx status reports the HttpException, then rethrows it; the rethrow fails
                // the coroutine and also reaches CoroutineErrorHandler.
                if (!response.isSuccessful) {
                    HttpException(response).let {
                        AcmSetup.onConfigureComplete(it)
                        throw it
                    }
                }

                // Built from the successful response and handed to the app callbacks before
                // success is signalled.
                val clientRegistration = ClientRegistration.fromResponse(response)
                AcmSetup.callbacks.logger.debug(logTag, "MFDN register done. $clientRegistration")

                AcmSetup.callbacks.onClientRegistered(clientRegistration, false)

                // A null exception marks configuration as done without error.
                AcmSetup.onConfigureComplete(null)
            }
        }
    }

    /**
     * Entry point for command 1 from onHandleIntent.
     */
    protected fun handleRegisterCommand() {
        registerWithFirebase()
    }

    protected fun handleResponseCommand(response: RelayResponse) {
        println("onResponseCommand")
    }

    companion object {
        private val logTag = MfdnAppRegisterService::class.java.name

        /**
         * The random token that is used to decrypt the client secret.
         */
        private var secret: String = ""

        /**
         * Returns the empty string until a registration coroutine has made a secret; the value
         * lives only in memory, so a new process starts empty again.
         */
        fun getSecret(): String {
            return secret
        }

        /**
         * CoroutineErrorHandler uses it to tag its log entries.
         */
        fun getLogTag(): String {
            return logTag
        }

        /**
         * Start the service to register on the gateway.
         */
        @JvmStatic
        fun startRegistration(context: Context) {
            // Queues command 1, which onHandleIntent routes to handleRegisterCommand.
            context.startService(
                    Intent(context, MfdnAppRegisterService::class.java)
                            .putExtra("de.zalriza.android.acm.extra.COMMAND", 1)
            )
        }

        /**
         * Called when the Firebase token was refreshed; nothing is done for mFDN.
         */
        @JvmStatic
        fun onTokenRefreshed(context: Context) {
            // intentionally left blank
        }
    }
}
