/*
 * Calls the repository's register with the given credentials; any thrown failure stores its
 * message or a fixed fallback as the error, and loading is cleared in every case.
 */
package app.login

suspend  fun registerCoroutine(
    viewModel: AuthViewModel,
    username: String,
    password: String,
    nickname: String,
) {
    val error = viewModel.mutableError
    val loading = viewModel.mutableLoading

    try {

        val repository = viewModel.repository

        // An empty nickname falls back to the user name
        repository.register(
            username,
            password,
            if (nickname.isBlank()) username else nickname
        )

    } catch (e: Throwable) {


        val message = e.message
        error.value = message ?: "注册失败"

    } finally {


        loading.value = false

    }
}
