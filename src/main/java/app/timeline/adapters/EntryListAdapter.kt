package app.timeline.adapters

import elraren.EntryBinderFactory
import viewholders.EntryViewHolder
import app.timeline.BaseEntry
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter for all custom components to be shown within a list. A layout and viewModel have to be provided.
 * Furthermore the layout has to be made dataBinding compatible.
 */
internal class EntryListAdapter(
    /** Factory to provide for all entries the correct ui-element and behaviours by exposed viewModels */
    private val viewModelFactory: EntryBinderFactory
) : RecyclerView.Adapter<EntryViewHolder>() {

    /** A list of all [BaseEntry]s, that will be shown in the list */
    private val entries = mutableListOf<BaseEntry>()

    /**
     * @return a copy of all entries in the current RecyclerView
     *
     */
    @Synchronized
    fun getEntries(): List<BaseEntry> {
        // Returns a copy, so callers can iterate outside the lock while the list changes.
        return entries.toList()
    }

    /**
     * Entries that are provided via this method get not instantly used. They have to get triggered via the RecyclerView
     * to be show in the UI
     *
     * @param newEntries that will be shown via the RecyclerView
     */
    @Synchronized
    fun setEntries(newEntries: List<BaseEntry>) {
        // Replaces the whole list; the RecyclerView is not notified, so callers must trigger the
        // refresh themselves.
        entries.clear()
        entries.addAll(newEntries)

        // Drops null elements that a Java caller could pass in despite the non-null element type.
        entries.iterator().run {
            while (hasNext()) {
                if (next() == null) remove()
            }
        }
    }

    /**
     * Notifies the adapter about the given entry at its current position, if it is part of the list
     *
     * @param entry is the entry to notify about
     */
    fun removeEntry(entry: BaseEntry) {
        // Looks up the position on a snapshot and does nothing when the entry is absent (index
        // -1).
        getEntries().indexOf(entry).takeIf { it >= 0 }?.let {
            notifyItemChanged(it)
        }
    }

    /**
     * Removes an entry from the list without notifying the RecyclerView
     *
     * @param entry is the entry to delete
     * @return true if the entry was part of the list
     */
    @Synchronized
    fun deleteEntry(entry: BaseEntry): Boolean {
        return entries.remove(entry)
    }

    /**
     * Reads are synchronized so that size, type and id stay consistent with concurrent calls to
     * setEntries.
     */
    @Synchronized
    override fun getItemCount(): Int = entries.size

    @Synchronized
    override fun getItemViewType(position: Int): Int = entries[position].viewType

    @Synchronized
    override fun getItemId(position: Int): Long = entries[position].entryId

    /**
     * Creates the connection between model, viewHolder and view by reusing the viewType to map to the correct ui-element to use
     */
    override fun onCreateViewHolder(parent: ViewGroup, layoutId: Int): EntryViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            layoutId,
            parent,
            false
        )

        return EntryViewHolder(binding)
    }

    /**
     * Binds a model to it´s view holder and updates the data of a list entry
     */
    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        // Only the list access is locked; binding runs outside the lock.
        synchronized(this) { entries[position] }?.let { entry ->
            var item = viewModelFactory.getCell(entry, position)

            // If binding hits an uninitialized property, the view model is rebuilt; the new one
            // only gets onBindView and is not bound to the holder again.
            try {
                holder.bind(item)
            } catch (e: UninitializedPropertyAccessException) {
                viewModelFactory.removeCell(entry)
                item = viewModelFactory.getCell(entry, position)
            }

            item.onBindView(holder.itemView)
        }
    }
}
