/*
 * Holds one call-log entry of a box as a Realm object that also serves as the app's Call2 model.
 * fromEfa copies a box call into it; the log it belongs to is found through a backlink.
 */
package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import app.box.model.Call2
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import de.zalriza.efa.api.models.telephony.Call as EfaCall

/**
 * One entry of a box's call log; the id joins the box's call id and the box id.
 */
@Keep
open class Call(
    @PrimaryKey open var id: String = "",
) : Call2, RealmObject {
    override var callId: String = ""
    override var path: String = ""
    override var type: String = ""
    override var internPort: Int = 0
    override var timestamp: Long = 0L
    override var duration: Long = 0L
    override var partnerNumber: String = ""
    override var partnerName: String = ""
    override var internPortName: String = ""
    override var internalNumber: String = ""

    // Call logs whose realmCalls list holds this call
    val realmCallLog: RealmResults<CallLog> by backlinks(CallLog::realmCalls)

    /**
     * Takes the first call log that links this call. It is null when no log holds it.
     */
    val parent: CallLog? get() = realmCallLog.firstOrNull()

    /**
     * Takes the values of a call list entry of the box.
     */
    fun fromEfa(call: EfaCall) {
        // The numeric call id is stored as a string. Null path, name and port become empty
        // strings.
        callId = call.id.toString()
        path = call.path ?: ""
        // Sets the call type through Call2's mapping of the box call.
        callType = Call2.CallType.toCallType(call)
        internPort = call.portNumber
        // The call date is stored as epoch milliseconds.
        timestamp = call.date.time
        duration = call.duration.toLong()
        partnerNumber = call.partyName
        internalNumber = call.number
        partnerName = call.name ?: ""
        internPortName = call.port ?: ""
    }
}
