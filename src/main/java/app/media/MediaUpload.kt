package app.media

import com.sybeto.app.data.api.ApiService
import com.sybeto.app.data.api.MediaResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * Uploads [file] (and an optional JPEG [thumb]) to media/upload as multipart: type, w, h, dur and
 * name as text parts, then the file parts "file" and "thumb". [name] defaults to the file's name.
 */
suspend fun uploadFile(
    api: ApiService, type: String, file: File, thumb: File?, width: Int, height: Int, duration: Int,
    name: String?, mimeType: String?,
): MediaResponse {
    val plain = "text/plain".toMediaTypeOrNull()
    val fileName = name?.takeIf { it.isNotBlank() } ?: file.name
    return api.upload(
        type.toRequestBody(plain), width.toString().toRequestBody(plain), height.toString().toRequestBody(plain),
        duration.toString().toRequestBody(plain), fileName.toRequestBody(plain),
        MultipartBody.Part.createFormData("file", fileName, file.asRequestBody((mimeType ?: MimeTypes.getMimeType(fileName)).toMediaTypeOrNull())),
        thumb?.let { MultipartBody.Part.createFormData("thumb", it.name, it.asRequestBody("image/jpeg".toMediaTypeOrNull())) },
    )
}
