package app.timeline

import de.zalriza.android.adc.timeline.TimelineViewTypes
import kotlin.reflect.KProperty0

/**
 * Reuses the contact base class and passes the shared fields up. The constructor leaves
 * ownNumberName at its empty default.
 */
class CallEntry2(
    /** The mac address of the device */
    private val macAddress: String,
    /** The own phone number */
    val ownNumber: String,
    /** The external phone number of the contact */
    override val partnerNumber: String,
    /** The name of the external number */
    override val partnerNumberName: String,
    /** The contact image url */
    override val contactPhotoUrl: String,
    /** A flag if the contact is known or not */
    override val isContactKnown: Boolean,
    /** The path and file name of the message */
    val path : String,
    /** The name of the port */
    private val portName: String,
    /** A flag whether to show a secondary action button or not */
    override val showSecondaryButton: Boolean,
    /** The duration of the call in minutes */
    val callDurationInMinutes: Long,
    /** A flag whether this call number is blocked or not */
    override val isBlocked: Boolean,
    /** A flag whether the blocked state of this number can be changed or not */
    override val canChangeIsBlocked: Boolean

) : ContactEntry(macAddress, ownNumber, partnerNumber, partnerNumberName, contactPhotoUrl, isContactKnown, showSecondaryButton, isBlocked, canChangeIsBlocked) {

    /** This is the list that contains the properties of this class. */
    override val properties = ArrayList<KProperty0<Any>>().apply {
        // The order here sets the order in which PropertyHolder users see the values. Only these
        // four are exposed, not the flags, photo, path or duration.
        add(::ownNumber)
        add(::partnerNumber)
        add(::partnerNumberName)
        // timestamp comes from BaseEntry, so it holds whatever was assigned after construction, 0
        // by default.
        add(::timestamp)
    }

    /**
     * Rendered with the TAM entry view type, not a separate call type.
     */
    override val viewType: Int = TimelineViewTypes.TAM_ENTRY

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallEntry2) return false

        // The comparison covers constructor values only. Entries that differ just in timestamp,
        // isSelected or entryId count as equal.
        if (macAddress != other.macAddress) return false
        if (ownNumber != other.ownNumber) return false
        if (partnerNumber != other.partnerNumber) return false
        if (partnerNumberName != other.partnerNumberName) return false
        if (contactPhotoUrl != other.contactPhotoUrl) return false
        if (isContactKnown != other.isContactKnown) return false
        if (path != other.path) return false
        if (portName != other.portName) return false
        if (showSecondaryButton != other.showSecondaryButton) return false
        if (callDurationInMinutes != other.callDurationInMinutes) return false
        if (isBlocked != other.isBlocked) return false
        if (canChangeIsBlocked != other.canChangeIsBlocked) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines exactly the fields compared in equals, so equal entries always get equal hash
        // codes. For example, changing only timestamp leaves the hash the same.
        var result = macAddress.hashCode()
        result = 31 * result + ownNumber.hashCode()
        result = 31 * result + partnerNumber.hashCode()
        result = 31 * result + partnerNumberName.hashCode()
        result = 31 * result + contactPhotoUrl.hashCode()
        result = 31 * result + isContactKnown.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + portName.hashCode()
        result = 31 * result + showSecondaryButton.hashCode()
        result = 31 * result + callDurationInMinutes.hashCode()
        result = 31 * result + isBlocked.hashCode()
        result = 31 * result + canChangeIsBlocked.hashCode()
        return result
    }

    override fun toString(): String {
        return "TamEntry(macAddress=$macAddress, ownNumber=$ownNumber, partnerNumber=$partnerNumber, partnerNumberName=$partnerNumberName, contactPhotoUrl=$contactPhotoUrl, isContactKnown=$isContactKnown, path=$path, portName=$portName, showSecondaryButton=$showSecondaryButton, callDurationInMinutes=$callDurationInMinutes, isBlocked=$isBlocked, canChangeIsBlocked=$canChangeIsBlocked)"
    }

}
