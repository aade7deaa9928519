/*
 * Models one call log entry and maps API call records onto the app's own CallType. The type string
 * stores the enum name, and callType converts it in both directions.
 */
package app.box.model

import de.zalriza.efa.api.models.telephony.Call

interface Call2 {

    val callId: String

    val path: String

    var type: String

    val internPort: Int

    val timestamp: Long

    val duration: Long

    val partnerNumber: String

    val partnerName: String

    val internPortName: String

    var callType: CallType
        get() {
            // An empty string reads as UNKNOWN; any other value must be an exact enum name, or
            // valueOf throws.
            return when {
                type.isEmpty() -> CallType.UNKNOWN
                else -> CallType.valueOf(type)
            }
        }
        set(value) {
            type = value.toString()
        }

    val internalNumber: String

    enum class CallType {
        UNKNOWN,
        MISSED,
        INCOMING,
        OUTGOING,
        INVALID,
        TAM,
        FAX,
        FAX_SENT,
        REJECTED;

        companion object {

            fun toCallType(call: Call): CallType {
                // A special port takes priority over the call type, so such a call always becomes
                // TAM.
                if (call.isSpecialPort) {
                    return TAM
                }
                // Internal incoming calls, active or not, become FAX and internal outgoing ones
                // FAX_SENT; for example, an internal ACTIVE_OUTGOING call yields FAX_SENT.
                // Unlisted API types fall back to UNKNOWN.
                return when (call.callType) {
                    Call.CallType.MISSED -> MISSED
                    Call.CallType.INCOMING -> if (call.isInternal) FAX else INCOMING
                    Call.CallType.OUTGOING -> if (call.isInternal) FAX_SENT else OUTGOING
                    Call.CallType.REJECTED -> REJECTED
                    Call.CallType.UNSPECIFIED -> UNKNOWN
                    Call.CallType.ACTIVE_INCOMING ->  if (call.isInternal) FAX else INCOMING
                    Call.CallType.ACTIVE_OUTGOING -> if (call.isInternal) FAX_SENT else OUTGOING
                    else -> UNKNOWN
                }
            }
        }
    }
}
