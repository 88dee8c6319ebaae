/*
 * Passes the URI to sendMedia as a "file", with overrideSize set to true.
 */
package app.group.ui

import android.net.Uri

class FileUploadTask(
    private val viewModel: GroupChatViewModel2,
    private val uri: Uri,
) {
    suspend operator fun invoke(): Any? = viewModel.sendMedia(uri, "file", overrideSize = true)
}
