/*
 * Coroutine exception handler for box connectivity work: each uncaught exception is written to the
 * file log under the Box-Connectivity tag, then passed to the optional callback.
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.fundamentals.logger.FileLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BoxConnectionExceptionHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>,
    private val onError: ((Throwable) -> Unit)?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FileLogger.logError("Box-Connectivity", "", exception)
        // Skipped when no callback is given.
        onError?.invoke(exception)
    }
}
