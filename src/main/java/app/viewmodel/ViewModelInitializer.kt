package app.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/**
 * Describes an initializer for type [T] provided to [initializers].
 *
 * @property [clazz] initializer is able to create classes of this type.
 * @property [initializer] lambda to create an instance of [clazz] class.
 * You get [CreationExtras] as a parameter - it contains all necessary classes to create its dependencies.
 */
class ViewModelInitializer<T : ViewModel>(
    val clazz: KClass<T>,
    val initializer: CreationExtras.() -> T
)
