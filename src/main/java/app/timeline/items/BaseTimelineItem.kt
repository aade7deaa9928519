/*
 * Sets the defaults that every timeline card inherits. Text getters take a Context and return
 * empty strings, and icon getters return an empty ItemAppearance. Flags are false except
 * isEnabled, and the part click handlers do nothing. A subclass over a BaseEntry model overrides
 * only what its card has. The model, event bus and adapter position pass unchanged to
 * ExpandableItem.
 */
package app.timeline.items

import android.content.Context
import android.view.View
import app.timeline.BaseEntry
import app.timeline.ContactEntry
import de.zalriza.android.adc.timeline.EventBus

/**
 * Base of the timeline's cards: what a card shows and what its parts do when tapped. Each card
 * type overrides the parts it has; the rest stay empty.
 */
abstract class BaseTimelineItem<T : BaseEntry>(model: T, eventHub: EventBus, adapterPosition: Int) :
    ExpandableItem<T>(model, eventHub, adapterPosition) {

    /** The card's headline: the contact's name, else its number. */
    open fun getTitle(context: Context): String =
        (model as? ContactEntry)?.let { it.partnerNumberName.ifEmpty { it.partnerNumber } } ?: ""

    /**
     * Text parts are never null, so a card that lacks a part yields an empty string rather than
     * nothing.
     */
    open fun getDescription(context: Context): String = ""
    open fun getSubtitle(context: Context): String = ""
    open fun getTypeLabel(context: Context): String = ""
    open fun getActionLabel(context: Context): String = ""
    open fun getStatusText(context: Context): String = ""
    open fun getDurationText(context: Context): String = ""
    /**
     * Falls back to getDurationText, so a card that overrides only the text gets the same label.
     */
    open fun getDurationLabel(context: Context): String = getDurationText(context)

    open fun getIconInfo(context: Context): ItemAppearance = ItemAppearance()
    /**
     * Falls back to getIconInfo, so overriding getIconInfo alone changes both.
     */
    open fun buildIcon(context: Context): ItemAppearance = getIconInfo(context)
    open fun createLabel(context: Context): ItemAppearance = ItemAppearance()
    open fun getIconRes(): Int = 0

    open fun hasTextContent(): Boolean = false
    open fun showsDirection(): Boolean = false
    open fun showsIcon(): Boolean = false

    /**
     * A card is enabled unless a subclass says otherwise, while every other flag starts false.
     */
    open val isEnabled: Boolean get() = true
    open val isSelected: Boolean get() = false
    open val isActionVisible: Boolean get() = false
    open val isCopyable: Boolean get() = false
    open val isLinkVisible: Boolean get() = false
    open val isCoverAvailable: Boolean get() = false
    open val isSeekable: Boolean get() = false

    /**
     * A tap on the whole card goes to ExpandableItem's onItemClick; the part handlers below stay
     * empty unless overridden.
     */
    open fun onClick(view: View) = onItemClick(view)
    open fun onPrimaryClick(view: View) {}
    open fun onContentClick(view: View) {}
    open fun onInfoClick(view: View) {}
}
