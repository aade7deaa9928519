/*
 * Puts the filter preset item into the row's binding as its view model variable.
 */
package app.timeline.holders

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.timeline.items.FilterPresetItem
import de.zalriza.android.adc.timeline.BR

/** Holds one filter preset of the timeline. */
class TimelineViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: FilterPresetItem) {
        binding.setVariable(BR.viewModel, item)
        // Bindings run now, not on the next frame, so a reused row never briefly shows the
        // previous item.
        binding.executePendingBindings()
    }
}
