/*
 * Renders one form whose fields, title and button action depend on an integer mode held in
 * composable state. The view model supplies loading, error and success through state flows, and
 * the form reads them on every recomposition. The button picks its action by mode, and the text
 * buttons change mode through one helper that also clears the previous mode's messages.
 */
package app.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.ui.ChatActionInvoker
import app.group.ui.ActionRunner

/**
 * The app's first screen while nobody is logged in: log in, register (mode 1) or reset the
 * password (mode 2). A successful login or registration saves the session, and the navigation
 * then shows the home screen.
 */
@Composable
fun LoginScreen(vm: AuthViewModel = viewModel()) {
    val loading by vm.loading.collectAsState()
    val error by vm.errorMessage.collectAsState()
    val success by vm.success.collectAsState()
    // 0 is login; the mode starts there on each new composition of this screen.
    val mode = remember { mutableStateOf(0) }
    val username = remember { mutableStateOf("") }
    val nickname = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val mismatch = remember { mutableStateOf(false) }
    // Clearing mismatch, error and success stops a message from one mode showing up in the next.
    val switchMode = { m: Int ->
        mode.value = m
        mismatch.value = false
        vm.mutableError.value = null
        vm.mutableSuccess.value = false
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            when (mode.value) { 0 -> "登录"; 1 -> "注册"; else -> "重置密码" },
            fontSize = 24.sp,
        )
        Spacer(Modifier.height(16.dp))
        LoginField(username, 0, "用户名")
        // The nickname and confirm fields appear only outside login mode, but their states are
        // kept, so text typed there stays when the mode changes.
        if (mode.value != 0) LoginField(nickname, 1, "昵称")
        LoginField(password, 2, if (mode.value == 2) "新密码" else "密码", secret = true)
        if (mode.value != 0) LoginField(confirm, 3, "确认密码", secret = true)
        if (mismatch.value) {
            Text("两次输入的密码不一致", color = MaterialTheme.colorScheme.error)
        }
        // A view-model error shows in every mode, below the local mismatch notice.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Success is shown here only in mode 2; in the other modes the flag produces no text.
        if (mode.value == 2 && success) {
            Text("密码已重置，请使用新密码登录", color = MaterialTheme.colorScheme.primary)
        }
        Spacer(Modifier.height(16.dp))
        // Disabled while loading, so a second tap cannot start another request before the first
        // one ends.
        Button(
            onClick = {
                when (mode.value) {
                    // The login tap: blank-field message, loading guard, then the login itself.
                    0 -> ChatActionInvoker(vm as Any, username, password, 10)()
                    // The register submit: confirmation, blank and 6-character rules.
                    1 -> ActionRunner(vm, password, confirm, mismatch, username, nickname, 3)()
                    else -> RegisterAction(vm, username, nickname, password, confirm)()
                }
            },
            enabled = !loading,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                if (loading) "请稍候…"
                else when (mode.value) { 0 -> "登录"; 1 -> "注册"; else -> "重置密码" }
            )
        }
        // Login mode offers links to modes 1 and 2; the other modes show only a way back to 0.
        if (mode.value == 0) {
            Row {
                TextButton(onClick = { switchMode(1) }) { Text("注册账号") }
                TextButton(onClick = { switchMode(2) }) { Text("忘记密码") }
            }
        } else {
            TextButton(onClick = { switchMode(0) }) { LoginButtonContent.run { invoke() } }
        }
    }
}

@Composable
private fun LoginField(state: MutableState<String>, index: Int, label: String, secret: Boolean = false) {
    // Each field is single-line; secret fields mask their text with PasswordVisualTransformation.
    OutlinedTextField(
        value = state.value,
        onValueChange = StateSetter(state, index),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}
