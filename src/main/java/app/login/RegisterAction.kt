/*
 * Click handler that validates four text states, then runs a reset-password call on the IO
 * dispatcher inside the view model's scope and reports success or an error message. A tap while
 * loading, or any failed check, returns early without starting work.
 */
package app.login

import kotlin.jvm.functions.Function0
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.sync.ResetPasswordResultCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterAction(
    val viewModel: AuthViewModel,
    val username: MutableState<String>,
    val nickname:MutableState<String>,
    val password:MutableState<String>,
    val confirm:MutableState<String>,
) : Function0<Any> {
    override fun invoke(): Any {
        viewModel.run {
            val registerUsername = username.value
            val registerNickname = nickname.value
            val registerPassword = password.value
            val registerConfirm = confirm.value
            // A second tap while a call is in flight does nothing, so this handler never starts
            // parallel calls.
            if (mutableLoading.value) {
                return Unit
            }
            if (registerUsername.isBlank() || registerNickname.isBlank()) {
                mutableError.value = "请输入用户名和昵称"
                return Unit
            }
            // Length counts the untrimmed password: "abc12" (5 characters) is rejected and
            // "abc123" passes.
            if (registerPassword.length < 6) {
                mutableError.value = "新密码至少 6 位"
                return Unit
            }
            if (registerPassword != registerConfirm) {
                mutableError.value = "两次输入的密码不一致"
                return Unit
            }
            // Loading is set before the launch so that a quick repeat tap already hits the guard
            // above; clearing the error hides any earlier message.
            viewModel.mutableLoading.value = true
            viewModel.mutableError.value = null
            viewModelScope.launch {
                try {
                    // Username and nickname are trimmed for the call, while the password is passed
                    // unchanged.
                    val c = ResetPasswordResultCall(
                        repository,
                        registerUsername.trim(),
                        registerNickname.trim(),
                        registerPassword
                    )
                    // A null result means the reset succeeded, otherwise it is the error text
                    val result = withContext(Dispatchers.IO) { c() }
                    if (result == null) {
                        viewModel.mutableSuccess.value = true
                    } else {
                        mutableError.value = result
                    }
                } catch (e: Throwable) {
                    mutableError.value = e.message ?: "重置失败"
                } finally {
                    // Runs after success, an error result or a thrown failure, so the button is
                    // never left locked.
                    viewModel.mutableLoading.value = false
                }
            }
        }
        // Every path returns Unit to satisfy the Function0<Any> return type.
        return Unit
    }
}
