/*
 * Describes one received message: the box that sent it, its version, event id, priority and text,
 * with value equality over all six fields. A fixed table in the companion maps numeric event ids
 * to short names, and eventName looks up the message's own id in that table.
 */
package app.acm2

import android.util.SparseArray

class AcmMessage(val boxIdentifier: String, private val version: String, val boxId: String, val eventId: Int, val isPriorityHigh: Boolean, val message: String) {

    /**
     * Two messages are equal only when every field matches, including the private version.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AcmMessage) return false

        val that = o as AcmMessage?

        if (this.boxIdentifier != that!!.boxIdentifier) return false
        if (this.version != that.version) return false
        if (this.boxId != that.boxId) return false
        if (this.eventId != that.eventId) return false
        if (this.isPriorityHigh != that.isPriorityHigh) return false
        return if (this.message != that.message) false else true

    }

    /**
     * Combines the same six fields as equals with the multiply-by-31 scheme, so equal messages
     * give equal hash codes.
     */
    override fun hashCode(): Int {
        var result = boxIdentifier.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + boxId.hashCode()
        result = 31 * result + eventId.hashCode()
        result = 31 * result + isPriorityHigh.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "AcmMessage(" +
            "boxIdentifier=" + boxIdentifier +
            ", version=" + version +
            ", boxId=" + boxId +
            ", eventId=" + eventId +
            ", isPriorityHigh=" + isPriorityHigh +
            ", message=" + message +
            ")"
    }


    val eventName: String
        get() = nameOf(eventId)

    companion object {

        // Sparse int-keyed map from event id to name; the ids are scattered, from 41 up to 850.
        private var eventNames = SparseArray<String>()

        // Runs once, when the companion is first used; eventNames is private and nothing else here
        // adds, changes or removes entries.
        init {
            eventNames.put(41, "missed_call")
            eventNames.put(42, "tam")
            eventNames.put(43, "fax_received")
            eventNames.put(44, "new_ip")
            eventNames.put(45, "update_available")
            eventNames.put(46, "smarthome_switch")
            eventNames.put(47, "incoming_call")
            eventNames.put(48, "storage_mounted")
            eventNames.put(49, "storage_unmounted")
            eventNames.put(400, "keep_alive")
            eventNames.put(300, "jason_msg")
            eventNames.put(500, "sip_register_failed60min")
            eventNames.put(501, "sip_failure")
            eventNames.put(502, "tel_fraud")

            eventNames.put(600, "revoke")
            eventNames.put(55, "completed_call")
            eventNames.put(700, "update_report")

            // smart home events
            eventNames.put(101, "sh_hkr_t_target")
            eventNames.put(102, "sh_hkr_error")
            eventNames.put(103, "sh_hkr_window")
            eventNames.put(104, "sh_connectivity")
            eventNames.put(105, "sh_alert")
            eventNames.put(106, "sh_template")
            eventNames.put(107, "sh_button")
            eventNames.put(800, "new_device")
            eventNames.put(108, "sh_battery_low")
            eventNames.put(109, "sh_custom")

            eventNames.put(750, "sms")
            eventNames.put(850, "box_migration")

        }

        // Returns the table's name or a fallback that contains the id. For example, nameOf(41)
        // gives missed_call, while nameOf(999) has no entry and gives Unknown event name (999).
        fun nameOf(eventId: Int): String {
            return eventNames.get(eventId, "Unknown event name ($eventId)")
        }
    }
}
