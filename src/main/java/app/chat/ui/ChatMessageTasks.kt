package app.chat.ui

import com.sybeto.app.data.db.MessageEntity
import kotlinx.coroutines.CoroutineScope

// The private chat menu's jobs under the names ChatScreenLambda2 launches them by; the bodies are
// the coroutine classes beside them (CollectLocalIdsTask, FavoriteMessageCoroutine) and the view model's recall.

/** Hides the messages locally and leaves selection mode. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun ChatDeleteMessagesTask(viewModel: ChatViewModel, messages: List<MessageEntity>): suspend CoroutineScope.() -> Unit =
    CollectLocalIdsTask(viewModel, messages, null) as suspend CoroutineScope.() -> Unit

/** Recalls one of the user's own messages on the server (the view model reports the outcome). */
@Suppress("FunctionName")
fun ChatRecallMessageTask(viewModel: ChatViewModel, message: MessageEntity): suspend CoroutineScope.() -> Unit =
    { viewModel.recall(message) }

/** Favourites the message, or removes the favourite when it is already one. */
@Suppress("FunctionName")
fun ChatFavoriteMessageTask(viewModel: ChatViewModel, message: MessageEntity): suspend CoroutineScope.() -> Unit =
    { FavoriteMessageCoroutine(viewModel, message)() }

/** The view model's Application under the name the menu reads (AndroidViewModel keeps its own private). */
val androidx.lifecycle.AndroidViewModel.application: android.app.Application
    get() = getApplication()
