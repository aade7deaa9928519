package app.timeline

class WelcomeEntry : BaseEntry() {
    /**
     * View type 0 marks this entry; other entry types must use a different value to be told apart.
     */
    override val viewType: Int = 0

    /** A flag defining if remote access is enabled. */
    val isRemoteAccessEnabled: Boolean = false

    /** A flag defining if the device is accessible from remote or not. */
    val isAccessibleFromRemote: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WelcomeEntry) return false

        // Both flags are always false here, so every WelcomeEntry equals every other one
        // regardless of timestamp or entryId.
        if (isRemoteAccessEnabled != other.isRemoteAccessEnabled) return false
        if (isAccessibleFromRemote != other.isAccessibleFromRemote) return false

        return true
    }

    /**
     * Built from the same two flags as equals, so all instances share one hash code.
     */
    override fun hashCode(): Int {
        var result = isRemoteAccessEnabled.hashCode()
        result = 31 * result + isAccessibleFromRemote.hashCode()
        return result
    }

    override fun toString(): String {
        return "WelcomeEntry(isRemoteAccessEnabled=$isRemoteAccessEnabled, isAccessibleFromRemote=$isAccessibleFromRemote)"
    }
}
