/*
 * ViewDataBinding subclasses for three timeline row layouts. Each one tags its root with itself,
 * accepts only the BR.viewModel variable and fills its views in executeBindings, which the data
 * binding framework runs after requestRebind. TimelineEntryBinding also watches its item's
 * property changes and drives an included playback binding when the layout has one. The date and
 * spacer bindings rebind only when their variable is set or invalidated.
 */
package app.timeline.binding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import app.timeline.items.BaseActionItem
import app.timeline.items.BaseTimelineItem
import app.timeline.items.ButtonItem
import app.timeline.items.DetailItem
import app.timeline.items.MediaPlayerTimelineItem
import de.zalriza.android.adc.timeline.BR
import de.zalriza.android.fritzapp.R

/**
 * Binding of the timeline's entry rows (timeline_entry_generic, and timeline_entry_tam_augmentation
 * with its audio controls): icon, headline, type and number, duration, and, while the item is
 * expanded, its actions.
 */
class TimelineEntryBinding(root: View) : ViewDataBinding(null, root, 0) {
    private val icon: ImageView = root.findViewById(R.id.timeline_icon)
    private val title: TextView = root.findViewById(R.id.timeline_title)
    private val line2: TextView = root.findViewById(R.id.timeline_line2)
    private val duration: TextView = root.findViewById(R.id.timeline_duration)
    private val actions: View = root.findViewById(R.id.timeline_actions)
    private val callBack: Button = root.findViewById(R.id.timeline_call_back)
    private val addContact: Button = root.findViewById(R.id.timeline_add_contact)
    private val block: Button = root.findViewById(R.id.timeline_block)
    private val unblock: Button = root.findViewById(R.id.timeline_unblock)
    private val open: Button = root.findViewById(R.id.timeline_open)
    /**
     * Present only in layouts that include the playback controls under this tag. Elsewhere it is
     * null, and every playback call below is skipped.
     */
    private val playback: PlaybackBinding? =
        root.findViewWithTag<View>("layout/timeline_playback_0")?.let { PlaybackBinding(null, it) }

    private var item: BaseTimelineItem<*>? = null
    private var dirty = true
    /**
     * Marks the row dirty on any property change of the item, so expanding the item or changing
     * its data redraws the row.
     */
    private val onChange = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            dirty = true
            requestRebind()
        }
    }

    init {
        // Tags the root view with this binding so the binding can be found again from the view.
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        // Moves the callback from the old item to the new one, so a reused row stops reacting to
        // the item it showed before.
        item?.removeOnPropertyChangedCallback(onChange)
        item = variable as BaseTimelineItem<*>?
        item?.addOnPropertyChangedCallback(onChange)
        // An item that is not a MediaPlayerTimelineItem gives the playback binding null.
        playback?.setViewModel(variable as? MediaPlayerTimelineItem)
        invalidateAll()
        return true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = dirty || playback?.hasPendingBindings() == true

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun executeBindings() {
        // The flag is cleared first, so a change reported during this bind marks the row dirty
        // again.
        dirty = false
        playback?.executePendingBindings()
        // With no item, the views keep whatever they showed last.
        val item = item ?: return
        val context = root.context
        // The icon comes from buildIcon, otherwise from createLabel; if neither gives one, the
        // image is cleared.
        val iconRes = item.buildIcon(context).iconRes ?: item.createLabel(context).iconRes
        if (iconRes != null) icon.setImageResource(iconRes) else icon.setImageDrawable(null)
        title.text = item.getTitle(context)
        // Empty parts are dropped before joining. For example, "Call", "" and "Back" give "Call ·
        // Back".
        line2.text = listOf(item.getTypeLabel(context), item.getSubtitle(context), item.getActionLabel(context))
            .filter { it.isNotEmpty() }.joinToString(" · ")
        duration.text = item.getDurationLabel(context)
        actions.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
        val actionItem = item as? BaseActionItem<*>
        // Calling back and adding a contact need an action item with a non-empty partner number.
        // For any other item, this listener does nothing.
        callBack.visibility = if (actionItem != null && actionItem.model.partnerNumber.isNotEmpty()) View.VISIBLE else View.GONE
        callBack.setOnClickListener { actionItem?.sendSecondaryAction() }
        addContact.visibility = if (actionItem != null && actionItem.model.partnerNumber.isNotEmpty()) View.VISIBLE else View.GONE
        addContact.setOnClickListener { item.onContentClick(it) }
        // The remaining buttons follow the item's own flags. All listeners are set again on every
        // bind, so they always act on the current item.
        block.visibility = if (item.isActionVisible) View.VISIBLE else View.GONE
        block.setOnClickListener { item.onPrimaryClick(it) }
        unblock.visibility = if (item.isLinkVisible) View.VISIBLE else View.GONE
        unblock.setOnClickListener { item.onInfoClick(it) }
        open.visibility = if (item.showsIcon()) View.VISIBLE else View.GONE
        open.setOnClickListener { item.onItemClick(it) }
    }
}

/** Binding of a date header (timeline_date). */
class TimelineDateBinding(root: View) : ViewDataBinding(null, root, 0) {
    private var item: DetailItem? = null

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        item = variable as DetailItem?
        requestRebind()
        return true
    }

    override fun invalidateAll() = requestRebind()
    /**
     * There is no dirty flag here: a bind is pending while the shown text differs from the item's
     * entry text, and never when there is no item. The root must be a TextView.
     */
    override fun hasPendingBindings(): Boolean = item != null && (root as TextView).text != item?.getEntryText()
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun executeBindings() {
        (root as TextView).text = item?.getEntryText()
    }
}

/** Binding of the "older entries" button below the entries (timeline_spacer). */
class TimelineSpacerBinding(root: View) : ViewDataBinding(null, root, 0) {
    private var item: ButtonItem? = null
    /**
     * Starts clean, so only setVariable or invalidateAll schedules a bind.
     */
    private var dirty = false

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        item = variable as ButtonItem?
        invalidateAll()
        return true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = dirty
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun executeBindings() {
        dirty = false
        val item = item
        // The root is enabled on every bind, so disabling it elsewhere lasts only until the next
        // bind. With no item, a click does nothing.
        root.isEnabled = true
        root.setOnClickListener { item?.onActionClick(it) }
    }
}
