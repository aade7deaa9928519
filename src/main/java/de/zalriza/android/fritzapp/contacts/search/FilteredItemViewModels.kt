/*
 * Sorts search results into three groups of sections (most called, internal numbers and other
 * contacts), choosing the group with the two header predicates, then flattens them into one list.
 * Headers must be added through addSectionHeaderViewModel before their contacts, because
 * addContactViewModel only appends to a section already present and drops the model otherwise. get
 * emits most-called sections first, then internal numbers, then contacts. Within each group,
 * sections are ordered by title and empty ones are left out.
 */
package de.zalriza.android.fritzapp.contacts.search

import de.zalriza.android.fritzapp.contacts.viewmodels.ItemViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.SectionHeaderViewModel

class FilteredItemViewModels(
    val isMostCalledSectionHeader: (sectionHeaderTitle: String) -> Boolean,
    val isInternalNumbersSectionHeader: (sectionHeaderTitle: String) -> Boolean,
) {

    // LinkedHashMaps to preserve insertion order.
    private val sectionHeaderByContacts = mutableMapOf<SectionHeaderViewModel, MutableList<ItemViewModel>>()
    private val sectionHeaderByMostCalled = mutableMapOf<SectionHeaderViewModel, MutableList<ItemViewModel>>()
    private val sectionHeaderByInternalNumbers = mutableMapOf<SectionHeaderViewModel, MutableList<ItemViewModel>>()

    /**
     * For example, header "B" with [x] and header "A" with [] yield [B, x], and "A" is dropped.
     */
    private fun MutableList<ItemViewModel>.addNoneEmpty(
        sectionHeaderNotEmpty: Map<SectionHeaderViewModel, List<ItemViewModel>>
    ) {
        // Non-empty sections sorted by title: header first, followed by its items.
        sectionHeaderNotEmpty
            .filterValues { it.isNotEmpty() }
            .toSortedMap(compareBy { it.title })
            .forEach { (sectionHeaderViewModel, itemViewModelsFromSection) ->
                add(sectionHeaderViewModel)
                addAll(itemViewModelsFromSection)
            }
    }

    fun addContactViewModel(model: ItemViewModel) {
        // Any model that is not Emphasizeable throws IllegalArgumentException.
        require(model is Emphasizeable)
        val sectionHeaderTitle = model.sectionHeaderTitle
        // The lookup uses a new SectionHeaderViewModel with the same title, so it finds the stored
        // key only when SectionHeaderViewModel equality matches on the title.
        val contactsMatchingWithSectionHeader =
             when {
                 isMostCalledSectionHeader(sectionHeaderTitle) -> {
                     sectionHeaderByMostCalled[SectionHeaderViewModel(sectionHeaderTitle)]
                 }
                 isInternalNumbersSectionHeader(sectionHeaderTitle) -> {
                     sectionHeaderByInternalNumbers[SectionHeaderViewModel(sectionHeaderTitle)]
                 }
                 else -> {
                     sectionHeaderByContacts[SectionHeaderViewModel(sectionHeaderTitle)]
                 }
        }
        // A model already in the section is not added twice, and a missing section leaves the
        // model out.
        contactsMatchingWithSectionHeader
            ?.takeIf { model !in it }
            ?.add(model)
    }

    /**
     * getOrPut keeps the existing items when the same header is added again.
     */
    fun addSectionHeaderViewModel(model: SectionHeaderViewModel) {
        when {
            isMostCalledSectionHeader(model.title) -> {
                sectionHeaderByMostCalled.getOrPut(model) { mutableListOf() }
            }
            isInternalNumbersSectionHeader(model.title) -> {
                sectionHeaderByInternalNumbers.getOrPut(model) { mutableListOf() }
            }
            else -> {
                sectionHeaderByContacts.getOrPut(model) { mutableListOf() }
            }
        }
    }

    /**
     * Returns a read-only copy, so later adds don't change a list already returned.
     */
    fun get() = mutableListOf<ItemViewModel>().apply {
        addNoneEmpty(sectionHeaderByMostCalled)
        addNoneEmpty(sectionHeaderByInternalNumbers)
        addNoneEmpty(sectionHeaderByContacts)
    }.toList()
}
