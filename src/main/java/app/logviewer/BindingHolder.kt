/*
 * RecyclerView holder that keeps its data binding; a null binding throws at the !!.
 */
package app.logviewer

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingHolder<out T : ViewDataBinding?>(
    public val binding: T
) : RecyclerView.ViewHolder(binding!!.root)
