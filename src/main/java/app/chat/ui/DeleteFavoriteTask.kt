package app.chat.ui

import app.favorite.ui.FavoritesViewModel
import app.sync.FavoriteDeleteAction

/** Deletes one favourite on the server, then reloads the favourites list. */
class DeleteFavoriteTask(private val viewModel: FavoritesViewModel, private val favoriteId: Long) {
    suspend operator fun invoke() {
        runCatching { FavoriteDeleteAction(viewModel.repository, favoriteId)() }
            .onFailure { viewModel.message.value = it.message ?: "删除失败" }
        viewModel.load()
    }
}
