/*
 * Sends one favorite-add request, built from its constructor fields, through the repository's api.
 */
package app.sync

import com.sybeto.app.data.api.FavoriteAddRequest

/** Performs the favorite-add API call. */
class FavoriteAddCall(private val repository: ChatRepository, private val title: String, private val url: String, private val note: String, private val tags: String, private val kind: Int, private val sourceId: Int, private val chatId: Int, private val messageId: Int) {
    /**
     * The raw result is returned; FavoriteAddAction wraps this call for error handling.
     */
    suspend operator fun invoke() = repository.api.favoriteAdd(FavoriteAddRequest(title, url, note, tags, kind, sourceId, chatId, messageId))
}
