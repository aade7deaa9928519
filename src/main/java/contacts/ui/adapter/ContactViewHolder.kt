/*
 * Binds one list row by pushing its ItemViewModel into the row's data binding and applying it at
 * once. The expandable card then gets a click listener for contact, internal-number and door-bell
 * models. Detail views are filled only when the model's expandedState says expanded. In that case
 * nested LinearLayouts are cleared and rebuilt with one titled-content row per entry, and the
 * adapter's click callbacks are stored on the models for the bound layouts to call. Collapsed
 * models keep whatever their containers already hold and get no callbacks from this call.
 */
package contacts.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import de.zalriza.android.adc.molecules.ExpandableCardView
import de.zalriza.android.fritzapp.contacts.ContactViewIds
import de.zalriza.android.fritzapp.contacts.ContactsConstants
import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.InternalNumbersViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.TitledContentViewModel

internal class ContactViewHolder(
    private val dataBinding: ViewDataBinding
) : RecyclerView.ViewHolder(
    dataBinding.root
) {
    /**
     * Set on every bind. Because it is lateinit, reading it before the first bind throws.
     */
    lateinit var viewModel: ItemViewModel
        private set

    fun bind(
        view: View,
        viewModel: ItemViewModel,
        onShowContactClick: (View, ContactViewModel) -> Unit,
        onTitledContactClick: (View, TitledContentViewModel) -> Unit,
        onTitledContactLongClick: (View, TitledContentViewModel) -> Boolean,
        onCardClick: (Int) -> Unit,
        onVideoClick: (DoorBellViewModel) -> Unit
    ) {
        this.viewModel = viewModel
        // executePendingBindings applies the new model right away instead of on the next frame.
        // The views below therefore show this model when the listeners and containers are set up.
        dataBinding.setVariable(ContactsConstants.thirdIndent, viewModel)
        dataBinding.executePendingBindings()

        // Other ItemViewModel types get no card listener from this method.
        when (viewModel) {
            is ContactViewModel,
            is InternalNumbersViewModel,
            is DoorBellViewModel -> view.findViewById<ExpandableCardView>(ContactViewIds.expandableCard).setOnClickListener {
                handleCardClick(
                    viewModel,
                    view,
                    onCardClick
                )
            }
        }
        if (viewModel.expandedState.expanded) {
            when (viewModel) {
                is ContactViewModel -> {
                    viewModel.onShowContactClick = onShowContactClick
                    bindContact(
                        viewModel,
                        view,
                        onTitledContactClick,
                        onTitledContactLongClick
                    )
                }
                is InternalNumbersViewModel -> bindInternalNumbers(
                    viewModel,
                    view,
                    onTitledContactClick,
                    onTitledContactLongClick
                )
                is DoorBellViewModel -> {
                    // The door-bell number may be null, and then only the video callback is set.
                    // The number gets no long-click callback.
                    viewModel.number.also { it?.onTitledContactClick = onTitledContactClick }
                    viewModel.onVideoClickCallback = onVideoClick
                }
            }
        }
    }

    private fun handleCardClick(
        model: ItemViewModel,
        view: View,
        onCardClick: (Int) -> Unit
    ) {
        model.onClick(view)
        // The position is read when the card is clicked, not when bound, so it follows moves made
        // since bind. RecyclerView reports NO_POSITION (-1) if the holder is no longer bound to an
        // item.
        onCardClick(adapterPosition)
    }

    private fun bindInternalNumbers(
        itemViewModel: InternalNumbersViewModel,
        itemView: View,
        onTitledContactClick: (View, TitledContentViewModel) -> Unit,
        onTitledContactLongClick: (View, TitledContentViewModel) -> Boolean,
    ) {
        val inflater = LayoutInflater.from(itemView.context)

        itemView.findViewById<LinearLayout>(ContactViewIds.routerNumbersContainer).run {
            // Views are recycled, so without clearing, rows from an earlier bind would pile up on
            // each rebind.
            removeAllViews()

            itemViewModel.numbers.forEach { model ->
                inflateTitledContent(
                    inflater,
                    this,
                    model,
                    onTitledContactClick,
                    onTitledContactLongClick
                )
            }
        }
    }

    private fun bindContact(
        itemViewModel: ContactViewModel,
        itemView: View,
        onTitledContactClick: (View, TitledContentViewModel) -> Unit,
        onTitledContactLongClick: (View, TitledContentViewModel) -> Boolean,
    ) {
        val inflater = LayoutInflater.from(itemView.context)

        // Three containers are rebuilt in the same way: phone numbers, router numbers, then email
        // addresses. An empty list leaves its container empty.
        itemView.findViewById<LinearLayout>(ContactViewIds.phoneNumbersContainer).run {
            removeAllViews()

            itemViewModel.phoneNumbers.forEach { model ->
                inflateTitledContent(
                    inflater,
                    this,
                    model,
                    onTitledContactClick,
                    onTitledContactLongClick
                )
            }
        }

        itemView.findViewById<LinearLayout>(ContactViewIds.routerNumbersContainer).run {
            removeAllViews()

            itemViewModel.routerNumbers.forEach { model ->
                inflateTitledContent(
                    inflater,
                    this,
                    model,
                    onTitledContactClick,
                    onTitledContactLongClick
                )
            }
        }

        itemView.findViewById<LinearLayout>(ContactViewIds.emailAddressesContainer).run {
            removeAllViews()

            itemViewModel.emailAddresses.forEach { model ->
                inflateTitledContent(
                    inflater,
                    this,
                    model,
                    onTitledContactClick,
                    onTitledContactLongClick
                )
            }
        }
    }

    private fun inflateTitledContent(
        inflater: LayoutInflater,
        layout: LinearLayout,
        viewModel: TitledContentViewModel,
        onTitledContactClick: (View, TitledContentViewModel) -> Unit,
        onTitledContactLongClick: (View, TitledContentViewModel) -> Boolean
    ) {
        // attachToRoot is true, so each new row is added to layout as it is inflated, in list
        // order.
        val itemBinding =
            DataBindingUtil.inflate<ViewDataBinding>(inflater, ContactsLayoutIds.titledContentItem, layout, true)
        // Callbacks go on the model before bind so the binding sees them when it is executed.
        viewModel.onTitledContactClick = onTitledContactClick
        viewModel.onTitledContactLongClick = onTitledContactLongClick
        // This holder exists only to bind the row and is not kept afterwards.
        TitledContentViewHolder(
            itemBinding
        ).bind(viewModel)
    }

}
