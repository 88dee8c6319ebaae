/*
 * Wraps the file a cache load placed on disk as a CacheResult.
 */
package app.media

import java.io.File

data class FileReady(
    val file: File,
) : MediaCache.CacheResult
