package app.tasks

import g5.b_2
import g5.e_2
import g5.j_2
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
suspend fun <T> j_2<T>.awaitTask(): T = awaitTaskCancellable(
    cancellationTokenSource = null
)

private suspend fun <T> j_2<T>.awaitTaskCancellable(
    cancellationTokenSource: b_2?
): T {
    if (n()) {
        // The exception is checked before cancellation, so a failed task always throws its own
        // exception.
        val e = j()
        if (e != null) {
            throw e
        }

        return if (m()) {
            throw CancellationException("Task $this was cancelled normally.")
        } else {
            k()
        }
    }

    return suspendCancellableCoroutine { cont ->
        c(DirectExecutor, object : e_2<T> {
            override fun a(task: j_2<T>) {
                val exception = task.j()
                if (exception == null) {
                    if (task.m()) {
                        // A cancelled task cancels the awaiting coroutine instead of resuming it
                        // with a result.
                        cont.cancel()
                    } else cont.resume(task.k())
                } else {
                    cont.resumeWithException(exception)
                }
            }
        })

        // Only when a token source is given does cancelling the coroutine call a() on it.
        // awaitTask passes null.
        cancellationTokenSource?.let { tokenSource ->
            cont.invokeOnCancellation { tokenSource.a() }
        }
    }
}
