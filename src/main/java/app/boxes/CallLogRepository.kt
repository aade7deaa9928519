/*
 * Replaces a box's call log in Realm with a freshly converted CallList inside one write
 * transaction. The log entry and each call are created through their stores, with the box id as
 * the second argument.
 */
package app.boxes

import io.realm.kotlin.MutableRealm
import app.box.model.BoxCallList
import app.database.cascade.CallLogStore
import app.database.cascade.CallStore
import app.database.cascade.EntityDao
import de.zalriza.android.database.daos.delegation.CrudDelegate
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.models.Call
import de.zalriza.android.database.database.models.CallLog
import de.zalriza.efa.api.models.telephony.CallList

class CallLogRepository(
    private val callLogDao: CallLogStore = CallLogStore()
) {
    private val dbHandler = RealmDatabase
    private val repository = CrudDelegate<CallLog, BoxCallList>(callLogDao, dbHandler.requireDatabase())
    private val helperLazy = lazy { createHelper() }

    private fun createHelper(): CallStore {
        return CallStore()
    }

    private fun getHelper(): CallStore {
        return helperLazy.value
    }

    private fun convertCalls(callLog: CallList, roTx: MutableRealm, boxDeviceId: String): List<Call> {
        return callLog.calls.map { call ->
            val localCall = getHelper().getOrCreate(roTx, call.id.toString() + boxDeviceId, boxDeviceId)
            localCall.fromEfa(call)
            localCall
        }
    }

    private fun writeCallLog(
        boxDeviceId: String,
        callLog: CallList,
        roTx: MutableRealm,
    ): CallLog {
        // Deleting before getOrCreate means the log entry is rebuilt from scratch each time
        // instead of keeping earlier field values.
        callLogDao.deleteByKey(roTx, boxDeviceId)

        val localCallLog = callLogDao.getOrCreate(roTx, boxDeviceId, boxDeviceId)
        localCallLog.timestamp = callLog.timestamp
        // isDisabled mirrors the placeholder flag of the incoming list.
        localCallLog.isDisabled = callLog.isPlaceholder
        convertCalls(callLog, roTx, boxDeviceId)

        return localCallLog
    }

    suspend fun createCallLog(callList: CallList, boxId: String): BoxCallList {
        EntityDao.requireNonEmptyKey(boxId)
        val db = dbHandler.requireDatabase()
        return db.write {
            writeCallLog(boxId, callList, this)
        }
    }

    fun getCallLogById(id: String): BoxCallList? = repository.findById(id)
}
