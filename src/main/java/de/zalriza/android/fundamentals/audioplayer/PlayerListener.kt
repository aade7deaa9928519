/*
 * Callback contract for a player reporting playback state, errors, position and duration; all but
 * errors carry the media path.
 */
package de.zalriza.android.fundamentals.audioplayer

interface PlayerListener {
    enum class PlaybackState {
        PLAYING,
        STOPPED,
        PAUSED,
        BUFFERING
    }

    fun onPlaybackStateChanged(state: PlaybackState, path: String)

    fun onError(error: Exception)

    fun onPositionChanged(position: Int, path: String)

    fun onDurationChanged(duration: Int, path: String)
}
