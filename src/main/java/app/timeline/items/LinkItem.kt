/*
 * Presents a firmware-update entry as a timeline row with a box icon, status texts, a
 * release-notes link and an update button. Visibility and enabled state are fixed from the model
 * at construction, while texts are resolved from resources on each call. Clicking the button posts
 * a request to start the update. The link opens the release-notes URL with a view intent.
 */
package app.timeline.items

import app.icons.BoxIconSource
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.timeline.FirmwareUpdateEntry
import app.timeline.event.StartFirmwareUpdateEvent
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings
import androidx.core.content.ContextCompat as ResourceUtils

class LinkItem(
    model: FirmwareUpdateEntry,
    eventHub: EventBus,
    adapterPosition: Int
) : BaseTimelineItem<FirmwareUpdateEntry>(
    model,
    eventHub,
    adapterPosition
) {
    /**
     * These are snapshots of the model. The row is disabled while an update runs, the button shows
     * only when an update is available, and a null or blank release-notes URL counts as having
     * none.
     */
    private val enabled: Boolean = !model.isUpdating
    private val linkVisible: Boolean = model.isUpdateAvailable
    private val hasUrl : Boolean = !model.releaseNotesUrl.isNullOrBlank()

    override val isEnabled: Boolean get() = enabled
    override val isButtonVisible: Boolean get() = linkVisible

    override fun getLabel(context: Context): String {
        return context.getString(TimelineStrings.LINK_LABEL)
    }

    override fun createLabel(context: Context): ItemAppearance {
        return ItemAppearance().apply {
            iconRes = BoxIconSource.getIcon(model.productType, BoxIconSource.IconStyle.COLORED_MEDIUM)
        }
    }

    override fun getTitleText(context: Context): String =
        if (model.isUpdating) context.getString(TimelineStrings.TITLE_UPDATE_RUNNING) else context.getString(
            TimelineStrings.TITLE_UPDATE_IDLE)

    override fun getDescription(context: Context): String {
        return context.getString(TimelineStrings.UPDATE_DESCRIPTION, model.version)
    }

    override fun getSubtitle(context: Context): String {
        return context.getString(TimelineStrings.UPDATE_SUBTITLE)
    }

    override fun getFooter(context: Context): String {
        // The up-to-date footer appears only when no update is available and none is running;
        // every other state gets an empty footer.
        return if (!model.isUpdateAvailable && !model.isUpdating) {
            context.getString(TimelineStrings.FOOTER_UP_TO_DATE)
        } else {
            ""
        }
    }

    override fun hasUrl(): Boolean = hasUrl

    override fun onLinkClick(view: View) {
        // A null URL does nothing; otherwise the URL is parsed and opened with a view intent and
        // no start options.
        model.releaseNotesUrl?.let { url ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            ResourceUtils.startActivity(view.context, intent, null)
        }
    }

    override fun onButtonClick(view: View) {
        eventHub.post(StartFirmwareUpdateEvent(model))
    }

    override fun createIcon(context: Context): ItemAppearance {
        return ItemAppearance().apply {
            iconRes = TimelineResIds.ICON_LINK
        }
    }
}
