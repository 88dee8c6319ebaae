/*
 * Loads the favorites list via ApiCall.executeRequest, and any thrown failure becomes a
 * FavoritesResponse through toFavoritesError.
 */
package app.sync

import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.FavoritesResponse

/** 加载收藏列表（暴露给收藏页 ViewModel）。 */
suspend fun ChatRepository.loadFavorites(): FavoritesResponse {
    return runCatching {
        ApiCall.executeRequest { fetchFavorites() }
    }.getOrElse { it.toFavoritesError() }
}
