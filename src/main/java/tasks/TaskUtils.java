package tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static task utilities.
 */
public final class TaskUtils {
    /**
     * Runs continuations on the thread that completes the task, so the handler sees each outcome
     * immediately.
     */
    private static final Executor directExecutor = Runnable::run;

    /**
     * Returns a new Task that represents the task that completed first.
     *
     * @param a the first Task to listen to
     * @param b the second Task to listen to
     * @return a Task that represents whichever of a or b completes first
     */
    public static <T> Task<T> race(Task<T> a, Task<T> b) {
        CancellationTokenSource cancellationSource = new CancellationTokenSource();
        // Tied to the token, so the returned task is canceled once cancellationSource is canceled.
        final TaskCompletionSource<T> firstToComplete = new TaskCompletionSource<>(cancellationSource.getToken());

        // Set by the first task that ends with neither result nor exception; the second such task
        // cancels.
        final AtomicBoolean doOnlyOnce = new AtomicBoolean(false);

        Continuation<T, Task<Void>> handler = (Task<T> antecedent) -> {
                if (antecedent.isSuccessful()) {
                    firstToComplete.setResult(antecedent.getResult());
                } else if (antecedent.getException() != null) {
                    firstToComplete.setException(antecedent.getException());
                } else if (doOnlyOnce.getAndSet(true)) {
                    // Cancel only once both tasks ended without a result or an exception.
                    cancellationSource.cancel();
                }
            // The returned value is ignored; it only satisfies the Continuation type.
            return Tasks.forResult(null);
        };

        a.continueWithTask(directExecutor, handler);
        b.continueWithTask(directExecutor, handler);

        return firstToComplete.getTask();
    }
}
