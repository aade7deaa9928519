package ui.animation

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.g_2

class AlphaResetItemAnimator : g_2() {

    override fun w(holder: RecyclerView.ViewHolder): Boolean {
        super.w(holder)
        // Restore full opacity after the superclass handled the item
        holder.a.alpha = 1.0f
        return true
    }

}
