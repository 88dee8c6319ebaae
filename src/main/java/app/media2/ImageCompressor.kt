/*
 * Turns an image file into an upright JPEG at most 1600 px on its long edge, plus a 320 px
 * thumbnail, both in the app's media_out folder. It reads bounds first to pick a power-of-two
 * sample size, then decodes, rotates by EXIF orientation, scales and writes. Each bitmap is
 * recycled once replaced. A failed thumbnail gives a null thumb instead of an error.
 */
package app.media2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File

internal class ImageCompressor(
    private val sourceFile: File,
    private val application: Application
) {
    fun compress(): CompressedMedia {
        val bounds = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(sourceFile.absolutePath, bounds)
        val srcW = bounds.outWidth
        val srcH = bounds.outHeight
        // Throws when the file can't be read as an image.
        require(srcW > 0 && srcH > 0) { "无法读取图片" }
        val max = maxOf(srcW, srcH)
        // This is the smallest power of two that brings the long edge to 3200 or less. For
        // example, 7000 px tries 1→7000, then 2→3500, then 4→1750, so the sample is 4.
        val sample = generateSequence(1) { it * 2 }.first { max / it <= 3200 }
        val opt = BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        var bmp = BitmapFactory.decodeFile(sourceFile.absolutePath, opt)
            ?: throw IllegalStateException("图片解码失败")

        // EXIF orientation codes: 3 = 180°, 6 = 90°, 8 = 270°
        val degrees = runCatching {
            when (ExifInterface(sourceFile.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                3 -> 180f
                6 -> 90f
                8 -> 270f
                else -> 0f
            }
        }.getOrDefault(0f)
        if (degrees != 0f) {
            val matrix = Matrix().apply { postRotate(degrees) }
            val rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
            // createBitmap can return the same instance, so recycling it there would destroy the
            // result.
            if (rotated !== bmp) {
                bmp.recycle()
                bmp = rotated
            }
        }

        val full = scaleBitmap(bmp, 1600)
        if (full !== bmp) {
            bmp.recycle()
        }
        val outDir = File(application.filesDir, "media_out").apply { if (!isDirectory) mkdirs() }
        val outFile = newMediaFile(outDir)
        outFile.outputStream().use { fos ->
            full.compress(Bitmap.CompressFormat.JPEG, 82, fos)
        }
        val thumb = runCatching {
            val th = scaleBitmap(full, 320)
            val thumbFile = newMediaFile(outDir)
            thumbFile.outputStream().use { fos ->
                th.compress(Bitmap.CompressFormat.JPEG, 72, fos)
            }
            if (th !== full) {
                th.recycle()
            }
            thumbFile
        }.getOrNull()

        val w = full.width
        val h = full.height
        // The returned size is that of the scaled image, not the source, and is read before
        // recycling.
        full.recycle()
        return CompressedMedia(outFile, thumb, w, h, 0, "image")
    }

    companion object {
        fun compress(sourceFile: File, application: Application): CompressedMedia = ImageCompressor(sourceFile, application).compress()
    }
}
