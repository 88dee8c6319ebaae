/*
 * Shows the multi-select bar: the selected count, with forward and delete buttons that need at
 * least one message, and an exit button.
 */
package app.chat.selection

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The bar that replaces the input bar in multi-select: the count, then forward, delete and exit. */
@Composable
fun SelectionBar(count: Int, onForward: () -> Unit, onDelete: () -> Unit, onExit: () -> Unit, modifier: Modifier?) {
    // A null modifier falls back to a plain Modifier.
    Row((modifier ?: Modifier).fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("已选择 $count 条", Modifier.weight(1f).padding(start = 8.dp))
        // With a count of 0, forward and delete are disabled, while 取消 stays enabled at any count.
        TextButton(onClick = onForward, enabled = count > 0) { Text("转发") }
        TextButton(onClick = onDelete, enabled = count > 0) { Text("删除") }
        TextButton(onClick = onExit) { Text("取消") }
    }
}
