/*
 * A ViewModelProvider factory that hands the device repository and a context to the ItemsViewModel
 * it creates.
 */
package factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemsViewModel
import repository.IDeviceRepository

/**
 * Creates the contacts screen's [ItemsViewModel] with the device contacts repository.
 */
class ItemsViewModelFactory(
    private val deviceRepository: IDeviceRepository,
    private val context: Context
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so the unchecked cast only holds when T is ItemsViewModel or a
     * supertype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ItemsViewModel(deviceRepository, context) as T
}
