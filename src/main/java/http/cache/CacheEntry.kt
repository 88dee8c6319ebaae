/*
 * Holds the send and receive times, handshake flag and headers of a cached HTTP response. It is
 * built from a live OkHttp Response or read back from the text writeTo produces. Both use one
 * order: two times, a 1 or 0 handshake flag, a header count, then a 'name: value' line per header.
 */
package http.cache

import O.R0_2
import okhttp3.Headers
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource

class CacheEntry {
    val lazyUrl: Any
    val lazyVary: Any
    val sentRequestMillis: Long
    val receivedResponseMillis: Long
    val hasHandshake: Boolean
    val headers: Headers

    constructor(source: BufferedSource) {
        // NONE mode computes each value on first access without locking, so first reads should
        // stay on one thread.
        this.lazyUrl = lazy(LazyThreadSafetyMode.NONE, CacheEntryInitializer(this, 0))
        this.lazyVary = lazy(LazyThreadSafetyMode.NONE, CacheEntryInitializer(this, 1))

        this.sentRequestMillis = source.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        this.receivedResponseMillis = source.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        this.hasHandshake = source.readUtf8LineStrict(Long.MAX_VALUE).toInt() > 0
        val numFields = source.readUtf8LineStrict(Long.MAX_VALUE).toInt()
        val builder = R0_2(4)
        for (i in 0 until numFields) {
            val line = source.readUtf8LineStrict(Long.MAX_VALUE)
            val colon = line.indexOf(':')
            // A header line without a colon stops parsing. A time or count line that is not a
            // number throws NumberFormatException from toLong or toInt.
            if (colon == -1) {
                val msg = "Unexpected header: $line"
                throw IllegalArgumentException(msg.toString())
            }
            val rawName = line.substring(0, colon)
            val name = rawName.trim()
            val value = line.substring(colon + 1)
            builder.i(name, value)
        }
        this.headers = builder.j()
    }

    constructor(response: Response) {
        this.lazyUrl = lazy(LazyThreadSafetyMode.NONE, CacheEntryInitializer(this, 0))
        this.lazyVary = lazy(LazyThreadSafetyMode.NONE, CacheEntryInitializer(this, 1))

        this.sentRequestMillis = response.sentRequestAtMillis
        this.receivedResponseMillis = response.receivedResponseAtMillis
        this.hasHandshake = response.handshake != null
        this.headers = response.headers
    }

    fun writeTo(sink: BufferedSink) {
        sink.writeDecimalLong(this.sentRequestMillis)
        sink.writeByte(10)
        sink.writeDecimalLong(this.receivedResponseMillis)
        sink.writeByte(10)
        // For example, sent 1000, received 1250, a handshake and one header Content-Type:
        // text/html write 1000, 1250, 1, 1 and then Content-Type: text/html, each on its own line.
        sink.writeDecimalLong(if (this.hasHandshake) 1L else 0L)
        sink.writeByte(10)
        sink.writeDecimalLong(this.headers.size.toLong())
        sink.writeByte(10)
        for (i in 0 until this.headers.size) {
            sink.writeUtf8(this.headers.name(i))
            sink.writeUtf8(": ")
            sink.writeUtf8(this.headers.value(i))
            sink.writeByte(10)
        }
    }
}
