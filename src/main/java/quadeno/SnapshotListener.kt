package quadeno

import androidx.compose.runtime.snapshots.Snapshot

/**
 * Listener notified by the global snapshot observer functions.
 */
interface SnapshotListener {
    /**
     * Called with the set of state objects that changed in [snapshot].
     */
    fun onChanged(snapshot: Snapshot, changed : Set<Any>) {
    }
    /**
     * Called for [snapshot] from [notifyObserversDisposed].
     */
    fun onApplied(snapshot : Snapshot) {
    }

    /**
     * Returns the observers to install for a snapshot created from [parent], or null for none.
     */
    fun createObservers(parent : Snapshot?, readonly : Boolean) : ApplyObservers?  {
        // The default installs no observers, so createObserverPair skips this listener.
        return null
    }

    /**
     * Called with the observers this listener returned from [createObservers], if any.
     */
    fun onComplete(snapshot: Snapshot, parent: Snapshot?, observers: ApplyObservers?) {

    }

}
