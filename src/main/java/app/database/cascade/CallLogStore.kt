/*
 * Manages the single call log of a box, whose key is that box's UDN. getOrCreate links a new log
 * to a box that already exists and fails when the box is missing. Every delete path removes the
 * log's calls before the base class removes the log itself.
 */
package app.database.cascade

import de.zalriza.android.database.database.models.BoxData
import de.zalriza.android.database.database.models.CallLog
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/**
 * DAO for [CallLog], keyed by `boxId`, which is the UDN of its [BoxData].
 * Deleting a log also deletes its calls.
 *
 * @see CallLog
 * @see EntityDao.findByKey
 */
class CallLogStore : EntityDao<CallLog>(CallLog::class) {

    /**
     * CallStore finds calls through realmCallLog.boxId, so this must run while the log still
     * exists.
     */
    private fun deleteDependents(realm: MutableRealm, boxId: String) {
        CallStore().deleteByBoxId(realm, boxId)
    }

    override fun deleteAll(realm: MutableRealm) {
        queryAll(realm).map { it.boxId }.forEach { deleteDependents(realm, it) }
        super.deleteAll(realm)
    }

    override fun deleteByKey(realm: MutableRealm, primaryKey: String) {
        requireNonEmptyKey(primaryKey)
        deleteDependents(realm, primaryKey)
        super.deleteByKey(realm, primaryKey)
    }

    override fun getOrCreate(realm: MutableRealm, primaryKey: String, parentKey: String): CallLog {
        requireNonEmptyKey(primaryKey)
        requireNonEmptyKey(parentKey)
        // For example, ("uuid:1", "uuid:1") is accepted, while ("uuid:1", "uuid:2") throws
        // IllegalArgumentException.
        require(primaryKey == parentKey) { "use boxId as primaryKey and parentKey" }
        val existing = findByKey(realm, primaryKey)
        if (existing != null) return existing
        // The box must already exist; otherwise throwNotFound is called and no log is written.
        val box = BoxDataStore().findByKey(realm, parentKey)
            ?: throwNotFound(BoxData::class, parentKey)
        val log = realm.copyToRealm(CallLog(primaryKey), UpdatePolicy.ERROR)
        box.realmCallLog = log
        return log
    }

    /**
     * This is the cascade step BoxDataStore calls. It behaves exactly like deleteByKey, so an
     * empty key throws.
     */
    fun deleteByBoxId(realm: MutableRealm, parentKey: String) {
        deleteByKey(realm, parentKey)
    }
}
