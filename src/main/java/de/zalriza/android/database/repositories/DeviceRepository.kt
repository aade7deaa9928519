/*
 * Exposes every stored PhoneContact as LiveData by passing the DeviceDao's result through
 * unchanged.
 */
package de.zalriza.android.database.repositories

import androidx.lifecycle.LiveData
import dao.DeviceDao
import app.contacts.model.PhoneContact
import repository.IDeviceRepository

class DeviceRepository(private val deviceDao: DeviceDao) : IDeviceRepository {
    override fun getDevices(): LiveData<Collection<PhoneContact>> {
        return deviceDao.getAll()
    }
}
