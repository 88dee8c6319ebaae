package app.login

suspend  fun registerCoroutine(
    viewModel: AuthViewModel,
    username: String,
    confirm: String,
    viewModelScope: String,
) {
    // Fetched before try so both catch and finally can reach them.
    val error = viewModel.mutableError
    val loading = viewModel.mutableLoading

    try {

        val repository = viewModel.repository
        val registerRepository = repository
        val username2 = username
        val password = confirm
        val finalNickname = viewModelScope

        // An empty nickname falls back to the user name
        registerRepository.register(
            username2,
            password,
            if (finalNickname.isBlank()) username2 else finalNickname
        )

    } catch (e: Throwable) {


        val message = e.message
        // A null exception message falls back to a fixed registration failure text.
        error.value = message ?: "注册失败"

    } finally {


        // Loading is only cleared here; this function never sets it to true.
        loading.value = false

    }
}
