/*
 * A timeline supplies a DeviceChecker through createDeviceChecker, and HandlerRegistry keeps one
 * process-wide checker. Each register call replaces the previous checker, and the field reads null
 * until the first call.
 */
package app.integration

/** Supplies the timeline with its device checks. */
interface TimelineController {
    fun createDeviceChecker(): DeviceChecker
}

/** Tells known router models and MAC addresses. */
interface DeviceChecker {
    fun isKnownModel(modelName: String): Boolean

    fun isKnownMacAddress(macAddress: String?): Boolean
}

/** Holds the device checker that the last timeline registered. */
object HandlerRegistry {
    var deviceChecker: DeviceChecker? = null
        private set

    fun register(checker: DeviceChecker) {
        deviceChecker = checker
    }
}
