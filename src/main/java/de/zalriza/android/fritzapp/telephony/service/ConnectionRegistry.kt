/*
 * Keeps service listeners through weak references, so registering a listener does not keep it
 * alive. Events go out to every listener that is still reachable.
 */
package de.zalriza.android.fritzapp.telephony.service

import de.zalriza.android.fundamentals.logger.FileLogger
import java.lang.ref.WeakReference

internal class ConnectionRegistry {
    private var paused = false
    private val connections: MutableList<WeakReference<CallServiceListener?>> = ArrayList()

    fun pause() {
        paused = true
    }

    @Synchronized
    fun reset() {
        paused = false
        connections.clear()
    }

    @Synchronized
    fun addConnection(connection: CallServiceListener) {
        // Duplicates are found by identity, so adding the same listener twice keeps a single
        // entry.
        if (connections.none { it.get() === connection }) {
            connections.add(WeakReference(connection))
        }
    }

    @Synchronized
    fun removeConnection(connection: CallServiceListener) {
        connections.removeAll { isSameConnection(connection, it) }
    }

    fun forEachConnection(block: (CallServiceListener) -> Unit) {
        // Listeners are copied while the lock is held and are called after it is released, so a
        // callback may add or remove listeners. References that were already cleared are skipped.
        val currentConnections: MutableList<CallServiceListener> = ArrayList()
        synchronized(this) {
            connections.forEach {
                it.get()?.let {
                    currentConnections.add(it)
                }
            }
        }

        currentConnections.forEach {
            try {
                block.invoke(it)
            } catch (ex: Exception) {
                FileLogger.errorWithException("Telephony", "", ex)
            }
        }
    }

    private fun isSameConnection(
        connection: CallServiceListener?,
        reference: WeakReference<CallServiceListener?>
    ) = reference.get() === connection
}
