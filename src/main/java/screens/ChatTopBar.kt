package screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ui.LaunchAction
import app.preview.FriendAvatar
import app.preview.ThinDivider
import app.preview.TopBar
import com.sybeto.app.data.db.FriendRow

/**
 * The private chat's top bar: back, the peer's name, and the peer's avatar; a tap on the avatar opens the profile, a
 * long press pokes the peer (LaunchAction 0).
 */
@Composable
fun ChatTopBar(title: String, onBack: () -> Unit, peerId: Int, onOpenProfile: (Int) -> Unit, model: ChatViewModel,
               friend: State<FriendRow?>) {
    Column {
        TopBar(title, showBack = true, onBack = onBack, actions = {
            FriendAvatar(peerId, 32.dp, Modifier.padding(end = 8.dp), fallbackName = title, fallbackAvatar = friend.value?.avatar,
                onClick = { onOpenProfile(peerId) }, onLongClick = { LaunchAction(peerId, 0, model).invoke() })
        })
        ThinDivider()
    }
}
