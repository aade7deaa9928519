/*
 * Plays call entries, seeks and pauses, and exposes an intent filter and playback states.
 */
package de.zalriza.android.adc.timeline

import android.content.IntentFilter
import app.timeline.CallEntry2

interface TimelinePlayer {
    val intentFilter: IntentFilter

    fun play(timelineEntry: CallEntry2)

    fun seekTo(positionToSeekInMs: Int)

    fun pause()

    enum class PlaybackState { PLAYING, STOPPED, PAUSED, BUFFERING }
}
