/*
 * Turns a CallEntry into the text and icon of a timeline row by switching on its answeringType.
 * Each ACTIVE_ variant reuses the label and icon of its plain incoming or outgoing type. A click
 * hands off to sendSecondaryAction.
 */
package app.timeline.items

import android.content.Context
import android.view.View
import app.timeline.CallEntry
import app.timeline.ContactEntry
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings

class CallItem(model: CallEntry, eventHub: EventBus, adapterPosition: Int) :
    BaseActionItem<CallEntry>(model, eventHub, adapterPosition) {

    /**
     * Both flags are computed once, from the model passed in at construction.
     */
    private var hasText = model.partnerNumber.isNotEmpty()
    /**
     * Only the plain INCOMING and OUTGOING types count here, so showsDirection is false for the
     * ACTIVE_ variants and for MISSED, REJECTED and UNSPECIFIED.
     */
    private var isIncomingOrOutgoing = when (model.answeringType) {
        ContactEntry.CallType.INCOMING -> true
        ContactEntry.CallType.OUTGOING -> true
        else            -> false
    }

    override fun hasTextContent() = hasText

    override fun getTypeLabel(context: Context): String {
        // This when has no else branch, so a new CallType value will not compile until it gets a
        // label here and an icon in getIconInfo. UNSPECIFIED yields an empty label.
        return when (model.answeringType) {
            ContactEntry.CallType.MISSED -> context.getString(TimelineStrings.P)
            ContactEntry.CallType.INCOMING -> context.getString(TimelineStrings.O)
            ContactEntry.CallType.ACTIVE_INCOMING -> context.getString(TimelineStrings.O)
            ContactEntry.CallType.OUTGOING -> context.getString(TimelineStrings.Q)
            ContactEntry.CallType.ACTIVE_OUTGOING -> context.getString(TimelineStrings.Q)
            ContactEntry.CallType.REJECTED -> context.getString(TimelineStrings.R)
            ContactEntry.CallType.UNSPECIFIED -> ""
        }
    }

    override fun getSubtitle(context: Context): String {
        // ifBlank falls back to getOwnNumber() when the name is empty or only whitespace.
        val ownNumber = model.ownNumberName.ifBlank { model.getOwnNumber() }
        return context.getString(TimelineStrings.w, ownNumber)
    }

    override fun getDurationText(context: Context): String {
        // Durations of 0 or 1 minute use the fixed string L with no argument. For example, 5
        // minutes formats K with 5.
        return if (model.callDurationInMinutes <= 1) {
            context.getString(TimelineStrings.L)
        } else {
            context.getString(TimelineStrings.K, model.callDurationInMinutes)
        }
    }

    override fun onItemClick(view: View) {
        sendSecondaryAction()
    }

    override fun showsDirection() = isIncomingOrOutgoing

    override fun getDescription(context: Context) = context.getString(TimelineStrings.u)

    override fun getIconInfo(context: Context): ItemAppearance {
        return ItemAppearance().also {
            // MISSED, REJECTED and UNSPECIFIED each get their own icon. The ACTIVE_ variants share
            // the icon of their plain type.
            it.iconRes = when (model.answeringType) {
                ContactEntry.CallType.MISSED -> TimelineResIds.B
                ContactEntry.CallType.INCOMING -> TimelineResIds.A
                ContactEntry.CallType.ACTIVE_INCOMING -> TimelineResIds.A
                ContactEntry.CallType.OUTGOING -> TimelineResIds.C
                ContactEntry.CallType.ACTIVE_OUTGOING -> TimelineResIds.C
                ContactEntry.CallType.REJECTED -> TimelineResIds.z
                ContactEntry.CallType.UNSPECIFIED -> TimelineResIds.E
            }
        }
    }

}
