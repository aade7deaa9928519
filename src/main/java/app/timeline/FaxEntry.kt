/*
 * Models a fax record in the timeline as a ContactEntry, adding the file path of the fax and an
 * answering type. Like CallEntry, it passes the shared contact values to ContactEntry and also
 * overrides them as properties here. equals, hashCode and toString cover all eleven constructor
 * values but not timestamp. Unlike CallEntry, every parameter must be supplied, and nothing is
 * passed on for ownNumberName.
 */
package app.timeline

import de.zalriza.android.adc.timeline.TimelineViewTypes
import kotlin.reflect.KProperty0

class FaxEntry(
        private val macAddress: String,
        private val ownNumber: String,
        override val partnerNumber: String,
        override val partnerNumberName: String,
        override val contactPhotoUrl: String,
        val path: String,
        val answeringType: ContactEntry.CallType,
        override val isContactKnown: Boolean,
        override val showSecondaryButton: Boolean,
        override val isBlocked: Boolean,
        override val canChangeIsBlocked: Boolean
) : ContactEntry(macAddress, ownNumber, partnerNumber, partnerNumberName, contactPhotoUrl, isContactKnown, showSecondaryButton, isBlocked, canChangeIsBlocked) {

    fun getOwnNumber(): String {
        return ownNumber
    }

    override val viewType: Int
        get() = type

    /**
     * Four bound references; unlike CallEntry's list, this one has no ownNumberName entry.
     */
    override val properties: ArrayList<out KProperty0<Any>> = arrayListOf(::ownNumber, ::partnerNumber, ::partnerNumberName, ::timestamp)

    private val type: Int = TimelineViewTypes.CONTACT

    /**
     * Faxes that differ only in timestamp compare equal. path counts toward equality, so the same
     * fax stored under a different path is a different entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaxEntry) return false

        if (macAddress != other.macAddress) return false
        if (ownNumber != other.ownNumber) return false
        if (partnerNumber != other.partnerNumber) return false
        if (partnerNumberName != other.partnerNumberName) return false
        if (contactPhotoUrl != other.contactPhotoUrl) return false
        if (path != other.path) return false
        if (answeringType != other.answeringType) return false
        if (isContactKnown != other.isContactKnown) return false
        if (showSecondaryButton != other.showSecondaryButton) return false
        if (isBlocked != other.isBlocked) return false
        return canChangeIsBlocked == other.canChangeIsBlocked
    }

    /**
     * Hashes exactly the eleven fields that equals checks. Each Boolean field adds 1231 for true
     * and 1237 for false before the next multiplication by 31.
     */
    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + ownNumber.hashCode()
        result = 31 * result + partnerNumber.hashCode()
        result = 31 * result + partnerNumberName.hashCode()
        result = 31 * result + contactPhotoUrl.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + answeringType.hashCode()
        result = 31 * result + isContactKnown.hashCode()
        result = 31 * result + showSecondaryButton.hashCode()
        result = 31 * result + isBlocked.hashCode()
        result = 31 * result + canChangeIsBlocked.hashCode()
        return result
    }

    override fun toString(): String {
        return "FaxEntry(macAddress=$macAddress, ownNumber=$ownNumber, partnerNumber=$partnerNumber, partnerNumberName=$partnerNumberName, contactPhotoUrl=$contactPhotoUrl, path=$path, answeringType=$answeringType, isContactKnown=$isContactKnown, showSecondaryButton=$showSecondaryButton, isBlocked=$isBlocked, canChangeIsBlocked=$canChangeIsBlocked)"
    }

}
