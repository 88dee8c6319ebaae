package app.login

import android.app.Application
import androidx.lifecycle.a_2
import app.sync.ChatRepository
import l4.B_2
import l4.w_2

class AuthViewModel(app: Application) : a_2(app) {

    val repository: ChatRepository = ChatRepository.getInstance(app)

    /**
     * Login and register code write these mutable holders; each w_2 wraps one.
     */
    val mutableLoading = B_2.b(false)

    val loading = w_2(mutableLoading)

    /**
     * Cleared to null before each register request starts.
     */
    val mutableError = B_2.b<String?>(null)
    val error = w_2(mutableError)
    val mutableSuccess = B_2.b(false)
    val success = w_2(mutableSuccess)


}
