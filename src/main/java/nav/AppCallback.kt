package nav

import android.app.Activity
import app.nav.AppSingletonProvider
import com.sybeto.app.SybeToApp

/**
 * [AppSingletonProvider] typed for its caller: the token provider (index 0 and 1) or the
 * image disk cache (index 2).
 */
@Suppress("UNCHECKED_CAST")
fun <T> AppCallback(application: SybeToApp, index: Int): () -> T =
    { AppSingletonProvider(application, index).invoke() as T }

/** The same provider, reached from an activity of the app. */
fun <T> MainActivityCallback(activity: Activity, index: Int): () -> T =
    AppCallback(activity.application as SybeToApp, index)
