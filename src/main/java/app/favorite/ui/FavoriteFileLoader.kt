/*
 * Writes a cache file for a favorite item on the IO dispatcher; only a non-null file is published,
 * paired with the label "收藏文字", into the caller's loading state.
 */
package app.favorite.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.sybeto.app.data.api.FavoriteDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun favoriteFileLoader(context: Context, item: FavoriteDto, loading: MutableState<Pair<File, String>?>) {
    (withContext(Dispatchers.IO) { writeFavoriteCacheFile(context, item) }).let { viewModel ->
        if (viewModel != null) loading.value = Pair(viewModel, "收藏文字")
    }
}
