package de.zalriza.android.boxconnectionstate.detection.logic

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Runs one or multiple coroutines and returns the earliest non null result of the coroutines.
 */
class DeferredResult<T> {
    /**
     * Created locked; every completed coroutine unlocks it once to wake await so it can re-check
     * the state.
     */
    private val mutex = Mutex(true)
    /**
     * SupervisorJob keeps one failing coroutine from cancelling its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + ErrorHandler())
    private var result: T? = null
    private var running = 0

    private class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Exceptions are already mapped to null in start; this only swallows what escapes, such as
         * non-Exception throwables.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // ignore
        }
    }

    @Synchronized
    private fun complete(value: T?) {
        // After close, running is -1, so late completions from cancelled coroutines are ignored.
        if (running > 0) {
            running--
            if (value != null && result == null) {
                result = value
            }

            // Unlocking an unlocked Mutex throws; await relocks between completions, yet two quick
            // completions can unlock twice.
            mutex.unlock()
        }
    }

    /** Starts a coroutine and completes the result once the provided block resolves.
     * If an exception is thrown in the block null will be returned.
     * Call start multiple times to get multiple coroutines refining the result.
     * @param block: Any call in the block that throws an exception will lead to returning null.
     */
    @Synchronized
    fun start(block: suspend CoroutineScope.() -> T?) {
        // -1 marks a closed instance; its scope is cancelled and could not run the block.
        if (running == -1) {
            throw IllegalStateException("instance stopped already")
        }

        ++running
        scope.launch {
            val result = try {
                block()
            } catch (e: Exception) {
                null
            }
            complete(result)
        }
    }

    /** Awaits results of coroutines and returns the first non null result.
     */
    suspend fun await(): T? {
        var locked = true
        while (locked) {
            synchronized(this) {
                // Waiting ends once a non-null result exists or no coroutine is running; with no
                // start call it returns null at once.
                locked = !(running < 1 || result != null)
            }
            if (locked) {
                // Suspends until the next completion unlocks the mutex, then the condition is
                // checked again.
                mutex.lock()
            }
        }
        return synchronized(this) {
            result
        }
    }

    @Synchronized
    fun close() {
        scope.cancel()
        running = -1
    }
}
