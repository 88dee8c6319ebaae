/*
 * Describes one processed media file with an optional thumbnail, pixel size, length in seconds and
 * a type label.
 */
package app.media2

import java.io.File

data class CompressedMedia(
    val file: File,
    val thumb: File?,
    val width: Int,
    val height: Int,
    val durationSec: Int,
    val type: String
) {
    fun withoutThumb(): CompressedMedia {
        return copy(thumb = null)
    }
}
