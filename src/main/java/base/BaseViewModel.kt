/*
 * Makes the view model its own lifecycle owner. It is STARTED from construction, so observers
 * added with viewLifecycleOwner get values at once, and onCleared moves it to DESTROYED.
 */
package base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel

/**
 * A view model that observes its own LiveData: its lifecycle owner is started while the view model
 * lives and destroyed when it is cleared, which removes those observers.
 */
abstract class BaseViewModel : ViewModel(), LifecycleOwner {

    private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.STARTED }

    override val lifecycle: Lifecycle
        get() = registry

    /**
     * Returns this, so code written for a fragment's viewLifecycleOwner observes the same way.
     */
    val viewLifecycleOwner: LifecycleOwner
        get() = this

    override fun onCleared() {
        registry.currentState = Lifecycle.State.DESTROYED
        super.onCleared()
    }
}
