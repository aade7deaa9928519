package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits this task without blocking a thread.
 *
 * If the task is already completed, its status is checked right away and either
 * its result is returned or its exception is thrown. Otherwise the coroutine
 * suspends until the task completes.
 *
 * @receiver The task to await for.
 * @throws Throwable The task's exception when the task failed.
 * @throws CancellationException When the task was cancelled.
 * @return The result of the task.
 */
suspend fun <T> Task<T>.awaitTask(): T = awaitTaskCancellable(
    cancellationTokenSource = null
)

private suspend fun <T> Task<T>.awaitTaskCancellable(
    cancellationTokenSource: CancellationTokenSource?
): T {
    if (isComplete) {
        // The exception is checked before cancellation, so a failed task always throws its own
        // exception.
        val e = exception
        if (e != null) {
            throw e
        }

        return if (isCanceled) {
            throw CancellationException("Task $this was cancelled normally.")
        } else {
            result
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor, object : OnCompleteListener<T> {
            override fun onComplete(task: Task<T>) {
                val exception = task.exception
                if (exception == null) {
                    if (task.isCanceled) {
                        // A cancelled task cancels the awaiting coroutine instead of resuming it
                        // with a result.
                        cont.cancel()
                    } else cont.resume(task.result)
                } else {
                    cont.resumeWithException(exception)
                }
            }
        })

        // Only when a token source is given does cancelling the coroutine call cancel() on it.
        // awaitTask passes null.
        cancellationTokenSource?.let { tokenSource ->
            cont.invokeOnCancellation { tokenSource.cancel() }
        }
    }
}
