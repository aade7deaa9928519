/*
 * Feeds item view models into a RecyclerView and filters them by search text. setItems keeps the
 * full list in itemSet and submits it, and the Filter searches itemSet rather than the shown list,
 * so every query starts from everything last passed to setItems. Matching contacts are emphasized
 * in place with a lazily resolved color. The filtered list replaces the shown one only when the
 * results count is above zero, which an empty query or a query with no matching contact never
 * reaches.
 */
package de.zalriza.android.fritzapp.contacts

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import de.zalriza.android.fritzapp.contacts.search.Emphasizeable
import de.zalriza.android.fritzapp.contacts.search.FilteredItemViewModels
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.ProgressBarViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.SectionHeaderViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.TitledContentViewModel
import t9.SearchTextMatcher
import contacts.ui.adapter.ContactViewHolder

internal class ContactListAdapter(
        private val applicationContext: Context,
        private val onShowContactClick: (View, ContactViewModel) -> Unit,
        private val onTitledContactClick: (View, TitledContentViewModel) -> Unit,
        private val onTitledContactLongClick: (View, TitledContentViewModel) -> Boolean,
        private val onCardClick: (Int) -> Unit,
        private val onVideoClick: (DoorBellViewModel) -> Unit) :
        ListAdapter<ItemViewModel, ContactViewHolder>(ContactListDiff), Filterable {

    /**
     * The color resource is resolved on the first read of emphasisColor, which happens only when a
     * search matches a contact.
     */
    private val emphasisColorLazy = lazy { createEmphasisColor() }
    private val emphasisColor by emphasisColorLazy
    /**
     * Holds the full item list as last given to setItems; mutableSetOf keeps insertion order, so
     * filtered results follow the original order, while equal view models collapse into one entry.
     */
    private val itemSet = mutableSetOf<ItemViewModel>()

    init {
        // Stable ids come from each view model's itemId through getItemId, so RecyclerView keeps
        // row identity across the submitList calls made by setItems and by filtering.
        setHasStableIds(true)
    }

    private fun createEmphasisColor() = ContextCompat.getColor(applicationContext, ContactsDimenIds.contactsDimenSmall)

    private fun Collection<ItemViewModel>.clearEmphasis() {
        filterIsInstance<ContactViewModel>().forEach(ContactViewModel::clearEmphasizeableProperties)
    }

    /**
     * Clears emphasis only on the currently shown list, which after a search is the filtered one;
     * performFiltering clears the whole itemSet instead.
     */
    fun clearEmphasizeableProperties() {
        currentList.clearEmphasis()
    }

    fun getItemAt(position: Int): ItemViewModel? = getItem(position)

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(holder.itemView, getItem(position), onShowContactClick, onTitledContactClick, onTitledContactLongClick, onCardClick, onVideoClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        // viewType is the view model's layout resource id from getItemViewType, so each layout is
        // inflated directly; the !! throws if inflation returns no binding.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)!!

        return ContactViewHolder(binding)
    }

    /**
     * Submits a list of [ItemViewModel]s to this adapter. May be null.
     */
    fun setItems(list: List<ItemViewModel>?) {
        itemSet.clear()
        // A null or empty list leaves itemSet empty, so later searches match nothing, but
        // submitList still receives the list as given.
        list?.takeIf { it.isNotEmpty() }?.let(itemSet::addAll)
        submitList(list)
    }

    override fun getItemId(position: Int): Long = getItem(position).itemId

    override fun getItemViewType(position: Int) = getItem(position).layout

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Emphasis from the previous query is removed from all items first, so only the
                // current matches stay highlighted.
                itemSet.clearEmphasis()

                val results = FilterResults()
                // An empty or null query yields an empty list with count 0, which publishResults
                // ignores, so the shown list stays as it was.
                val filteredContactMatches = if (!constraint.isNullOrEmpty()) {
                    val contacts = FilteredItemViewModels(
                            { SearchTextMatcher.isPrimaryMatch(it, applicationContext) },
                            { SearchTextMatcher.isSecondaryMatch(it, applicationContext) })

                    // contains fills the FilteredItemViewModels as a side effect; when no contact
                    // matched, the early return hands back results with count 0 and the current
                    // list stays on screen.
                    val found = contacts.contains(constraint)
                    val matches = contacts.get()
                    when (found) {
                        true -> matches
                        else -> return results
                    }
                } else {
                    emptyList()
                }

                results.apply {
                    values = filteredContactMatches
                    count = filteredContactMatches.size
                }

                return results
            }

            /**
             * Filters list based on [constraint].
             * @return true, if any emphasizeable view model matched.
             */
            private fun FilteredItemViewModels.contains(constraint: CharSequence): Boolean {
                var found = false
                // Progress bar items are left out of filtered results, and any other item type
                // that is neither Emphasizeable nor a section header aborts filtering with
                // NotImplementedError.
                itemSet.forEach { viewModel ->
                    when (viewModel) {
                        is Emphasizeable -> {
                            val input = constraint.toString()
                            val matchingProperties = viewModel.filterSearchableProperties(input)
                            if (matchingProperties.isNotEmpty()) {
                                addContactViewModel(viewModel)
                                // Emphasis is written into the view model itself, which is why
                                // performFiltering clears every item before a new search.
                                viewModel.emphasizeProperties(matchingProperties, input, emphasisColor)
                                found = true
                            }
                        }
                        is SectionHeaderViewModel -> {
                            // section headers are always added
                            addSectionHeaderViewModel(viewModel)
                        }
                        is ProgressBarViewModel -> Unit
                        else -> throw NotImplementedError("Unsupported viewModel: $viewModel.")
                    }
                }
                return found
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // if the number of results is bigger than 0, something has been
                // filtered. So we need to tell the adapter to update its items.
                if (results.count > 0) {
                    @Suppress("UNCHECKED_CAST")
                    submitList((results.values as List<ItemViewModel>))

                    // Emphasis changes mutate the same view model instances already shown, so the
                    // diff in submitList need not report them; the full notify rebinds every
                    // visible row to draw the new highlights.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
