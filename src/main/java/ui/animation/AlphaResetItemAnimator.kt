/*
 * Delegates add animations to DefaultItemAnimator, then sets the item's alpha to 1 and always
 * returns true, which requests runPendingAnimations.
 */
package ui.animation

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator

class AlphaResetItemAnimator : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        super.animateAdd(holder)
        // Restore full opacity after the superclass handled the item
        holder.itemView.alpha = 1.0f
        return true
    }

}
