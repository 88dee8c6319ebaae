/*
 * Wraps an Okio sink and, after each write, reports the share of totalBytes written so far,
 * clamped to 0..1.
 */
package app.media2

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

class ProgressSink(
    delegate: Sink,
    private val totalBytes: Long,
    private val listener: (Float) -> Unit
) : ForwardingSink(delegate) {
    private var bytesWritten = 0L

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        bytesWritten += byteCount
        // When totalBytes is zero or negative, no progress is reported, which avoids dividing by
        // zero.
        if (totalBytes <= 0L) {
            return
        }
        val ratio = (bytesWritten.toFloat() / totalBytes.toFloat()).coerceIn(0f, 1f)
        listener(ratio)
    }
}
