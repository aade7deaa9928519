/*
 * Implements EnvelopeCreator by passing calls straight to Envelope's two constructors; the private
 * constructor makes the companion instance the way to obtain one.
 */
package wire.envelope

class EnvelopeFactory private constructor() : EnvelopeCreator {
    override fun parse(keyLen: Int, bytes: ByteArray): Envelope {
        return Envelope(keyLen, bytes)
    }
    override fun create(version: Byte): Envelope  {
        return Envelope(version)
    }

    companion object {
        val instance = EnvelopeFactory()
    }
}
