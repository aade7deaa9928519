/*
 * Shows the timeline's filter presets in a RecyclerView, binding each preset to a FilterPresetItem
 * that also receives the timeline's event bus.
 */
package app.timeline.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.timeline.items.FilterPresetItem
import de.zalriza.android.adc.timeline.TimelineManager
import de.zalriza.android.adc.timeline.FilterPreset
import de.zalriza.android.adc.timeline.TimelineViewTypes
import app.timeline.holders.TimelineViewHolder

internal class TimelineAdapter(private val timeline: TimelineManager) : RecyclerView.Adapter<TimelineViewHolder>() {

    /**
     * A snapshot of the presets taken at construction; it changes only when refreshItems runs.
     */
    private var items: List<FilterPreset> = timeline.configuration.presets

    /**
     * Only re-reads the list, so the caller must notify the adapter for the RecyclerView to
     * redraw.
     */
    fun refreshItems() {
        items = timeline.configuration.presets
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every row has the same view type, which onCreateViewHolder receives as layoutId and inflates
     * as a layout resource.
     */
    override fun getItemViewType(position: Int): Int = TimelineViewTypes.filterPreset

    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    override fun onBindViewHolder(holder: TimelineViewHolder, position: Int) {
        val item = items[position]

        // Throws if the timeline has no event bus when a row is bound.
        timeline.eventBus!!.let {
            holder.bind(
                FilterPresetItem(
                    item,
                    it
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, layoutId: Int): TimelineViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            layoutId,
            parent,
            false
        )

        return TimelineViewHolder(binding)
    }
}
