/*
 * Shows the user's favourites and what can be done with each one. FavoritesViewModel loads and
 * clears the list, and the screen collects its flows. A tap stores the item in menuFavorite, which
 * opens the item dialog. Each action in that dialog sets a hand-off state (opened, media or
 * pendingSave), and a LaunchedEffect keyed on that state then opens the file or starts the system
 * save picker. The effect clears the state afterwards.
 */
package app.favorite.ui

import android.app.Application
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.ui.ChatActionInvoker
import app.preview.EmptyState
import app.preview.ListItemRow
import app.preview.formatConversationTime
import app.sync.ChatRepository
import app.sync.clearFavorites
import app.sync.loadFavorites
import com.sybeto.app.data.api.FavoriteDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 收藏页的数据：列表、提示文字；加载、清空。删除见 DeleteFavoriteTask。 */
class FavoritesViewModel(app: Application) : AndroidViewModel(app) {
    val repository: ChatRepository = ChatRepository.getInstance(app)
    val items = MutableStateFlow<List<FavoriteDto>>(emptyList())
    val loading = MutableStateFlow(false)
    val message = MutableStateFlow<String?>(null)

    /**
     * If the response is not ok, the previous list stays as it was, and the message is the
     * server's error or a fallback. The snackbar effect in the screen then shows that message.
     */
    fun load() {
        viewModelScope.launch {
            loading.value = true
            val resp = repository.loadFavorites()
            if (resp.ok) items.value = resp.items else message.value = resp.error ?: "加载失败"
            loading.value = false
        }
    }

    /**
     * load() runs whether or not clearing threw, so the list always shows what the repository
     * holds afterwards. A failure only adds a message.
     */
    fun clearAll() {
        viewModelScope.launch {
            runCatching { repository.clearFavorites() }
                .onFailure { message.value = it.message ?: "清空失败" }
            load()
        }
    }
}

/** Writes a text favourite into the cache so it can be opened as a file. */
internal fun writeFavoriteCacheFile(context: Context, item: FavoriteDto): File? = runCatching {
    // The file name comes from the id, so opening the same favourite again overwrites one cache
    // file. A null text gives an empty file, and any I/O error gives null.
    File(context.cacheDir, "favorite_${item.id}.txt").apply { writeText(item.text.orEmpty()) }
}.getOrNull()

/** Copies a cached file under its display name, then hands it on for saving to a folder. */
internal suspend fun saveToFolder(context: Context, file: File, name: String, onReady: (File, String) -> Unit) {
    // The display name becomes part of the target name. For example, "a.pdf" is copied to
    // cacheDir/save_a.pdf, and an earlier copy with that name is replaced.
    val copy = withContext(Dispatchers.IO) {
        runCatching { file.copyTo(File(context.cacheDir, "save_$name"), overwrite = true) }.getOrNull()
    }
    // If the copy fails, nothing is handed on and no error is reported.
    if (copy != null) onReady(copy, name)
}

/**
 * Text favourites and any unknown kind get an empty label. The list title then reduces to the
 * trimmed text, and the item dialog falls back to its "文字" title.
 */
private fun kindLabel(kind: String): String = when (kind) {
    "image" -> "[图片]"
    "video" -> "[视频]"
    "audio" -> "[语音]"
    "file" -> "[文件]"
    else -> ""
}

/**
 * 收藏：列表，点一项可打开 / 保存 / 删除；右上角清空全部。
 */
@Composable
fun FavoritesScreen(onBack: () -> Unit, viewModel: FavoritesViewModel = viewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val items = viewModel.items.collectAsState()
    val message = viewModel.message.collectAsState()
    // Whenever this is non-null, the item dialog below is shown for that favourite.
    val menuFavorite: MutableState<FavoriteDto?> = remember { mutableStateOf(null) }
    val confirmClear = remember { mutableStateOf(false) }
    val menuVisible = remember { mutableStateOf(false) }
    // This is set by the save helper. The effect below reads it and launches the picker with the
    // display name as the suggested title.
    val pendingSave = remember { mutableStateOf<Pair<File, String>?>(null) }
    val opened = remember { mutableStateOf<Pair<File, String>?>(null) }
    // This is the MIME prefix for the next opened media file. It is set before the download
    // starts, so media.value arrives with the matching kind.
    val openingKind = remember { mutableStateOf("video") }
    val media = remember { mutableStateOf<File?>(null) }
    val snackbar = remember { SnackbarHostState() }
    // pendingSave is cleared before the uri is checked. A cancelled picker (null uri) therefore
    // also drops the pending file.
    val saver = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("*/*")) { uri ->
        val src = pendingSave.value?.first
        pendingSave.value = null
        if (uri != null && src != null) {
            scope.launch(Dispatchers.IO) {
                // Write errors are swallowed, and a null output stream skips the copy.
                runCatching { context.contentResolver.openOutputStream(uri)?.use { out -> src.inputStream().use { it.copyTo(out) } } }
            }
        }
    }
    // The Unit key makes this load run once each time the screen enters composition.
    LaunchedEffect(Unit) { viewModel.load() }
    // showSnackbar suspends until the snackbar is gone, and only then is the message cleared. If
    // the same text comes again later, it changes the key and shows again.
    LaunchedEffect(message.value) {
        message.value?.let { snackbar.showSnackbar(it); viewModel.message.value = null }
    }
    // The result callback resets this state to null. That change re-keys the effect, and because
    // the value is null nothing is launched.
    LaunchedEffect(pendingSave.value) { pendingSave.value?.let { saver.launch(it.second) } }
    // A fetched image, video or voice favourite is opened by another app.
    LaunchedEffect(media.value) {
        media.value?.let { ChatActionInvoker(context, it, openingKind.value + "/*", 2)(); media.value = null }
    }
    LaunchedEffect(opened.value) {
        // Text favourites are always opened as "text/plain".
        opened.value?.let { ChatActionInvoker(context, it.first, "text/plain", 2)(); opened.value = null }
    }

    Scaffold(
        // The top bar with its "more" menu (clear all).
        topBar = { FavoriteScreenLambda(onBack, menuVisible, confirmClear, 0).Content() },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        if (items.value.isEmpty()) {
            // The empty state also shows during the first load, before any items have arrived.
            EmptyState("还没有收藏", Modifier.padding(pad))
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(pad)) {
                // Keying rows by id keeps each row's state with its favourite when the list is
                // replaced after a reload.
                items(items.value, key = { it.id }) { fav ->
                    ListItemRow(
                        leading = {},
                        title = (kindLabel(fav.kind) + " " + (fav.text ?: "")).trim(),
                        subtitle = fav.url,
                        meta = formatConversationTime(fav.ts * 1000),
                        onClick = { menuFavorite.value = fav },
                    )
                }
            }
        }
    }

    // The value is read once, so the rest of the dialog works with a non-null favourite.
    val fav = menuFavorite.value
    if (fav != null) {
        AlertDialog(
            onDismissRequest = { menuFavorite.value = null },
            title = { Text(kindLabel(fav.kind).ifBlank { "文字" }) },
            text = {
                Column(Modifier.fillMaxWidth()) {
                    // A favourite with no url can only be opened, as text written from its own
                    // content.
                    if (fav.url.isNullOrBlank()) {
                        TextButton(onClick = {
                            menuFavorite.value = null
                            scope.launch { favoriteFileLoader(context, fav, opened) }
                        }) { Text("打开") }
                    } else {
                        // Only these three kinds can be opened. Any other kind that has a url can
                        // only be saved.
                        if (fav.kind == "image" || fav.kind == "video" || fav.kind == "audio") {
                            TextButton(onClick = {
                                menuFavorite.value = null
                                openingKind.value = fav.kind
                                scope.launch { favoriteVideoDownloader(context, fav, snackbar, media) }
                            }) { Text("打开") }
                        }
                        TextButton(onClick = {
                            menuFavorite.value = null
                            scope.launch { context.saveFavoriteFileToCustomFolder(fav, snackbar, pendingSave) }
                        }) { Text("保存到文件夹") }
                    }
                    // Deleting goes through the shared action: it closes the menu and reloads.
                    @Suppress("UNCHECKED_CAST")
                    val deleteButton = FavoriteScreenLambda(viewModel, fav, menuFavorite as MutableState<Boolean>, 1)
                    deleteButton.Content()
                }
            },
            confirmButton = { TextButton(onClick = { menuFavorite.value = null }) { Text("取消") } },
        )
    }
    // The top bar's menu sets this flag. Confirming closes the dialog first and then starts
    // clearAll.
    if (confirmClear.value) {
        AlertDialog(
            onDismissRequest = { confirmClear.value = false },
            title = { Text("清空收藏") },
            text = { Text("确定清空全部收藏？") },
            confirmButton = { TextButton(onClick = { confirmClear.value = false; viewModel.clearAll() }) { Text("清空") } },
            dismissButton = { TextButton(onClick = { confirmClear.value = false }) { Text("取消") } },
        )
    }
}
