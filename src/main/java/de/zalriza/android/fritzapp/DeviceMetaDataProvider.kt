/*
 * Source of the device list that AppInfo reports as support data.
 */
package de.zalriza.android.fritzapp

import de.zalriza.android.fundamentals.logger.SupportDataBuilder

interface DeviceMetaDataProvider {

  fun getDeviceList(): Collection<SupportDataBuilder.Device>

}
