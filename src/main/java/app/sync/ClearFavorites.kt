package app.sync

/** Wire call that clears the favorites. */
suspend fun ChatRepository.clearFavorites() = apiService.favoriteClear(emptyMap())
