/*
 * Keeps one process-wide map of observed boxes keyed by udn and keeps a ConnectionMonitor's box
 * set in step with it. Stored BoxDevice records are turned into TelbeVia entries and added to the
 * map, and every updated snapshot is pushed to the monitor. ConnectionStateListener reads the map
 * through findBoxEntry to link state changes back to a udn. initialize must run before
 * observeBoxes. The map is guarded by its own lock, and each forwarded connection state clears the
 * enabled flag.
 */
package de.zalriza.android.core.boxconnection

import android.content.Context
import app.box.model.BoxDevice
import de.zalriza.android.boxconnectionstate.ConnectionMonitor
import de.zalriza.android.boxconnectionstate.models.BoxConnectionState
import de.zalriza.android.boxconnectionstate.models.TelbeVia
import de.zalriza.android.fundamentals.logger.FileLogger
import java.net.MalformedURLException
import java.net.URL

object BoxConnectionManager2
{
    // Set once by initialize; observeBoxes throws IllegalStateException while it is unset.
    private lateinit var connectionMonitor: ConnectionMonitor

    // observed boxes by udn
    private val observedBoxes = LinkedHashMap<String, TelbeVia>()

    // Starts true, is cleared whenever a box state is forwarded (here and in
    // ConnectionStateListener), and is set back to true by stopObserving.
    private var enabled = true

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    @Synchronized
    fun isEnabled(): Boolean {
        return enabled
    }
    private fun createListener() = ConnectionStateListener()

    fun initialize(context: Context) {
        // Repeated calls keep the first monitor, so a context passed later is ignored.
        if (::connectionMonitor.isInitialized)
            return

        // The monitor gets a copy of the current values, so later map changes reach it only
        // through updateFritzBoxes.
        connectionMonitor = ConnectionMonitor(
            context.applicationContext,
            observedBoxes.values.toMutableSet(),
            createListener(),
        )
    }
    private fun toTelbeVia(boxData: BoxDevice): TelbeVia? {
        return try {
            TelbeVia(
                macAddress = boxData.macA,
                ipAddress = URL(boxData.location).host,
                udn = boxData.udn,
            )
        } catch (e: MalformedURLException) {
            FileLogger.logErrorWithThrowable("Box-Connectivity", "", e)
            null
        }
    }

    // Returns the first match in insertion order, or null. The lock is held only for the search.
    internal fun findBoxEntry(predicate: (TelbeVia) -> Boolean): Map.Entry<String, TelbeVia>? {
        synchronized(observedBoxes) {
            return observedBoxes.entries.firstOrNull { entry -> predicate(entry.value) }
        }
    }

    fun observeBoxes(boxDatas: Collection<BoxDevice>) {
        if (!::connectionMonitor.isInitialized)
            throw IllegalStateException("not initialized")

        val fritzBoxes = buildList {
            boxDatas.forEach { boxData ->
                val telbeVia = toTelbeVia(boxData)

                if (telbeVia != null)
                    add(telbeVia)
            }
        }

        if (fritzBoxes.isNotEmpty()) {
            // put replaces an existing entry with the same udn, but only udns that were absent are
            // collected, so a box seen again is not logged or queried again.
            val newBoxes = synchronized(observedBoxes) {
                buildList {
                    fritzBoxes.forEach { newBox ->
                        if (observedBoxes.put(newBox.udn, newBox) == null) {
                            add(newBox)
                        }
                    }
                }
            }

            // Querying the monitor happens outside the lock.
            newBoxes.forEach { newBox ->
                FileLogger.logDebug("Box-Connectivity", "started observing connection state of ${newBox.udn}")

                val connectionState = connectionMonitor.findConnectionState(newBox.macAddress)
                if (connectionState != null) {
                    setEnabled(false)
                    BoxConnectionManager.updateBoxConnectionState(newBox.udn, connectionState)
                }
            }
        }

        // Runs even when nothing new was added, pushing a fresh snapshot of every observed box on
        // each call.
        connectionMonitor.updateFritzBoxes(synchronized(observedBoxes) { observedBoxes.values.toMutableSet() })
    }

    fun stopObserving() {
        synchronized(observedBoxes) {
            // Only the map is emptied; the monitor is not updated here.
            enabled = true
            observedBoxes.clear()

            FileLogger.logDebug("Box-Connectivity", "stopped observing connection state of all")
        }
    }

    // Asks about this MAC only. A NotInitialized result counts as no state, so null means nothing
    // is known yet.
    private fun ConnectionMonitor.findConnectionState(macAddress: String): BoxConnectionState? {
        return getBoxConnectionStates(mutableSetOf(macAddress)).firstNotNullOfOrNull { connectionState ->
            if (connectionState.macA == macAddress && connectionState !is BoxConnectionState.NotInitialized)
                connectionState
            else
                null
        }
    }
}
