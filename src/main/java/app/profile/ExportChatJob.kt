/*
 * Has the server package the chat with peerId and loads the result through MediaCache. The file
 * goes to exportFile, or a failure message is set. Progress is cleared either way.
 */
package app.profile

import app.media.MediaCache

class ExportChatJob(private val vm: ProfileViewModel, private val peerId: Int) {
    suspend fun run() {
        vm.progress.value = "正在云端打包聊天记录…"
        try {
            // The server base comes from a system property when one is set. The millisecond
            // timestamp makes each request URL differ from the last.
            val url = (System.getProperty("sybeto.server")?.plus("api/") ?: "https://api.example/api/") + "index.php?r=export/chat&peer_id=" + peerId +
                "&t=" + System.currentTimeMillis()
            val file = MediaCache.load(vm.getApplication(), url).await()
            if (file != null && file.exists()) {
                vm.exportFile.value = file
            } else {
                vm.message.value = "导出失败"
            }
        } finally {
            vm.progress.value = null
        }
    }
}
