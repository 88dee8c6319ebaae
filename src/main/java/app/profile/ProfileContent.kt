/*
 * Lays out a user's profile screen from userState and recomposes whenever that state changes: a
 * header with avatar, title, username and optional signature, a list of info rows, then three
 * action buttons. Until userState holds a user, every field falls back to an empty or zero value
 * and shows its placeholder. The screen writes shared state only through its click handlers: the
 * remark row hands userState, remarkState and remarkShown to ChatDerivedStateLambda, the delete
 * button sets deleteState, and export runs as a coroutine in the ProfileViewModel's scope.
 */
package app.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.preview.FriendAvatar
import app.preview.SectionHeader
import app.preview.formatLastSeen
import app.chat.ui.ChatDerivedStateLambda
import app.chat.ui.IntCallback
import app.ui.theme.AppColors
import com.sybeto.app.data.api.UserDto
import kotlinx.coroutines.launch

class ProfileContent(val userState: MutableState<UserDto?>, val onMessageChange: (Int) -> Unit, val userId: Int, val exportTarget: ProfileViewModel, val title: String, val remarkState: MutableState<String?>, val remarkShown: MutableState<Any?>, val deleteState: MutableState<Boolean>) {
    @Composable
    operator fun invoke(parameter: PaddingValues) {
        val pad = parameter
        val modifier = Modifier
        // Outer scrolling column
        Column(Modifier.fillMaxSize().padding(pad).verticalScroll(rememberScrollState())) {

        // Header row with avatar and name
        Row(
            Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
        val avatarSize = 62f
        // A null avatar URL is passed on unchanged when the user is not loaded or has none.
        val avatarUrl = userState.value?.avatar
        FriendAvatar(
            this@ProfileContent.userId, avatarSize.dp, Modifier,
            title,
            avatarUrl,
        )
        Spacer(Modifier.width(14.dp))

        // Name and account column inside the header row
        Column(Modifier.weight(1f)) {
        val titleStyle = MaterialTheme.typography.titleLarge
        Text(title, color = MaterialTheme.colorScheme.onSurface, style = titleStyle)
        val lineGap = 4f
        Spacer(Modifier.height(lineGap.dp))
        val qq = userState.value?.username ?: ""
        val captionSize = 13.sp
        val secondaryColor = AppColors.secondaryText
        Text("微信号：$qq", color = secondaryColor, fontSize = captionSize)

        val sig = userState.value?.signature ?: ""
        // The signature and its spacer appear only for non-blank text, so a whitespace-only
        // signature is hidden too.
        if (!sig.isBlank()) {
            Spacer(Modifier.height(lineGap.dp))
            Text(sig, color = secondaryColor, fontSize = 12.sp)
        }
        }
        }

        SectionHeader("基本信息")
        val remarkValue = userState.value?.remark ?: ""
        // A blank remark shows a placeholder, but the row still gets its click handler so a remark
        // can be set.
        val displayRemark = if (remarkValue.isBlank()) "未设置" else remarkValue
        // The click handler is rebuilt only when userState changes: it opens the remark dialog
        // with the current remark.
        val onRemarkClick = remember(userState) { ChatDerivedStateLambda(userState, remarkState, remarkShown, 5) }
        ProfileInfoRow("备注", displayRemark, onRemarkClick)
        FieldDivider()

        val nicknameVal = userState.value?.nickname ?: ""
        // Nickname falls back to a dash, unlike the other rows, and like the rows below it gets a
        // null handler instead of a click action.
        ProfileInfoRow("昵称", if (nicknameVal.isBlank()) "-" else nicknameVal, null)
        FieldDivider()
        val genderVal = userState.value?.gender ?: 0
        // Only codes 1 and 2 have labels; 0 from a missing user and any other code show the unset
        // label.
        ProfileInfoRow("性别", when (genderVal) { 1 -> "男"; 2 -> "女"; else -> "未设置" }, null)
        FieldDivider()
        val birthdayVal = userState.value?.birthday ?: ""
        ProfileInfoRow("生日", if (birthdayVal.isBlank()) "未设置" else birthdayVal, null)
        FieldDivider()
        val regionVal = userState.value?.region ?: ""
        ProfileInfoRow("地区", if (regionVal.isBlank()) "未设置" else regionVal, null)
        FieldDivider()
        // A missing last_seen reaches formatLastSeen as 0L; a blank result shows the unknown
        // label.
        val statusVal = formatLastSeen(userState.value?.last_seen ?: 0L)
        ProfileInfoRow("状态", if (statusVal.isBlank()) "未知" else statusVal, null)

        Spacer(Modifier.height(24.dp))
        // Rebuilt only when onMessageChange or userId changes, so recompositions reuse the same
        // handler.
        val onMessageClick = remember(onMessageChange, this@ProfileContent.userId) { IntCallback(userId, 1, onMessageChange) }
        ProfileActionButton("发消息", true, Color.Unspecified, onMessageClick)
        val buttonGap = 10f
        Spacer(Modifier.height(buttonGap.dp))
        // Each tap launches a new ExportChatJob in viewModelScope, which outlives this composition
        // and is cancelled when the view model is cleared.
        val onExportClick = remember(exportTarget, this@ProfileContent.userId) {
            { exportTarget.viewModelScope.launch { ExportChatJob(exportTarget, userId).run() }; Unit }
        }
        ProfileActionButton("导出聊天记录（云端打包）", false, Color.Unspecified, onExportClick)
        Spacer(Modifier.height(buttonGap.dp))
        val deleteColor = Color(4293280576L)
        // A remember with no keys keeps the first lambda for the life of this composition; it only
        // sets deleteState to true, and nothing here resets it.
        val onDeleteClick = remember { { deleteState.value = true } }
        ProfileActionButton("删除好友", false, deleteColor, onDeleteClick)
        Spacer(Modifier.height(30.dp))
        }
    }
}
