/*
 * Reads a file's preview text on the IO dispatcher and writes the result into a shared Compose
 * state, replacing whatever value it held before.
 */
package app.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import androidx.compose.runtime.MutableState
import java.io.File

/**
 * 文件加载器类：负责异步加载文件内容
 * 
 * @param file 文件对象
 * @param text 用于存储加载的文本内容的状态
 */
class FilePreviewLoader(
    private val file: File,
    private val text: MutableState<String?>
) {
    /**
     * 异步加载文件内容
     * 在IO线程中执行文件读取操作
     */
    suspend fun load() {
        text.value = Dispatchers.IO { 
            readFileText(file) 
        }
    }
}
