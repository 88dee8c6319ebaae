/*
 * Shared helpers that make random .jpg file names and downscale bitmaps in proportion.
 */
package app.media2

import android.graphics.Bitmap
import java.io.File
import java.util.UUID

fun newMediaFile(dir: File): File {
    val token = UUID.randomUUID().toString().replace("-", "").take(20)
    return File(dir, "m_${token}.jpg")
}

fun scaleBitmap(src: Bitmap, maxEdge: Int): Bitmap {
    val edge = maxOf(src.width, src.height)
    // Returns the same bitmap when it is already small enough, so callers compare identity before
    // recycling.
    if (edge <= maxEdge) {
        return src
    }
    val ratio = maxEdge.toFloat() / edge.toFloat()
    // For example, 4000×3000 at maxEdge 1600 gives a ratio of 0.4, which yields 1600×1200.
    val w = (src.width * ratio).toInt().coerceAtLeast(1)
    val h = (src.height * ratio).toInt().coerceAtLeast(1)
    return Bitmap.createScaledBitmap(src, w, h, true)
}
