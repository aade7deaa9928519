/*
 * Keeps a thermostat's device id, actor time, window state, actor name and photo path as a section
 * entry, giving the photo path as its label and an open-window flag from the state. Equality and
 * hashing use only these five fields, so entries that differ only in inherited timestamp or entry
 * id count as equal.
 */
package app.timeline

class ThermostatEntry : SectionEntry() {
    private var deviceId: String = ""
    private var actorTimestamp : Long = 0
    private var windowState : Int = 0
    var actorName : String = ""
        private set
    private var photoPath: String = ""


    /**
     * The label is the photo path, which starts out empty.
     */
    override fun getLabel(): String {
        return photoPath
    }

    /**
     * True only when windowState is exactly 1, so the default of 0 reads as closed.
     */
    val isWindowOpen: Boolean
        get() = windowState == 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThermostatEntry) return false

        if (deviceId != other.deviceId) return false
        if (actorTimestamp != other.actorTimestamp) return false
        if (windowState != other.windowState) return false
        if (actorName != other.actorName) return false
        if (photoPath != other.photoPath) return false

        return true
    }

    /**
     * Folds in the same five fields that equals compares, multiplying by 31 at each step, so equal
     * entries get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + actorTimestamp.hashCode()
        result = 31 * result + windowState.hashCode()
        result = 31 * result + actorName.hashCode()
        result = 31 * result + photoPath.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmartHomeThermostatEntry(ain=$deviceId, actorTimestamp=$actorTimestamp, windowState=$windowState, actorName=$actorName, photoPath=$photoPath)"
    }

}
