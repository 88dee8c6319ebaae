/*
 * Shows a dialog for renaming a saved favorite. It keeps an editable draft of the current name,
 * limits input to 16 characters, and shows a placeholder while the draft is empty. Save passes the
 * trimmed draft to onSave. Cancel or dismissal calls onDismiss without passing the draft.
 */
package app.favorite.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AdminColorPalette

@Composable
internal fun EditNameDialog(
    current: String,
    kind: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Keyed on current, so a new current value resets the draft, while the draft survives
    // recompositions during typing.
    val name = remember(current) { mutableStateOf(current) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                "编辑已保存${if (kind == "USER") "用户" else "聊天"}的称呼",
                fontSize = 16.sp,
            )
        },
        text = {
            Column {
                Text(
                    "备注后，好友列表和聊天页都会显示这个名字",
                    fontSize = 12.sp,
                    color = AdminColorPalette.secondaryText,
                )
                Spacer(Modifier.height(10.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6))
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                ) {
                    // The placeholder sits under the field in the same Box and shows only while
                    // the draft is empty, so one typed character hides it.
                    if (name.value.isEmpty()) {
                        Text("最多 16 个字", fontSize = 14.sp, color = AdminColorPalette.secondaryText)
                    }
                    BasicTextField(
                        value = name.value,
                        onValueChange = { name.value = it.take(16) },
                        singleLine = true,
                        textStyle = LocalTextStyle.current.copy(color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp),
                        cursorBrush = SolidColor(AdminColorPalette.accent),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(name.value.trim()) }) { Text("保存") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
    )
}
