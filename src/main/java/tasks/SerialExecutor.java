/*
 * Runs submitted work one item at a time on the injected executor service by chaining each item
 * onto a shared tail task. Each item starts only after the previous one has completed. Because
 * continueWithTask runs whatever the outcome, a failed step does not block the steps after it.
 */
package tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/** An {@link Executor} to assist with tasks that must run in serial. */
public class SerialExecutor implements Executor {

  private final Object lock = new Object();
  private final ExecutorService executorService;
  /**
   * Starts as an already-completed task, so the first submission can begin at once.
   */
  private Task<?> tail = Tasks.forResult(null);

  SerialExecutor(ExecutorService executorService) {
    this.executorService = executorService;
  }

  /** Returns the injected {@link ExecutorService}. */
  public ExecutorService getExecutorService() {
    return executorService;
  }

  public Task<Void> submitRunnable(final Runnable runnable) {
    // Reading and replacing tail under the lock keeps two submissions from chaining onto the same
    // tail and running at the same time.
    synchronized (lock) {
      tail =
          tail.continueWithTask(
              executorService,
              task -> {
                runnable.run();
                return Tasks.forResult(null);
              });
      return (Task<Void>) tail;
    }
  }

  public <T> Task<T> submitCallable(final Callable<Task<T>> callable) {
    synchronized (lock) {
      tail =
          tail.continueWithTask(
              executorService,
              task -> callable.call());
      return (Task<T>) tail;
    }
  }

  @Override
  public void execute(Runnable command) {
    // Commands run here bypass the chain and are not ordered against submitted work.
    executorService.execute(command);
  }
}
