package app.media

import android.content.Context

/** The application context, kept at start (SybeToApp) for work that runs without a screen. */
object CacheCompanion {
    @Volatile
    var appContext: Context? = null
}
