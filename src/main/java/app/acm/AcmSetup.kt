package app.acm

import android.app.Activity
import android.content.Context
import acm.AcmApi
import de.zalriza.android.acm.services.ArsAppRegisterService
import de.zalriza.android.acm.services.MessagingConfiguratorService
import java.util.concurrent.atomic.AtomicBoolean
import com.google.android.gms.common.GoogleApiAvailability

object AcmSetup {
    enum class AcmBackend {
        ARS,
        MFDN
    }

    lateinit var appProjectId: String

    lateinit var callbacks: AcmApi
        private set

    @get:JvmName("backend")
    var backend: AcmBackend = AcmBackend.ARS
        private set

    @get:Synchronized
    internal var udn = ""

    internal fun isInitialized() = ::callbacks.isInitialized

    val initializing = AtomicBoolean(false)

    /**
     * Start ACM setup for the specified [udn].
     * On unsuccessful configuration, [AcmApi.onError] is executed from [onConfigureComplete].
     * If a setup is already in progress, an [IllegalStateException] is thrown.
     * @param context - Context
     * @param udn - UDN to set up ACM for.
     */
    @JvmStatic
    fun setup(context: Context, udn: String) {
        // getAndSet makes the check and claim atomic, so two concurrent calls cannot both start a
        // configuration.
        if (initializing.getAndSet(true)) {
            throw IllegalStateException("Setup is already in progress.")
        }
        // Stored before configuration starts so onConfigureComplete can report the error against
        // this udn.
        this.udn = udn
        MessagingConfiguratorService.startConfigure(context)
    }

    /**
     * Initialize ACM and set callbacks implementation.
     * @param context - Context
     * @param callbacks - Implementation of callbacks executed by ACM
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        context: Context,
        appProjectId: String,
        callbacks: AcmApi,
        backend: AcmBackend = AcmBackend.ARS,
    ) {
        this.appProjectId = appProjectId
        this.callbacks = callbacks
        this.backend = backend

        // Report unavailable Google Play services to the callbacks.
        val playServicesCheckResult =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context.applicationContext)
        // Zero means the check succeeded; any other code is passed on unchanged to the callbacks.
        if (playServicesCheckResult != 0) {
            this.callbacks.showPlayServicesError(playServicesCheckResult)
        }
    }

    /**
     * Check if the app has already been registered.
     * @param context - Context
     */
    @JvmStatic
    fun isRegistered(context: Context): Boolean {
        return ArsAppRegisterService.isRegistrationDone(context)
    }

    @JvmStatic
    internal fun onConfigureComplete(error: Throwable?) {
        val configuredUdn = udn
        // Reset before a new setup can start, leaving the empty string as "no setup running".
        udn = ""
        // Cleared before the error callback so a new setup can start from within it.
        initializing.set(false)
        if (error != null) {
            callbacks.onError(configuredUdn, Exception(error))
        }
    }

    @JvmStatic
    fun showPlayServicesError(
        context: Context,
        resultCode: Int,
        requestCode: Int,
        dialogCanceledCallback: () -> Unit,
    ) {
        // Requires initialize to have run, since callbacks is read here for logging.
        if (resultCode == 0) {
            callbacks.logger.log("Acm", "Play services result code was SUCCESS, do not show dialog for that!")
            return
        }

        when (resultCode) {
            // Only these result codes get a dialog or notification; any other code is only logged.
            1,
            2,
            3,
            9,
            18,
            -> {
                // A dialog needs an Activity; other contexts fall back to a notification.
                if (context is Activity) {
                    GoogleApiAvailability.getInstance().showErrorDialogFragment(
                        context,
                        resultCode,
                        requestCode
                    ) { dialogCanceledCallback() }
                    callbacks.logger.log("Acm", "Play services error with code $resultCode shown as dialog!")
                } else {
                    GoogleApiAvailability.getInstance()
                        .showErrorNotification(context, resultCode)
                    callbacks.logger.log("Acm", "Play services error with code $resultCode shown as notification!")
                }
            }

            else -> {
                callbacks.logger.log("Acm", "Play services result code $resultCode not supported!")
            }
        }
    }

    @JvmStatic
    fun register(context: Context, force: Boolean) {
        // Registration is skipped for the MFDN backend and while a setup is still running.
        if (backend == AcmBackend.ARS && !initializing.get()) {
            ArsAppRegisterService.maybeRefreshInstance(context, force)
        }
    }
}
