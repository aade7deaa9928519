/*
 * Immutable pair of an encryption secret and a box sender id, with equality and hash over both
 * values.
 */
package app.acm2

class CallbackResult(val encryptionSecret: String, val boxSenderId: String) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is CallbackResult) return false

        val that = o as CallbackResult?

        if (this.encryptionSecret != that!!.encryptionSecret) return false
        return if (this.boxSenderId != that.boxSenderId) false else true

    }

    override fun hashCode(): Int {
        var result = encryptionSecret.hashCode()
        result = 31 * result + boxSenderId.hashCode()
        return result
    }

    /**
     * Log text is labelled RegisterAcmReceiverResponse rather than the class name, so search logs
     * for that label.
     */
    override fun toString(): String {
        return "RegisterAcmReceiverResponse(" +
            "encryptionSecret=" + encryptionSecret +
            ", boxSenderId=" + boxSenderId +
            ")"
    }
}
