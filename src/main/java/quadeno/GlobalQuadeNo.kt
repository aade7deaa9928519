/*
 * Sends snapshot events to the shared list of SnapshotListener observers and merges the read and
 * write observers those listeners supply. createObserverPair asks each listener for its
 * ApplyObservers, chains them onto the caller's observers and records which listener gave which.
 * notifyObserversApplied later returns each listener's own entry through onComplete.
 * notifyObserversChanged and notifyObserversDisposed read the top-level observers list, which only
 * this file can set.
 */
package quadeno

import androidx.collection.Z_2
import androidx.compose.runtime.collection.f_2
import androidx.compose.runtime.snapshots.K_2
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.util.fastForEach
import lists.ReadOnlyList

var observers : ReadOnlyList<SnapshotListener>? = null
    private set

fun ReadOnlyList<SnapshotListener>.notifyObserversApplied(parent : Snapshot?, result : Snapshot, observerMap : Map<SnapshotListener, ApplyObservers>?) {
    fastForEach {
        it.onComplete(result, parent, observerMap?.get(it))
    }
}


fun notifyObserversChanged(snapshot : Snapshot, changes : Z_2<K_2>?) {
    val observers = observers
    if(observers != null && !observers.isEmpty()) {
        // When changes is null, listeners receive an empty set.
        val changeSet = changes?.let { f_2.a(it) } ?: emptySet()
        observers.fastForEach {
            it.onChanged(snapshot, changeSet)
        }
    }
}

fun notifyObserversDisposed(snapshot: Snapshot) {
    // Calls onApplied on each listener, and does nothing while observers is null.
    observers?.fastForEach { it.onApplied(snapshot) }
}


fun ReadOnlyList<SnapshotListener>.createObserverPair(parent : Snapshot?, readonly : Boolean, readObserver: ((Any) -> Unit)?, writeObserver : ((Any) -> Unit)?) :  Pair<ApplyObservers, Map<SnapshotListener, ApplyObservers>?>  {
    var localReadObserver = readObserver
    var localWriteObserver = writeObserver
    var observerMap: MutableMap<SnapshotListener, ApplyObservers>? = null
    this.fastForEach {
        // Each listener's observer is wrapped around the ones gathered so far, so the last
        // listener's observer runs first and the caller's runs last; with listeners A and B
        // supplying readers a and b and caller reader r, a read calls b, then a, then r.
        it.createObservers(parent, readonly)?.let { observer ->
            localReadObserver = observer.readObserver?.let { observerRead ->
                observerRead.chainObservers(localReadObserver)
            } ?: localReadObserver
            localWriteObserver = observer.writeObserver?.let { observerWrite ->
                observerWrite.chainObservers(localWriteObserver)
            } ?: localWriteObserver
            // The map is created only when a listener returns observers, so it stays null if none
            // do.
            observerMap = (observerMap ?: mutableMapOf()).apply {
                this[it] = observer
            }
        }
    }
    return ApplyObservers(localReadObserver, localWriteObserver) to observerMap
}

// Calls this observer first, then the previous one.
private fun <R> ((R) -> Unit).chainObservers(previousObserver: ((R) -> Unit)?) : (R) -> Unit  {
    val currentObserver = this
    when {
        previousObserver == null -> return currentObserver
        else -> return { state -> currentObserver(state);  previousObserver(state) }
    }
}
