/*
 * A Glide transformation that first center-crops a bitmap so its longer side is at most
 * maxLengthRatio times its shorter side. It then passes the result to FitCenter, which scales it
 * to the requested size, and a non-positive ratio skips the crop. The crop is drawn into a pooled
 * bitmap while Glide's drawable lock is held, and the disk cache key is built from the class's
 * qualified name.
 */
package imageloading

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.Size

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.load.resource.bitmap.FitCenter

import java.security.MessageDigest

class AspectRatioCrop(
    private val maxLengthRatio: Double
) : FitCenter() {
    companion object {
        private val ID = AspectRatioCrop::class.qualifiedName ?: ""
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    // Centered crop whose longer side is at most maxLengthRatio times the shorter side
    private fun cropRectFor(sourceSize: Size): Rect =
        when {
            // A source with a zero side is returned whole, which avoids dividing by zero in the
            // ratio checks below.
            sourceSize.width == 0 || sourceSize.height == 0 ->
                sourceSize.toRect()
            sourceSize.width.toDouble() / sourceSize.height > maxLengthRatio ->
                sourceSize.toRect().apply {
                    // Example: for 1000x400 with ratio 1.6, 1000 / 400 = 2.5 > 1.6, so each side
                    // is inset by (1000 - 640) / 2 = 180, which leaves a 640x400 rect.
                    inset(((sourceSize.width - sourceSize.height * maxLengthRatio) / 2).toInt(), 0)
                }
            sourceSize.height.toDouble() / sourceSize.width > maxLengthRatio ->
                sourceSize.toRect().apply {
                    inset(0, ((sourceSize.height - sourceSize.width * maxLengthRatio) / 2).toInt())
                }
            else ->
                sourceSize.toRect()
        }

    private fun Size.toRect(): Rect =
        Rect(0, 0, width, height)

    private fun Bitmap.size(): Size =
        Size(width, height)

    private fun Rect.size(): Size =
        Size(width(), height())

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        super.transform(
            pool, if (maxLengthRatio > 0.0) {
                val sourceSize = toTransform.size()
                // When the crop is the same size as the source, nothing needs redrawing, so null
                // falls through to the original bitmap below.
                cropRectFor(sourceSize)
                    .takeIf { it.size() != sourceSize }
                    ?.let { crop ->
                        val croppedSize = crop.size()
                        val bitmap = pool.get(croppedSize.width, croppedSize.height, toTransform.config)
                        // Carries the source's alpha setting over to the pooled bitmap so
                        // transparency is kept in the copy.
                        TransformationUtils.setAlpha(toTransform, bitmap)
                        TransformationUtils.getBitmapDrawableLock().lock()
                        try {
                            val canvas = Canvas(bitmap)
                            canvas.drawBitmap(toTransform, crop, croppedSize.toRect(), null)
                            // Detaches the bitmap from the canvas before the lock is released.
                            canvas.setBitmap(null)
                        } finally {
                            TransformationUtils.getBitmapDrawableLock().unlock()
                        }
                        bitmap
                    }
            } else {
                null
            } ?: toTransform, outWidth, outHeight
        )

    override fun equals(other: Any?) =
        other is AspectRatioCrop

    override fun hashCode() =
        ID.hashCode()
}
