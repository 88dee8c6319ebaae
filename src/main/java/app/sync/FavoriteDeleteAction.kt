package app.sync

import com.sybeto.app.data.api.IdRequest

/**
 * Deletes a favorite on the server.
 */
class FavoriteDeleteAction(private val repository: ChatRepository, private val favoriteId: Long) {
    /**
     * toInt keeps the low 32 bits, so ids above Int.MAX_VALUE wrap around.
     */
    suspend operator fun invoke() = repository.api.favoriteDelete(IdRequest(favoriteId.toInt()))
}
