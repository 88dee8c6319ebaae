package app.favorite.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/** Closes a dialog: a Boolean flag goes false, anything else (a selected item) goes null. */
@Composable
fun DialogCancelButton(state: MutableState<*>) {
    TextButton(onClick = {
        @Suppress("UNCHECKED_CAST")
        if (state.value is Boolean) (state as MutableState<Boolean>).value = false
        else (state as MutableState<Any?>).value = null
    }) { Text("取消") }
}

/** Acknowledges a message dialog by clearing its message. */
@Composable
fun DialogOkButton(message: MutableState<String?>) {
    TextButton(onClick = { message.value = null }) { Text("知道了") }
}

/** The one-line text field of the edit dialogs. */
@Composable
fun DialogTextField(text: MutableState<String>) {
    OutlinedTextField(
        value = text.value,
        onValueChange = { text.value = it },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}
