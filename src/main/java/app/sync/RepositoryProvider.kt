package app.sync

import android.content.Context

class RepositoryProvider {
    // Lazily creates the single repository instance, double-checked under a lock.
    fun getRepository(context: Context): ChatRepository =
        ChatRepository.instance ?: synchronized(ChatRepository) {
            // Rechecked inside the lock; applicationContext keeps a short-lived Context from being
            // retained.
            ChatRepository.instance
                ?: ChatRepository(context.applicationContext).also { ChatRepository.instance = it }
        }
}
