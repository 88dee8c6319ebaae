/*
 * Runs the repository login; any failure stores its message, or a fixed fallback, as the error,
 * and loading is always cleared.
 */
package app.login

suspend fun loginCoroutine(viewModel: AuthViewModel, username: String, password: String) {
    val loading = viewModel.mutableLoading
    try {

        viewModel.repository.login(username, password)

    } catch (e: Throwable) {


        val error = viewModel.mutableError
        val message = e.message
        error.value = message ?: "登录失败"

    } finally {
        loading.value = false
    }

}
