/*
 * Reads a whole file into memory, keeps at most a fixed number of bytes, decodes them as UTF-8 or
 * GBK, and appends a notice when content was cut; any read error yields an empty string.
 */
package app.preview

import java.io.File
import java.nio.charset.Charset

// 文本加载上限：避免把几百 MB 整个读进内存
private const val TEXT_LOAD_MAX_BYTES = 1_500_000

internal fun readFileText(file: File): String {
    val bytes = try {
        file.inputStream().use { input ->
            val total = input.available().coerceAtLeast(DEFAULT_BUFFER_SIZE)
            val buffer = java.io.ByteArrayOutputStream(total)
            input.copyTo(buffer, DEFAULT_BUFFER_SIZE)
            buffer.toByteArray()
        }
    } catch (e: Throwable) {
        return ""
    }

    // The whole file is still read; only this copy is capped before decoding.
    val data = if (bytes.size > TEXT_LOAD_MAX_BYTES) bytes.copyOf(TEXT_LOAD_MAX_BYTES) else bytes

    // 先默认按 UTF-8 读取，常见文本文件最快、无需猜测
    var text = String(data, Charsets.UTF_8)

    // 若出现替换符，可能为 GBK 编码，此时改用 GBK 解码，取替换符更少的那个
    val replacementCount = text.count { it == '\uFFFD' }
    if (replacementCount != 0) {
        val gbkText = catchingToNull { String(data, Charset.forName("GBK")) }
        // GBK wins only with strictly fewer U+FFFD characters, so a tie keeps UTF-8, and a failed
        // GBK lookup also leaves UTF-8.
        if (gbkText != null && gbkText.count { it == '\uFFFD' } < replacementCount) {
            text = gbkText
        }
    }

    val tooLarge = bytes.size > TEXT_LOAD_MAX_BYTES
    // 内容被截断时提示用户
    val tail = StringBuilder()
    // Integer division gives 1_500_000 / 1024 = 1464 KB in the notice.
    if (tooLarge) tail.append("\n\n…（文件过大，只预览了前 ").append(TEXT_LOAD_MAX_BYTES / 1024).append(" KB）")

    return text + tail.toString()
}

inline fun <T> catchingToNull(block: () -> T): T? =
    try { 
        block() 
    } catch (e: Throwable) { 
        null 
    }
