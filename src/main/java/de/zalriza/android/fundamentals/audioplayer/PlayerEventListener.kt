/*
 * Translates ExoPlayer listener callbacks into PlayerListener calls: state changes, errors, the
 * duration, and the position every 500 ms while playing. onEvents starts a new PositionPoller when
 * playback begins and drops it when playback stops. An old poller then sees that it is no longer
 * the ticker and stops rescheduling. Each report carries the current media item's URI path, or an
 * empty string when there is none.
 */
package de.zalriza.android.fundamentals.audioplayer

import android.os.Handler
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException
import java.lang.ref.WeakReference
import kotlin.math.min

class PlayerEventListener(
    private val audioPlayerEvents: PlayerListener,
) : Player.Listener {

    /**
     * Only the poller stored here keeps running, because each poller compares itself with this
     * field; the field and the pollers are both used on the application looper.
     */
    private var ticker: PositionPoller? = null

    /**
     * Posts itself every 500 ms on a handler for player.applicationLooper. Weak references keep a pending post
     * from holding the listener or player alive.
     */
    private class PositionPoller(
        parent: PlayerEventListener,
        player: Player,
    ) : Handler(player.applicationLooper), Runnable {
        private val parentRef = WeakReference(parent)
        private val playerRef = WeakReference(player)

        init {
            scheduleNext()
        }

        override fun run() {
            // Stops without a sound when the listener or the player has been collected, or when a
            // newer poller has replaced this one. Rescheduling before reporting keeps the 500 ms
            // rhythm.
            parentRef.get()?.takeIf { it.ticker == this }
                    ?.let { parent ->
                        playerRef.get()?.let { player ->
                            scheduleNext()
                            with(parent) { player.reportPosition() }
                        }
                    }
        }

        fun scheduleNext() = postDelayed(this, 500L)
    }

    private fun Player.reportPosition() {
        // playback state 2 = buffering, 3 = ready
        val pos = when (playbackState) {
            // Idle and ended report position 0.
            3,
            2,
            -> min(currentPosition.toInt(), Int.MAX_VALUE)
            else -> 0
        }

        val path = currentMediaItem?.localConfiguration?.uri?.path ?: ""
        audioPlayerEvents.onPositionChanged(pos, path)
    }

    private fun Player.reportDuration() {
        // playback state 2 = buffering, 3 = ready, 4 = ended
        val dur = when (playbackState) {
            // Ended keeps the duration, while idle reports 0.
            2,
            3,
            4,
            -> min(duration.toInt(), Int.MAX_VALUE)
            else -> 0
        }
        val path = currentMediaItem?.localConfiguration?.uri?.path ?: ""
        audioPlayerEvents.onDurationChanged(dur, path)
    }

    override fun onPlayerError(error: PlaybackException) {
        audioPlayerEvents.onError(error)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)

        // event 4 = playback state changed, 7 = is playing changed
        if (events.containsAny(
                        4,
                        7,
                )) {
            // Idle and ended both map to STOPPED; ready maps to PLAYING or PAUSED depending on
            // isPlaying.
            val state = when (player.playbackState) {
                2 -> PlayerListener.PlaybackState.BUFFERING
                3 -> when (player.isPlaying) {
                    true -> PlayerListener.PlaybackState.PLAYING
                    false -> PlayerListener.PlaybackState.PAUSED
                }
                else -> PlayerListener.PlaybackState.STOPPED
            }
            val path = player.currentMediaItem?.localConfiguration?.uri?.path ?: ""
            audioPlayerEvents.onPlaybackStateChanged(state, path)
        }

        if (events.contains(7)) {
            // Assigning a new poller, or null, retires the previous poller on its next tick. The
            // duration is sent once each time playback starts, and the position whenever playing
            // starts or stops.
            ticker = if (player.isPlaying) {
                player.reportDuration()
                PositionPoller(this, player)
            } else null
            player.reportPosition()
        }
    }
}
