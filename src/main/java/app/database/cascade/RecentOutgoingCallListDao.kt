/*
 * Finds or creates the recent outgoing call list for a box inside a writable realm, then links a
 * new list to its box. clearForBox deletes the list by the same key.
 */
package app.database.cascade

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import de.zalriza.android.database.database.models.BoxData
import de.zalriza.android.database.database.models.RecentOutgoingCallList

class RecentOutgoingCallListDao : EntityDao<RecentOutgoingCallList>(RecentOutgoingCallList::class) {

    override fun getOrCreate(
        realm: MutableRealm,
        primaryKey: String,
        parentKey: String
    ): RecentOutgoingCallList {
        requireNonEmptyKey(primaryKey)
        requireNonEmptyKey(parentKey)
        // The list's key is always the box id, so a box and its list share one key.
        require(primaryKey == parentKey) { "use boxId as primaryKey and parentKey" }

        return findByKey(realm, primaryKey) ?: run {
            val boxDao = BoxDataStore()
            val boxData = boxDao.findByKey(realm, parentKey) ?: throwNotFound(BoxData::class, parentKey)
            // UpdatePolicy.ERROR fails on an existing key, which findByKey has just ruled out.
            return realm.copyToRealm(RecentOutgoingCallList(primaryKey), UpdatePolicy.ERROR)
                .also { recentList ->
                    boxData.realmRecentOutgoingCallList = recentList
                }
        }
    }

    fun clearForBox(realm: MutableRealm, parentKey: String) {
        deleteByKey(realm, parentKey)
    }

}
