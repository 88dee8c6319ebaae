package app.sync

/** Wire call for the friend list. */
suspend fun ChatRepository.loadFriends() = apiService.friends(emptyMap())
