/*
 * Handles one chosen variant of several UI callbacks: a message menu action for one-to-one or
 * group chat, the contents of a lazy list of group messages, friends or admin users, or a
 * configured WebView. The untyped fields are cast inside invoke according to variant, so every
 * caller must put values of the matching types into the matching slots. Menu variants clear the
 * pending action, then dispatch on a string key to coroutine tasks in the view model's scope or to
 * shared MutableStates. List variants emit an optional header, keyed items and an optional footer.
 */
package app.chat.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.group.ui.FavoriteMessageJob
import app.group.ui.GroupChatViewModel2
import app.group.ui.ListItemRenderer
import app.group.ui.LoadLocalIdsTask
import app.group.ui.RecallMessageTask
import app.friend.FriendComposables
import admin.AdminComposables
import admin.AdminListHeader
import admin.AdminViewModel
import web.view.BrowserWebChromeClient
import web.view.BrowserWebViewClient
import com.sybeto.app.data.api.AdminUserDto
import com.sybeto.app.data.db.GroupMessageEntity
import com.sybeto.app.data.db.MessageEntity
import kotlinx.coroutines.launch

// Message menu actions, lazy list content and the browser view, chosen by variant.
class ChatScreenLambda2 : Function1<Any?, Any?> {
    /**
     * Variant numbers map to branches: 0 is the one-to-one menu, 1 the group menu, 2 the group
     * message list, 3 the friend list and 4 the admin list. Any other value builds the browser
     * view.
     */
    val variant: Int
    /**
     * What owner holds depends on variant: a view model in 0 to 2, the item list in 3 and 4, and
     * the URL string in the browser branch.
     */
    val owner: Any?
    val pendingAction: Any?
    val forwardList: Any?
    val message: Any?

    constructor(
        owner: GroupChatViewModel2,
        pendingAction: MutableState<Any?>,
        forwardList: MutableState<Any?>,
        message: MutableState<Any?>
    ) {
        // This typed constructor can only produce the group message list variant.
        variant = 2
        this.owner = owner
        this.pendingAction = pendingAction
        this.forwardList = forwardList
        this.message = message
    }

    /**
     * The parameters come in a different order from the fields (message before pendingAction), so
     * callers must follow this signature.
     */
    constructor(owner: Any?, message: Any?, pendingAction: Any?, forwardList: Any?, variant: Int) {
        this.variant = variant
        this.owner = owner
        this.message = message
        this.pendingAction = pendingAction
        this.forwardList = forwardList
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (variant) {
            0 -> {
                // Clearing pendingAction first means the menu state is reset even when the key
                // matches no action.
                val key = input as String
                (pendingAction as MutableState<Any?>).value = null
                val viewModel = owner as ChatViewModel
                val message = this.message as MessageEntity
                // An unknown key runs nothing and still returns Unit.
                when (key) {
                    "delete" -> {
                        val list = listOf(message)
                        if (list.isNotEmpty()) {
                            // A single message is wrapped in a list so that the multi-message
                            // delete task can be reused.
                            viewModel.viewModelScope.launch(block = ChatDeleteMessagesTask(viewModel, list))
                        }
                    }
                    "recall" -> {
                        viewModel.viewModelScope.launch(block = ChatRecallMessageTask(viewModel, message))
                    }
                    "forward" -> {
                        // Forwarding only publishes a one-element list to forwardList; whatever
                        // observes that state performs the forward.
                        val list = listOf(message)
                        (forwardList as MutableState<Any?>).value = list
                    }
                    "copy" -> {
                        // A message with null text copies an empty string.
                        val text = message.text ?: ""
                        // If the clipboard service is null, nothing is copied, but the
                        // confirmation text is still set.
                        val systemService = viewModel.application.getSystemService(ClipboardManager::class.java)
                        systemService?.setPrimaryClip(ClipData.newPlainText("sybeto", text))
                        // errorState carries this confirmation as well as errors.
                        viewModel.errorState.value = "已复制"
                    }
                    "multi" -> {
                        // Editing mode is switched on before the toggle, so this message becomes
                        // selected in the new selection.
                        viewModel.setEditing(true)
                        viewModel.toggleMessageSelection(message)
                    }
                    "quote" -> {
                        // Quoting stores the message in lastMessageState.
                        viewModel.lastMessageState.value = message
                    }
                    "favorite" -> {
                        viewModel.viewModelScope.launch(block = ChatFavoriteMessageTask(viewModel, message))
                    }
                    "detail" -> viewModel.showDetail(message)
                    "save" -> viewModel.viewModelScope.launch {
                        // saveMedia runs inside the coroutine, and its Boolean result picks the
                        // success or failure text.
                        viewModel.errorState.value = if (saveMedia(viewModel.application, message.mediaUrl, message.text)) "已保存到下载" else "保存失败"
                    }
                    else -> {}
                }
                return Unit
            }
            // Mirrors variant 0 for group messages, but has no detail or save keys, so those keys
            // fall to the empty else.
            1 -> {
                val key = input as String
                (pendingAction as MutableState<Any?>).value = null
                val viewModel = owner as GroupChatViewModel2
                val message = this.message as GroupMessageEntity
                when (key) {
                    "delete" -> {
                        val list = listOf(message)
                        if (list.isNotEmpty()) {
                            // Each task object is invoked inside the launched coroutine.
                            viewModel.viewModelScope.launch { LoadLocalIdsTask(viewModel, list)() }
                        }
                    }
                    "recall" -> {
                        viewModel.viewModelScope.launch { RecallMessageTask(viewModel, message)() }
                    }
                    "forward" -> {
                        val list = listOf(message)
                        (forwardList as MutableState<Any?>).value = list
                    }
                    "copy" -> {
                        val text = message.text ?: ""
                        val systemService = viewModel.application.getSystemService(ClipboardManager::class.java)
                        systemService?.setPrimaryClip(ClipData.newPlainText("sybeto", text))
                        viewModel.errorState.value = "已复制"
                    }
                    "multi" -> {
                        viewModel.setEditing(true)
                        viewModel.toggleMessageSelection(message)
                    }
                    "quote" -> {
                        viewModel.lastMessageState.value = message
                    }
                    "favorite" -> {
                        viewModel.viewModelScope.launch { FavoriteMessageJob(viewModel, message)() }
                    }
                    else -> {}
                }
                return Unit
            }
            2 -> {
                val scope = input as LazyListScope
                val viewModel = owner as GroupChatViewModel2
                val forwardState = forwardList as MutableState<Any?>
                val pendingState = pendingAction as MutableState<Any?>
                // The header is added before the messages, so it always occupies the first slot of
                // the list.
                val header = GroupMessageListHeader(viewModel, pendingState, forwardState)
                scope.item(content = header)
                // The message list is read from state when the lambda runs, so each recomposition
                // of the list content picks up the current value.
                val messages = (this.message as MutableState<Any?>).value as List<*>
                val keySelector = ItemKeySelector(13)
                val size = messages.size
                // The !! throws if the key selector returns null for an item. Compose lazy lists
                // also reject duplicate keys.
                val itemKey = { index: Int -> keySelector(messages[index])!! }
                val contentType = ItemContentTypeSelector(7, messages)
                val itemContent = ListItemRenderer(messages, viewModel, pendingState, forwardState, 0)
                // Each item forwards its LazyItemScope receiver and index to the shared renderer.
                scope.items(size, itemKey, contentType) { index -> itemContent(this, index) }
                return Unit
            }
            3 -> {
                val scope = input as LazyListScope
                val keySelector = ItemKeySelector(19)
                val items = owner as List<*>
                val size = items.size
                val itemKey = { index: Int -> keySelector(items[index])!! }
                val contentType = ItemContentTypeSelector(11, items)
                // The callbacks reach the renderer in the order third, first, second, not in field
                // order.
                val firstCallback = pendingAction as Function1<Any?, Any?>
                val secondCallback = forwardList as Function1<Any?, Any?>
                val thirdCallback = message as Function1<Any?, Any?>
                val itemContent = ListItemRenderer(items, thirdCallback, firstCallback, secondCallback, 1)
                scope.items(size, itemKey, contentType) { index -> itemContent(this, index) }
                // The footer is added after every friend item.
                scope.item(content = FriendComposables.listFooter)
                return Unit
            }
            4 -> {
                val scope = input as LazyListScope
                val items = owner as List<*>
                val header = AdminListHeader(1, items)
                scope.item(content = header)
                // Admin users are keyed by their id, so ids must be unique within the list.
                val keySelector = { item: Any? -> (item as AdminUserDto).id }
                val size = items.size
                val itemKey = { index: Int -> keySelector(items[index]) }
                val contentType = ItemContentTypeSelector(15, items)
                // In this variant, the message slot holds the AdminViewModel.
                val viewModel = message as AdminViewModel
                val pendingState = pendingAction as MutableState<Any?>
                val forwardState = forwardList as MutableState<Any?>
                val itemContent = ListItemRenderer(items, viewModel, pendingState, forwardState, 2)
                scope.items(size, itemKey, contentType) { index -> itemContent(this, index) }
                scope.item(content = AdminComposables.footer)
                return Unit
            }
            else -> {
                // The browser branch uses the input as the Context for a new WebView and returns
                // that view instead of Unit.
                val context = input as Context
                val view = WebView(context)
                view.settings.javaScriptEnabled = true
                view.settings.domStorageEnabled = true
                view.settings.loadWithOverviewMode = true
                view.settings.useWideViewPort = true
                view.settings.allowFileAccess = true
                val loadState = pendingAction as MutableState<Any?>
                val pageState = message as MutableFloatState
                // Both clients share pageState, and only the WebViewClient also receives
                // loadState.
                view.webViewClient = BrowserWebViewClient(pageState, loadState)
                view.webChromeClient = BrowserWebChromeClient(pageState)
                (forwardList as MutableState<Any?>).value = view
                // The clients are already attached when loadUrl runs, so the first page's
                // callbacks reach them.
                view.loadUrl(owner as String)
                return view
            }
        }
    }
}
