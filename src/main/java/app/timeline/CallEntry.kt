/*
 * Models one call record in the timeline as a ContactEntry, adding the answering type and the call
 * length in minutes. The constructor passes the shared contact values on to ContactEntry and also
 * overrides them as properties here. equals, hashCode and toString are written by hand over the
 * same twelve constructor values, and none of them uses timestamp. properties lists bound
 * references so other code can read the values without knowing the class.
 */
package app.timeline

import de.zalriza.android.adc.timeline.TimelineViewTypes
import kotlin.reflect.KProperty0

class CallEntry(
        private val macAddress: String,
        private val ownNumber: String,
        override val partnerNumber: String,
        override val partnerNumberName: String,
        override val contactPhotoUrl: String,
        val answeringType: ContactEntry.CallType,
        override val isContactKnown: Boolean,
        override val showSecondaryButton: Boolean = true,
        override val ownNumberName: String = "",
        val callDurationInMinutes: Long = 0,
        override val isBlocked: Boolean = false,
        override val canChangeIsBlocked: Boolean = false
) : ContactEntry(macAddress, ownNumber, partnerNumber, partnerNumberName, contactPhotoUrl, isContactKnown, showSecondaryButton, isBlocked, canChangeIsBlocked, ownNumberName) {

    /**
     * Gives read access to ownNumber, which is a private property here, so Kotlin generates no
     * accessor for it.
     */
    fun getOwnNumber(): String {
        return ownNumber
    }

    override val viewType: Int
        get() = type

    /**
     * Five bound references, where timestamp comes from the superclass; FaxEntry's list has four
     * and no ownNumberName, so code reading these lists cannot rely on one length.
     */
    override val properties: ArrayList<out KProperty0<Any>> = arrayListOf(::ownNumber, ::partnerNumber, ::partnerNumberName, ::timestamp, ::ownNumberName)

    /**
     * Declared after the properties list, yet viewType reads it only after construction, so it
     * always returns CONTACT.
     */
    private val type: Int = TimelineViewTypes.CONTACT

    /**
     * Two calls that differ only in timestamp compare equal, because timestamp is never checked. A
     * FaxEntry with the same values is never equal, because the type test rejects it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallEntry) return false

        if (macAddress != other.macAddress) return false
        if (ownNumber != other.ownNumber) return false
        if (partnerNumber != other.partnerNumber) return false
        if (partnerNumberName != other.partnerNumberName) return false
        if (contactPhotoUrl != other.contactPhotoUrl) return false
        if (answeringType != other.answeringType) return false
        if (isContactKnown != other.isContactKnown) return false
        if (showSecondaryButton != other.showSecondaryButton) return false
        if (ownNumberName != other.ownNumberName) return false
        if (callDurationInMinutes != other.callDurationInMinutes) return false
        if (isBlocked != other.isBlocked) return false
        return canChangeIsBlocked == other.canChangeIsBlocked
    }

    /**
     * Folds the same twelve fields as equals with multiplier 31, so equal entries hash alike. With
     * macAddress "a" (hash 97) and ownNumber "b" (hash 98), the running result after two steps is
     * 31 × 97 + 98 = 3105.
     */
    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + ownNumber.hashCode()
        result = 31 * result + partnerNumber.hashCode()
        result = 31 * result + partnerNumberName.hashCode()
        result = 31 * result + contactPhotoUrl.hashCode()
        result = 31 * result + answeringType.hashCode()
        result = 31 * result + isContactKnown.hashCode()
        result = 31 * result + showSecondaryButton.hashCode()
        result = 31 * result + ownNumberName.hashCode()
        result = 31 * result + callDurationInMinutes.hashCode()
        result = 31 * result + isBlocked.hashCode()
        result = 31 * result + canChangeIsBlocked.hashCode()
        return result
    }

    override fun toString(): String {
        return "CallEntry(macAddress=$macAddress, ownNumber=$ownNumber, partnerNumber=$partnerNumber, partnerNumberName=$partnerNumberName, contactPhotoUrl=$contactPhotoUrl, answeringType=$answeringType, isContactKnown=$isContactKnown, showSecondaryButton=$showSecondaryButton, ownNumberName=$ownNumberName, callDurationInMinutes=$callDurationInMinutes, isBlocked=$isBlocked, canChangeIsBlocked=$canChangeIsBlocked)"
    }

}
