package app.sync

import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.FavoritesResponse
import com.sybeto.app.data.api.IdRequest

/** Confirms the cancel of the favorite with the given id on the server (favorites/delete). */
suspend fun ChatRepository.fetchFavoriteStatus(id: Long): FavoritesResponse {
    // Exceptions are turned into an error response, so callers only check ok.
    return runCatching {
        ApiCall.executeRequest { apiService.favoriteDelete(IdRequest(id.toInt())) }
    }.getOrElse { it.toFavoritesError() }
}
