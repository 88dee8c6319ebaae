package app.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 收藏切换，服务端成功后再同步本地收藏状态。
 *  - add：服务端添加收藏 → 拿 favorite.id → 本地 favorited=true。
 *  - cancel：itemId 有效时先向服务端确认，成功后本地 favorited=false。
 *  - 远端返回错误时不写本地。
 * 返回值：(切换后的收藏状态, 提示文案)。
 */
suspend fun ChatRepository.toggleFavorite(
    currentlyOn: Boolean,
    msgType: String,
    text: String,
    mediaUrl: String,
    mediaThumb: String,
    mediaSize: Int,
    mediaDuration: Int,
    mediaWidth: Int,
    mediaHeight: Int,
    isGroup: Boolean,
    localId: Long,
    itemId: Long,
): Pair<Boolean, String?> {
    return if (currentlyOn) {
        // An itemId of zero or less skips the server check, and the cancel is only applied
        // locally.
        if (itemId > 0L) {
            val fav = withContext(Dispatchers.IO) { fetchFavoriteStatus(itemId) }
            // When the server check fails, the item stays favorited and local state is untouched.
            if (!fav.ok) return true to (fav.error ?: "取消收藏失败")
        }
        // Zero clears the stored favorite id together with the flag.
        if (isGroup) groupDao.setFavorited(localId, false, 0L) else messageDao.setFavorited(localId, false, 0L)
        false to "已取消收藏"
    } else {
        val resp =
            withContext(Dispatchers.IO) {
                // FavoriteAddCall hands these to FavoriteAddRequest in order (kind, text, url,
                // thumb, size, dur, w, h); a failed call comes back as the error response.
                FavoriteAddAction(
                    this@toggleFavorite, msgType, text, mediaUrl, mediaThumb, mediaSize, mediaDuration, mediaWidth, mediaHeight,
                )()
            }
        if (!resp.ok) return false to (resp.error ?: "收藏失败")
        // With no favorite in the response, id 0 is stored, so a later cancel skips the server
        // check.
        val newId = resp.favorite?.id ?: 0L
        if (isGroup) {
            groupDao.setFavorited(localId, true, newId)
        } else {
            messageDao.setFavorited(localId, true, newId)
        }
        true to (resp.message ?: "已收藏")
    }
}

/** [toggleFavorite] as the job the group chat builds with named values. */
class ToggleFavorite(
    private val repository: ChatRepository,
    private val localId: Long, private val favorited: Boolean, private val favId: Long,
    private val msgType: String, private val text: String?, private val mediaUrl: String?,
    private val mediaThumb: String?, private val mediaSize: Int, private val mediaDuration: Int,
    private val mediaWidth: Int, private val mediaHeight: Int, private val isGroup: Boolean,
) {
    suspend operator fun invoke(): Pair<Boolean, String?> = repository.toggleFavorite(
        favorited, msgType, text.orEmpty(), mediaUrl.orEmpty(), mediaThumb.orEmpty(),
        mediaSize, mediaDuration, mediaWidth, mediaHeight, isGroup, localId, favId,
    )
}
