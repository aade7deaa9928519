/*
 * Represents a smart home switch in the timeline, with equality and hashing over its own six
 * fields. Only actorState and actorName can be set from outside the class.
 */
package app.timeline

class SmartHomeSwitchEntry : SectionEntry() {

    private var ain: String = ""
    private var actorTimestamp: Long = 0
    var actorState: Int = 0
    var actorName: String = ""
    private var photoPath: String = ""
    private var isGroup: Boolean = false

    /**
     * Returns photoPath instead of the label held by SectionEntry, so callers of getLabel receive
     * the photo path.
     */
    override fun getLabel(): String {
        return photoPath
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmartHomeSwitchEntry) return false

        if (ain != other.ain) return false
        if (actorTimestamp != other.actorTimestamp) return false
        if (actorState != other.actorState) return false
        if (actorName != other.actorName) return false
        if (photoPath != other.photoPath) return false
        return isGroup == other.isGroup
    }

    /**
     * Changing actorState or actorName after the entry has been put into a hash-based set or map
     * changes this value, so the entry can no longer be found there.
     */
    override fun hashCode(): Int {
        var result = ain.hashCode()
        result = 31 * result + actorTimestamp.hashCode()
        result = 31 * result + actorState.hashCode()
        result = 31 * result + actorName.hashCode()
        result = 31 * result + photoPath.hashCode()
        result = 31 * result + isGroup.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmartHomeSwitchEntry(ain=$ain, actorTimestamp=$actorTimestamp, actorState=$actorState, actorName=$actorName, photoPath=$photoPath, isGroup=$isGroup)"
    }
}
