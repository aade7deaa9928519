/*
 * Shows a live feed as a series of still images. Every load, whether it succeeds or fails, posts
 * another load reloadInterval milliseconds later while the fragment's view lifecycle is started.
 * Each request has a fresh signature and no disk caching, so the image is fetched again each time.
 * The last signature that loaded is used for a thumbnail request, so the previous frame stays
 * visible during the next fetch. Only the ReloadTask stored in reloadTask acts when it runs, so
 * clearing that field cancels pending reloads.
 */
package imageloading

import app.core.MainThreadExecutor

import de.zalriza.android.fundamentals.logger.FileLogger

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey

import java.util.concurrent.TimeUnit

class DoorPhoneVideoPlayer(
    private val fragment: Fragment,
    private val imageView: ImageView,
    private val url: String,
    private val maxLengthRatio: Double = 1.6,
    private val reloadInterval: Long = DEFAULT_RELOAD_INTERVAL
) : DefaultLifecycleObserver {

    /**
     * Signature of the last frame that loaded; it is null before the first success and after each
     * stop.
     */
    private var signature: ObjectKey? = null
    private var reloadTask: ReloadTask? = null

    companion object {
        val TAG = DoorPhoneVideoPlayer::class.qualifiedName
        private val DEFAULT_RELOAD_INTERVAL = TimeUnit.SECONDS.toMillis(1)
    }

    init {
        fragment.viewLifecycleOwner.lifecycle.run {
            this.addObserver(this@DoorPhoneVideoPlayer)

            if (this.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                load()
            }
        }
    }

    private fun load() {
        FileLogger.debug(TAG, "load()")

        ReloadRequestListener().let { listener ->
            Glide.with(fragment)
                .load(
                    GlideUrl(url)
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .signature(listener.signature)
                .transform(
                    AspectRatioCrop(maxLengthRatio)
                )
                .listener(listener).apply {
                    // A thumbnail is added only after a frame has loaded; it is keyed by that
                    // frame's signature, so the last frame can be served from cache.
                    this@DoorPhoneVideoPlayer.signature?.let { cachedSignature ->
                        thumbnail(
                            Glide.with(fragment)
                                .load(
                                    GlideUrl(url)
                                )
                                .signature(cachedSignature)
                                .transform(
                                    AspectRatioCrop(maxLengthRatio)
                                )
                        )
                    }
                }
                .into(imageView)
        }
    }

    fun release() {
        reloadTask = null
        fragment.viewLifecycleOwner.lifecycle.removeObserver(this)

        // Cancels any request in progress for the view.
        Glide.with(fragment).clear(imageView)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        load()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Clearing the task turns an already posted ReloadTask into a no-op, and clearing the
        // signature keeps a stale frame from being used as the thumbnail on the next start.
        reloadTask = null
        signature = null
    }

    private inner class ReloadTask(interval: Long) : Runnable {
        init {
            // Registering itself before posting makes this the only task that will act, because a
            // newer task replaces it.
            reloadTask = this
            MainThreadExecutor.postDelayed(interval, this)
        }

        override fun run() {
            if (reloadTask == this) {
                reloadTask = null
                load()
            }
        }
    }

    private inner class ReloadRequestListener : RequestListener<Drawable> {
        /**
         * Built from the current time in milliseconds, so each load uses a key distinct from
         * earlier ones.
         */
        val signature = ObjectKey(System.currentTimeMillis().toString())

        fun scheduleReload() {
            if (reloadInterval > 0) {
                reloadTask = ReloadTask(reloadInterval)
            }
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean =
            false.also {
                this@DoorPhoneVideoPlayer.signature = signature
                scheduleReload()
            }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean =
            true.also {
                e?.apply {
                    FileLogger.warning(TAG, "${GlideException::class.java.simpleName}: $message")
                }
                scheduleReload()
            }
    }
}
