/*
 * Logs any exception that reaches it from a coroutine to the file logger under a fixed tag and
 * message, and does not rethrow it.
 */
package de.zalriza.android.fundamentals.audioplayer

import de.zalriza.android.fundamentals.logger.FileLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Passing CoroutineExceptionHandler.Key as the key is what lets a coroutine scope find this
 * element as its exception handler.
 */
class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FileLogger.error("CachedAudioPlayer", "failed fetching data source", exception)
    }
}
