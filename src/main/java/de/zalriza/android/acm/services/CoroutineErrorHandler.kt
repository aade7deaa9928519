/*
 * Sends exceptions that escape coroutines in MfdnAppRegisterService's scope to the logger, then to
 * AcmSetup.onConfigureComplete, so a crashed registration coroutine counts as a failed
 * configuration. The service installs it in its coroutineContext.
 */
package de.zalriza.android.acm.services

import app.acm.AcmSetup
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Forwards any Exceptions encountered while working with sub CoroutineContext of the
 * AppRegisterService.
 */
class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key, private val service: MfdnAppRegisterService) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The message names the concrete service class by its simple name.
        AcmSetup.callbacks.logger.error(MfdnAppRegisterService.getLogTag(), "Exception in coroutine (${service::class.java.simpleName})", exception)
        AcmSetup.onConfigureComplete(exception)
    }
}
