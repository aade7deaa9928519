/*
 * Immutable value for one rotary scroll: vertical and horizontal pixel deltas, an uptime in
 * milliseconds and an input device id. equals, hashCode and toString all read exactly these four
 * fields, so events with equal fields compare equal and hash alike.
 */
package input.rotary

public class RotaryScrollEvent(
    verticalScrollPixels: Float,
    horizontalScrollPixels: Float,
    uptimeMillis: Long,
    inputDeviceId: Int
) {
    private val verticalScrollPixels: Float
    private val horizontalScrollPixels: Float
    private val uptimeMillis: Long
    private val inputDeviceId: Int
    override fun equals(other: Any?): Boolean {
        if (other !is RotaryScrollEvent)
            return false
        return (other.verticalScrollPixels == verticalScrollPixels &&
                other.horizontalScrollPixels == horizontalScrollPixels && other.uptimeMillis == uptimeMillis && other.inputDeviceId == inputDeviceId)
    }

    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next field's hash, so the
        // order of the fields changes the result.
        var result: Int = verticalScrollPixels.hashCode()
        result = 31 * result + horizontalScrollPixels.hashCode()
        result = 31 * result + uptimeMillis.hashCode()
        result = 31 * result + inputDeviceId.hashCode()
        return result
    }

    /**
     * The output labels the device id as "deviceId" rather than by its field name.
     */
    override fun toString(): String {
        return ("RotaryScrollEvent(verticalScrollPixels=" + verticalScrollPixels
                + ",horizontalScrollPixels=" + horizontalScrollPixels
                + ",uptimeMillis=" + uptimeMillis
                + ",deviceId=" + inputDeviceId + ")")
    }

    /**
     * Copies the constructor arguments into the private fields, which are declared above without
     * initializers.
     */
    init {
        this.verticalScrollPixels = verticalScrollPixels
        this.horizontalScrollPixels = horizontalScrollPixels
        this.uptimeMillis = uptimeMillis
        this.inputDeviceId = inputDeviceId
    }
}
