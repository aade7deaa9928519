package app.timeline

/**
 * This is the base class of call-related timeline entries. It also
 * implements [PropertyHolder].
 */
abstract class ContactEntry(
    /** The mac address of the device */
    private val macAddress: String,
    /** The own phone number */
    private val ownNumber: String,
    /** The external phone number of the contact */
    open val partnerNumber: String,
    /** The name of the external number */
    open val partnerNumberName: String,
    /** The contact image url */
    open val contactPhotoUrl: String,
    /** A flag if the contact is known or not */
    open val isContactKnown: Boolean,
    /** A flag whether to show a secondary action button or not */
    open val showSecondaryButton: Boolean,
    /** A flag whether this call number is blocked or not */
    open val isBlocked: Boolean,
    /** A flag whether the blocked state of this number can be changed or not */
    open val canChangeIsBlocked: Boolean,
    /** The name of the own number */
    open val ownNumberName: String = ""
) : BaseEntry(), PropertyHolder {

    /** This flag defines whether this entry is selected. */
    var isSelected = false

    /** Contains possible call states */
    enum class CallType {
        /** Missed incoming call */
        MISSED,

        /** Incoming call */
        INCOMING,

        /** Outgoing call */
        OUTGOING,

        /** Rejected call */
        REJECTED,

        /**
         * The only state without its own description; kept in this position among the others.
         */
        UNSPECIFIED,

        /** Current active, incoming call */
        ACTIVE_INCOMING,

        /** Current active, outgoing call */
        ACTIVE_OUTGOING
    }
}
