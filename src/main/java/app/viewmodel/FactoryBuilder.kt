package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.internal.KClassNames
import app.viewmodel.internal.ViewModelFactories
import kotlin.reflect.KClass

/**
 * Factory builder.
 */
public class FactoryBuilder {
    /**
     * Keyed by class, so each ViewModel type has at most one initializer. The linked map keeps
     * them in registration order.
     */
    private val initializers = mutableMapOf<KClass<*>, ViewModelInitializer<*>>()

    /**
     * Adds initialization logic to the factory
     *
     * @param [T] Type of viewModel to be created from factory
     * @param [clazz] [KClass] for [T]
     * @param [initializer] Lambda in which the creation of [T] instance is intended with [CreationExtras] receiver
     * which has all the required dependencies to create [T].
     *
     * @throws IllegalArgumentException if a `initializer` with the same `clazz` already was added.
     */
    public fun <T: ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        // A second registration for the same class throws IllegalArgumentException and leaves the
        // first initializer in place.
        require(!initializers.containsKey(clazz)) {
            "A `initializer` with the same `clazz` has already been added: ${KClassNames.nameOf(clazz)}."
        }
        initializers[clazz] = ViewModelInitializer(clazz, initializer)
    }

    /**
     * Create [ViewModelProvider.Factory] from [initializers]
     */
    public fun build(): ViewModelProvider.Factory {
        // Hands over the initializers in the order they were added.
        return ViewModelFactories.build(initializers.values)
    }

}
