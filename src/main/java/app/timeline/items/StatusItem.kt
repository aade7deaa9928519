package app.timeline.items

import android.content.Context
import android.view.View
import app.timeline.WelcomeEntry
import app.timeline.event.EnableRemoteUsageEvent
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineStrings

/**
 * The item that displays status of remote access as well as a welcome message to the timeline.
 *
 */
class StatusItem(
    model: WelcomeEntry,
    eventHub: EventBus,
    adapterPosition: Int
) : BaseItem<WelcomeEntry>(
    model,
    eventHub,
    adapterPosition
) {

    /**
     * Whether the remote access is flagged, i.e. accessible from remote but not enabled.
     */
    private val flagged: Boolean = model.isAccessibleFromRemote && !model.isRemoteAccessEnabled

    /**
     * Exposes the flag for binding; it is computed once from the model.
     */
    val isFlagged get() = flagged

    /**
     * Returns the status text to be shown on the UI.
     */
    fun getStatusText(context: Context): String {
        // Flagged status means remote access is possible but switched off.
        return if(flagged) context.getString(TimelineStrings.STATUS_FLAGGED) else context.getString(
            TimelineStrings.STATUS_NORMAL)
    }

    /**
     * Called when the user clicks the item; requests enabling remote usage.
     */
    fun onClick(view: View) {
        // The event carries no model data; any click requests enabling remote usage.
        eventHub.post(EnableRemoteUsageEvent())
    }

}
