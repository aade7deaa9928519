/*
 * Creates, reads and updates box devices stored as BoxData in Realm, partly through a CrudDelegate
 * and partly through direct BoxDataStore queries. Creating a box also makes sure a CallLog entry
 * keyed by the same box id exists, using a CallLogStore built lazily on first use. Writes run in a
 * Realm write transaction that hands its MutableRealm to private helpers.
 */
package app.boxes

import io.realm.kotlin.MutableRealm
import app.box.model.BoxDevice
import app.box.model.Credentials
import app.database.cascade.BoxDataStore
import app.database.cascade.CallLogStore
import app.database.cascade.EntityDao
import de.zalriza.android.database.daos.delegation.CrudDelegate
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.models.BoxData
import kotlin.reflect.KMutableProperty1

class BoxDataRepository(
    private val boxDataDao: BoxDataStore = BoxDataStore()
) {
    private val dbHandler = RealmDatabase
    private val repository = CrudDelegate<BoxData, BoxDevice>(boxDataDao, dbHandler.requireDatabase())
    private val helperDaoLazy = lazy { createHelperDao() }

    private fun createHelperDao(): CallLogStore {
        return CallLogStore()
    }

    private fun getHelperDao(): CallLogStore {
        return helperDaoLazy.value
    }

    private fun writeBox(
        boxId: String,
        friendlyName: String,
        location: String,
        mostRecentlyUsedTimestamp: Long,
        pinnedPublicKeyFingerprint: String,
        roTx: MutableRealm
    ): BoxData {
        // getOrCreate may return an existing box, in which case all these fields are overwritten;
        // mru and lastSeen both receive the same timestamp.
        val box = boxDataDao.getOrCreate(roTx, boxId, "")
        box.friendlyName = friendlyName
        box.location = location
        box.mru = mostRecentlyUsedTimestamp
        box.lastSeen = mostRecentlyUsedTimestamp
        box.pinnedPublicKeyFingerprint = pinnedPublicKeyFingerprint

        val helper = getHelperDao()
        // Ensures a call log keyed by boxId exists in the same transaction as the box; its return
        // value is not needed.
        helper.getOrCreate(roTx, boxId, boxId)
        return box
    }

    suspend fun createBox(
        boxId: String,
        friendlyName: String,
        location: String,
        mostRecentlyUsedTimestamp: Long,
        pinnedPublicKeyFingerprint: String
    ): BoxDevice {
        EntityDao.requireNonEmptyKey(boxId)
        val db = dbHandler.requireDatabase()
        return db.write {
            writeBox(
                boxId,
                friendlyName,
                location,
                mostRecentlyUsedTimestamp,
                pinnedPublicKeyFingerprint,
                this
            )
        }
    }

    suspend fun deleteBox(id: String) = repository.deleteById(id)

    fun getBoxById(id: String): BoxDevice? = repository.findById(id)

    fun getAllBoxes(): Collection<BoxDevice> = repository.getAll()

    /**
     * Returns null without touching the database for an empty boxId, and also for an unknown box,
     * missing SIP credentials or an empty data field; the SIP value is read from data, not
     * password.
     */
    fun getSipPassword(boxId: String): String? {
        val db = dbHandler.takeIf { boxId.isNotEmpty() }
        val box = boxDataDao.findByKey(db?.requireDatabase() ?: return null, boxId) ?: return null
        return box.getCredentials(Credentials.CredentialType.SIP)?.data?.takeIf { it.isNotEmpty() }
    }

    fun findAutoConnectBox(predicate: ((BoxDevice) -> Boolean)? = null): BoxDevice? {
        val db = dbHandler.requireDatabase()
        val candidates = boxDataDao.queryAll(db).filter { box -> predicate?.invoke(box) ?: true }

        // Non-auto-connect boxes score 0, so candidates (auto, mru 500), (manual, mru 900) and
        // (auto, mru 300) pick the first. When no auto box has a positive mru the winner fails the
        // check below and null is returned.
        val bestAutoConnect = candidates.maxByOrNull { box ->
            if (box.isAutoConnect) box.mru else 0L
        }

        return bestAutoConnect?.takeIf { it.isAutoConnect && it.mru > 0L }
    }

    private fun writeSelectedPhonebook(
        boxId: String,
        volatileId: Long,
        extraId: String,
        roTx: MutableRealm
    ) {
        // Both fields change in one transaction, so readers never see the volatile id of one
        // phonebook paired with the extra id of another.
        boxDataDao.updateField(roTx, boxId, BoxData::selectedPhonebookVolatileId, volatileId)
        boxDataDao.updateField(roTx, boxId, BoxData::selectedPhonebookExtraId, extraId)
    }

    suspend fun updateSelectedPhonebook(boxId: String, volatileId: Long, extraId: String) {
        dbHandler.requireDatabase().write {
            writeSelectedPhonebook(boxId, volatileId, extraId, this)
        }
    }

    suspend fun <T> updateProperty(id: String, property: KMutableProperty1<BoxDevice, T>, value: T) =
        repository.update(id, property, value)
}
