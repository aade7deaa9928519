package util.listener

import androidx.core.util.Consumer

open class DelegatingListener<T> : Consumer<T> {

    private var listener: Consumer<T>? = null

    /**
     * Sets the listener that values are forwarded to.
     */
    fun setListener(listener: Consumer<T>?) {
        this.listener = listener
    }

    /**
     * Forwards the value to the registered listener; throws if none is set.
     */
    override fun accept(event: T) {
        // Throws NullPointerException instead of dropping the event when no listener is set.
        val target = this.listener ?: throw NullPointerException("Listener is not set.")
        target.accept(event)
    }
}
