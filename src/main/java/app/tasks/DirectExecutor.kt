package app.tasks

import java.util.concurrent.Executor

/** Runs each command right away on the calling thread. */
internal object DirectExecutor : Executor {
    override fun execute(runnable: Runnable) {
        // The command runs synchronously, so any exception it throws reaches the caller of
        // execute.
        runnable.run()
    }
}
