/*
 * Blocks the calling thread for up to 40 seconds while waiting for the Firebase messaging token,
 * logs the outcome and passes a success or failure Result to onComplete. Task failures,
 * interruption and timeout all reach the callback. If the callback returns a Job, the function
 * then blocks until that job ends and returns the join outcome; otherwise it returns null.
 */
package de.zalriza.android.acm.services

import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import app.acm.AcmSetup

fun fetchToken(logTag: String, onComplete: (Result<String>) -> Job?): Result<Unit>? {
    // Each branch evaluates to the callback's return value, so job holds whatever onComplete
    // returned.
    val job = try {
        val token = Tasks.await(
            Firebase.messaging.token,
            40L,
            TimeUnit.SECONDS
        )
        AcmSetup.callbacks.logger.debug(logTag, "firebase token ok")
        onComplete(Result.success(token))
    } catch (e: ExecutionException) {
        AcmSetup.callbacks.logger.error(logTag, "Failed to obtain firebase token", e)
        onComplete(Result.failure(e))
    } catch (e: InterruptedException) {
        AcmSetup.callbacks.logger.error(logTag, "Failed to obtain firebase token (interrupted)", e)
        onComplete(Result.failure(e))
    } catch (e: TimeoutException) {
        AcmSetup.callbacks.logger.error(logTag, "Failed to obtain firebase token (timeout)", e)
        onComplete(Result.failure(e))
    }
    // Wait for the job returned by the callback, if any
    return job?.let { runBlocking { runCatching { it.join() } } }
}
