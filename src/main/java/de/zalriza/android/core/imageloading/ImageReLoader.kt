/*
 * Keeps an ImageView showing a freshly refetched image from one URL, tied to the fragment's view
 * lifecycle. Each load asks Glide for a new copy and, once it arrives, keeps that load's
 * signature. The next load then shows the kept copy as a thumbnail while it fetches again. After
 * each load a ReloadTimer schedules the next one. onStop and dispose drop the current timer, which
 * turns any pending run into a no-op, and onStart loads again.
 */
package de.zalriza.android.core.imageloading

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
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.signature.ObjectKey

import de.zalriza.android.core.utils.ThreadUtils

import java.util.concurrent.TimeUnit

import logging.Logger

import transformation.MaxLengthRatioTransformation

class ImageReLoader(
    private val fragment: Fragment,
    private val imageView: ImageView,
    private val url: String,
    private val maxLengthRatio: Double = 1.6,
    private val reloadInterval: Long = RELOAD_INTERVAL_MILLIS,
) : DefaultLifecycleObserver {
    companion object {
        private val TAG = ImageReLoader::class.qualifiedName

        private val RELOAD_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1)
    }

    /**
     * The only timer allowed to trigger a reload; replacing or nulling it disarms any run already
     * posted.
     */
    private var reloadTimer: ReloadTimer? = null
    private var signature: ObjectKey? = null

    init {
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        lifecycle.addObserver(this)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            load()
    }

    private fun load() {
        Logger.debug(TAG, "load: $url")

        // a new signature on every load keeps Glide from reusing the previously loaded image
        val signature = ObjectKey(System.currentTimeMillis().toString())

        val ret = Glide.with(fragment)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .signature(signature)
            .transform(MaxLengthRatioTransformation(maxLengthRatio))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: com.bumptech.glide.request.target.Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Only a successful load records its signature, so after a failure the earlier
                    // image stays the next thumbnail.
                    this@ImageReLoader.signature = signature
                    return false
                }

                // Returning true marks the failure as handled, so Glide does not pass it on to the
                // target.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>,
                    isFirstResource: Boolean,
                ) = true
            })

        // From the second successful load on, the image last shown is requested under its own
        // signature as a thumbnail, filling the view while the new copy loads.
        this.signature?.let {
            ret.thumbnail(
                Glide.with(fragment)
                    .load(url)
                    .signature(it)
                    .transform(MaxLengthRatioTransformation(maxLengthRatio))
            )
        }
        ret.into(imageView)

        // A zero or negative interval turns reloading off; with the default 1000 a timer calls
        // load again about one second later.
        reloadInterval.takeIf { it > 0 }?.let { reloadTimer = ReloadTimer(it) }
    }

    fun dispose() {
        reloadTimer = null
        fragment.viewLifecycleOwner.lifecycle.removeObserver(this)
        Glide.with(fragment).clear(imageView)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        load()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        reloadTimer = null
        signature = null
    }

    /**
     * Posts itself once with the given delay; run reloads only while this is still the current
     * timer, so a stopped, disposed or superseded timer does nothing.
     */
    private inner class ReloadTimer(interval: Long) : Runnable {
        init {
            reloadTimer = this
            ThreadUtils.postDelayed(interval, this)
        }

        override fun run() {
            if (reloadTimer == this) {
                reloadTimer = null
                load()
            }
        }
    }
}
