/*
 * Each getAll call builds a new ContactsLiveData over the application context, so the result never
 * holds on to a shorter-lived context passed in.
 */
package database

import android.content.Context
import androidx.lifecycle.LiveData
import app.contacts.model.PhoneContact
import dao.DeviceDao
import de.zalriza.android.database.device.ContactsLiveData

/**
 * The device's own contact store (the Android contacts provider), read through [ContactsLiveData].
 */
class AppDatabase(private val context: Context) : DeviceDao {
    override fun getAll(): LiveData<Collection<PhoneContact>> = ContactsLiveData(context.applicationContext)
}
