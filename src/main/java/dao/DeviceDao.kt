/*
 * Results are LiveData, so callers observe updates rather than read once.
 */
package dao

import androidx.lifecycle.LiveData
import app.contacts.model.PhoneContact

/**
 * Read access to the contacts stored on this device.
 */
interface DeviceDao {
    fun getAll(): LiveData<Collection<PhoneContact>>
}
