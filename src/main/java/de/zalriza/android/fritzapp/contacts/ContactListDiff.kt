/*
 * Tells DiffUtil which contacts list items are the same item, by itemId, and whether a kept item
 * needs rebinding, by equality.
 */
package de.zalriza.android.fritzapp.contacts

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemViewModel

/**
 * Items are the same when their ids match and equal by their own equals.
 */
object ContactListDiff : DiffUtil.ItemCallback<ItemViewModel>() {
    override fun areItemsTheSame(oldItem: ItemViewModel, newItem: ItemViewModel): Boolean =
        oldItem.itemId == newItem.itemId

    /**
     * The lint check on == in DiffUtil is silenced; the result depends entirely on ItemViewModel's
     * equals.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ItemViewModel, newItem: ItemViewModel): Boolean =
        oldItem == newItem
}
