/*
 * WorkManager job that refreshes an app registration that is already complete. It reloads the
 * stored app instance and relay response, fetches a fresh Firebase token, saves the token and SDK
 * level locally, and sends them to ARS through the relay client. Results come back through two
 * local variables set inside the token callback. Every path ends in a success or failure Result
 * that carries a "message" string. Failures show a notification and then either flag the
 * registration for a later refresh or, on HTTP 401, clear it and delete all receiver configs.
 */
package de.zalriza.android.acm.worker

import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import de.zalriza.android.acm.services.AppRegisterService
import de.zalriza.android.acm.services.ArsAppRegisterService
import de.zalriza.android.acm.services.fetchToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.acm2.AcmAppInstance
import app.acm2.AppUpdateRequest
import app.acm2.RelayResponse
import avm.relay.RelayClient
import retrofit2.HttpException
import app.acm.AcmSetup
import app.acm.LogLevel

internal open class RefreshInstanceIdWorker(appContext: Context, parameters: WorkerParameters) : CoroutineWorker(appContext, parameters) {

    override suspend fun doWork(): ListenableWorker.Result {
        logMessage("refresh command")

        // Any registration state other than DONE counts as success with nothing to do, so no
        // failure is reported.
        when (AppRegisterService.getRegistrationState(applicationContext)) {
            AppRegisterService.RegistrationState.DONE -> Unit
            else -> {
                logMessage("nothing to refresh")
                return ListenableWorker.Result.success(Data.Builder().putString("message", "nothing to refresh").build())
            }
        }

        // Missing stored data is a hard failure, and no token is fetched at all.
        val acmAppInstance = ArsAppRegisterService.loadAcmAppInstance(applicationContext)
            ?: return ListenableWorker.Result.failure(Data.Builder().putString("message", "unable to access AcmAppInstance").build())

        val relayResponse = ArsAppRegisterService.loadRelayResponse(applicationContext)
            ?: return ListenableWorker.Result.failure(Data.Builder().putString("message", "unable to access relayResponse").build())

        // Both are written inside the fetchToken callback, which runs synchronously before
        // withContext returns, so they hold its outcome by the time of the final when.
        var isSuccess = false
        var status = ""

        // fetchToken blocks its thread for up to 40 seconds, so it runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            fetchToken("RefreshInstanceIdWorker") { result ->
                val token = result.getOrNull()
                if (token != null) {
                    acmAppInstance.appToken = token
                    acmAppInstance.osVersion = Build.VERSION.SDK_INT.toString()
                    // Persist updated appToken and OS version locally
                    ArsAppRegisterService.saveAcmAppInstance(applicationContext, acmAppInstance)
                    // Send updated appToken and OS version to ARS
                    isSuccess = updateArsRegistration(acmAppInstance, relayResponse)
                    if (!isSuccess) status = "failed to update token in ARS"
                } else {
                    showNotification(applicationContext, LogLevel.registrationUpdateFailed, "Failed updating ARS registration")
                    // Flag the registration for a later refresh
                    ArsAppRegisterService.refreshAcmAppInstance(applicationContext, true)
                    status = "unable to acquire new token"
                }
                // Returning null gives fetchToken no job to join, so it returns as soon as the
                // callback finishes.
                null
            }
        }

        return when (isSuccess) {
            true -> ListenableWorker.Result.success(Data.Builder().putString("message", "successfully refreshed token").build())
            else -> ListenableWorker.Result.failure(Data.Builder().putString("message", status).build())
        }
    }

    private fun logMessage(message: String) {
        AcmSetup.callbacks.logger.debug("RefreshInstanceIdWorker", message)
    }

    private fun logError(message: String, t: Throwable?) {
        when (t) {
            null -> AcmSetup.callbacks.logger.error("RefreshInstanceIdWorker", message)
            else -> AcmSetup.callbacks.logger.error("RefreshInstanceIdWorker", message, t)
        }
    }

    /**
     * Makes a synchronous Retrofit call and returns true only for a successful response. Every
     * other outcome is caught, reported and turned into false.
     */
    private fun updateArsRegistration(acmAppInstance: AcmAppInstance, relayResponse: RelayResponse): Boolean {
        try {
            logMessage("refresh ARS registration")
            val arsInterface = RelayClient(applicationContext, relayResponse.appAvmAddress, relayResponse.appAvmPassword).relayInterface
            // A null appAvmAddress makes the !! throw, and the catch below handles that like any
            // other failure.
            val response = arsInterface.updateApp(relayResponse.appAvmAddress!!, AppUpdateRequest(acmAppInstance)).execute()
            if (response.isSuccessful) {
                logMessage("refreshed ARS registration")
                ArsAppRegisterService.refreshAcmAppInstance(applicationContext, false)
                return true
            } else {
                // Unsuccessful responses are rethrown so that the 401 check below sees them
                // together with network errors.
                throw HttpException(response)
            }
        } catch(e: Exception) {
            when (e) {
                is HttpException -> {
                    // A 401 clears the registration instead of flagging it for refresh. It returns
                    // before the generic path, so only one notification is shown.
                    if (e.code() == 401) {
                        // Clear the stored registration state
                        ArsAppRegisterService.clearRegistrationState(applicationContext)
                        // Notify user that token refresh failed
                        logError("Failed login updating ARS registration", e)
                        showNotification(applicationContext, LogLevel.registrationUpdateFailed, "Failed login updating ARS registration")
                        // Let the client app know that the login failed
                        AcmSetup.callbacks.deleteAllReceiverConfigs()
                        return false
                    }
                }
                else -> {}
            }
            // Reached for network errors, HTTP errors other than 401, and any other exception.
            logError("Failed updating ARS registration", e)
            showNotification(applicationContext, LogLevel.registrationUpdateFailed, "Failed updating ARS registration")
            // Flag the registration for a later refresh
            ArsAppRegisterService.refreshAcmAppInstance(applicationContext, true)
            return false
        }
    }

    /**
     * Both IDs are string resources. The text is resolved here and passed to the client's
     * receiverStore for display.
     */
    private fun showNotification(context: Context, messageResourceID: Int, errorDetail: String) {
        val notificationHelper = AcmSetup.callbacks.receiverStore
        val channelName = context.getString(LogLevel.notificationChannel)
        val message = context.getString(messageResourceID)
        notificationHelper.show(channelName, message, errorDetail)
    }

    companion object
}
