package app.media

object MimeTypes {
    /**
     * Keys are lowercase extensions without the dot, and several keys share one type, for example
     * "opus" and "ogg" both map to audio/ogg.
     */
    private val mimeTypesMime: Map<String, String> = mapOf("jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp", "gif" to "image/gif", "bmp" to "image/bmp", "heic" to "image/heic", "heif" to "image/heif", "mp4" to "video/mp4", "m4v" to "video/mp4", "webm" to "video/webm", "3gp" to "video/3gpp", "mkv" to "video/x-matroska", "mov" to "video/quicktime", "m4a" to "audio/mp4", "aac" to "audio/aac", "mp3" to "audio/mpeg", "ogg" to "audio/ogg", "opus" to "audio/ogg", "amr" to "audio/amr", "wav" to "audio/wav", "flac" to "audio/flac", "pdf" to "application/pdf", "txt" to "text/plain", "md" to "text/markdown", "csv" to "text/csv", "json" to "application/json", "xml" to "text/xml", "doc" to "application/msword", "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "xls" to "application/vnd.ms-excel", "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "ppt" to "application/vnd.ms-powerpoint", "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation", "zip" to "application/zip", "rar" to "application/vnd.rar", "7z" to "application/x-7z-compressed", "tar" to "application/x-tar", "gz" to "application/gzip", "apk" to "application/vnd.android.package-archive")
    fun getMimeType(name: String?): String {
        // With no dot, substringAfterLast returns the whole name, so null becomes "" and "mp3" is
        // itself treated as an extension. "Photo.JPG" becomes "jpg", which gives image/jpeg, and
        // "a.tar.gz" becomes "gz", which gives application/gzip.
        val ext = (name ?: "").substringAfterLast('.').lowercase()
        // Any extension not in the map falls back to application/octet-stream.
        return mimeTypesMime[ext] ?: "application/octet-stream"
    }
}
