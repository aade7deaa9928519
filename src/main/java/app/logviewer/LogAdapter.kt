/*
 * Shows a fixed list of log lines in a RecyclerView, one row per string, with each row inflated
 * from log_list_entry through data binding.
 */
package app.logviewer

import fundamentalsbinding.LogListEntryBinding

import de.zalriza.android.fritzapp.R

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

class LogAdapter(
    private val list: List<String>
) : RecyclerView.Adapter<BindingHolder<LogListEntryBinding>>() {

    override fun onBindViewHolder(holder: BindingHolder<LogListEntryBinding>, position: Int) {
        // A fresh view model is made on every bind, so a recycled row never keeps the model of its
        // previous line.
        val viewModel = LogLineViewModel()
        holder.binding.setViewModel(viewModel)
        // The line is set after the model is attached, so its change notification fires on a model
        // the binding already holds.
        viewModel.line = list[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<LogListEntryBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return BindingHolder(
            DataBindingUtil.inflate(
                inflater,
                R.layout.log_list_entry,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = list.size
}
