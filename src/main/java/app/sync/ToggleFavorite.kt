package app.sync

import com.sybeto.app.data.api.ApiCall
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
    title: String,
    note: String,
    referenceKey: String,
    payloadJson: String,
    kind: Int,
    categoryId: Int,
    sourceType: Int,
    sourceId: Int,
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
                ApiCall.executeRequest {
                    apiService.addFavorite(
                        title, note, referenceKey, payloadJson, kind, categoryId, sourceType, sourceId
                    )
                }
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
