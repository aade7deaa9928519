/*
 * Exposes a PhoneContact collection as LiveData, so observers receive each new collection.
 */
package repository

import androidx.lifecycle.LiveData
import app.contacts.model.PhoneContact

interface IDeviceRepository {
    fun getDevices(): LiveData<Collection<PhoneContact>>
}
