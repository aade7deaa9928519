package de.zalriza.android.boxconnectionstate

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The coroutine scope used internally by this library in order to refresh the FRITZ!Box connection
 * status using coroutines.
 *
 * The exception handler is passed in from outside and is part of the scope's context, so errors of
 * the launched coroutines are handed to it.
 *
 * The network dispatcher determines the thread pool that is used by the launched coroutines.
 *
 * The parent job is part of the scope's context; cancelling it cancels the launched coroutines.
 */
internal class RefreshScope(
	exceptionHandler: CoroutineExceptionHandler,
	networkDispatcher: CoroutineDispatcher = Dispatchers.IO,
	parentJob: Job = SupervisorJob()
) {
	/**
	 * The parent job defaults to a SupervisorJob, so one failing coroutine does not cancel its
	 * siblings.
	 */
	private val scope = CoroutineScope(networkDispatcher + parentJob + exceptionHandler)

	/**
	 * The name is attached as a CoroutineName and shows up in coroutine debugging and thread
	 * names.
	 */
	fun launch(name: String, block: suspend CoroutineScope.() -> Unit): Job =
		scope.launch(CoroutineName(name), block = block)
}
