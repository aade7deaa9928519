/*
 * Runs box refreshes one after another by passing requests through one shared unlimited channel
 * that a single coroutine reads. initialize must be called first with the scope that launches
 * every coroutine. Each queueRefresh call then starts a sender coroutine, which creates the shared
 * channel and its reader on first use. All launched jobs are recorded under the object's lock.
 * cancelAll cancels those jobs and drops the channel, so the next request builds a new channel and
 * reader.
 */
package de.zalriza.android.boxconnectionstate

import de.zalriza.android.boxconnectionstate.commons.UninitializedException
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.boxconnectionstate.models.TelbeVia
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException

internal object RefreshQueue {
	private val TAG = RefreshQueue::class.java.name

	/**
	 * Later calls to initialize keep the first scope.
	 */
	private lateinit var refreshRequestScope: RefreshScope

	@Synchronized
	fun initialize(refreshRequestScope: RefreshScope) {
		if (!this::refreshRequestScope.isInitialized) {
			this.refreshRequestScope = refreshRequestScope
		}
	}

	@Synchronized
	fun isInitialized(): Boolean {
		return this::refreshRequestScope.isInitialized
	}

	fun queueRefresh(
		fritzBoxes: Set<TelbeVia>,
		doRefresh: suspend (TelbeVia, NetworkState) -> Unit,
		log: (String, String, Throwable?) -> Unit,
		networkState: NetworkState,
	) {
		if (!isInitialized()) {
			throw UninitializedException()
		}

		// An empty set returns before logging or launching anything.
		if (fritzBoxes.isEmpty()) {
			return // nothing to do
		}

		log(
			TAG,
			"Queueing refresh requests for ${fritzBoxes.size} FRITZ!Box(es).",
			null
		)

		synchronized(this) {
			incomingChannel.add(
				launchSendRequest(fritzBoxes, doRefresh, log, networkState)
			)
		}
	}

	/**
	 * The recorded jobs include the reader. The channel is set to null so that a later sender
	 * creates a new one.
	 */
	fun cancelAll() {
		synchronized(this) {
			incomingChannel.forEach { job -> job.cancel() }
			incomingChannel.clear()
			incomingChannel2?.close()
			incomingChannel2 = null
		}
	}

	/**
	 * Holds sender and reader jobs alike; entries are removed only by cancelAll.
	 */
	private val incomingChannel: MutableList<Job> = mutableListOf()

	private var incomingChannel2: Channel<ChannelMessage>? = null

	private fun launchSendRequest(
		fritzBoxes: Set<TelbeVia>,
		doRefresh: suspend (TelbeVia, NetworkState) -> Unit,
		log: (String, String, Throwable?) -> Unit,
		networkState: NetworkState,
	): Job {
		return refreshRequestScope.launch("SendToIncomingChannel (${fritzBoxes.joinBoxNames()})") {
			// Doing the create-and-launch under the lock makes concurrent senders share one
			// channel and starts exactly one reader per channel.
			val channel = synchronized(this@RefreshQueue) {
				incomingChannel2 ?: Channel<ChannelMessage>(Channel.UNLIMITED)
					.also {
						incomingChannel2 = it
						incomingChannel.add(
							refreshRequestScope.launch("ReadFromIncomingChannel") {
								it.readRequestsLoop()
							}
						)
					}
			}

			try {
				sendRequests(
					channel = channel,
					networkState = networkState,
					fritzBoxes = fritzBoxes,
					doRefresh = doRefresh,
					log = log,
				)
			} catch (e: ClosedSendChannelException) {
				// This happens when cancelAll closes the channel partway through the loop; the
				// remaining boxes of this call are not sent.
				log(TAG, "channel closed (${fritzBoxes.joinBoxNames()})", null)
				// closing channel is intentional
			}
		}
	}

	private suspend fun Channel<ChannelMessage>.readRequestsLoop() {
		// Messages are handled one at a time in send order, each with the callbacks captured when
		// it was queued.
		for (message in this) {
			message.log(
				TAG,
				"Reading ${message.telbeVia} from channel.",
				null
			)
			try {
				message.doRefresh(message.telbeVia, message.networkState)
			} catch (e: CancellationException) {
				throw e
			} catch (e: Exception) {
				message.log(TAG, "Refresh of ${message.telbeVia} failed.", e)
			}
		}
	}

	private suspend fun sendRequests(
		channel: Channel<ChannelMessage>,
		networkState: NetworkState,
		fritzBoxes: Set<TelbeVia>,
		doRefresh: suspend (TelbeVia, NetworkState) -> Unit,
		log: (String, String, Throwable?) -> Unit,
	) {
		fritzBoxes.forEach { telbeVia ->
			log(TAG, "Sending $telbeVia to channel.", null)
			// The buffer is unlimited, so send only fails on a closed channel and never waits for
			// space.
			channel.send(
				ChannelMessage(
					telbeVia = telbeVia,
					networkState = networkState,
					doRefresh = doRefresh,
					log = log,
				)
			)
		}
	}

	private fun Set<TelbeVia>.joinBoxNames(): String =
		joinToString { it.macAddress }

	private data class ChannelMessage(
		val telbeVia: TelbeVia,
		val networkState: NetworkState,
		val doRefresh: suspend (TelbeVia, NetworkState) -> Unit,
		val log: (String, String, Throwable?) -> Unit,
	)
}
