/*
 * Fronts the AcmSetup messaging registration. It starts registration with CloudMessageManager2 as
 * the callbacks, queues per-udn configuration on a background worker, answers whether a udn is
 * registered or pending, and clears stored accounts. A reset, a refresh and a finished
 * configuration each end by posting true to configuredState, which is the one signal observers
 * get.
 */
package de.zalriza.android.cloudmessage

import app.acm.AcmSetup
import android.content.Context
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent
import de.zalriza.android.fundamentals.logger.FileLogger

object CloudMessageManager {

    internal val configuredState = SingleLiveEvent<Boolean>()

    fun scheduleConfigure(context: Context, udn: String) {
        CloudMessagingConfigureWorker.enqueue(context, udn)
    }

    /**
     * Posts true even when the delete throws; that failure is only logged.
     */
    fun resetDatabase() {
        try {
            BoxRepository.runInTransaction { it.accountDao.deleteAll() }
        } catch (exception: Exception) {
            FileLogger.logErrorWithThrowable("FCM", "", exception)
        }

        configuredState.postValue(true)
    }

    fun getConfiguredState(): SingleLiveEvent<Boolean> {
        return configuredState
    }

    fun registerFcm(context: Context) {
        val callbacks = CloudMessageManager2(context)
        AcmSetup.initialize(context, "YOUR_FCM_SENDER_ID", callbacks)
    }

    fun isUdnRegistered(context: Context, udn: String): Boolean {
        // Needs both the AcmSetup registration and a stored account config for this udn; either
        // one alone gives false.
        return AcmSetup.isRegistered(context) && BoxRepository.runInTransaction { it.accountDao.getConfigById(udn) != null }
    }

    fun isUdnActive(context: Context, udn: String): Boolean {
        // Also true while AcmSetup.initializing is set, whatever the udn.
        return isUdnRegistered(context, udn) || isPending()
    }

    fun isPending() = AcmSetup.initializing.get()

    fun refresh(context: Context, force: Boolean = false) {
        AcmSetup.register(context, force)

        configuredState.postValue(true)
    }
}
