package app.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.sync.ChatRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AuthViewModel(app: Application) : AndroidViewModel(app) {

    val repository: ChatRepository = ChatRepository.getInstance(app)

    /**
     * Login and register code write these mutable holders; the login tap writes loading directly.
     */
    val mutableLoading = MutableStateFlow(false)

    val loading = mutableLoading

    /**
     * Cleared to null before each register request starts.
     */
    val mutableError = MutableStateFlow<String?>(null)
    val errorMessage = mutableError
    val mutableSuccess = MutableStateFlow(false)
    val success = mutableSuccess.asStateFlow()


}
