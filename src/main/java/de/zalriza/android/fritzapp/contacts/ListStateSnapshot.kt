/*
 * Captures which contact ids are visible, whether the visible range starts with a section header,
 * and which contact ids are expanded, then writes this to a Bundle and reads it back. Snapshots
 * compare by value, so two captures of the same state are equal.
 */
package de.zalriza.android.fritzapp.contacts

import android.os.Bundle
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.SectionHeaderViewModel

class ListStateSnapshot private constructor(
        val visibleIds: List<Long>,
        val headerFirst: Boolean,
        val expandedIds: List<Long>) {

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is ListStateSnapshot -> (this.visibleIds == other.visibleIds && this.headerFirst == other.headerFirst && this.expandedIds == other.expandedIds)
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Combines the three fields with the usual 31 multiplier, over the same fields that equals
        // compares.
        return (visibleIds.hashCode() * 31 + headerFirst.hashCode()) * 31 + expandedIds.hashCode()
    }

    fun saveToBundle(outState: Bundle) {
        // empty id lists are not stored
        if (visibleIds.isNotEmpty()) {
            outState.putLongArray(visibleIdsKey, visibleIds.toLongArray())
        }
        outState.putBoolean(headerFirstKey, headerFirst)
        if (expandedIds.isNotEmpty()) {
            outState.putLongArray(expandedIdsKey, expandedIds.toLongArray())
        }
    }

    companion object {
        /**
         * Keys are prefixed with the class's qualified name so they don't clash with other entries
         * in the same Bundle.
         */
        private val visibleIdsKey = "${ListStateSnapshot::class.qualifiedName ?: ""}.SAVE_VISIBLE_IDS"
        private val headerFirstKey = "${ListStateSnapshot::class.qualifiedName ?: ""}.SAVE_VISIBLE_HEADER_FIRST"
        private val expandedIdsKey = "${ListStateSnapshot::class.qualifiedName ?: ""}.SAVE_EXPANDED_IDS"

        private val EMPTY = ListStateSnapshot(emptyList(), false, emptyList())

        fun getEmpty() = EMPTY

        fun fromBundle(savedInstanceState: Bundle?): ListStateSnapshot {
            return when {
                savedInstanceState != null -> {
                    // Missing arrays, which saveToBundle omits for empty lists, read back as empty
                    // lists, and a missing flag reads as false, so a saved snapshot restores equal
                    // to the original.
                    ListStateSnapshot(
                            savedInstanceState.getLongArray(visibleIdsKey)?.toList() ?: emptyList(),
                            savedInstanceState.getBoolean(headerFirstKey),
                            savedInstanceState.getLongArray(expandedIdsKey)?.toList() ?: emptyList()
                    )
                }
                else -> EMPTY
            }
        }

        /**
         * Creates a snapshot of the items from [first] to [last], both inclusive,
         * together with the expanded ids of all [items].
         */
        fun fromVisibleRange(items: List<ItemViewModel>, first: Int, last: Int): ListStateSnapshot {
            // subList's end is exclusive, hence last + 1: for first 2 and last 4 the range covers
            // indices 2, 3 and 4. Indices outside items, or first above last + 1, throw.
            val range = items.subList(first, last + 1)
            // An empty range gives headerFirst false, since null is not a SectionHeaderViewModel.
            return ListStateSnapshot(
                    range.contactIds(),
                    range.firstOrNull().let { it is SectionHeaderViewModel },
                    items.expandedContactIds()
            )
        }
    }
}
