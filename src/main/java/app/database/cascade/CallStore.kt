/*
 * Creates calls under an existing call log and deletes every call of one box in bulk. A call with
 * a known key is returned before any parent lookup is made.
 */
package app.database.cascade

import de.zalriza.android.database.database.models.Call
import de.zalriza.android.database.database.models.CallLog
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/**
 * DAO for [Call]. The parent is the [CallLog] of a box (`realmCallLog`).
 *
 * @see Call
 */
class CallStore : EntityDao<Call>(Call::class) {

    override fun getOrCreate(realm: MutableRealm, primaryKey: String, parentKey: String): Call {
        requireNonEmptyKey(primaryKey)
        requireNonEmptyKey(parentKey)
        val existing = findByKey(realm, primaryKey)
        if (existing != null) return existing
        // The parent key is the log's boxId, that is, the box UDN.
        val log = CallLogStore().findByKey(realm, parentKey)
            ?: throwNotFound(CallLog::class, parentKey)
        val call = realm.copyToRealm(Call(primaryKey), UpdatePolicy.ERROR)
        // The call becomes reachable from its log only through realmCalls.
        log.realmCalls.add(call)
        return call
    }

    fun deleteByBoxId(realm: MutableRealm, parentKey: String) {
        requireNonEmptyKey(parentKey)
        // The matching calls are copied into a list and then deleted one at a time; zero matches
        // deletes nothing.
        realm.query(Call::class, "realmCallLog.boxId == $0", parentKey).find().toList().forEach { realm.delete(it) }
    }
}
