package de.zalriza.android.fundamentals.audioplayer

import android.os.Handler
import com.google.android.exoplayer2.C0_2
import com.google.android.exoplayer2.PlaybackException
import java.lang.ref.WeakReference
import kotlin.math.min

class PlayerEventListener(
    private val audioPlayerEvents: PlayerListener,
) : C0_2.d_2 {

    private var ticker: PositionPoller? = null

    /**
     * Posts itself every 500 ms on a handler for player.o(). Weak references keep a pending post
     * from holding the listener or player alive.
     */
    private class PositionPoller(
        parent: PlayerEventListener,
        player: C0_2,
    ) : Handler(player.o()), Runnable {
        private val parentRef = WeakReference(parent)
        private val playerRef = WeakReference(player)

        init {
            scheduleNext()
        }

        override fun run() {
            // Only the poller currently stored in ticker keeps running. Replacing it or setting it
            // to null stops the old one at its next tick.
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

    private fun C0_2.reportPosition() {
        // playback state 2 = buffering, 3 = ready
        val pos = when (x()) {
            3,
            2,
            -> min(D().toInt(), Int.MAX_VALUE)
            else -> 0
        }

        // An empty string is sent when there is no current item.
        val path = f()?.b?.a?.path ?: ""
        audioPlayerEvents.onPositionChanged(pos, path)
    }

    private fun C0_2.reportDuration() {
        // playback state 2 = buffering, 3 = ready, 4 = ended
        val dur = when (x()) {
            2,
            3,
            4,
            -> min(getDuration().toInt(), Int.MAX_VALUE)
            else -> 0
        }
        val path = f()?.b?.a?.path ?: ""
        audioPlayerEvents.onDurationChanged(dur, path)
    }

    override fun M(error: PlaybackException) {
        audioPlayerEvents.onError(error)
    }

    override fun O(player: C0_2, events: C0_2.c_2) {
        super.O(player, events)

        // event 4 = playback state changed, 7 = is playing changed
        if (events.b(
                        4,
                        7,
                )) {
            val state = when (player.x()) {
                2 -> PlayerListener.PlaybackState.BUFFERING
                3 -> when (player.y()) {
                    true -> PlayerListener.PlaybackState.PLAYING
                    false -> PlayerListener.PlaybackState.PAUSED
                }
                else -> PlayerListener.PlaybackState.STOPPED
            }
            val path = player.f()?.b?.a?.path ?: ""
            audioPlayerEvents.onPlaybackStateChanged(state, path)
        }

        // When playback starts, duration is sent once and polling begins. Either way, one position
        // report follows, so pausing delivers the final position.
        if (events.a(7)) {
            ticker = if (player.y()) {
                player.reportDuration()
                PositionPoller(this, player)
            } else null
            player.reportPosition()
        }
    }
}
