/*
 * Downloads the app's update APK into the cache and reports each step through UpdateStore.state.
 * It reads version.json to pick the download URL and a version-stamped file name, and it returns
 * at once if that version is already on disk. Otherwise it deletes older files with the same
 * prefix and streams the response into a .part file, publishing progress. It renames the .part
 * file only after a complete copy, then publishes Ready, or it deletes both files and publishes
 * Failed.
 */
package app.media

import android.content.Context
import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.ApiClient
import okhttp3.Request
import java.io.File

/** "更新"下载器。进度/完成/失败全部写到 UpdateStore，调用者无需传回调。 */
class UpdateDownloader(private val context: Context) {

    suspend fun run() {
        // A failed version lookup is not fatal: info becomes null, the base URL and fixed name are
        // used, and v is 0.
        val info = runCatching {
            ApiClient.service()
                .latestVersion("${ApiCall.baseUrl}version.json")
        }.getOrNull()

        val apkName = "cai-chat.apk"
        val url = info?.apkUrl?.takeIf { it.isNotBlank() } ?: "${ApiCall.baseUrl}$apkName"
        val dir = File(context.cacheDir, "update").apply { mkdirs() }
        val v = info?.versionCode ?: 0
        // For example, versionCode 42 gives "cai-chat-v42.apk", while 0 or missing info gives
        // "cai-chat.apk".
        val file = dir.resolve(if (v > 0) "cai-chat-v$v.apk" else apkName)
        val tmp = dir.resolve(file.name + ".part")

        // Reuse needs a known version, because the unversioned name does not say which build it
        // holds, so that file is always downloaded again.
        if (v > 0 && file.exists() && file.length() > 0L) {
            UpdateStore.state.value = Ready(file, info)
            return
        }
        // 清理旧版本残留
        runCatching { dir.listFiles()?.forEach { if (it.isFile && it.name != file.name && it.name.startsWith("cai-chat")) it.delete() } }

        // Bad status, an empty body, an I/O error or a failed rename all throw inside this block
        // and end in the single Failed branch.
        val err = runCatching {
            ApiClient.client.value.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                if (!resp.isSuccessful) error("服务器返回 ${resp.code}")
                val body = resp.body ?: error("下载内容为空")
                // OkHttp reports -1 when the length is unknown, so Downloading.total can be -1.
                val total = body.contentLength()
                var loaded = 0L
                // Starting at 0 makes the first chunk always publish progress.
                var last = 0L
                body.byteStream().use { input ->
                    tmp.outputStream().use { out ->
                        val buf = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buf); if (n < 0) break
                            out.write(buf, 0, n); loaded += n
                            val now = System.currentTimeMillis()
                            // At most one progress update is published per 100 ms, so the final
                            // byte count may never be published before Ready.
                            if (now - last >= 100) {
                                UpdateStore.state.value = Downloading(loaded, total, info)
                                last = now
                            }
                        }
                        out.flush()
                    }
                }
            }
            // Only a fully written download receives the final name, which is what the reuse check
            // above relies on.
            if (!tmp.renameTo(file)) error("下载失败")
        }.exceptionOrNull()
        if (err == null) UpdateStore.state.value = Ready(file, info)
        else {
            // Both files are removed so that a partial or stale APK is never reused.
            runCatching { tmp.delete(); file.delete() }
            UpdateStore.state.value = Failed(err.message ?: "下载失败")
        }
    }
}
