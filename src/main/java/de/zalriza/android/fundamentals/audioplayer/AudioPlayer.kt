package de.zalriza.android.fundamentals.audioplayer

import android.content.Context
import java.io.File

/**
 * The answering machine player as the screens that drop a box reach it. The player caches the
 * messages it streamed under the cache folder "messages" (see ExoPlayerCacheFactory); while that
 * cache is out of the build, dropping a box clears the whole folder, its messages among them.
 */
object AudioPlayer {

    fun removeBoxData(context: Context, boxId: String) {
        File(context.cacheDir, "messages").deleteRecursively()
    }
}
