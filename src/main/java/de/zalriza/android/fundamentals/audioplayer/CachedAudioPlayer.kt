/*
 * Wraps an ExoPlayer that plays audio read through a MediaDataSource, with an optional disk cache
 * in between. The init block builds the player once, with a single audio renderer and a custom
 * buffering policy, and wires player events to the given PlayerListener. Each play() builds a new
 * media source, sets it, prepares and starts. Cache entries are keyed per box and call timestamp,
 * and the companion clears them through ExoPlayerCacheFactory. Once release() has run, the player
 * must not be used again.
 */
package de.zalriza.android.fundamentals.audioplayer

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.wav.WavExtractor
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.video.VideoRendererEventListener
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.utils.ToastUtils

open class CachedAudioPlayer(
    private val context: Context,
    events: PlayerListener,
    private val fileLoader: MediaDataSource,
    enableLogging: Boolean,
) {
    /**
     * Built once in init and shared by every playback method; play() reuses it for each new
     * source.
     */
    private val player: ExoPlayer
    private var audioManager: AudioManager

    /**
     * The chain runs from DefaultDataSource, through the cache wrapper when a cache exists, to a
     * StreamingDataSource reading from fileLoader. Each call creates a new CacheKeyFactory, so the
     * same path gets a different key for each callTimestamp.
     */
    open fun createMediaSource(mediaPath: String, callTimestamp: Long, boxId: String): MediaSource {
        val mediaUri = fileLoader.resolveUri(mediaPath)
        val mediaItem = MediaItem.Builder().setUri(mediaUri).build()

        val dataSourceFactory: DataSource.Factory = StreamingDataSource.Factory(fileLoader).let {
            // Without a cache the stream is used directly
            val cache = ExoPlayerCacheFactory.getInstance(context).getCache() ?: return@let it
            // CachingDataSource clears the flag that would stop CacheDataSource from caching a
            // stream whose length is unknown.
            CachingDataSource.Factory(CacheDataSource.Factory()
                    .setUpstreamDataSourceFactory(it)
                    .setCacheKeyFactory(CacheKeyFactory(boxId, callTimestamp))
                    .setCache(cache)
            )
        }

        // DefaultDataSource handles local schemes such as file, asset and content itself and hands
        // other URIs to dataSourceFactory, so only those reach the stream and the cache.
        val mediaSourceFactory = DefaultDataSource.Factory(context, dataSourceFactory)
        return ProgressiveMediaSource.Factory(mediaSourceFactory).createMediaSource(mediaItem)
    }

    /**
     * Get current playback state
     */
    open val isPlaying: Boolean
        get() = player.isPlaying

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
        // Returns at once while already playing, so a second call neither switches tracks nor
        // restarts; a paused or stopped player gets the new source.
        val ep = player.takeIf { !it.isPlaying } ?: return

        // A muted music stream only triggers a toast; playback still starts.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ToastUtils.showToast(context, R.string.media_volume_muted)
        }

        // The source must be set before prepare() and play() are called on the player.
        ep.setMediaSource(createMediaSource(mediaPath, callTimestamp, boxId))
        ep.prepare()
        ep.play()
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
        // Widens the Int milliseconds to ExoPlayer's Long position.
        player.seekTo(positionToSeekInMs.toLong())
    }

    /**
     * Stop the player
     */
    open fun stop() {
        player.stop()
    }

    companion object {
        fun clearCache(context: Context) {
            ExoPlayerCacheFactory.getInstance(context).clearCache()
        }

        fun removeFromCache(
            context: Context,
            boxId: String,
        ) {
            ExoPlayerCacheFactory.getInstance(context).removeEntriesForBox(boxId)
        }

        /**
         * Returns a single MediaCodec audio renderer, so the player renders no video, text or
         * metadata tracks. ctx supplies the Context because the companion has no instance of its
         * own.
         */
        private fun createRenderers(
            ctx: CachedAudioPlayer,
            handler: Handler,
            videoRendererEventListener: VideoRendererEventListener,
            audioRendererEventListener: AudioRendererEventListener,
            textRendererOutput: TextOutput,
            metadataRendererOutput: MetadataOutput,
        ): Array<Renderer> {
            return arrayOf(MediaCodecAudioRenderer(ctx.context, MediaCodecSelector.DEFAULT, handler, audioRendererEventListener))
        }

        private fun createExtractors(): Array<Extractor> {
            return arrayOf(WavExtractor())
        }
    }

    init {
        // The lambda captures this, so the renderers get this player's context when ExoPlayer
        // creates them during build().
        val renderersFactory = RenderersFactory { handler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput ->
            createRenderers(this, handler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput)
        }

        val extractorsFactory = ExtractorsFactory { createExtractors() }

        // With trimOnReset set to true and 64 KiB segments, the allocator can release unused
        // memory when the player resets.
        val allocator = DefaultAllocator(true, 65536)
        // Buffers up to 20 s ahead and resumes loading once below 10 s. Playback starts, and
        // restarts after a rebuffer, once 1 s is buffered. A target of -1 lets the size target
        // follow the renderer types, and the time thresholds take priority over that size.
        val loadControl = DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setTargetBufferBytes(-1)
                .setBufferDurationsMs(10000, 20000, 1000, 1000)
                .setPrioritizeTimeOverSizeThresholds(true).build()

        player = ExoPlayer.Builder(context, renderersFactory)
                .setLoadControl(loadControl)
                .setMediaSourceFactory(DefaultMediaSourceFactory(context, extractorsFactory))
                .build()

        // Must follow build(). Events go through PlayerEventListener, which maps them to
        // PlayerListener calls.
        player.addListener(PlayerEventListener(events))
        if (enableLogging) {
            player.addAnalyticsListener(TagLogger("CachedAudioPlayer"))
        }
        // Read by play() to warn about a muted music stream.
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
