/*
 * Renders the profile edit form as one scrolling column: avatar, nickname, signature, gender,
 * birthday, region and the account name. Every editable value is a MutableState passed in by the
 * caller. Each control writes its edits straight back into that state, so the caller owns the data
 * and decides when to save it. The avatar and birthday rows edit nothing themselves. They launch
 * the image picker or raise the birthday-picker flag for the caller to act on.
 */
package app.profile

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.session.AuthState
import app.ui.theme.Accent
import app.ui.theme.TextSecondary

@Composable
fun ProfileEditScreen(
    avatarPicker: ManagedActivityResultLauncher<String, Uri?>,
    nickname: MutableState<String>,
    signature: MutableState<String>,
    region: MutableState<String>,
    gender: MutableState<Int>,
    birthday: MutableState<String>,
    showBirthdayPicker: MutableState<Boolean>,
    account: MutableState<AuthState>,
    pad: PaddingValues
) {
    // imePadding comes after verticalScroll, so the keyboard inset is added inside the scrolled
    // content and the lowest fields can still scroll above the keyboard.
    Column(
        Modifier
            .fillMaxSize()
            .padding(pad)
            .verticalScroll(rememberScrollState())
            .imePadding()
    ) {
        Spacer(Modifier.height(12.dp))
        // Avatar row: tapping it opens the image picker
        Row(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .clickable { avatarPicker.launch("image/*") }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In the row's modifiers, background comes before clickable and clickable before
            // padding. This makes the colour, the tap target and the ripple cover the whole padded
            // row.
            Text("头像", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.weight(1f))
            UserAvatar(54, null, null, null)
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = TextSecondary
            )
        }
        SectionHeader("基本资料", null)
        // Typing only reaches nickname through the callback. The text shown comes back from that
        // state on the next recomposition.
        labeledText("昵称", nickname.value, placeholder = "你的名字") { nickname.value = it }
        FieldDivider()
        labeledText("个性签名", signature.value, placeholder = "一句话介绍自己（40 字内）", maxLen = 40) {
            signature.value = it
        }
        FieldDivider()
        Row(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("性别", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.weight(1f))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Gender is stored as an Int: 0 for not public, 1 for male, 2 for female. With
                // gender.value == 2, only the third chip gets the Accent background and white
                // text. Tapping the first chip sets 0 and recomposes all three.
                listOf(0 to "不公开", 1 to "男", 2 to "女").forEach { (v, label) ->
                    val sel = gender.value == v
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (sel) Accent else MaterialTheme.colorScheme.surfaceVariant)
                            .clickable { gender.value = v }
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                    ) {
                        Text(
                            label,
                            color = if (sel) Color.White else MaterialTheme.colorScheme.onSurface,
                            fontSize = 13.sp
                        )
                    }
                }
            }
        }
        FieldDivider()
        // A blank birthday shows the placeholder instead. Tapping only sets showBirthdayPicker to
        // true, and this screen never resets it, so whoever shows the picker must close it.
        SettingsRow(
            icon = { Icon(Icons.Default.DateRange, contentDescription = null) },
            title = "生日",
            value = birthday.value.ifBlank { "未设置" },
            trailing = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) },
            onClick = { showBirthdayPicker.value = true }
        )
        FieldDivider()
        // Signature and region pass an explicit maxLen, while nickname relies on labeledText's
        // default.
        labeledText("地区", region.value, placeholder = "例如：上海", maxLen = 20) { region.value = it }
        Spacer(Modifier.height(18.dp))
        // account is read as state, so this caption recomposes when the caller supplies a new
        // AuthState.
        Text(
            "账号：@${account.value.username}",
            Modifier.fillMaxWidth(),
            color = TextSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(30.dp))
    }
}
