/*
 * Keeps at most one CachedAudioPlayer, built for the box whose id the boxId lambda gives at play
 * time and replaced when that id changes. The timeline calls play, seekTo and pause through
 * TimelinePlayer. The player reports back through PlayerListener, and each callback becomes a
 * local broadcast that carries the message's path. release drops the player, and a later play
 * builds a new one.
 */
package de.zalriza.android.fritzapp.callhistory

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.timeline.CallEntry2
import de.zalriza.android.adc.timeline.TimelinePlayer
import de.zalriza.android.fundamentals.audioplayer.CachedAudioPlayer
import de.zalriza.android.fundamentals.audioplayer.PlayerListener
import java.lang.ref.WeakReference

/**
 * Plays the answering machine messages of the call history for the box that [boxId] names: the
 * messages stream from the box through [TamMediaSource] and are cached per box by
 * [CachedAudioPlayer]. Each player event goes out as the timeline's local broadcast, which the
 * message items listen to with [intentFilter].
 */
class TamPlayer(private val context: Context, private val boxId: () -> String) : TimelinePlayer, PlayerListener {

    /**
     * playerBoxId is the box that player was built for; every play compares it with the current
     * box.
     */
    private var player: CachedAudioPlayer? = null
    private var playerBoxId = ""

    override val intentFilter = IntentFilter().apply {
        listOf(STATE_CHANGED, POSITION_CHANGED, LENGTH_CHANGED, ERROR).forEach { addAction(it) }
    }

    val isPlaying: Boolean
        get() = player?.isPlaying ?: false

    override fun play(timelineEntry: CallEntry2) {
        val boxId = boxId()
        // The media source belongs to one box, so another box gets a new player.
        val player = player?.takeIf { playerBoxId == boxId } ?: CachedAudioPlayer(
            context, this, TamMediaSource(boxId, WeakReference(context)), false
        ).also {
            player?.release()
            player = it
            playerBoxId = boxId
        }
        player.play(timelineEntry.path, timelineEntry.timestamp, boxId)
    }

    override fun seekTo(positionToSeekInMs: Int) {
        player?.seekTo(positionToSeekInMs)
    }

    override fun pause() {
        player?.pause()
    }

    fun release() {
        player?.release()
        player = null
    }

    override fun onPlaybackStateChanged(state: PlayerListener.PlaybackState, path: String) {
        // The listener's state is mapped by name, so both PlaybackState enums must share their
        // constant names; valueOf throws for a name with no match.
        send(Intent(STATE_CHANGED).putExtra(EXTRA_STATE, TimelinePlayer.PlaybackState.valueOf(state.name)), path)
    }

    override fun onError(error: Exception) {
        // Errors are not tied to a message, so the path sent with them is empty.
        send(Intent(ERROR), "")
    }

    override fun onPositionChanged(position: Int, path: String) {
        send(Intent(POSITION_CHANGED).putExtra(EXTRA_POSITION, position), path)
    }

    override fun onDurationChanged(duration: Int, path: String) {
        send(Intent(LENGTH_CHANGED).putExtra(EXTRA_LENGTH, duration), path)
    }

    private fun send(intent: Intent, path: String) {
        // Every broadcast gets EXTRA_PATH, so receivers can match each event to a message.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent.putExtra(EXTRA_PATH, path))
    }

    companion object {
        private const val PREFIX = "de.zalriza.android.adc.timeline.mediaplayback"
        const val STATE_CHANGED = "$PREFIX.broadcast.STATE_CHANGED"
        const val POSITION_CHANGED = "$PREFIX.broadcast.POSITION_CHANGED"
        const val LENGTH_CHANGED = "$PREFIX.broadcast.LENGTH_CHANGED"
        const val ERROR = "$PREFIX.broadcast.ERROR"
        const val EXTRA_STATE = "$PREFIX.extra.STATE"
        const val EXTRA_PATH = "$PREFIX.extra.PATH"
        const val EXTRA_POSITION = "$PREFIX.extra.POSITION"
        const val EXTRA_LENGTH = "$PREFIX.extra.LENGTH"
    }
}
