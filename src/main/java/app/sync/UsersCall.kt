package app.sync

/** users/list with the optional query `q`. */
class UsersCall(private val repository: ChatRepository, private val params: Map<String, String>) {
    suspend operator fun invoke() = repository.apiService.users(params)
}
