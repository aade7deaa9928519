/*
 * Data binding calls this with the container and an entry's image, and the image's icon resource
 * goes to the container's first image view.
 */
package app.box.ui

import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import app.box.EntryImage

/**
 * Binding adapter that shows an entry's image in its image container.
 */
object EntryImageBindings {

    /** Shows the image's icon in the container's image view; no image clears it. */
    @JvmStatic
    fun setEntryImage(container: ViewGroup, entryImage: EntryImage?) {
        // Only direct children are searched and the first image view wins; a container without one
        // is left alone.
        val imageView = container.children.filterIsInstance<ImageView>().firstOrNull() ?: return
        val icon = entryImage?.iconResource
        // A null drawable clears the view, so a reused container does not keep an earlier entry's
        // icon.
        if (icon == null) imageView.setImageDrawable(null) else imageView.setImageResource(icon)
    }
}
