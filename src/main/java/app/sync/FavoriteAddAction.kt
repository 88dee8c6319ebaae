/*
 * Runs the favorite-add request through safeApiCall and turns any thrown exception into the
 * repository's favorites error.
 */
package app.sync

import com.sybeto.app.data.api.safeApiCall

/**
 * Adds a favorite via [FavoriteAddCall]; failures are mapped by the repository.
 */
class FavoriteAddAction(private val repository: ChatRepository, private val title: String, private val url: String, private val note: String, private val tags: String, private val kind: Int, private val sourceId: Int, private val chatId: Int, private val messageId: Int) {
    /**
     * A successful safeApiCall result passes through unchanged; only a thrown exception reaches
     * toFavoritesError.
     */
    suspend operator fun invoke() = runCatching { safeApiCall(FavoriteAddCall(repository, title, url, note, tags, kind, sourceId, chatId, messageId)::invoke) }.fold(onSuccess = { it }, onFailure = { repository.toFavoritesError(it) })
}
