/*
 * Turns a FaxEntry into a timeline row. The answeringType splits the text into an outgoing side
 * and an incoming side, and the icon appears only when the entry has a file path and is not
 * blocked. A click posts a ShowFaxEvent with the model.
 */
package app.timeline.items

import android.content.Context
import android.view.View
import app.timeline.ContactEntry
import app.timeline.FaxEntry
import app.timeline.event.ShowFaxEvent
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings

class VoicemailItem(model: FaxEntry, eventHub: EventBus, adapterPosition: Int) :
    BaseActionItem<FaxEntry>(model, eventHub, adapterPosition) {

    /**
     * Computed once at construction. It is false when the path is empty or when the entry is
     * blocked.
     */
    private var hasMessage = model.path.isNotEmpty() && !model.isBlocked

    override fun getDescription(context: Context): String = context.getString(TimelineStrings.C)

    override fun getTypeLabel(context: Context): String {
        // INCOMING, MISSED, REJECTED and ACTIVE_INCOMING all share M, the two outgoing types share
        // N, and UNSPECIFIED gives "".
        return when (model.answeringType) {
            ContactEntry.CallType.INCOMING -> context.getString(TimelineStrings.M)
            ContactEntry.CallType.MISSED -> context.getString(TimelineStrings.M)
            ContactEntry.CallType.REJECTED -> context.getString(TimelineStrings.M)
            ContactEntry.CallType.ACTIVE_INCOMING -> context.getString(TimelineStrings.M)
            ContactEntry.CallType.OUTGOING -> context.getString(TimelineStrings.N)
            ContactEntry.CallType.ACTIVE_OUTGOING -> context.getString(TimelineStrings.N)
            else -> ""
        }
    }

    override fun getSubtitle(context: Context): String {
        // Every non-outgoing type formats v with the partner number, using u0 when that number is
        // empty. The outgoing types format y with the raw number and have no fallback.
        val number = when (model.answeringType) {
            ContactEntry.CallType.INCOMING -> context.getString(TimelineStrings.v, model.partnerNumber.ifEmpty { context.getString(
                TimelineStrings.u0) })
            ContactEntry.CallType.MISSED -> context.getString(TimelineStrings.v, model.partnerNumber.ifEmpty { context.getString(
                TimelineStrings.u0) })
            ContactEntry.CallType.REJECTED -> context.getString(TimelineStrings.v, model.partnerNumber.ifEmpty { context.getString(
                TimelineStrings.u0) })
            ContactEntry.CallType.ACTIVE_INCOMING -> context.getString(TimelineStrings.v, model.partnerNumber.ifEmpty { context.getString(
                TimelineStrings.u0) })
            ContactEntry.CallType.OUTGOING -> context.getString(TimelineStrings.y, model.partnerNumber)
            ContactEntry.CallType.ACTIVE_OUTGOING -> context.getString(TimelineStrings.y, model.partnerNumber)
            ContactEntry.CallType.UNSPECIFIED -> context.getString(TimelineStrings.v, model.partnerNumber.ifEmpty { context.getString(
                TimelineStrings.u0) })
        }
        // The own number always follows on a second line. For example, a MISSED entry with an
        // empty number gives v(u0), a newline, then w(own number). Unlike CallItem, the own number
        // here is not replaced by ownNumberName.
        return number + "\n" + context.getString(TimelineStrings.w, model.getOwnNumber())
    }

    override fun getIconInfo(context: Context): ItemAppearance {
        return ItemAppearance().also {
            // Only INCOMING (g) and OUTGOING (h) get distinct icons. Every other type, including
            // ACTIVE_OUTGOING, uses j.
            it.iconRes = when (model.answeringType) {
                ContactEntry.CallType.INCOMING -> TimelineResIds.g
                ContactEntry.CallType.MISSED -> TimelineResIds.j
                ContactEntry.CallType.REJECTED -> TimelineResIds.j
                ContactEntry.CallType.ACTIVE_INCOMING -> TimelineResIds.j
                ContactEntry.CallType.OUTGOING -> TimelineResIds.h
                ContactEntry.CallType.ACTIVE_OUTGOING -> TimelineResIds.j
                else -> TimelineResIds.j
            }
        }
    }

    override fun onItemClick(view: View) {
        eventHub.post(ShowFaxEvent(model))
    }

    override fun showsIcon(): Boolean {
        return hasMessage
    }

}
