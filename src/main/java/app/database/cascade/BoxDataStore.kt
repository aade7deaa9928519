/*
 * Keeps box records inside the single box list and removes each box together with the records that
 * depend on it. Creation returns an existing box with the same UDN, or else attaches a new one to
 * the shared list, which is made on demand. Deletion clears the dependents first, and only then
 * does the base class remove the box rows.
 */
package app.database.cascade

import de.zalriza.android.database.database.models.BoxData
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/**
 * DAO for [BoxData], keyed by UDN. The parent is the single box list with key `""`.
 * Deleting a box also deletes its dependent entries.
 *
 * @see BoxData
 * @see EntityDao.getOrCreate
 */
class BoxDataStore : EntityDao<BoxData>(BoxData::class) {

    /**
     * Clears the credentials, messaging receiver configs, phone books with their contacts, the
     * call log with its calls, and the recent outgoing calls for one UDN.
     */
    private fun deleteDependents(realm: MutableRealm, udn: String) {
        BoxCredentialsContainerDao().removeByParentKey(realm, udn)
        AppMessagingReceiverConfigDao().removeByParentKey(realm, udn)
        PhoneBookStore().deleteByUdn(realm, udn)
        CallLogStore().deleteByBoxId(realm, udn)
        RecentOutgoingCallListDao().clearForBox(realm, udn)
    }

    override fun deleteAll(realm: MutableRealm) {
        // The UDNs are copied into a list before anything is deleted, so the dependents are found
        // while every box still exists.
        queryAll(realm).map { it.udn }.forEach { deleteDependents(realm, it) }
        super.deleteAll(realm)
    }

    override fun deleteByKey(realm: MutableRealm, primaryKey: String) {
        requireNonEmptyKey(primaryKey)
        deleteDependents(realm, primaryKey)
        super.deleteByKey(realm, primaryKey)
    }

    override fun getOrCreate(realm: MutableRealm, primaryKey: String, parentKey: String): BoxData {
        requireNonEmptyKey(primaryKey)
        // A box always hangs under the one box list, so only the empty parent key is accepted.
        requireEmptyKey(parentKey)
        val existing = findByKey(realm, primaryKey)
        if (existing != null) return existing
        val list = BoxListStore().getOrCreate(realm, "", "")
        // The lookup above has already ruled out a box with this UDN, which ERROR would otherwise
        // reject.
        val device = realm.copyToRealm(BoxData(primaryKey), UpdatePolicy.ERROR)
        list.realmBoxes.add(device)
        return device
    }
}
