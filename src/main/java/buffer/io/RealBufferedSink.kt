/*
 * Write-through buffering layer over a Sink. Each write method appends to the in-memory Buffer and
 * then calls emitCompleteSegments. That call passes on only the byte count that
 * buffer.completeSegmentByteCount() reports, so any remainder stays buffered. emit pushes
 * everything buffered, flush also flushes the sink, and close pushes everything and then closes
 * the sink. All paths share the closed flag, including the OutputStream view, and every write
 * after close fails.
 */
package buffer.io

import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer

internal class RealBufferedSink(
        @JvmField val sink: Sink
) : BufferedSink {
    /**
     * The same Buffer is handed out by buffer() and buffer2. Bytes written there directly skip the
     * closed check and are not forwarded until a later write, emit, flush or close.
     */
    @JvmField val buffer = Buffer()
    /**
     * Set only by close, after both the final write and sink.close have been tried, so it becomes
     * true even when one of them throws.
     */
    @JvmField var closed = false

    override val buffer2: Buffer
        get() = buffer

    override fun buffer(): Buffer = buffer

    /**
     * Unlike the other writes this returns nothing, so it cannot be chained.
     */
    override fun write(source: Buffer, byteCount: Long) {
        check(!closed) { "closed" }
        buffer.write(source, byteCount)
        emitCompleteSegments()
    }

    override fun write(byteString: ByteString): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(byteString)
        return emitCompleteSegments()
    }

    override fun writeUtf8(string: String): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string)
        return emitCompleteSegments()
    }

    override fun writeUtf8(string: String, beginIndex: Int, endIndex: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string, beginIndex, endIndex)
        return emitCompleteSegments()
    }

    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        // The count comes from the buffer, not from the sink, and is returned only after emitting.
        val result = buffer.write(source)
        emitCompleteSegments()
        return result
    }

    override fun write(source: ByteArray): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source)
        return emitCompleteSegments()
    }

    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source, offset, byteCount)
        return emitCompleteSegments()
    }

    override fun writeByte(instance: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeByte(instance)
        return emitCompleteSegments()
    }

    override fun writeShort(instance: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeShort(instance)
        return emitCompleteSegments()
    }

    override fun writeInt(instance: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeInt(instance)
        return emitCompleteSegments()
    }

    override fun writeDecimalLong(value: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeDecimalLong(value)
        return emitCompleteSegments()
    }

    override fun writeHexadecimalLong(value: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeHexadecimalLong(value)
        return emitCompleteSegments()
    }

    fun emitCompleteSegments(): BufferedSink {
        check(!closed) { "closed" }
        // Passing only this count keeps partial data buffered. If it is zero the sink is not
        // called at all.
        val byteCount = buffer.completeSegmentByteCount()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    override fun emit(): BufferedSink {
        check(!closed) { "closed" }
        // Pushes all buffered bytes but does not call sink.flush, unlike flush.
        val byteCount = buffer.size()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    override fun outputStream2(): OutputStream {
        return object : OutputStream() {
            override fun write(b: Int) {
                // On this stream a closed sink surfaces as IOException, as OutputStream callers
                // expect, rather than the IllegalStateException thrown by check.
                if (closed) throw IOException("closed")
                // toByte keeps the low 8 bits, so b = 511 (0x1FF) is written as -1, the byte 0xFF.
                buffer.writeByte(b.toByte().toInt())
                emitCompleteSegments()
            }

            override fun write(data: ByteArray, offset: Int, byteCount: Int) {
                if (closed) throw IOException("closed")
                buffer.write(data, offset, byteCount)
                emitCompleteSegments()
            }

            override fun flush() {
                // A flush() on a closed stream is a no-op.
                if (!closed) {
                    this@RealBufferedSink.flush()
                }
            }

            /**
             * Closing the stream closes this whole sink and the sink beneath it.
             */
            override fun close() {
                this@RealBufferedSink.close()
            }

            override fun toString() = "${this@RealBufferedSink}.outputStream()"
        }
    }

    override fun flush() {
        check(!closed) { "closed" }
        if (buffer.size() > 0L) {
            sink.write(buffer, buffer.size())
        }
        sink.flush()
    }

    /**
     * Timeouts are those of the wrapped sink; this class holds none of its own.
     */
    override fun timeout(): Timeout = sink.timeout()

    override fun close() {
        if (closed) return

        // Emit buffered data to the underlying sink. If this fails, we still need
        // to close the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            // The buffer is written before sink.close so buffered data reaches the sink on a
            // normal close.
            if (buffer.size() > 0) {
                sink.write(buffer, buffer.size())
            }
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            // If both steps fail, the write error is rethrown and the close error is dropped.
            if (thrown == null) thrown = e
        }

        closed = true

        if (thrown != null) throw thrown
    }

    override fun isOpen(): Boolean = !closed

    override fun toString() = "buffer($sink)"
}
