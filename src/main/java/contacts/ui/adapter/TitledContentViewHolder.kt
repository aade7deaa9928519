/*
 * Binds one titled-content row to its TitledContentViewModel through data binding;
 * ContactViewHolder creates one per nested entry.
 */
package contacts.ui.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import de.zalriza.android.fritzapp.contacts.ContactsConstants
import de.zalriza.android.fritzapp.contacts.viewmodels.TitledContentViewModel

internal class TitledContentViewHolder(
    private val dataBinding: ViewDataBinding
) : RecyclerView.ViewHolder(
    dataBinding.root
) {
    private var viewModel: TitledContentViewModel? = null

    fun bind(viewModel: TitledContentViewModel) {
        this.viewModel = viewModel
        dataBinding.setVariable(ContactsConstants.thirdIndent, viewModel)
        // Evaluates the binding at once, so the row shows the model as soon as bind returns.
        dataBinding.executePendingBindings()
    }
}
