/*
 * Fetches a favorite's file through MediaCache and passes it to saveToFolder; the callback stores
 * the file and name in pendingSave. A failed fetch shows a snackbar instead.
 */
package app.favorite.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.media.MediaCache
import com.sybeto.app.data.api.FavoriteDto
import java.io.File

internal suspend fun Context.saveFavoriteFileToCustomFolder(
    favorite: FavoriteDto,
    state: SnackbarHostState,
    pendingSave: MutableState<Pair<File, String>?>,
) {
    val cached = MediaCache.await(this, favorite.url)
    if (cached == null) {
        state.showSnackbar("文件下载失败")
        return
    }
    saveToFolder(
        this,
        cached,
        favorite.text?.takeIf { it.isNotBlank() } ?: favorite.url.orEmpty().substringAfterLast('/', favorite.url.orEmpty()),
    ) { tf: File, tn: String ->
        pendingSave.value = tf to tn
    }
}
