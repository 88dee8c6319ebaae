package app.sync

import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.FavoritesResponse

/** Fetches the server-side state of the favorite with the given id. */
suspend fun ChatRepository.fetchFavoriteStatus(id: Long): FavoritesResponse {
    // Exceptions are turned into an error response, so callers only check ok.
    return runCatching {
        ApiCall.executeRequest { apiService.favoriteStatus(id) }
    }.getOrElse { it.toFavoritesError() }
}
