/*
 * Registers this app instance with ARS in two steps, then hands off to messaging configuration,
 * driven by integer command extras. Command 1 fetches a Firebase token, saves an AcmAppInstance
 * with a random secret and posts it to ARS, leaving the state at REGISTERING. Command 3 carries a
 * RelayResponse and is acted on only in that state; it activates the address and moves the state
 * to DONE. Both steps share encrypted JSON entries in default SharedPreferences and the state kept
 * by AppRegisterService, and any failure resets these to NONE and reports through
 * AcmSetup.onConfigureComplete.
 */
package de.zalriza.android.acm.services

import app.acm.AcmSetup
import app.acm.LogLevel
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.GsonBuilder
import de.zalriza.android.acm.worker.RefreshInstanceIdWorker
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.acm2.AcmAppInstance
import app.acm2.AppRegisterRequest
import app.acm2.RelayResponse
import avm.relay.RelayClient
import retrofit2.HttpException
import java.io.IOException
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Also serves as a CoroutineScope, so the token callback can run the synchronous ARS registration
 * call on Dispatchers.Default.
 */
internal class ArsAppRegisterService : AppRegisterService(TAG), CoroutineScope {
    /**
     * Logs any uncaught exception from a coroutine in this scope but does not touch registration
     * state, which is why registerWithArs catches its own errors.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        logMessageWithThrowable("Exception in coroutine (" + this@ArsAppRegisterService.javaClass.simpleName + ")", exception)
    }
    /**
     * The context is built lazily because job is declared below it. A plain initializer would read
     * job before it is assigned, while lazy waits until coroutineContext is first used after
     * construction.
     */
    private val contextLazy: Lazy<CoroutineContext> = lazy(
        initializer = fun(): CoroutineContext {
            return job + Dispatchers.Default + exceptionHandler
        }
    )
    override val coroutineContext: CoroutineContext
        get() = contextLazy.value
    /**
     * SupervisorJob keeps one failed child from cancelling the others; onDestroy cancels it, which
     * cancels every coroutine launched in this scope.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Second registration step: activates the app with ARS through a synchronous call, using the
     * address and password from the relay response.
     */
    private fun activateWithResponse(r: RelayResponse) {
        ArsAppRegisterService.logMessage("activate with ARS")
        try {
            // A null appAvmAddress fails the `!!` here and is handled by the catch like any other
            // failure.
            val response = RelayClient(this, r.appAvmAddress, r.appAvmPassword).relayInterface.registerAppByAddress(r.appAvmAddress!!).execute()
            if (response.isSuccessful) {
                // The state becomes DONE and the response is stored before messaging is
                // configured, so handleRegisterCommand and getRelayResponseIfDone can find it on
                // later runs.
                AppRegisterService.setRegistrationState(this, AppRegisterService.RegistrationState.DONE)
                ArsAppRegisterService.saveRelayResponse(this, r)

                ArsAppRegisterService.logMessage("activated with ARS")
                this.configureMessaging(r)
            } else {
                throw HttpException(response)
            }
        } catch (ex: Exception) {
            // Any failure, including the HTTP error thrown above, resets the state to NONE and
            // removes both stored entries, so the next register command starts over.
            ArsAppRegisterService.clearRegistrationState(this)

            var value = "Failed activating ARS registration"
            val he = ex as? HttpException
            // A 401 reply gets a login-specific message; any other status or exception keeps the
            // generic one.
            if (he != null && he.code() == 401) {
                value = "Failed login activating ARS registration"
            }

            ArsAppRegisterService.logMessageWithThrowable(value, ex)
            reportStatus(LogLevel.ERROR, value)
            AcmSetup.onConfigureComplete(ex)
        }
    }

    private fun configureMessaging(r: RelayResponse) {
        MessagingConfiguratorService.startWithResponse(this, r)
    }

    /**
     * Callback for fetchToken. With a token, it launches a coroutine that builds and registers the
     * instance and returns that Job. With no token, it reports the error, completes configuration
     * with an IOException wrapping the cause, and returns null.
     */
    private fun onFirebaseTokenResult(self: ArsAppRegisterService, result: Result<String>): Job? {

        val tokenOrNull = result.getOrNull()
        if (tokenOrNull != null) {
            val token = tokenOrNull
            return self.launch {
                val i = AcmAppInstance()
                i.appToken = token
                i.bundleId = AcmSetup.appProjectId
                // This secret is what getInstanceMessageToken returns while the state is
                // REGISTERING.
                i.secret = self.generateRandomString()
                i.cryptAlgorithms = AcmSetup.callbacks.messageStore.encryptionName()

                self.registerWithArs(i)
            }
        } else {
            self.reportStatus(LogLevel.ERROR,
                "Failed to obtain firebase token"
            )

            AcmSetup.onConfigureComplete(IOException("Failed to obtain firebase token", result.exceptionOrNull()))
        }
        return null
    }

    /**
     * First registration step, run inside the coroutine started by onFirebaseTokenResult.
     */
    private fun registerWithArs(i: AcmAppInstance) {
        ArsAppRegisterService.logMessage("register with ARS")
        try {
            // Saving before switching to REGISTERING ensures that once the state reads
            // REGISTERING, a stored instance with its secret is already there for
            // getInstanceMessageToken.
            ArsAppRegisterService.saveAcmAppInstance(this, i)
            AppRegisterService.setRegistrationState(this, AppRegisterService.RegistrationState.REGISTERING)

            val response = RelayClient(this).relayInterface.registerApp(AppRegisterRequest(i)).execute()
            if (response.isSuccessful) {
                // Success only clears the refresh flag and stamps the refresh time; the state
                // stays REGISTERING until a response command arrives.
                ArsAppRegisterService.refreshAcmAppInstance(this, false)

                ArsAppRegisterService.logMessage("registered with ARS")
            } else {
                throw HttpException(response)
            }
        } catch (ex: Exception) {
            ArsAppRegisterService.clearRegistrationState(this)

            val msg = "Failed registering with ARS"
            ArsAppRegisterService.logMessageWithThrowable(msg, ex)
            reportStatus(LogLevel.ERROR, msg)
            AcmSetup.onConfigureComplete(ex)
        }
    }

    /**
     * If the state is already DONE and a response is stored, this only re-runs messaging
     * configuration. If the state is DONE but the response is missing, it falls through to a fresh
     * registration.
     */
    fun handleRegisterCommand() {
        ArsAppRegisterService.logMessage("register command")
        if (AppRegisterService.RegistrationState.DONE == AppRegisterService.getRegistrationState(this)) {
            val r = ArsAppRegisterService.loadRelayResponse(this)
            if (r != null) {
                this.configureMessaging(r)

                ArsAppRegisterService.logMessage("already registered with ARS")
                return
            }
        }

        reportStatus(LogLevel.INFO, null)

        fetchToken(ArsAppRegisterService.TAG) { result -> this.onFirebaseTokenResult(this, result) }
    }

    /**
     * A response that arrives in any state other than REGISTERING is ignored without logging an
     * error.
     */
    fun handleResponseCommand(response: RelayResponse) {
        ArsAppRegisterService.logMessage("response command")
        if (AppRegisterService.RegistrationState.REGISTERING == AppRegisterService.getRegistrationState(this)) {
            this.activateWithResponse(response)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onDestroy() {
        super.onDestroy()
        this.job.cancel()
    }

    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {
        // A null intent or a missing extra yields 0, which is rejected as unknown like any
        // unlisted value.
        val command: Int = intent?.getIntExtra(
            "de.zalriza.android.acm.extra.COMMAND",
            0
        ) ?: 0
        try {
            when (command) {
                0   -> throw IllegalStateException("Unknown command: " + command)
                1, -> this.handleRegisterCommand()
                3, -> {
                    // Command 3 expects a RelayResponse parcelable; a missing or wrongly typed
                    // extra throws and lands in the catch below.
                    val r = intent!!.getParcelableExtra<Parcelable>("de.zalriza.android.acm.extra.RESPONSE")!! as RelayResponse
                    this.handleResponseCommand(r)
                }
                else   -> throw IllegalStateException("Unknown command: " + command)
            }
        } catch (ex: Exception) {
            // Dispatch errors are logged with an empty message and reported through
            // onConfigureComplete like other failures.
            ArsAppRegisterService.logMessageWithThrowable("", ex)
            AcmSetup.onConfigureComplete(ex)
        }
    }

    internal companion object {
        /**
         * Runs on every load but acts only on an instance that is not flagged for refresh and
         * whose refresh timestamp was never set (0). It saves the result so later loads keep the
         * same timestamp.
         */
        private fun activateInstanceIfNeeded(context: Context, i: AcmAppInstance) {
            if (!i.isRefreshAppToken && i.appTokenRefreshTimestamp == 0L) {
                // Backdate the refresh time by a random 0 to 15 days
                i.appTokenRefreshTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                    Random().nextInt(16).toLong()
                )
                ArsAppRegisterService.saveAcmAppInstance(context, i)
            }
        }

        /**
         * Returns null when the entry is absent, empty or decrypts to an empty string. Otherwise
         * it parses the JSON and may backdate and resave the instance through
         * activateInstanceIfNeeded.
         */
        fun loadAcmAppInstance(context: Context): AcmAppInstance? {
            val pref = PreferenceManager.getDefaultSharedPreferences(context).getString("app-message-reg-inst", null)
            if (pref != null && pref.isNotEmpty()) {
                val json = AcmSetup.callbacks.appStore.decrypt(pref)
                if (json.isNotEmpty()) {
                    val i = GsonBuilder().create().fromJson(json, AcmAppInstance::class.java)
                    activateInstanceIfNeeded(context, i!!)
                    return i
                }
            }
            return null
        }

        /**
         * Same decrypt-and-parse path as loadAcmAppInstance, with the same null cases, but with no
         * side effects.
         */
        fun loadRelayResponse(context: Context): RelayResponse? {
            val string = PreferenceManager.getDefaultSharedPreferences(context).getString("app-message-reg-res", null)
            if (string != null && string.isNotEmpty()) {
                val json = AcmSetup.callbacks.appStore.decrypt(string)
                if (json.isNotEmpty()) {
                    return GsonBuilder().create().fromJson(json, RelayResponse::class.java)
                }
            }
            return null
        }

        private val TAG: String = ArsAppRegisterService::class.java.name

        private fun logMessage(message: String) {
            AcmSetup.callbacks.logger.info(ArsAppRegisterService.tag, message)
        }

        private fun logMessageWithThrowable(message: String, throwable: Throwable?) {
            if (throwable != null) {
                AcmSetup.callbacks.logger.error(ArsAppRegisterService.tag, message, throwable)
            } else {
                AcmSetup.callbacks.logger.error(ArsAppRegisterService.tag, message)
            }
        }

        val tag: String
            get() = TAG

        @JvmStatic
        fun startRegistration(context: Context) {
            ArsAppRegisterService.logMessage("start service")
            val extras = bundleOf("de.zalriza.android.acm.extra.COMMAND" to 1)
            val intent = Intent(context, ArsAppRegisterService::class.java).putExtras(extras)
            context.startService(intent)
        }

        @JvmStatic
        fun startServiceWithResponse(context: Context, response: RelayResponse) {
            ArsAppRegisterService.logMessage("start service")
            val putExtras = bundleOf("de.zalriza.android.acm.extra.COMMAND" to 3,
                "de.zalriza.android.acm.extra.RESPONSE" to response)
            val intent = Intent(context, ArsAppRegisterService::class.java).putExtras(putExtras)
            context.startService(intent)
        }

        @JvmStatic
        fun scheduleInstanceIdRefresh(context: Context) {
            ArsAppRegisterService.logMessage("start service")
            val arsRefreshRequestBuilder = OneTimeWorkRequest.Builder(RefreshInstanceIdWorker::class.java)
            WorkManager.getInstance(context).enqueue(arsRefreshRequestBuilder.build())
        }

        @JvmStatic
        fun saveAcmAppInstance(context: Context, acmAppInstance: AcmAppInstance) {
            val p = PreferenceManager.getDefaultSharedPreferences(context)
            val e = p.edit()
            ArsAppRegisterService.logMessage("set/update ACM app instance entry")
            // The instance is serialised with Gson, encrypted by appStore and written with
            // apply(), which updates the in-memory preferences at once and writes to disk in the
            // background.
            e.putString("app-message-reg-inst", AcmSetup.callbacks.appStore.encrypt(GsonBuilder().create().toJson(acmAppInstance)))
            e.apply()
        }

        fun saveRelayResponse(context: Context, relayResponse: RelayResponse) {
            val p = PreferenceManager.getDefaultSharedPreferences(context)
            val e = p.edit()
            e.putString("app-message-reg-res", AcmSetup.callbacks.appStore.encrypt(GsonBuilder().create().toJson(relayResponse)))
            e.apply()
        }

        @JvmStatic
        fun getRelayResponseIfDone(context: Context): RelayResponse? {
            if (AppRegisterService.RegistrationState.DONE == AppRegisterService.getRegistrationState(context)) {
                val r = ArsAppRegisterService.loadRelayResponse(context)
                if (r != null && !r.appToken.isNullOrEmpty()) {
                    return r
                }
            }
            return null
        }

        fun clearRegistrationState(context: Context) {
            ArsAppRegisterService.logMessage("remove ACM app instance entry")
            AppRegisterService.setRegistrationState(context, AppRegisterService.RegistrationState.NONE)

            val p = PreferenceManager.getDefaultSharedPreferences(context)
            val e = p.edit()
            // This apply is Kotlin's scope function, which queues both removals on the editor; the
            // apply() after it is Editor.apply, which commits them.
            e.apply {
                remove("app-message-reg-inst")
                remove("app-message-reg-res")
            }
            e.apply()
        }

        /**
         * With false, clears the refresh flag and stamps the current time. With true, sets the
         * flag only if it is not already set and leaves the timestamp alone, so a repeated request
         * changes nothing. A missing instance does nothing in either case.
         */
        fun refreshAcmAppInstance(context: Context, isRefreshNeeded: Boolean) {
            val i = ArsAppRegisterService.loadAcmAppInstance(context)
            if ((i != null) && (!isRefreshNeeded || !i.isRefreshAppToken)) {
                i.isRefreshAppToken = isRefreshNeeded
                if (!isRefreshNeeded) {
                    i.appTokenRefreshTimestamp = System.currentTimeMillis()
                }
                ArsAppRegisterService.saveAcmAppInstance(context, i)
            }
        }

        fun maybeRefreshInstance(context: Context, force: Boolean) {
            // Schedules a refresh when forced, or when isRegistrationExpired reports true.
            if (force || this.isRegistrationExpired(context)) {
                this.scheduleInstanceIdRefresh(context)
            }
        }

        fun isRegistrationDone(context: Context): Boolean {
            return AppRegisterService.RegistrationState.DONE == AppRegisterService.getRegistrationState(context)
        }

        /**
         * True only when the state is DONE and the stored instance reports isAppTokenExpired; a
         * missing instance counts as not expired.
         */
        fun isRegistrationExpired(context: Context): Boolean {
            if (this.isRegistrationDone(context)) {
                val i = ArsAppRegisterService.loadAcmAppInstance(context)
                return i?.isAppTokenExpired == true
            }
            return false
        }

        @JvmStatic
        fun getInstanceMessageToken(context: Context): String {
            if (AppRegisterService.RegistrationState.REGISTERING == AppRegisterService.getRegistrationState(context)) {
                val a = ArsAppRegisterService.loadAcmAppInstance(context)
                if (a?.secret != null) {
                    return a.secret!!
                }
            }
            return ""
        }
    }
}
