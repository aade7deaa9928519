/*
 * Passes the connected state's box id to BoxConnectionManager.updateBoxEntry and does nothing
 * else.
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected

internal class ConnectedBoxIdHandler(private val state: IBoxConnectionStateConnected) {

    suspend fun run() {
        BoxConnectionManager.updateBoxEntry(state.boxId)
    }
}
