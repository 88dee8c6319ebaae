/*
 * Looks up a favorite's video in MediaCache by its url, then stores the returned file in the
 * caller's state, or shows a failure snackbar when none comes back.
 */
package app.favorite.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.media.MediaCache
import com.sybeto.app.data.api.FavoriteDto
import java.io.File

suspend fun favoriteVideoDownloader(context: Context, item: FavoriteDto, snackbar: SnackbarHostState, loading: MutableState<File?>) {
    val viewModel = item.url
    (MediaCache.await(context, viewModel)).let { favoriteItem ->
        if (favoriteItem != null) loading.value = favoriteItem else snackbar.showSnackbar("视频下载失败")
    }
}
