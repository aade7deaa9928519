/*
 * Base for timeline items that expand and collapse when tapped. A tap animates the parent layout,
 * flips the flag, posts an event with the model and adapter position, and then calls notifyChange.
 */
package app.timeline.items

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import app.timeline.BaseEntry
import app.timeline.event.EntryCollapsedEvent
import app.timeline.event.EntryPositionEvent
import de.zalriza.android.adc.timeline.EventBus

abstract class ExpandableItem<T : BaseEntry>(model: T, eventHub: EventBus, adapterPosition: Int) :
    BaseItem<T>(model, eventHub, adapterPosition) {

    /**
     * Starts collapsed; the factory sets it from the configuration's expanded ids when it builds the item.
     */
    internal var expanded: Boolean = false

    /**
     * Read-only view of the flag. Changes go through setExpanded so that the matching event is
     * always posted.
     */
    val isExpanded: Boolean
        get() = expanded

    fun setExpanded(value: Boolean) {
        // The flag is set before posting, so listeners that read isExpanded see the new state.
        expanded = value
        eventHub.post(
            if (expanded) EntryPositionEvent(model, adapterPosition) else {
                EntryCollapsedEvent(model, adapterPosition)
            },
        )

        notifyChange()
    }

    override fun onBindView(view: View) {
        // set animator
        view.setOnClickListener {
            val container = view.parent as ViewGroup
            // The transition must begin before the state change, so that TransitionManager
            // animates the layout change that follows (over 115 ms).
            TransitionManager.beginDelayedTransition(
                container,
                AutoTransition().setDuration(115),
            )
            setExpanded(!expanded)
        }
    }
}
