/*
 * Turns a contact entry into a timeline row whose state, icon, texts and clicks depend on whether
 * the number is blocked and whether the entry is selected. Display flags are derived once from the
 * model at construction and exposed through the overridden properties. Each click handler turns a
 * gesture into one event posted on the shared event bus. A long press, installed in onBindView,
 * copies the partner number to the clipboard.
 */
package app.timeline.items

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.timeline.ContactEntry
import app.timeline.event.AddContactEvent
import app.timeline.event.BlockNumberEvent
import app.timeline.event.CallContactEvent
import app.timeline.event.ShowContactEvent
import app.timeline.event.ShowReadContactPermissionEvent
import app.timeline.event.UnblockNumberEvent
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings
import androidx.core.content.ContextCompat as ResourceUtils

abstract class BaseActionItem<T : ContactEntry>(
    model: T,
    eventHub: EventBus,
    adapterPosition: Int
) : BaseTimelineItem<T>(model, eventHub, adapterPosition) {
    /**
     * These flags are computed once when the item is built, so later changes to the entry are not
     * reflected. For example, a blocked entry with canChangeIsBlocked gives enabled false,
     * selected true, action hidden, link shown and not copyable.
     */
    private val enabled: Boolean = !model.isBlocked
    private val selected: Boolean = model.isBlocked
    private val hasAction: Boolean = model.canChangeIsBlocked && !model.isBlocked
    private val hasLink: Boolean = model.canChangeIsBlocked && model.isBlocked
    private val copyable: Boolean = (model.showSecondaryButton && model.partnerNumber.isNotEmpty()) && !model.isBlocked

    private fun resolveIconRes(): Int {
        // When the entry is selected, only the number decides the icon. Otherwise both name and
        // number must be non-empty, so an unselected entry with a number but an empty name still
        // gets the unavailable icon.
        return if (model.isSelected) {
            if (model.partnerNumber.isEmpty()) TimelineResIds.ICON_UNAVAILABLE
            else TimelineResIds.ICON_AVAILABLE
        } else {
            if ((model.partnerNumberName.isEmpty()) || (model.partnerNumber.isEmpty())) TimelineResIds.ICON_UNAVAILABLE
            else TimelineResIds.ICON_AVAILABLE
        }
    }

    override fun getDescription(context: Context): String {
        // Falls back to the raw number when the name is empty; if both are empty, the result is an
        // empty string.
        return model.partnerNumberName.ifEmpty {
            model.partnerNumber
        }
    }

    override fun onPrimaryClick(view: View) {
        sendBlockRequest()
    }

    private fun sendBlockRequest() {
        eventHub.post(BlockNumberEvent(model))
    }

    override fun getStatusText(context: Context): String {
        return if (model.isSelected) {
            if (model.isContactKnown) {
                context.getString(TimelineStrings.STATUS_CONTACT_KNOWN)
            } else {
                context.getString(TimelineStrings.STATUS_CONTACT_UNKNOWN)
            }
        } else {
            context.getString(TimelineStrings.STATUS_NOT_SELECTED)
        }
    }

    override val isEnabled: Boolean get() = enabled
    override val isSelected: Boolean get() = selected
    override val isActionVisible: Boolean get() = hasAction
    override val isCopyable: Boolean get() = copyable
    override val isLinkVisible: Boolean get() = hasLink

    override fun onContentClick(view: View) {
        // Order matters: an unselected entry always asks for the read-contact permission. Only
        // selected entries choose between showing a known contact and adding an unknown one.
        when {
            !model.isSelected -> {
                sendInfoRequest()
            }
            model.isContactKnown -> {
                sendShareRequest()
            }
            else -> {
                sendPrimaryAction()
            }
        }
    }

    override fun onInfoClick(view: View) {
        sendReportRequest()
    }

    private fun sendReportRequest() {
        eventHub.post(UnblockNumberEvent(model))
    }

    private fun sendInfoRequest() {
        eventHub.post(ShowReadContactPermissionEvent())
    }

    private fun sendShareRequest() {
        eventHub.post(ShowContactEvent(model))
    }

    fun sendPrimaryAction() {
        eventHub.post(AddContactEvent(model))
    }

    fun sendSecondaryAction() {
        eventHub.post(CallContactEvent(model))
    }

    override fun createLabel(context: Context): ItemAppearance {
        return ItemAppearance().apply {
            // A photo URL replaces the computed icon and marks the appearance selected; with no
            // URL, the icon comes from resolveIconRes.
            if (TextUtils.isEmpty(model.contactPhotoUrl)) {
                iconRes = resolveIconRes()
            } else {
                label = model.contactPhotoUrl
                selected = true
            }
        }
    }

    override fun onBindView(view: View) {
        // The superclass binding runs first, and returning true from the listener consumes the
        // long press.
        super.onBindView(view)
        view.setOnLongClickListener {
            copyTextToClipboard(view)
            true
        }
    }

    private fun copyTextToClipboard(view: View) {
        val textToCopy = model.partnerNumber
        // An empty number only shows a hint toast; if no clipboard service is available, nothing
        // is copied and no toast appears.
        if (!TextUtils.isEmpty(textToCopy)) {
            val clipboard = ResourceUtils.getSystemService(view.context, ClipboardManager::class.java)
            val clip = ClipData.newPlainText(view.context.getString(TimelineStrings.COPY_LABEL), textToCopy)
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip)
                val toastMessage = view.context.getString(TimelineStrings.COPIED_TEXT, model.partnerNumber)
                Toast.makeText(view.context, toastMessage, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(view.context, TimelineStrings.NOTHING_TO_COPY, Toast.LENGTH_SHORT).show()
        }
    }
}
