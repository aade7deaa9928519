package de.zalriza.android.fundamentals.audioplayer

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import c4.p_2
import com.google.android.exoplayer2.G0_2
import com.google.android.exoplayer2.J0_2
import com.google.android.exoplayer2.g0_2
import com.google.android.exoplayer2.n_2
import de.zalriza.android.fundamentals.utils.ToastUtils
import p4.b_2
import w4.C_2

/**
 * Wraps the player with an audio-only renderer set and a single extractor. Media comes from
 * fileLoader and is cached per box and call when a cache exists.
 */
open class CachedAudioPlayer(
    private val context: Context,
    events: PlayerListener,
    private val fileLoader: FileLoader,
    enableLogging: Boolean,
) {
    private val player: n_2
    private var audioManager: AudioManager

    open fun createMediaSource(mediaPath: String, callTimestamp: Long, boxId: String): w4.p_2 {
        val mediaUri = fileLoader.resolveUri(mediaPath)
        val mediaItem = g0_2.c_2().c(mediaUri).a()

        // The stream source is the innermost layer. When a cache exists, it is wrapped so entries
        // are keyed by boxId and callTimestamp.
        val dataSourceFactory: com.google.android.exoplayer2.upstream.a_2.a_3 = StreamingDataSource.Factory(fileLoader).let {
            // Without a cache the stream is used directly
            val cache = ExoPlayerCacheFactory.getInstance(context).cache ?: return@let it
            CachingDataSource.Factory(com.google.android.exoplayer2.upstream.cache.a_2.c_2()
                    .e(it)
                    .d(CacheKeyFactory(boxId, callTimestamp))
                    .c(cache)
            )
        }

        val mediaSourceFactory = com.google.android.exoplayer2.upstream.b_2.a_2(context, dataSourceFactory)
        return C_2.b_2(mediaSourceFactory).b(mediaItem)
    }

    /**
     * Get current playback state
     */
    open val isPlaying: Boolean
        get() = player.y()

    /**
     * Pause the player
     */
    open fun pause() {
        player.pause()
    }

    /**
     * Start playback of a media file at a given path
     */
    open fun play(mediaPath: String, callTimestamp: Long, boxId: String) {
        // Does nothing while isPlaying is true, so a second call cannot replace the running
        // source.
        val ep = player.takeIf { !it.y() } ?: return

        // Playback still starts at zero music volume; the toast only warns.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ToastUtils.showToast(context, J9.f_2.g)
        }

        // The source must be set before a() and c() are called on the player.
        ep.A(createMediaSource(mediaPath, callTimestamp, boxId))
        ep.a()
        ep.c()
    }

    /**
     * Releases all audio resources
     */
    open fun release() {
        player.release()
    }

    /**
     * Seek the current track
     */
    open fun seekTo(positionToSeekInMs: Int) {
        player.t(positionToSeekInMs)
    }

    /**
     * Stop the player
     */
    open fun stop() {
        player.stop()
    }

    companion object {
        /**
         * Acts on the shared cache instance, so it affects every player using the same context's
         * cache.
         */
        fun clearCache(context: Context) {
            ExoPlayerCacheFactory.getInstance(context).clearCache()
        }

        fun removeFromCache(
            context: Context,
            boxId: String,
        ) {
            ExoPlayerCacheFactory.getInstance(context).removeEntriesForBox(boxId)
        }

        private fun createRenderers(
            ctx: CachedAudioPlayer,
            handler: Handler,
            videoRendererEventListener: D4.f_2,
            audioRendererEventListener: com.google.android.exoplayer2.audio.e_2,
            textRendererOutput: y4.f_2,
            metadataRendererOutput: b_2,
        ): Array<G0_2> {
            // A single renderer from the audio package is built, so the video, text and metadata
            // outputs are not connected.
            return arrayOf(com.google.android.exoplayer2.audio.k_2(ctx.context, com.google.android.exoplayer2.mediacodec.k_2.a, handler, audioRendererEventListener))
        }

        private fun createExtractors(): Array<c4.k_2> {
            return arrayOf(n4.b_2())
        }
    }

    init {
        val renderersFactory = J0_2 { handler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput ->
            createRenderers(this, handler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput)
        }

        val extractorsFactory = p_2 { createExtractors() }

        val allocator = A4.l_2(true, 65536)
        val loadControl = com.google.android.exoplayer2.j_2.a_2()
                .b(allocator)
                .e(-1)
                .c(10000, 20000, 1000, 1000)
                .d(true).a()

        player = n_2.b_2(context, renderersFactory)
                .h(loadControl)
                .i(w4.f_2(context, extractorsFactory))
                .g()

        // The listener is attached before any play call, so the first state change is reported.
        player.v(PlayerEventListener(events))
        if (enableLogging) {
            player.b(TagLogger("CachedAudioPlayer"))
        }
        // Assigned last in init; play reads it for the volume check.
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
