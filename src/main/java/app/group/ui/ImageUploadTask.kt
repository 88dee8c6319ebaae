/*
 * Passes the URI to sendMedia as an "image", with overrideSize false, and returns its result.
 */
package app.group.ui

import android.net.Uri

class ImageUploadTask(
    private val viewModel: GroupChatViewModel2,
    private val uri: Uri,
) {
    suspend operator fun invoke(): Any? =
        viewModel.sendMedia(uri, "image", overrideSize = false)
}
