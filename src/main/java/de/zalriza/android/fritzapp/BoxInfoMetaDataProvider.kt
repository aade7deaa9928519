/*
 * Builds the support-data device list from the box connection state at the moment of the call. A
 * single device, built from the connected box's name and display version, is returned only when
 * the state is connected and carries box info. Otherwise the list is empty.
 */
package de.zalriza.android.fritzapp

import app.boxutil.toDisplayString
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.fundamentals.logger.SupportDataBuilder

class BoxInfoMetaDataProvider : DeviceMetaDataProvider {

  override fun getDeviceList(): Collection<SupportDataBuilder.Device> {
    var devices: List<SupportDataBuilder.Device> = emptyList()
    val connectionState = BoxConnectionManager
      .boxConnectionState
      .value

    if (connectionState is IBoxConnectionStateConnected) {
      connectionState.boxInfo?.let { boxInfo ->
        val boxVersion = boxInfo.toBoxVersion()
        devices = listOf(
            SupportDataBuilder.Device(
                boxInfo.name,
                boxVersion.toDisplayString(),
                isDsLite = null
            )
        )
      }
    }

    return devices
  }

}
