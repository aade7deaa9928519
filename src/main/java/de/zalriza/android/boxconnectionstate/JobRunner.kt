/*
 * Runs suspend blocks on a scope built from the network dispatcher, either alongside each other or
 * exclusively. Parallel jobs are recorded in a mutex-guarded set. A single job waits for every
 * recorded job, then runs while still holding the mutex, so nothing new starts until it ends.
 * withUi runs a block on the UI dispatcher and returns its result.
 */
package de.zalriza.android.boxconnectionstate

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class JobRunner(
    exceptionHandler: CoroutineExceptionHandler,
    networkDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    parentJob: Job = SupervisorJob()
) {
    enum class ExecutionMode {
        SINGLE,
        PARALLEL
    }

    /**
     * Every launched job is a child of parentJob, and uncaught failures go to exceptionHandler.
     */
    private val scope: CoroutineScope = CoroutineScope(networkDispatcher + parentJob + exceptionHandler)

    fun startJob(
        execution: ExecutionMode,
        name: String,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        return when (execution) {
            ExecutionMode.PARALLEL -> launchParallel(name, block)
            ExecutionMode.SINGLE -> launchSingle(name, block)
        }
    }

    suspend fun <T : Any?> withUi(block: suspend CoroutineScope.() -> T): T =
        withContext(uiDispatcher, block)

    // Registers the job under the shared lock, then waits for it outside the lock.
    private fun launchParallel(name: String, block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(CoroutineName("$name-parallel1")) {
            mutex.withLock {
                // Pruning finished jobs keeps the set from growing with each parallel launch.
                jobs.removeAll { it.isCompleted }
                scope.launch(CoroutineName("$name-parallel2"), block = block).also {
                    jobs.add(it)
                }
            }.join()
        }
    }

    // Holds the shared lock while waiting for all registered jobs and running the block.
    private fun launchSingle(name: String, block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(CoroutineName("$name-single")) {
            mutex.withLock {
                jobs.joinAll()
                jobs.clear()
                // The block runs inside the lock, so later single and parallel launches queue
                // behind it.
                block()
            }
        }
    }

    companion object {
        /**
         * These live in the companion object, so every JobRunner instance shares one lock and one
         * job set.
         */
        private val mutex = Mutex()
        private val jobs = LinkedHashSet<Job>()
    }
}
