/*
 * A RecyclerView holder that sets a timeline item as the layout's viewModel binding variable and
 * keeps that item for later lookup.
 */
package viewholders

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.timeline.items.BaseItem
import de.zalriza.android.adc.timeline.BR

/** Holds one row of the timeline and the item it shows. */
class EntryViewHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    var viewModel: BaseItem<*>? = null
        private set

    fun bind(item: BaseItem<*>) {
        viewModel = item
        binding.setVariable(BR.viewModel, item)
        // Applies the binding at once, so the row shows the new item before it is measured and
        // drawn.
        binding.executePendingBindings()
    }
}
