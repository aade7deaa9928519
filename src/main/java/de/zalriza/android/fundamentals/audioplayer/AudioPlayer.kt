package de.zalriza.android.fundamentals.audioplayer

import android.content.Context

/**
 * The answering machine player as the screens that drop a box reach it: dropping a box removes
 * the messages that [CachedAudioPlayer] cached for it, and keeps those of other boxes.
 */
object AudioPlayer {

    fun removeBoxData(context: Context, boxId: String) {
        CachedAudioPlayer.removeFromCache(context, boxId)
    }
}
