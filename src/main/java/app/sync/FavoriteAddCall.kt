package app.sync

import com.sybeto.app.data.api.FavoriteAddRequest

/** Performs the favorite-add API call. */
class FavoriteAddCall(private val repository: ChatRepository, private val title: String, private val url: String, private val note: String, private val tags: String, private val kind: Int, private val sourceId: Int, private val chatId: Int, private val messageId: Int) {
    suspend operator fun invoke() = repository.api.favoriteAdd(FavoriteAddRequest(if (url.isBlank()) "text" else "file", note.ifBlank { title }, url.ifBlank { null }))
}
