/*
 * Uploads one image URI through the view model's prepareAndUpload with the type "image".
 */
package app.chat.ui

import android.net.Uri

internal class ImageUploadAction(private val uploader: MediaSendViewModel, private val imageUri: Uri) {
    suspend operator fun invoke() = uploader.prepareAndUpload(imageUri, "image", false)
}
