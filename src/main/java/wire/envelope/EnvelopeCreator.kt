/*
 * Creates Envelopes, either by parsing bytes with a given key length or empty for a version.
 */
package wire.envelope

interface EnvelopeCreator {
    fun parse(keyLen: Int, bytes: ByteArray): Envelope
    fun create(version: Byte):Envelope
}
