/*
 * Shows the unblock label when blocked, otherwise the add-to-blacklist label.
 */
package app.friend

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun BlacklistButtonContent(blocked: Boolean) {
    Text(if (blocked) "取消拉黑" else "加入黑名单")
}
