/*
 * Keeps a disk cache of media files under the app cache directory, naming each file by an MD5 hash
 * of its URL. load returns a file already on disk if there is one. Otherwise it joins a download
 * already running for that URL, or starts one. A new download writes to a .part file, is renamed
 * into place and may be gunzipped. Loads of one URL share a single CompletableDeferred in
 * pendingRequests. Per-URL StateFlows in callbacks carry progress, ready, empty and cancel signals
 * to observers.
 */
package app.media

import android.app.Application
import android.content.Context
import config.RemoteConfigHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream

object MediaCache {

    sealed interface CacheResult
    /**
     * Private, so code outside this object sees it only as a CacheResult that is none of the
     * public result types; reset and evict emit it.
     */
    private object CancelledSignal : CacheResult

    /**
     * Filled by ensureCacheDirectory on first use; when set from outside, that directory is used
     * as-is and is not created.
     */
    var cacheDirectory: File? = null

    /** A file on disk for a URL (the cache's ready result; app.media.Ready is the update's). */
    private fun Ready(file: File): CacheResult = FileReady(file)

    suspend fun reset(application: Application) {
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher because it deletes every file in the directory; callbacks
            // are touched only after deletion finishes.
            ensureCacheDirectory(application).listFiles()?.forEach { it.delete() }
        }
        // replaceAll returns each flow unchanged, so it only serves to visit every known URL and
        // push CancelledSignal to it.
        callbacks.replaceAll { _, flow ->
            flow.tryEmit(CancelledSignal)
            flow
        }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * One StateFlow per URL holding its latest status; entries are created by publish and nothing
     * here removes them.
     */
    private val callbacks: ConcurrentHashMap<String, MutableStateFlow<CacheResult?>> = ConcurrentHashMap()
    /**
     * Holds one deferred per URL while its download runs, so later callers can await it instead of
     * downloading again.
     */
    private val pendingRequests: ConcurrentHashMap<String, CompletableDeferred<File?>> = ConcurrentHashMap()

    // Allows at most three downloads at the same time.
    private val mutex = Semaphore(3)

    private fun ensureCacheDirectory(context: Context): File =
        cacheDirectory ?: File(context.cacheDir, "media_cache").also { dir ->
            if (!dir.isDirectory) dir.mkdirs()
            cacheDirectory = dir
        }

    /**
     * Loads a media file from cache or network.
     * Returns a [Deferred] that resolves to the cached [File], or null if the load failed.
     * Multiple calls with the same URL join the same loading operation.
     */
    fun load(context: Context, url: String?): CompletableDeferred<File?> {
        val result = CompletableDeferred<File?>()
        if (url.isNullOrBlank()) {
            result.complete(null)
            return result
        }

        findCachedFile(context, url)?.let { cached ->
            publish(url, Ready(cached))
            result.complete(cached)
            return result
        }

        // Cheap check for a running download; it is not atomic with the insert below, hence the
        // putIfAbsent that follows.
        pendingRequests[url]?.let { existing ->
            scope.launch {
                result.complete(existing.await())
            }
            return result
        }

        val deferred = CompletableDeferred<File?>()
        // Two callers can both pass the lookup above; putIfAbsent lets only one of them start the
        // download, and the other joins it.
        val previous = pendingRequests.putIfAbsent(url, deferred)
        if (previous != null) {
            scope.launch {
                result.complete(previous.await())
            }
            return result
        }

        // Published before the coroutine starts so observers see the load begin even while it
        // waits for a semaphore permit.
        publish(url, ProgressUpdate(0f))
        scope.launch {
            // Any exception from acquiring the permit or downloading becomes a null file, which is
            // reported as EmptyResult.
            val file = runCatching {
                mutex.acquire()
                try {
                    download(context, url)
                } finally {
                    mutex.release()
                }
            }.getOrNull()

            // Removes the entry only if it is still this load's deferred, so an entry added later
            // by evict's new load survives.
            pendingRequests.remove(url, deferred)

            if (file != null) {
                publish(url, Ready(file))
            } else {
                publish(url, EmptyResult)
            }
            // deferred wakes callers that joined this download; result answers the caller that
            // started it.
            deferred.complete(file)
            result.complete(file)
        }

        return result
    }

    /**
     * Loads a media file and returns the cached [File], or null.
     */
    suspend fun await(context: Context, url: String?): File? {
        return load(context, url).await()
    }

    /**
     * Cancels a pending load of [url], resets its state and loads it again.
     */
    fun evict(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        // Completes waiting callers with null right away; the running download keeps going, and
        // its later removal is skipped because the map no longer holds its deferred.
        pendingRequests.remove(url)?.complete(null)
        callbacks[url]?.tryEmit(CancelledSignal)
        load(context, url)
    }

    /**
     * Returns the cached file for [url], or null if not yet downloaded.
     */
    fun findCachedFile(context: Context, url: String?): File? {
        if (url.isNullOrBlank()) return null
        val target = cacheFileFor(context, url)
        // Exact name first; an empty file counts as missing.
        if (target.exists() && target.length() > 0L) return target
        val baseName = target.nameWithoutExtension
        val dir = ensureCacheDirectory(context)
        // The fallback finds files stored under the same hash with an extension from
        // Content-Disposition, such as "<hash>.PDF" for "<hash>.bin"; the download's own .part
        // file is skipped, and File.listFiles defines no order if several match.
        val match = dir.listFiles()?.firstOrNull { file ->
            file.name.startsWith("$baseName.") && file.name != target.name + ".part" && file.length() > 0L
        }
        return match
    }

    fun download(context: Context, url: String): File? {
        val targetFile = cacheFileFor(context, url)
        val partFile = File(targetFile.parentFile, targetFile.name + ".part")
        return runCatching {
            val client = RemoteConfigHolder.httpClient.value
            val request = Request.Builder().url(url).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body ?: return null
                val headerValue = response.header("Content-Disposition")
                val rawFileName = parseFileName(headerValue)
                val ext = rawFileName?.substringAfterLast('.', "")
                // Only short alphanumeric extensions are kept; "report.PDF" gives "PDF", while
                // "a.b-c" or a name with no dot falls back to the URL-based name.
                val sanitizedExt = if (!ext.isNullOrBlank() && ext.length <= 8 && ext.all { ch -> ch.isLetterOrDigit() }) ext else null
                val storageFile = if (sanitizedExt != null) {
                    File(targetFile.parentFile, targetFile.nameWithoutExtension + "." + sanitizedExt)
                } else {
                    targetFile
                }
                // contentLength is -1 when unknown; then no progress is published. With 32768 of
                // 131072 bytes read, progress is 0.25.
                val totalBytes = body.contentLength()
                var bytesRead = 0L
                body.byteStream().use { input ->
                    partFile.outputStream().use { output ->
                        val buffer = ByteArray(65536)
                        var read: Int
                        while (input.read(buffer).also { read = it } > 0) {
                            output.write(buffer, 0, read)
                            bytesRead += read.toLong()
                            if (totalBytes > 0) {
                                val p = (bytesRead.toFloat() / totalBytes).coerceIn(0f, 1f)
                                publish(url, ProgressUpdate(p))
                            }
                        }
                    }
                }
                if (bytesRead <= 0L) {
                    partFile.delete()
                    return null
                }
                if (storageFile.exists()) storageFile.delete()
                // When rename fails, for example across file systems, the data is copied and the
                // .part file removed.
                if (!partFile.renameTo(storageFile)) {
                    partFile.copyTo(storageFile)
                    partFile.delete()
                }
                decompressIfGzipped(storageFile, rawFileName)
                storageFile
            }
        }.getOrElse {
            // Any exception deletes the partial file and yields null.
            runCatching { partFile.delete() }
            null
        }
    }

    private fun cacheFileFor(context: Context, url: String): File {
        val path = url.substringBefore('?').substringAfterLast('/')
        val extension = path.substringAfterLast('.', "bin").takeLast(5)
        val dir = ensureCacheDirectory(context)
        // The hash covers the whole URL, query included, so URLs that differ only in query get
        // separate files.
        val hash = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val name = hash.joinToString("") { byte -> "%02x".format(byte) }
        return File(dir, "$name.$extension")
    }

    /**
     * Captures the value of filename= or filename*=, with an optional UTF-8'' prefix, up to a
     * quote or semicolon; find takes the first such parameter in the header.
     */
    private val ContentDispositionPattern = Pattern.compile(
        "filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?",
        Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
    )

    private fun parseFileName(contentDisposition: String?): String? {
        if (contentDisposition.isNullOrBlank()) return null
        val match = ContentDispositionPattern.matcher(contentDisposition)
        if (!match.find()) return null
        // Keeps only the last path segment, so "dir/x.txt" or "dir\x.txt" becomes "x.txt".
        return match.group(1)?.trim()
            ?.substringAfterLast('/')
            ?.substringAfterLast('\\')
            ?.takeIf { it.isNotBlank() }
    }

    private fun decompressIfGzipped(file: File, sourceName: String?) {
        if (!file.exists() || file.length() == 0L) return
        // Files named as .gz are left compressed.
        if (file.name.endsWith(".gz", ignoreCase = true)) return
        // Prefers the server's file name over the cache name when deciding whether the content is
        // text.
        val name = sourceName ?: file.name
        if (!TextFileTypes.isTextFile(name)) return
        if (!isGzip(file)) return
        // Unpacks into a ".plain" sibling so the original is replaced only after a complete,
        // non-empty output.
        val partFile = File(file.parentFile, file.name + ".plain")
        val ok = runCatching {
            GZIPInputStream(
                file.inputStream(),
                65536
            ).use { input -> partFile.outputStream().use { output -> input.copyTo(output, bufferSize = 65536) } }
            partFile.length() > 0L
        }.getOrDefault(false)
        if (ok) {
            file.delete()
            if (!partFile.renameTo(file)) {
                runCatching { partFile.copyTo(file) }
                partFile.delete()
            }
        } else {
            // On failure the compressed file stays as it was.
            runCatching { partFile.delete() }
        }
    }

    // Checks the two gzip magic bytes at the start of the file.
    private fun isGzip(file: File): Boolean {
        if (!file.exists() || file.length() < 2) return false
        return runCatching {
            file.inputStream().use { stream ->
                val bytes = ByteArray(2)
                if (stream.read(bytes) != 2) return@use false
                // Masking turns the signed byte -117 into 139 (0x8B) so it compares with the
                // unsigned constant.
                val b0 = bytes[0].toInt() and 0xFF
                val b1 = bytes[1].toInt() and 0xFF
                b0 == 0x1F && b1 == 0x8B
            }
        }.getOrDefault(false)
    }

    private fun publish(url: String, result: CacheResult) {
        // A StateFlow keeps only the latest value, so tryEmit never fails, fast observers may miss
        // intermediate progress, and an emission equal to the current value, such as a repeated
        // ProgressUpdate(0.5f), is not delivered again.
        callbacks.computeIfAbsent(url) { MutableStateFlow<CacheResult?>(null) }.tryEmit(result)
    }
}

/**
 * Lets code in this package name the result type without the MediaCache prefix.
 */
typealias CacheResult = MediaCache.CacheResult

/** The load failed or gave an empty file. */
object EmptyResult : MediaCache.CacheResult

/** Download progress from 0 to 1. */
data class ProgressUpdate(val progress: Float) : MediaCache.CacheResult

/** Nothing loaded yet. */
object MediaIdle : MediaCache.CacheResult
