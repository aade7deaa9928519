/*
 * Logs uncaught coroutine exceptions at debug level under the login dialog's tag instead of
 * rethrowing them, using the key passed in by the caller.
 */
package de.zalriza.android.adc.boxlogin

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging2.AppLog

class LoggingExceptionHandler(
    key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLog.logDebug("LoginDialog", exception.message, exception)
    }
}
