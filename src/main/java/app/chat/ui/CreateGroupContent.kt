package app.chat.ui

// Paste-ready (from H4) for H5's app/chat/ui: the create-group body and the manage screen's error
// button that app.chat.ui3.ChatUiUtils calls.

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.group.ui.GroupManageViewModel
import app.preview.Avatar
import app.preview.ListItemRow
import com.sybeto.app.data.db.FriendRow

@Composable
fun CreateGroupContent(
    padding: PaddingValues,
    friends: State<List<FriendRow>>,
    title: MutableState<String>,
    selected: MutableState<Set<Int>>,
) {
    LazyColumn(Modifier.fillMaxSize().padding(padding)) {
        item {
            OutlinedTextField(
                value = title.value,
                onValueChange = { title.value = it },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                singleLine = true,
                placeholder = { Text("群名称（可不填）") },
            )
        }
        items(friends.value, key = { it.peerId }) { friend -> FriendPickRow(friend, selected) }
    }
}

@Composable
fun ErrorDialogConfirm(viewModel: GroupManageViewModel) {
    TextButton({ viewModel.clearError() }) { Text("确定") }
}
