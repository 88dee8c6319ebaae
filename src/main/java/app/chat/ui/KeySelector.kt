/*
 * A single Function1 class stands in for many separate lambdas, and kind selects which branch
 * handles p1. p1 is cast to the type that branch expects, so an argument of the wrong type throws
 * ClassCastException. The key branches return strings with a prefix per row type, so keys from
 * different row types do not collide. Many branches only cast and return Unit, acting as no-op
 * callbacks.
 */
package app.chat.ui

import app.friend.FriendRowItem
import app.friend.GroupRowItem
import app.friend.ListItem as RosterItem
import androidx.compose.ui.layout.Placeable
import app.group.ui.GroupChatItem as GroupChatListItem
import app.group.ui.MessageItem as GroupChatMessageItem
import app.group.ui.TimeValue as GroupChatTimeItem
import com.sybeto.app.data.api.ApiCall
import com.sybeto.app.data.api.FavoriteDto
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.GroupMemberEntity
import com.sybeto.app.data.db.MessageEntity
import com.sybeto.app.data.db.UserEntity
import com.sybeto.app.util.Res.AttachEntry
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

// 按 kind 分派的单参数函数：列表项 key、字节转十六进制、JSON 列表解码以及若干空回调。
class KeySelector(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        8 -> (p1 as FriendRow).peerId
        18 -> (p1 as UserEntity).id
        10 -> (p1 as FavoriteDto).id
        // For example, a time item with time 1700 gives "t_1700", and a message with localId 5 and
        // clientId "abc" gives "m_5_abc".
        2 -> when (val item = p1 as ChatListItem) {
            is ChatTimeItem -> "t_" + item.time
            is ChatMessageItem -> "m_" + item.message.localId + "_" + item.message.clientId
            else -> throw ClassCastException(item.javaClass.name)
        }
        // The gt_ and gm_ prefixes keep group chat keys distinct from the one-to-one t_ and m_
        // keys.
        11 -> when (val item = p1 as GroupChatListItem) {
            is GroupChatTimeItem -> "gt_" + item.time
            is GroupChatMessageItem -> "gm_" + item.message.localId + "_" + item.message.clientId
            else -> throw ClassCastException(item.javaClass.name)
        }
        3 -> { p1 as MessageEntity; Unit }
        // %02x on a Byte prints two hex digits in two's complement; for example, 10 becomes "0a"
        // and -1 becomes "ff".
        23 -> "%02x".format(p1 as Byte)
        20 -> "%02x".format(p1 as Byte)
        // Decoding uses the shared ApiCall.json configuration, and malformed input throws a
        // serialization exception.
        24 -> ApiCall.json.decodeFromString(ListSerializer(String.serializer()), p1 as String)
        25 -> ApiCall.json.decodeFromString(ListSerializer(AttachEntry.serializer()), p1 as String)
        26 -> p1 as String
        0 -> p1 as Int
        12 -> (p1 as FriendRow).peerId
        16 -> (p1 as FriendRow).peerId
        // Each call returns a new empty flow, and the string is only type-checked.
        21 -> { p1 as String; MutableStateFlow(emptyList<Any>()) }
        22 -> { p1 as String; MutableStateFlow(emptyList<Any>()) }
        13 -> (p1 as GroupMemberEntity).userId
        14 -> (p1 as GroupMemberEntity).userId
        17 -> { p1 as Int; Unit }
        9 -> { p1 as Boolean; Unit }
        // The when has no else, so every RosterItem is either a friend row or a group row; the f_
        // and g_ prefixes separate a friend and a group that share the same id.
        19 -> when (val item = p1 as RosterItem) {
            is FriendRowItem -> "f_" + item.row.peerId
            is GroupRowItem -> "g_" + item.group.groupId
        }
        7 -> { p1 as MessageEntity; Unit }
        5 -> { p1 as MessageEntity; Unit }
        6 -> { p1 as MessageEntity; Unit }
        27 -> { p1 as Placeable.PlacementScope; Unit }
        1 -> { p1 as Long; Unit }
        15 -> { p1 as Long; Unit }
        4 -> { p1 as Int; Unit }
        28 -> p1 as kotlinx.coroutines.flow.Flow<*>
        else -> (p1 as CoroutineContext.Element?) as? kotlinx.coroutines.CoroutineDispatcher
    }
}

// Group time rows keep their timestamp in ts; group rows keep theirs in row.
private val GroupChatTimeItem.time: Long get() = ts
/**
 * This lets the roster branch read item.group.groupId.
 */
private val app.friend.GroupRowItem.group get() = row
