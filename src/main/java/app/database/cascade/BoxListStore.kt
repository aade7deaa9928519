/*
 * Treats the box list as a singleton. Lookups and creation use the first BoxList found, and a new
 * one, with an id from newId(), is made only when none exists. Deleting the list goes box by box
 * through BoxDataStore, so each box's dependents go too.
 */
package app.database.cascade

import de.zalriza.android.database.database.models.BoxList
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.UpdatePolicy
import kotlin.reflect.KMutableProperty1

/**
 * Store for the single [BoxList] (`realmBoxes`), addressed with key `""`.
 * [deleteAll] deletes every box in it via [BoxDataStore.deleteByKey].
 *
 * @see BoxList
 */
class BoxListStore : EntityDao<BoxList>(BoxList::class) {

    override fun findByKey(realm: TypedRealm, primaryKey: String): BoxList? {
        requireEmptyKey(primaryKey)
        // Only the emptiness of the key is checked; the stored list's own id is never compared.
        return realm.query(BoxList::class).first().find()
    }

    override fun getOrCreate(realm: MutableRealm, primaryKey: String, parentKey: String): BoxList {
        requireEmptyKey(parentKey)
        return realm.query(BoxList::class).first().find()
            ?: realm.copyToRealm(BoxList(BoxList.newId()), UpdatePolicy.ERROR)
    }

    override fun <T> updateField(
        realm: MutableRealm,
        primaryKey: String,
        property: KMutableProperty1<BoxList, T>,
        value: T,
    ) {
        // Field updates by key are not supported for the list.
        throw UnsupportedOperationException()
    }

    override fun deleteAll(realm: MutableRealm) {
        // The UDNs are copied out first. Nothing happens if no list exists yet.
        findByKey(realm, "")?.realmBoxes?.map { it.udn }?.forEach {
            BoxDataStore().deleteByKey(realm, it)
        }
        super.deleteAll(realm)
    }

    /**
     * The key is ignored: this removes the whole list and every box in it.
     */
    override fun deleteByKey(realm: MutableRealm, primaryKey: String) = deleteAll(realm)
}
