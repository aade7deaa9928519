/*
 * Groups the frame-type enum that decides how a frame's payload is read.
 */
package wire.envelope

/**
 * Kinds of content that a typed frame ("TYPE:payload") carries.
 */
object Content {
    enum class FrameType {
        /** No type: the frame is taken as plain text. */
        NONE,
        /** An encrypted value: the payload is the Base64 of an envelope. */
        DATA,
    }
}
