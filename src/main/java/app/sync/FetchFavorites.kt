package app.sync

/** Wire call for the favorites list. */
suspend fun ChatRepository.fetchFavorites() = apiService.favorites(emptyMap())
