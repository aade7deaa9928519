/*
 * A ViewModel factory that delegates creation to ViewModelFactories with the initializers given at
 * construction.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.internal.ViewModelFactories

/**
 * [ViewModelProvider.Factory], which uses given [initializers] to create [ViewModel]s.
 */
class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    /**
     * Passes modelClass as a KClass, together with the extras and every initializer, and casts the
     * result to VM without a check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM =
        ViewModelFactories.create(modelClass.kotlin, extras, *initializers) as VM
}
