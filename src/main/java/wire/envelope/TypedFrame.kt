/*
 * Parses and formats strings of the form "TYPE:payload", where TYPE is a FrameType name. If the
 * text before the first colon is not a valid name, the frame gets the default type and the whole
 * string becomes its payload. toString rebuilds the string and refuses frames whose type is NONE.
 */
package wire.envelope

import wire.envelope.Content.FrameType

class TypedFrame {
    var type = FrameType.NONE
        private set
    var payload:String? = null
        private set
    @JvmOverloads
    constructor(frame: String, defaultType: FrameType = FrameType.NONE) {
        type = FrameType.NONE
        frame.indexOf(":").let {
            // A colon at index 0 or no colon at all skips parsing, so ":x" keeps the default type
            // with payload ":x".
            i -> if(i > 0)
                try {
                    type = FrameType.valueOf(frame.substring(0, i))
                    payload = frame.substring(i + 1)
                    // Returning here skips the fallback assignments below.
                    return
                }
                catch (_: IllegalArgumentException) {
                    /* falls back to the default type below */
                }
        }
        type = defaultType
        payload = frame
    }
    constructor(type: FrameType) {
        this.type = type
    }

    /**
     * Changes this frame in place and returns it, so calls can be chained after the type-only
     * constructor.
     */
    fun withPayload(payload: String): TypedFrame {
        this.payload = payload
        return this
    }

    override fun toString(): String {
        // A null payload prints as an empty string after the colon.
        return if(type == FrameType.NONE)
            throw IllegalStateException("No content type")
        else "${type}:${payload ?: ""}"
    }

    companion object {
    }
}
