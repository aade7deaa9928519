/*
 * Sets up a CrudDelegate mapping ContactNumber records to ContactNumber2 entries, aliased as
 * ContactNumberEntry, but exposes no methods, so the delegate is only held privately.
 */
package app.boxes

import app.box.model.ContactNumber2 as ContactNumberEntry
import app.database.cascade.ContactNumberStore
import de.zalriza.android.database.daos.delegation.CrudDelegate
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.models.ContactNumber

class ContactNumberRepository {
    private val dbHandler = RealmDatabase
    private val daoHelper = ContactNumberStore()
    private val repository = CrudDelegate<ContactNumber, ContactNumberEntry>(daoHelper, dbHandler.requireDatabase())
}
