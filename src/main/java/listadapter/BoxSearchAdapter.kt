/*
 * Keeps the found boxes in items, keyed by the pair of macA and ip, and shows them with an
 * optional progress row at position items.size while isSearching is set. Every change to items or
 * to isSearching sends the matching notify call, so the RecyclerView's positions stay in step with
 * getItemCount.
 */
package listadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.box.BoxInfo
import boxsearch.BoxStatusHelper
import de.zalriza.android.fritzapp.R

/**
 * The found boxes, in the order they were found, with a progress row at the end while the search
 * runs. A click on a box hands it to [onBoxSelected].
 */
class BoxSearchAdapter(private val onBoxSelected: (BoxInfo) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<BoxInfo>()

    /**
     * A new set is built on each read, so later changes to the list do not show in it.
     */
    val boxes: Set<BoxInfo> get() = items.toSet()

    var isSearching: Boolean = false
        private set

    fun addBox(boxInfo: BoxInfo) {
        // A box already listed for the same device is replaced rather than listed twice.
        val index = items.indexOfFirst { it.macA == boxInfo.macA && it.ip == boxInfo.ip }
        if (index >= 0) {
            items[index] = boxInfo
            notifyItemChanged(index)
        } else {
            items.add(boxInfo)
            // The new box takes position items.size - 1, just before the progress row, which moves
            // down by one.
            notifyItemInserted(items.size - 1)
        }
    }

    fun addBoxes(boxes: Set<BoxInfo>) {
        boxes.forEach(::addBox)
    }

    /**
     * Same as addBox: an update of a box not yet listed adds it.
     */
    fun updateBox(boxInfo: BoxInfo) {
        addBox(boxInfo)
    }

    fun removeBox(boxInfo: BoxInfo) {
        val index = items.indexOfFirst { it.macA == boxInfo.macA && it.ip == boxInfo.ip }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setSearching(searching: Boolean) {
        // Without this guard, a repeated call would announce a row insert or removal that
        // getItemCount does not reflect.
        if (isSearching == searching) return
        isSearching = searching
        // The progress row sits at items.size both when it is added and when it is removed.
        if (searching) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
    }

    override fun getItemCount(): Int = items.size + if (isSearching) 1 else 0

    /**
     * Every position past the boxes is the progress row.
     */
    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_BOX else TYPE_PROGRESS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_BOX) {
            BoxViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.box_search_list_item, parent, false))
        } else {
            object : RecyclerView.ViewHolder(ProgressBar(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                isIndeterminate = true
            }) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The progress row has nothing to bind.
        if (holder is BoxViewHolder) holder.bind(items[position])
    }

    private inner class BoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.box_item_icon)
        private val name: TextView = view.findViewById(R.id.box_item_name)
        private val ip: TextView = view.findViewById(R.id.box_item_ip)
        private val status: TextView = view.findViewById(R.id.box_item_status)

        fun bind(boxInfo: BoxInfo) {
            val helper = BoxStatusHelper(boxInfo)
            helper.buildSummary().iconResource?.let { icon.setImageResource(it) }
            name.text = helper.getPreferredName()
            ip.text = helper.getStatusTitle()
            status.text = helper.getStatusText(itemView.context)
            status.setTextColor(helper.getStatusColor(itemView.context))
            // The listener is set anew on every bind, so a recycled row reports the box it
            // currently shows.
            itemView.setOnClickListener { onBoxSelected(boxInfo) }
        }
    }

    private companion object {
        const val TYPE_BOX = 0
        const val TYPE_PROGRESS = 1
    }
}
