/*
 * Turns a NasUploadEntry into a timeline row. The row icon depends on whether several files were
 * uploaded and on the MIME category of the first file name. The labels use the file count and
 * folder, and a click posts an OpenNasFolderEvent with the model.
 */
package app.timeline.items

import android.content.Context
import android.view.View
import android.webkit.MimeTypeMap
import app.timeline.NasUploadEntry
import app.timeline.event.OpenNasFolderEvent
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelinePlurals
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings

class FileItem(entry: NasUploadEntry, eventHub: EventBus, adapterPosition: Int) : BaseTimelineItem<NasUploadEntry>(entry, eventHub, adapterPosition) {

    private var isVisible = true

    override fun showsIcon(): Boolean = isVisible

    override fun getDescription(context: Context): String {
        return context.getString(TimelineStrings.f0)
    }

    override fun getSubtitle(context: Context): String {
        return context.getString(TimelineStrings.y0, model.uploadFolder)
    }

    override fun getAppearance(context: Context): ItemAppearance {
        return ItemAppearance().also {
            // More than one file selects the multi-file icon set. For example, a list of two files
            // starting with "a.jpg" gives "image" and then s.
            it.iconRes = getIconForFiles(model.files.size > 1)
        }
    }

    private fun getIconForFiles(multiUpload: Boolean): Int {
        if (multiUpload) {
            // Only the first file decides the category, and files must hold at least one name
            // because first() throws on an empty list.
            return when(getMimeCategory(model.files.first())) {
                "text" -> TimelineResIds.w
                "audio" -> TimelineResIds.u
                "image" -> TimelineResIds.s
                "video" -> TimelineResIds.y
                else -> TimelineResIds.q
            }
        } else {
            return when(getMimeCategory(model.files.first())) {
                "text" -> TimelineResIds.v
                "audio" -> TimelineResIds.t
                "image" -> TimelineResIds.r
                "video" -> TimelineResIds.x
                else -> TimelineResIds.p
            }
        }
    }

    // top-level MIME type of the file's extension, e.g. "image", or "" if unknown
    private fun getMimeCategory(filename: String): String {
        // For example, "photo.jpg" gives extPos 5, the extension "jpg" and the MIME type
        // "image/jpeg", which becomes "image". A name without a dot returns "".
        val extPos = filename.lastIndexOf(".")
        if (extPos >= 0 && filename.length > extPos) {
            val ext = filename.substring(extPos + 1)
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            // If the MIME type has no "/", substringBefore returns its fallback value "".
            if (mime != null) return mime.substringBefore("/", "").lowercase()
        }
        return ""
    }

    override fun getIconInfo(context: Context): ItemAppearance {
        return ItemAppearance().also {
            it.iconRes = TimelineResIds.d
        }
    }

    override fun getDetailText(context: Context) = model.files.joinToString(", ")

    override fun getTypeLabel(context: Context): String {
        // The file count is passed both as the plural quantity and as the format argument.
        return context.resources.getQuantityString(TimelinePlurals.a, model.files.size, model.files.size)
    }

    override fun onItemClick(view: View) {
        eventHub.post(OpenNasFolderEvent(model))
    }
}
