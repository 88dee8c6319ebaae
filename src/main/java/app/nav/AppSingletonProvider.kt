/*
 * Supplies a value chosen by index each time it is invoked: index 0 or 1 reads the saved token, or
 * null if none is saved, and any other index builds a disk cache.
 */
package app.nav

import android.content.Context
import app.session.SessionStore
import coil.disk.DiskCache
import com.sybeto.app.SybeToApp

/** Returns the stored token, or builds the image disk cache, picked by [index]. */
class AppSingletonProvider(
    val application: SybeToApp,
    val index: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val context: Context = application
        return when (index) {
            0 -> SessionStore.get(context).prefs.getString("token", null)
            1 -> SessionStore.get(context).prefs.getString("token", null)
            else -> {
                val builder = DiskCache.Builder()
                // The cache folder sits under cacheDir, which Android may clear when storage runs
                // low.
                val file = context.cacheDir.resolve("coil_cache")
                builder.directory(file)
                builder.maxSizeBytes(67108864L)
                builder.build()
            }
        }
    }
}
