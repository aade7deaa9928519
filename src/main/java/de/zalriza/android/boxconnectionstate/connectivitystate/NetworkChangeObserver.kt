package de.zalriza.android.boxconnectionstate.connectivitystate

import java.util.Observable
import java.util.Observer

/**
 * Adapts java.util.Observer to a typed callback with the sender and the new NetworkState.
 */
abstract class NetworkChangeObserver: Observer {
    /**
     * This implementation will implement the interface [Observer] and will render
     * a Android SDK update method { > update < }
     * to this subscribable update for sending detailed network state events and a
     * new abstract update event.
     *
     * This abstract update event must be overwritten with an 'override event'.
     *
     * @param networkState Passing the current network State.
     */
    abstract fun onNetworkStateChanged(sender: NetworkChangeObservable, networkState: NetworkState)

    @Deprecated("Deprecated in Java")
    override fun update(observable: Observable?, arg: Any?) {
        // Other observables or argument types are ignored without error.
        if (observable is NetworkChangeObservable && arg is NetworkState) {
            this.onNetworkStateChanged(observable, arg) }
    }
}
