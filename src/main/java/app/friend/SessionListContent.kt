/*
 * Renders sessions in a lazy column, binding each row's click, long-click and delete callbacks to
 * that row's item.
 */
package app.friend

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SessionListContent(
    sessions: List<ListItem>,
    onClickRow: (ListItem) -> Unit,
    onLongClickRow: (ListItem) -> Unit,
    onDeleteRow: (ListItem) -> Unit,
) {
    LazyColumn(Modifier.fillMaxSize()) {
        // No key is given, so row state is tied to list position and shifts when sessions reorder.
        items(sessions) { item ->
            SessionRow(
                item = item,
                onClick = { onClickRow(item) },
                onLongClick = { onLongClickRow(item) },
                onDelete = { onDeleteRow(item) },
            )
        }
    }
}
