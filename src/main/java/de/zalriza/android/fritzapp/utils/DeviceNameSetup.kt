/*
 * Sends the device's name to the box as its friendly name once per box, in the background. A
 * stored deviceNameChecked value of "APP" marks the box as done. setupFriendlyName checks for it
 * first, calls setFriendlyName, and then writes the marker. Failures leave the marker unset so a
 * later call tries again, except SOAP error 501, which is also recorded as done.
 */
package de.zalriza.android.fritzapp.utils

import app.box.model.BoxDevice
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.utils.DeviceUtils
import de.zalriza.efa.api.exceptions.FeatureUnavailableException
import de.zalriza.efa.api.exceptions.SoapException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DeviceNameSetup {

    private val scope = CoroutineScope(Dispatchers.b())

    /**
     * Returns false when fetchBox yields null, so an unknown box counts as not yet set up.
     */
    private suspend fun queryDeviceName(boxState: BoxTelephony): Boolean {
        val box = boxState.fetchBox()
        return box?.deviceNameChecked == "APP"
    }

    private suspend fun storeDeviceNameChecked(boxState: BoxTelephony) {
        BoxRepository.withRepository {
            settingsDao.updateProperty(boxState.boxId, BoxDevice::deviceNameChecked, "APP")
        }
    }

    fun setupFriendlyName(boxState: BoxTelephony) {

        scope.launch {
            if (queryDeviceName(boxState)) return@launch

            var isInvalidRequest = false
            try {
                boxState.appClient.deviceConfig.setFriendlyName(DeviceUtils.getDeviceName())
            } catch (e: FeatureUnavailableException) {
                // A box without the feature is not marked, so each later call tries again.
                FileLogger.logError("FriendlyNameSetup", "SetFriendlyName feature not available")
                return@launch
            } catch (e: SoapException) {
                // The flag is read in the finally block below, which runs before return@launch
                // leaves the coroutine.
                isInvalidRequest = e.soapErrorCode == "501"
                FileLogger.logErrorWithThrowable("FriendlyNameSetup", "SetFriendlyName request rejected:", e)
                return@launch
            } catch (e: Exception) {
                FileLogger.logErrorWithThrowable("FriendlyNameSetup", "SetFriendlyName failed:", e)
                return@launch
            } finally {
                // A request rejected with error 501 also marks the device name as checked
                if (isInvalidRequest) {
                    storeDeviceNameChecked(boxState)
                }
            }

            storeDeviceNameChecked(boxState)
        }
    }

}
