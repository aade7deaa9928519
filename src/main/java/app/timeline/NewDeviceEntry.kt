/*
 * Describes a newly seen network device for the timeline: its name, model, identifier, connection
 * kind, an optional web interface address and a guest flag. All of these fields are mutable and
 * all feed equals and hashCode. Changing one while the entry sits in a hash-based collection
 * therefore leaves it filed under its old hash.
 */
package app.timeline

import kotlin.reflect.KProperty0

class NewDeviceEntry : BaseEntry(), PropertyHolder {

    var deviceName: String = ""
    var modelName: String = ""
    var identifier: String = ""
    var connectionType: ConnectionType = ConnectionType.WIFI
    var webInterfaceUrl: String? = null
    var isGuest: Boolean = false
    private var type: Int = 0
    override val viewType: Int
        get() = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewDeviceEntry) return false

        if (deviceName != other.deviceName) return false
        if (modelName != other.modelName) return false
        if (identifier != other.identifier) return false
        if (connectionType != other.connectionType) return false
        if (webInterfaceUrl != other.webInterfaceUrl) return false
        return isGuest == other.isGuest
    }

    override fun hashCode(): Int {
        var result = deviceName.hashCode()
        result = 31 * result + modelName.hashCode()
        result = 31 * result + identifier.hashCode()
        result = 31 * result + connectionType.hashCode()
        // A null webInterfaceUrl adds 0, the same as an empty string, so the two hash alike while
        // equals still tells them apart.
        result = 31 * result + (webInterfaceUrl?.hashCode() ?: 0)
        result = 31 * result + isGuest.hashCode()
        return result
    }

    override fun toString(): String {
        return "NewDeviceEntry(deviceName=$deviceName, modelName=$modelName, identifier=$identifier, connectionType=$connectionType, webInterfaceUrl=$webInterfaceUrl, isGuest=$isGuest)"
    }

    override val properties: ArrayList<out KProperty0<Any>> = arrayListOf()

    enum class ConnectionType {
        WIFI, DECT, LAN, FON, POWERLINE, UNDEFINED
    }

}
