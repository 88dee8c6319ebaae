/*
 * Static helpers for the chat screens, exposed through the companion object. Three screens (group
 * chat, group management and group creation) read view-model flows into state and keep each
 * dialog's visibility in a remembered MutableState. A dialog is shown whenever its value is true
 * or non-null, and clearing the value closes it. In the group chat, the message list turns raw
 * messages into time headers and message rows, and passes callbacks down to each message's
 * content. Long presses report the message and its window bounds through onLongPress, and menu
 * actions then run through handleMessageAction. The other helpers are not UI: index and range
 * checks, progression arithmetic, key-event conversion, an XOR pass over an okio buffer, Java
 * class lookup for a KClass, intents that open system settings, and a chevron icon built once and
 * then cached.
 */
package app.chat.ui3

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.CancellationSignal
import android.view.KeyEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

import app.chat.menu.ForwardTargetDialog
import app.chat.menu.MessageContextMenu
import app.chat.ui.ChatSuspendAction
import app.chat.ui.CreateGroupContent
import app.chat.ui.ErrorDialogConfirm
import app.chat.ui.GroupChatTopBar
import app.chat.ui.ImagePreviewDialog
import app.chat.ui.InviteFriendsContent
import app.chat.ui.MemberActions
import app.chat.ui.MemberDialogTitle
import app.chat.ui.RedownloadButton
import app.chat.ui.SendStateIndicator
import app.chat.ui.SystemNotice
import app.chat.ui.VideoPlayerDialog
import app.chat.ui.redownloadMedia
import app.chat.ui.rememberMediaState
import app.favorite.ui.DialogCancelButton
import app.favorite.ui.DialogOkButton
import app.favorite.ui.DialogTextField
import app.friend.FriendViewModel
import app.group.ui.CreateGroupErrorTitle
import app.group.ui.CreateGroupSnackbar
import app.group.ui.CreateGroupTopBar
import app.group.ui.DisbandGroupConfirm
import app.group.ui.DisbandGroupText
import app.group.ui.DisbandGroupTitle
import app.group.ui.GroupChatBody
import app.group.ui.GroupChatViewModel2
import app.group.ui.GroupManageContent
import app.group.ui.GroupManageErrorTitle
import app.group.ui.GroupManageSnackbar
import app.group.ui.GroupManageTopBar
import app.group.ui.GroupManageViewModel
import app.group.ui.GroupMessageBubble
import app.group.ui.GroupNicknameConfirm
import app.group.ui.GroupNicknameTitle
import app.group.ui.GroupNoticeConfirm
import app.group.ui.GroupNoticeTitle
import app.group.ui.LeaveGroupConfirm
import app.group.ui.LeaveGroupText
import app.group.ui.LeaveGroupTitle
import app.group.ui.MemberDialogConfirmButton
import app.group.ui.MentionSheetContent
import app.group.ui.MessageItem
import app.group.ui.RenameGroupConfirm
import app.group.ui.RenameGroupTitle
import app.group.ui.TimeHeaderItem
import app.group.ui.groupMessageItems
import app.group.ui.openGroupMessage
import app.media.EmptyResult as Failure
import screens.FilePreviewDialog
import app.preview.MyAvatar
import app.preview.Avatar as TextAvatar
import app.preview.GroupMemberAvatar
import app.preview.formatMessageTime as formatChatTime
import app.preview.rememberRecordPermissionRequest
import app.ui.theme.TextSecondary
import app.ui.theme.chatBackground

import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.GroupEntity
import com.sybeto.app.data.db.GroupMemberEntity
import com.sybeto.app.data.db.GroupMessageEntity
import com.sybeto.app.data.db.MsgType

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okio.Buffer

abstract class ChatUiUtils {
    companion object {

        @JvmField
        var cachedIcon: ImageVector? = null

        /**
         * Set by createChevronRightIcon on its first call and null until then; every later call
         * returns this same instance.
         */
        @JvmField
        var cachedChevronRightIcon: ImageVector? = null

        @JvmField
        var cachedIconAlt: ImageVector? = null

        @JvmField
        var cachedIconExtra: ImageVector? = null

        @JvmField
        var cachedImageIcon: ImageVector? = null

        @JvmField
        var cachedFlag: Boolean? = null

        @JvmStatic
        fun intsEqual(a: Int, b: Int): Boolean = a == b

        @JvmStatic
        fun createChevronRightIcon(): ImageVector {
            // Returns the cached vector, so only the first call builds the path.
            if (cachedChevronRightIcon != null) return cachedChevronRightIcon!!

            // The 24 by 24 dp size matches the 24-unit viewport, so one path unit is one dp at the
            // default size. The SrcIn blend mode is the one used when a tint is applied to the
            // icon.
            val builder = ImageVector.Builder(
                name = "Filled.ChevronRight",
                defaultWidth = 24.0f.dp,
                defaultHeight = 24.0f.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                tintColor = Color.Unspecified,
                tintBlendMode = BlendMode.Companion.SrcIn,
                autoMirror = false
            )

            // Tracing the points: start at (10, 6), go to (8.59, 7.41) and then (13.17, 12). The
            // relative step (-4.58, 4.59) lands on (8.59, 16.59), then the path goes to (10, 18),
            // and the relative step (6, -6) reaches (16, 12). close() joins the end back to (10,
            // 6), giving a filled arrowhead whose point is at x = 16.
            val pathBuilder = PathBuilder().apply {
                moveTo(10.0f, 6.0f)
                lineTo(8.59f, 7.41f)
                lineTo(13.17f, 12.0f)
                lineToRelative(-4.58f, 4.59f)
                lineTo(10.0f, 18.0f)
                lineToRelative(6.0f, -6.0f)
                close()
            }

            val pathData = pathBuilder.nodes
            // A solid black fill; with no stroke, this filled shape is the whole icon.
            val fillBrush = SolidColor(Color.Companion.Black)
            builder.addPath(
                pathData = pathData,
                fill = fillBrush
            )

            val result = builder.build()
            cachedChevronRightIcon = result
            return result
        }

        @JvmStatic
        fun toJavaClass(kClass: KClass<*>): Class<Any?> {
            // Throws ClassCastException when the KClass is not a ClassBasedDeclarationContainer.
            // The cast to Class<Any?> only changes the static type and does not check anything at
            // run time.
            return (kClass as ClassBasedDeclarationContainer).jClass as Class<Any?>
        }

        @JvmStatic
        fun toBoxedJavaClass(kClass: KClass<*>): Class<*> {
            val jClass = (kClass as ClassBasedDeclarationContainer).jClass
            // Primitive classes are swapped for their wrapper classes, matched by the primitive's
            // Java name. For example, Int::class has the Java name "int" and comes back as
            // java.lang.Integer, while String::class is returned unchanged. "void" maps to
            // java.lang.Void.
            return if (jClass.isPrimitive) {
                when (jClass.name) {
                    "double" -> Double::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "void" -> Void::class.java
                    "boolean" -> Boolean::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    else -> jClass
                }
            } else {
                jClass
            }
        }

        @JvmStatic
        fun toComposeKeyCode(event: KeyEvent): Key {
            // Wraps the raw Android key code in a Compose Key without translating it, so the
            // platform's key code constants compare directly.
            return Key(event.keyCode)
        }

        @JvmStatic
        fun coerceToStep(from: Int, until: Int, step: Int): Int {
            // Returns the last value a progression from `from` toward `until` with this step can
            // reach: the value nearest to `until`, not past it, that is congruent to `from` modulo
            // the step. A zero step throws IllegalArgumentException. When `from` is already at or
            // past `until` in the step's direction, `until` itself is returned.
            if (step <= 0) {
                if (step >= 0) throw IllegalArgumentException("Step is zero.")
                if (from <= until) return until

                // Negative step, worked example: from 10, until 0, step -3. Both remainders are
                // taken modulo 3 and forced into 0..2, giving v1 = 1 and v2 = 0. diff = 1, so the
                // result is 0 + 1 = 1, the last term of 10, 7, 4, 1.
                val positiveStep = -step
                var v1 = from % positiveStep
                if (v1 < 0) v1 += positiveStep

                var v2 = until % positiveStep
                if (v2 < 0) v2 += positiveStep

                var diff = (v1 - v2) % positiveStep
                if (diff < 0) diff += positiveStep

                return until + diff
            } else {
                // Positive step, worked example: from 0, until 10, step 3. v2 = 1 and v1 = 0, so
                // diff = 1 and the result is 10 - 1 = 9, the last term of 0, 3, 6, 9. The `if (x <
                // 0) x += step` lines turn Kotlin's sign-keeping remainders into 0..step-1, so
                // negative bounds work the same way.
                if (from >= until) return until

                var v2 = until % step
                if (v2 < 0) v2 += step

                var v1 = from % step
                if (v1 < 0) v1 += step

                var diff = (v2 - v1) % step
                if (diff < 0) diff += step

                return until - diff
            }
        }

        @JvmStatic
        fun keyActionType(event: KeyEvent): Int {
            // Input is Android's KeyEvent.ACTION_DOWN (0) or ACTION_UP (1). The result gives 2 for
            // down, 1 for up and 0 for any other action, such as ACTION_MULTIPLE. Callers must
            // compare against these output values, not the Android constants.
            return when (event.action) {
                0 -> 2
                1 -> 1
                else -> 0
            }
        }

        /**
         * The block runs lazily: it advances to each yield only when hasNext or next is called,
         * and it stops wherever the caller stops iterating.
         */
        @JvmStatic
        fun <T> buildIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> = iterator(block)

        @JvmStatic
        fun openAppSettings(context: Context) {
            // runCatching swallows any failure to start the activity, for example when no screen
            // handles the intent, so a call can silently do nothing. NEW_TASK lets the intent be
            // started from a non-Activity context.
            runCatching {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .setData(Uri.parse("package:${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        @JvmStatic
        fun openAutoStartSettings(context: Context) {
            // Candidate settings screens from several device makers, tried in list order. The
            // first one that resolves and launches ends the search, so entries listed earlier take
            // priority.
            val targets = listOf(
                // MIUI
                ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                ),
                // 华为（EMUI / HarmonyOS）
                ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                ),
                ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
                ),
                // 荣耀
                ComponentName(
                    "com.hihonor.systemmanager",
                    "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                ),
                ComponentName(
                    "com.hihonor.systemmanager",
                    "com.hihonor.systemmanager.appcontrol.activity.StartupAppControlActivity"
                ),
                // OPPO / ColorOS / RealMe
                ComponentName(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                ),
                ComponentName(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.startupapp.StartupAppListActivity"
                ),
                ComponentName(
                    "com.oppo.safe",
                    "com.oppo.safe.permission.startup.StartupAppListActivity"
                ),
                ComponentName(
                    "com.realme.security",
                    "com.realme.security.permission.startup.StartupAppListActivity"
                ),
                // OnePlus
                ComponentName(
                    "com.oneplus.security",
                    "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
                ),
                // VIVO / iQOO
                ComponentName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                ),
                ComponentName(
                    "com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
                ),
                ComponentName(
                    "com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"
                ),
                // Meizu
                ComponentName(
                    "com.meizu.safe",
                    "com.meizu.safe.security.SHOW_APPSEC"
                ),
                // Samsung
                ComponentName(
                    "com.samsung.android.lool",
                    "com.samsung.android.sm.ui.battery.BatteryActivity"
                ),
                ComponentName(
                    "com.samsung.android.sm",
                    "com.samsung.android.sm.ui.battery.BatteryActivity"
                ),
                // Lenovo
                ComponentName(
                    "com.lenovo.security",
                    "com.lenovo.security.purebackground.PureBackgroundActivity"
                ),
                ComponentName(
                    "com.lenovo.powersetting",
                    "com.lenovo.powersetting.ui.Settings\$HighPowerApplicationsActivity"
                ),
                // ZTE
                ComponentName(
                    "com.zte.powersave",
                    "com.zte.powersave.WhiteListActivity"
                ),
                // Nubia
                ComponentName(
                    "cn.nubia.security2",
                    "cn.nubia.security2.activity.AutorunActivity"
                ),
                // Smartisan
                ComponentName(
                    "com.smartisanos.security",
                    "com.smartisanos.security.MainActivity"
                ),
                ComponentName(
                    "com.smartisanos.powersave",
                    "com.smartisanos.powersave.ui.WhiteListActivity"
                ),
                // 360
                ComponentName(
                    "com.qihoo360.mobilesafe",
                    "com.qihoo360.mobilesafe.ui.privacy.boot.self.StartUpAppListActivity"
                ),
                //华硕
                ComponentName(
                    "com.asus.mobilemanager",
                    "com.asus.mobilemanager.autostart.AutoStartActivity"
                ),
                //索尼
                ComponentName(
                    "com.sonymobile.powersave",
                    "com.sonymobile.powersave.whitelist.WhiteListActivity"
                )
            )
            // any() stops at the first component that both resolves and launches, so at most one
            // settings screen is opened.
            val success = targets.any { component ->
                val intent = Intent().apply {
                    this.component = component
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // The resolveActivity check skips components that are not installed on this
                // device. runCatching still catches launch failures on components that resolve,
                // such as a SecurityException for a screen this app may not start.
                intent.resolveActivity(context.packageManager) != null &&
                    runCatching { context.startActivity(intent) }.isSuccess
            }
            // When no entry resolves and launches, the app's own details screen opens instead.
            if (!success) openAppSettings(context)
        }

        /**
         * Case-sensitive and exact: only "GET" and "HEAD" return false, so "get" or "POST" return
         * true.
         */
        @JvmStatic
        fun allowsBody(method: String): Boolean = method != "GET" && method != "HEAD"

        @JvmStatic
        fun queryDatabase(db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery): Cursor {
            // Runs the query with a null cancellation signal, so it cannot be cancelled from here.
            // The caller gets an open Cursor and must close it.
            return db.query(sqLiteQuery, null)
        }

        @JvmStatic
        fun roundToIntRect(rect: Rect): IntRect {
            // Math.round on a Float rounds halves toward positive infinity. For example, left 1.5
            // becomes 2 and top -1.5 becomes -1, so each edge is rounded on its own and the width
            // can change by one pixel.
            return IntRect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom))
        }

        /**
         * XORs every byte the cursor can reach with the key, in place, repeating the key. keyIndex
         * carries over between buffer segments, so the key continues exactly where the previous
         * segment stopped. The cursor must already be attached to a buffer with write access,
         * since cursor.buffer is dereferenced with !!. A non-empty buffer with an empty key throws
         * ArithmeticException at the modulo.
         */
        @JvmStatic
        fun applyXorMask(cursor: Buffer.UnsafeCursor, key: ByteArray) {
            val keyLength = key.size
            var keyIndex = 0
            do {
                val data = cursor.data
                var pos = cursor.start
                val end = cursor.end
                if (data != null) {
                    while (pos < end) {
                        // The index wraps before each use. With a 4-byte key, the fifth byte uses
                        // key[0] again, even when it is the first byte of the next segment.
                        keyIndex %= keyLength
                        data[pos] = (data[pos].toInt() xor key[keyIndex].toInt()).toByte()
                        pos++
                        keyIndex++
                    }
                }

                // Advance the cursor to the next segment of the buffer
                check(cursor.offset != cursor.buffer!!.size) { "no more bytes" }
                // An offset of -1 means the cursor is not yet on any segment, so the first pass
                // only seeks to 0. Each later seek jumps to offset plus the current segment
                // length, which is the start of the next segment. seek returns -1 once that
                // reaches the buffer end, which ends the loop. An empty buffer therefore ends
                // after the first seek.
                val offset = cursor.offset
            } while (cursor.seek(if (offset == -1L) 0L else offset + (cursor.end - cursor.start)) != -1)
        }

        @JvmStatic
        @Composable
        fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
            // Holding onBack in updated state lets the single remembered callback always call the
            // latest lambda, without re-registering on each recomposition.
            val currentOnBack = rememberUpdatedState(onBack)
            // Created once per composition and enabled as given at creation; the SideEffect below
            // keeps the enabled flag in sync after that.
            val callback = remember {
                object : OnBackPressedCallback(enabled) {
                    override fun handleOnBackPressed() {
                        currentOnBack.value()
                    }
                }
            }
            // SideEffect runs only after a composition succeeds, so a composition that is
            // discarded never toggles the live callback.
            SideEffect {
                callback.isEnabled = enabled
            }
            // Throws IllegalStateException when the composition has no back dispatcher owner, for
            // example in a host without an activity.
            val dispatcherOwner = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
                "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
            }
            val backDispatcher = dispatcherOwner.onBackPressedDispatcher
            val lifecycleOwner = LocalLifecycleOwner.current
            // Registered with the lifecycle owner, so the dispatcher ignores the callback while
            // that lifecycle is not started. A new owner or dispatcher removes the old
            // registration before adding the new one, and leaving composition removes it for good.
            DisposableEffect(lifecycleOwner, backDispatcher) {
                backDispatcher.addCallback(lifecycleOwner, callback)
                onDispose { callback.remove() }
            }
        }

        @JvmStatic
        @Composable
        fun MainScreenContent(
            onBack: () -> Unit,
            onCreated: (Int) -> Unit,
            viewModel: FriendViewModel = viewModel()
        ) {
            val friends = viewModel.friends.collectAsState()
            rememberCoroutineScope()
            // Holds the chosen ids as an immutable set; writers must assign a new set, because
            // only a new value triggers recomposition.
            val selected = remember { mutableStateOf(emptySet<Int>()) }
            val title = remember { mutableStateOf("") }
            val creating = remember { mutableStateOf(false) }
            val message = remember { mutableStateOf<String?>(null) }

            // Keyed on Unit, so load runs once each time this screen enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                viewModel.load()
            }

            Scaffold(
                topBar = { CreateGroupTopBar(onBack, viewModel, onCreated, selected, creating, title, message) },
                snackbarHost = { CreateGroupSnackbar() },
                containerColor = MaterialTheme.colorScheme.surface,
                contentWindowInsets = WindowInsets(0, 0, 0, 0),
                content = { padding -> CreateGroupContent(padding, friends, title, selected) }
            )

            // An error dialog appears while message is non-null. Dismissing it, or the OK button
            // given the same state, sets it back to null.
            val messageText = message.value
            if (messageText != null) {
                AlertDialog(
                    onDismissRequest = { message.value = null },
                    confirmButton = { DialogOkButton(message) },
                    title = { CreateGroupErrorTitle() },
                    text = { Text(messageText) }
                )
            }
        }

        @JvmStatic
        @Composable
        fun GroupMessageRow(
            onClick: () -> Unit,
            onLongPress: (GroupMessageEntity, Rect) -> Unit,
            entity: GroupMessageEntity,
            content: @Composable () -> Unit
        ) {
            // Updated on every layout pass and read only when a long press fires, so the menu
            // anchor is the bubble's latest position in window coordinates.
            val bounds = remember { mutableStateOf(Rect.Zero) }
            // Bubble width is capped at 268 dp; the window bounds measured below are of this
            // capped box.
            Box(
                modifier = Modifier
                    .widthIn(max = 268.dp)
                    .onGloballyPositioned { coordinates -> bounds.value = coordinates.boundsInWindow() }
                    .longPressThrough(entity.localId) { onLongPress(entity, bounds.value) }
                    // Keyed on the message, so a tap opens it as it is now (a sent file has its url by then).
                    .pointerInput(entity) {
                        detectTapGestures(
                            onLongPress = { onLongPress(entity, bounds.value) },
                            onTap = { onClick() }
                        )
                    }
            ) {
                content()
            }
        }

        @OptIn(ExperimentalMaterial3Api::class)
        @JvmStatic
        @Composable
        fun InfoScreen(
            id: Int,
            onBack: () -> Unit,
            onOpenInfo: () -> Unit,
            onOpenMember: (Int) -> Unit,
            viewModel: GroupChatViewModel2 = viewModel()
        ) {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            val messages = viewModel.messages.collectAsState()
            val group = viewModel.group.collectAsState()
            val members = viewModel.members.collectAsState()
            val forwardTargets = viewModel.forwardTargets.collectAsState()
            val replyingTo = viewModel.replyingTo.collectAsState()
            val uploading = viewModel.uploading.collectAsState()
            val toast = viewModel.toast.collectAsState()
            val recording = viewModel.recording.collectAsState()
            val typingUsers = viewModel.typingUsers.collectAsState()
            val pinnedMessage = viewModel.pinnedMessage.collectAsState()
            val hasMore = viewModel.hasMore.collectAsState()
            val loadingMore = viewModel.loadingMore.collectAsState()

            val inputText = remember { mutableStateOf("") }
            val showEmojiPanel = remember { mutableStateOf(false) }
            val viewingImage = remember { mutableStateOf<File?>(null) }
            val playingVideo = remember { mutableStateOf<File?>(null) }
            val previewingFile = remember { mutableStateOf<Pair<File, String>?>(null) }
            val cameraUri = remember { mutableStateOf<Uri?>(null) }
            val cameraFile = remember { mutableStateOf<File?>(null) }
            val menuTarget = remember { mutableStateOf<Pair<GroupMessageEntity, Rect>?>(null) }
            val forwardingMessages = remember { mutableStateOf<List<GroupMessageEntity>?>(null) }
            val rootSize = remember { mutableStateOf(IntSize.Zero) }
            val showMentionSheet = remember { mutableStateOf(false) }

            val listState = rememberLazyListState()
            val snackbarHostState = remember { SnackbarHostState() }

            // Runs again only when the group id changes, reopening the view model for that id.
            LaunchedEffect(id) {
                viewModel.open(id)
            }
            // Marks this group active while the screen is shown. It is reset to 0 on dispose, so
            // leaving the screen or switching ids clears the previous group first.
            DisposableEffect(id) {
                viewModel.setActiveGroup(id)
                onDispose { viewModel.setActiveGroup(0) }
            }

            // Keyed on the newest message's local id, so markRead runs when a message arrives at
            // the end, but not when older messages load or an existing one updates.
            val lastMessageId = messages.value.lastOrNull()?.localId
            LaunchedEffect(lastMessageId) {
                viewModel.markRead(messages.value)
            }

            // showSnackbar suspends until the snackbar is dismissed, and only then is the toast
            // cleared. A new toast text cancels this effect and starts it again with the new text.
            val toastText = toast.value
            LaunchedEffect(toastText) {
                if (toastText != null) {
                    snackbarHostState.showSnackbar(toastText)
                    viewModel.clearToast()
                }
            }

            // Each launcher passes its raw result straight to the view model, so a cancelled pick
            // or photo arrives as a null or false result there.
            val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { result -> viewModel.sendImage(result) }
            val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { result -> viewModel.sendFile(result) }
            val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { result ->
                viewModel.sendCameraPhoto(result, cameraFile, cameraUri)
            }
            val requestRecordPermission = rememberRecordPermissionRequest()

            // The fallback is used when the group has not loaded yet or has no name.
            val name = group.value?.name ?: "\u7fa4\u804a"
            // The count suffix appears only for a positive count. For example, name "A" with count
            // 5 gives "A (5)", while a count of 0 or a missing group gives just the name.
            val countSuffix = if ((group.value?.count ?: 0) > 0) " (" + group.value!!.count + ")" else ""
            val title = name + countSuffix

            Scaffold(
                topBar = { GroupChatTopBar(title, onBack, onOpenInfo, group) },
                snackbarHost = { SnackbarHost(snackbarHostState) },
                containerColor = chatBackground(),
                contentWindowInsets = WindowInsets(0, 0, 0, 0),
                content = { padding ->
                    GroupChatBody(
                        padding, viewModel, messages, loadingMore, requestRecordPermission, imagePicker,
                        filePicker, context, cameraLauncher, rootSize, id, listState, onOpenMember, scope,
                        members, hasMore, inputText, viewingImage, playingVideo, previewingFile, menuTarget,
                        replyingTo, uploading, recording, pinnedMessage, typingUsers, forwardingMessages,
                        showMentionSheet, showEmojiPanel, cameraFile, cameraUri
                    )
                }
            )

            // The mention sheet is open while the flag is true; dismissing the sheet sets it
            // false.
            if (showMentionSheet.value) {
                ModalBottomSheet(
                    onDismissRequest = { showMentionSheet.value = false },
                    containerColor = MaterialTheme.colorScheme.surface
                ) {
                    MentionSheetContent(viewModel, members, inputText, showMentionSheet)
                }
            }

            // A non-null target opens the context menu at the long-pressed bubble's bounds.
            // rootSize's height is passed along with the anchor.
            val target = menuTarget.value
            if (target != null) {
                val (message, anchor) = target
                // myRole of 1 or higher counts as admin here; a missing group gives role 0.
                val isAdmin = (group.value?.myRole ?: 0) >= 1
                // Recall needs a server id above 0, plus the message being the user's own or an
                // admin role. Example: someone else's synced message with role 0 cannot be
                // recalled, but the same message with role 1 can. An unsent message with serverId
                // 0 never can.
                val canRecall = message.serverId > 0L && (message.fromMe || isAdmin)
                MessageContextMenu(
                    anchor,
                    rootSize.value.height,
                    message.fromMe,
                    message.type == "text",
                    message.favorited,
                    canRecall,
                    { action -> handleMessageAction(viewModel, message, action, menuTarget, forwardingMessages) },
                    { menuTarget.value = null },
                    details = false,
                )
            }

            // The dialog stays up while a list is pending. Picking a target forwards the whole
            // list and clears the state, and the other callback just clears it.
            val forwarding = forwardingMessages.value
            if (forwarding != null) {
                ForwardTargetDialog(
                    forwardTargets.value,
                    { forwardingMessages.value = null },
                    { forwardTarget ->
                        viewModel.forward(forwarding, forwardTarget)
                        forwardingMessages.value = null
                    }
                )
            }

            // Each preview dialog is shown while its state holds a value, and closing it sets the
            // state back to null.
            val image = viewingImage.value
            if (image != null) {
                ImagePreviewDialog(image, { viewingImage.value = null })
            }

            val video = playingVideo.value
            if (video != null) {
                VideoPlayerDialog(video, { playingVideo.value = null })
            }

            val filePreview = previewingFile.value
            if (filePreview != null) {
                val (file, fileName) = filePreview
                FilePreviewDialog(file, fileName, { previewingFile.value = null })
            }
        }

        /** The group message menu: closes it, then runs the picked action on [message]. */
        private fun handleMessageAction(
            viewModel: GroupChatViewModel2,
            message: GroupMessageEntity,
            action: String,
            menuTarget: MutableState<Pair<GroupMessageEntity, Rect>?>,
            forwardingMessages: MutableState<List<GroupMessageEntity>?>,
        ) {
            // The menu closes before the action runs, so it closes even for an action string not
            // listed below, which then does nothing else.
            menuTarget.value = null
            when (action) {
                "delete" -> viewModel.hide(listOf(message))
                "recall" -> viewModel.recall(message)
                "forward" -> forwardingMessages.value = listOf(message)
                "copy" -> {
                    // Uses the application context's ClipboardManager. A missing service skips the
                    // copy, and a null message text copies an empty string.
                    val clipboard = viewModel.getApplication<android.app.Application>().getSystemService(ClipboardManager::class.java)
                    clipboard?.setPrimaryClip(ClipData.newPlainText("sybeto", message.text ?: ""))
                    // The confirmation text goes through the view model's errorState rather than
                    // the toast flow.
                    viewModel.errorState.value = "\u5df2\u590d\u5236"
                }
                "multi" -> {
                    // Turns on multi-select and marks the long-pressed message as the first
                    // selection.
                    viewModel.setEditing(true)
                    viewModel.toggleMessageSelection(message)
                }
                "quote" -> viewModel.quote(message)
                "favorite" -> viewModel.toggleFavorite(message)
            }
        }

        @JvmStatic
        @Composable
        fun FriendDetailScreen(
            id: Int,
            onBack: () -> Unit,
            onLeft: () -> Unit,
            onOpenMember: (Int) -> Unit,
            viewModel: GroupManageViewModel = viewModel()
        ) {
            val context = LocalContext.current
            rememberCoroutineScope()
            val group = viewModel.group.collectAsState()
            val members = viewModel.members.collectAsState()
            val friends = viewModel.friends.collectAsState()
            val error = viewModel.error.collectAsState()

            val showRename = remember { mutableStateOf(false) }
            val showNotice = remember { mutableStateOf(false) }
            val showNickname = remember { mutableStateOf(false) }
            val showInvite = remember { mutableStateOf(false) }
            val renameText = remember { mutableStateOf("") }
            val noticeText = remember { mutableStateOf("") }
            val nicknameText = remember { mutableStateOf("") }
            val selectedMember = remember { mutableStateOf<GroupMemberEntity?>(null) }
            val showLeave = remember { mutableStateOf(false) }
            val showDisband = remember { mutableStateOf(false) }

            // Keyed on id, so the group, members and friends reload whenever a different group is
            // opened.
            LaunchedEffect(id) {
                viewModel.load(id)
            }
            // The picked media goes straight to updateAvatar; a cancelled pick gives a null
            // result.
            val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { result -> viewModel.updateAvatar(result) }

            Scaffold(
                topBar = { GroupManageTopBar(onBack) },
                snackbarHost = { GroupManageSnackbar() },
                containerColor = MaterialTheme.colorScheme.surface,
                contentWindowInsets = WindowInsets(0, 0, 0, 0),
                content = { padding ->
                    GroupManageContent(
                        padding, members, onOpenMember, id, group, avatarPicker, viewModel, showInvite,
                        renameText, showRename, noticeText, showNotice, nicknameText, showNickname,
                        selectedMember, showDisband, showLeave
                    )
                }
            )

            if (showRename.value) {
                AlertDialog(
                    onDismissRequest = { showRename.value = false },
                    confirmButton = { RenameGroupConfirm(viewModel, showRename, renameText) },
                    dismissButton = { DialogCancelButton(showRename) },
                    title = { RenameGroupTitle() },
                    text = { DialogTextField(renameText) }
                )
            }

            if (showNotice.value) {
                AlertDialog(
                    onDismissRequest = { showNotice.value = false },
                    confirmButton = { GroupNoticeConfirm(viewModel, showNotice, noticeText) },
                    dismissButton = { DialogCancelButton(showNotice) },
                    title = { GroupNoticeTitle() },
                    text = { DialogTextField(noticeText) }
                )
            }

            if (showInvite.value) {
                // Only friends who are not already members can be invited
                val candidates = friends.value.filterTo(ArrayList<FriendRow>()) { row ->
                    members.value.none { member -> member.userId == row.peerId }
                }
                // The invite sheet gets friends whose peerId matches no member's userId, rebuilt
                // on each recomposition as friends times members comparisons. Confirming invites
                // the chosen ids and then closes the sheet.
                InviteFriendsSheet(
                    candidates,
                    { showInvite.value = false },
                    { ids ->
                        viewModel.invite(ids)
                        showInvite.value = false
                    }
                )
            }

            if (showNickname.value) {
                AlertDialog(
                    onDismissRequest = { showNickname.value = false },
                    confirmButton = { GroupNicknameConfirm(viewModel, showNickname, nicknameText) },
                    dismissButton = { DialogCancelButton(showNickname) },
                    title = { GroupNicknameTitle() },
                    text = { DialogTextField(nicknameText) }
                )
            }

            val member = selectedMember.value
            if (member != null) {
                // Only role 2 counts as owner for the member action dialog. An admin with role 1
                // gets the non-owner actions.
                val isOwner = (group.value?.myRole ?: 0) == 2
                AlertDialog(
                    onDismissRequest = { selectedMember.value = null },
                    confirmButton = { MemberDialogConfirmButton() },
                    dismissButton = { DialogCancelButton(selectedMember) },
                    title = { MemberDialogTitle(member) },
                    text = { MemberActions(viewModel, member, isOwner, selectedMember) }
                )
            }

            if (showLeave.value) {
                AlertDialog(
                    onDismissRequest = { showLeave.value = false },
                    confirmButton = { LeaveGroupConfirm(viewModel, showLeave, onLeft) },
                    dismissButton = { DialogCancelButton(showLeave) },
                    title = { LeaveGroupTitle() },
                    text = { LeaveGroupText() }
                )
            }

            if (showDisband.value) {
                AlertDialog(
                    onDismissRequest = { showDisband.value = false },
                    confirmButton = { DisbandGroupConfirm(viewModel, showDisband, onLeft) },
                    dismissButton = { DialogCancelButton(showDisband) },
                    title = { DisbandGroupTitle() },
                    text = { DisbandGroupText() }
                )
            }

            // A non-null error from the view model shows a dialog, and dismissing it calls
            // clearError to clear it.
            val errorText = error.value
            if (errorText != null) {
                AlertDialog(
                    onDismissRequest = { viewModel.clearError() },
                    confirmButton = { ErrorDialogConfirm(viewModel) },
                    title = { GroupManageErrorTitle() },
                    text = { Text(errorText) }
                )
            }
        }

        @JvmStatic
        @Composable
        fun GroupMessageList(
            messages: List<GroupMessageEntity>,
            groupId: Int,
            members: List<GroupMemberEntity>,
            myUserId: Int,
            senderNameOf: (Int) -> String,
            state: LazyListState,
            selecting: Boolean,
            selectedIds: Set<Long>,
            onToggleSelect: (GroupMessageEntity) -> Unit,
            onAvatarClick: (Int) -> Unit,
            onAvatarLongPress: (Int) -> Unit,
            onOpenImage: (File) -> Unit,
            onOpenVideo: (File) -> Unit,
            onOpenFile: (File, String) -> Unit,
            onRetry: (GroupMessageEntity) -> Unit,
            onLongPress: (GroupMessageEntity, Rect) -> Unit
        ) {
            // A time header is inserted before the first message and after gaps of more than five minutes
            val uiItems = remember(messages) {
                // The extra 8 slots leave room for headers without growing the list for short
                // chats. Keyed on the list, this is rebuilt only when messages changes by
                // equality.
                val result = ArrayList<Any>(messages.size + 8)
                var lastTs = 0L
                for (item in messages) {
                    val ts = item.ts
                    // A header goes before the first message, and before any message more than
                    // 300000 ms (five minutes) after the previous one. Example: timestamps
                    // 1000000, 1200000 and 1600000 get a header, none and a header, because the
                    // gaps are 200 s and then 400 s. A timestamp of 0 or less resets the rule, so
                    // the next message also gets a header.
                    if (lastTs <= 0L || ts - lastTs > 5 * 60 * 1000L) {
                        result.add(TimeHeaderItem(item.ts))
                    }
                    result.add(MessageItem(item))
                    lastTs = item.ts
                }
                result
            }
            // As the private MessageList: the list opens at the newest message and follows new
            // ones while it is at the bottom, that is while the last item it had is in view.
            val shownCount = remember { intArrayOf(0) }
            // Keyed on item count, so it reacts to additions and removals but not to in-place
            // edits of a message.
            LaunchedEffect(uiItems.size) {
                // The bottom check uses the count from before this update. With 20 items shown and
                // index 19 visible, the list follows the new last item; scrolled up to index 10,
                // it stays where it is. On the first run the stored count is 0, so -1 >= -1 holds
                // and the list jumps to the end.
                val atBottom = (state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= shownCount[0] - 1
                // Stored in a remembered array rather than in state, so updating it does not
                // trigger another recomposition.
                shownCount[0] = uiItems.size
                // The action is called inside the effect's coroutine, so a newer size change
                // cancels a scroll still in progress.
                if (atBottom) ChatSuspendAction(state, uiItems.lastIndex)(this)
            }
            val padding = 10.dp
            // 12 dp on the sides and 10 dp at top and bottom, with 2 dp between items.
            val contentPadding = PaddingValues(12.dp, padding, 12.dp, padding)
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state,
                contentPadding = contentPadding,
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                groupMessageItems(
                    uiItems, groupId, members, myUserId, senderNameOf, selecting, selectedIds, onToggleSelect,
                    onAvatarClick, onAvatarLongPress, onOpenImage, onOpenVideo, onOpenFile, onRetry, onLongPress
                )
            }
        }

        @JvmStatic
        @Composable
        fun GroupMessageContent(
            entity: GroupMessageEntity,
            groupId: Int,
            members: List<GroupMemberEntity>,
            myUserId: Int,
            senderName: String,
            selecting: Boolean,
            selected: Boolean,
            onToggleSelect: () -> Unit,
            onAvatarClick: (Int) -> Unit,
            onAvatarLongPress: (Int) -> Unit,
            onOpenImage: (File) -> Unit,
            onOpenVideo: (File) -> Unit,
            onOpenFile: (File, String) -> Unit,
            onRetry: (GroupMessageEntity) -> Unit,
            onLongPress: (GroupMessageEntity, Rect) -> Unit
        ) {
            // System messages show only their text (empty when null), with no avatar, selection
            // box or bubble.
            if (entity.type == "system") {
                SystemNotice(entity.text ?: "")
                return
            }
            // A recalled message becomes a one-line notice. Its prefix is a fixed word for the
            // user's own messages, or senderName otherwise.
            if (entity.recalled) {
                SystemNotice((if (entity.fromMe) "\u4f60" else senderName) + "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f")
                return
            }

            val fromMe = entity.fromMe
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            // True only for types that download remote media whose media state is the failure
            // result; it controls the redownload buttons.
            val downloadFailed = MsgType.downloadsRemote(entity.type) && rememberMediaState(entity) is Failure

            val mediaContext = LocalContext.current
            val mediaUrl = entity.mediaUrl
            // Remembered per media url, so the button gets a stable lambda until the url changes.
            val redownload = remember(mediaUrl) { { redownloadMedia(mediaContext, mediaUrl) } }

            // Your own messages never count as mentions. Otherwise either your user id or -1 in
            // mentionIds highlights the sender name.
            val mentioned = !fromMe &&
                (entity.mentionIds.contains(myUserId) || entity.mentionIds.contains(-1))

            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                horizontalArrangement = if (fromMe) Arrangement.End else Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The checkbox comes first in the row for both sides while selecting.
                if (selecting) {
                    Checkbox(checked = selected, onCheckedChange = { onToggleSelect() })
                }
                // Others' messages: avatar, then bubble, then any redownload button on the far
                // side. Your own messages reverse this: send state, then redownload, then bubble,
                // then your avatar.
                if (!fromMe) {
                    GroupMemberAvatar(
                        groupId,
                        entity.senderId,
                        40.dp,
                        Modifier,
                        senderName,
                        { onAvatarClick(entity.senderId) },
                        { onAvatarLongPress(entity.senderId) }
                    )
                    Spacer(Modifier.width(8.dp))
                } else {
                    // The retry callback hands the whole entity back, so the caller decides how to
                    // resend.
                    SendStateIndicator(entity.state, { onRetry(entity) })
                    Spacer(Modifier.width(6.dp))
                    if (downloadFailed) {
                        RedownloadButton(redownload)
                        Spacer(Modifier.width(6.dp))
                    }
                }
                Column(horizontalAlignment = if (fromMe) Alignment.End else Alignment.Start) {
                    if (!fromMe) {
                        Text(
                            senderName,
                            modifier = Modifier.padding(start = 4.dp, bottom = 2.dp),
                            color = if (mentioned) Color(0xFFB26A00) else TextSecondary,
                            fontSize = 11.sp
                        )
                    }
                    // Remembered on the entity and every callback it captures, so an updated
                    // entity (for example one that now has its url) gives a fresh lambda.
                    val openMessage = remember(entity, onOpenImage, onOpenVideo, context, scope, onOpenFile) {
                        { openGroupMessage(entity, onOpenImage, onOpenVideo, context, scope, onOpenFile) }
                    }
                    GroupMessageRow(openMessage, onLongPress, entity) {
                        GroupMessageBubble(entity, fromMe)
                    }
                }
                // The redownload button follows the bubble for others' messages; for your own it
                // was placed before the bubble.
                if (!fromMe && downloadFailed) {
                    Spacer(Modifier.width(6.dp))
                    RedownloadButton(redownload)
                }
                if (fromMe) {
                    Spacer(Modifier.width(8.dp))
                    MyAvatar(40.dp)
                }
            }
        }

        @JvmStatic
        @Composable
        fun TimeHeader(ts: Long) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // clip runs before background, so the translucent fill takes the 4 dp rounded
                // corners; the padding inside makes the pill around the time text.
                Text(
                    formatChatTime(ts),
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0x14000000), RectangleShape)
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = TextSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }

        @JvmStatic
        @Composable
        fun SettingsRow(title: String, subtitle: String, danger: Boolean = false, onClick: () -> Unit) {
            // The whole row, including its padding, is the click target. The divider below sits
            // outside it and is not clickable.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .background(MaterialTheme.colorScheme.surface, RectangleShape)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    title,
                    color = if (danger) Color(0xFFFA5151) else MaterialTheme.colorScheme.onSurface,
                    fontSize = 15.sp
                )
                // The weighted spacer takes the leftover width, pushing the subtitle to the end of
                // the row.
                Spacer(Modifier.weight(1f))
                // Blank subtitles are not drawn at all. Others get a fixed 180 dp width,
                // end-aligned on one line with an ellipsis.
                if (!subtitle.isBlank()) {
                    Text(
                        subtitle,
                        modifier = Modifier.width(180.dp),
                        color = TextSecondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.End,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // Inset 16 dp from the start, in line with the row's text.
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.outlineVariant
            )
        }

        @OptIn(ExperimentalMaterial3Api::class)
        @JvmStatic
        @Composable
        fun InviteFriendsSheet(friends: ArrayList<FriendRow>, onDismiss: () -> Unit, onConfirm: (Set<Int>) -> Unit) {
            // The selection lives only while the sheet is composed, so each reopening starts with
            // nothing selected.
            val selected = remember { mutableStateOf(emptySet<Int>()) }
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                containerColor = MaterialTheme.colorScheme.surface
            ) {
                InviteFriendsContent(friends, onConfirm, selected)
            }
        }

        @JvmStatic
        @Composable
        fun MemberRow(name: String, avatarUrl: String?, alias: String, onClick: () -> Unit) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The avatar is labelled with the alias when it is not blank, otherwise with the
                // name. A blank url is passed as null, so it is handled the same as no url. The
                // text beside it always shows the name.
                TextAvatar(
                    if (alias.isBlank()) name else alias,
                    if (avatarUrl != null && !avatarUrl.isBlank()) avatarUrl else null,
                    34.dp
                )
                Spacer(Modifier.width(12.dp))
                Text(name, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp)
            }
        }

        @JvmStatic
        fun checkListIndex(index: Int, list: List<*>) {
            // Valid indexes are 0 until size; an empty list rejects every index.
            val size = list.size
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }

        @JvmStatic
        fun checkSubListRange(fromIndex: Int, toIndex: Int, list: List<*>) {
            val size = list.size
            // Order is checked before bounds, so (5, 3) on a 2-element list throws
            // IllegalArgumentException, not IndexOutOfBounds. toIndex may equal size, because the
            // end is exclusive.
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }

        @JvmStatic
        fun isSpreadOut(nodes: ArrayList<SemanticsNode>): Boolean {
            val nodeCount = nodes.size
            // Zero or one node counts as spread out, because there is no distance to compare.
            if (nodeCount < 2) return true

            // Each pair of neighbours adds the absolute horizontal and vertical distances between
            // their bounds' centers, in list order.
            val distances = nodes.zipWithNext { prevNode, currentNode ->
                val distX = abs(prevNode.boundsInRoot.center.x - currentNode.boundsInRoot.center.x)
                val distY = abs(prevNode.boundsInRoot.center.y - currentNode.boundsInRoot.center.y)
                Offset(distX, distY)
            }

            val total = distances.reduce { acc, next -> acc + next }
            // Example: centers (0,0), (100,10) and (200,0) total 200 across and 20 down, so the
            // result is true. Equal totals give false, so the nodes must be strictly wider apart
            // than they are tall.
            return total.y < total.x
        }

        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                val indexStr = index.toString()
                val prefix = "index: "
                val infix = ", size: "
                // The 11 spare characters fit any Int size, since -2147483648 is 11 characters
                // long.
                val builder = StringBuilder(prefix.length + indexStr.length + infix.length + 11).apply {
                    append(prefix).append(indexStr).append(infix).append(size)
                }.toString()
                throw IndexOutOfBoundsException(builder)
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkIndex, index may equal size, such as an insertion point at the end; 0 is
            // valid for an empty list.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        @JvmStatic
        fun checkRangeBounds(startIndex: Int, endIndex: Int, size: Int) {
            // Bounds are checked before order here. So (5, 3) with size 10 throws
            // IllegalArgumentException, while (-1, 3) throws IndexOutOfBoundsException first.
            if (startIndex < 0 || endIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $startIndex, toIndex: $endIndex, size: $size")
            }
            if (startIndex > endIndex) throw IllegalArgumentException("fromIndex: $startIndex > toIndex: $endIndex")
        }

        @JvmStatic
        fun containsPoint(rect: Rect, x: Float, y: Float): Boolean {
            val left = rect.left
            val bottom = rect.bottom
            val right = rect.right
            // All four edges count as inside. A point exactly on the right or bottom edge returns
            // true, and for an empty Rect.Zero only the origin does.
            return x <= right && left <= x && y <= bottom && rect.top <= y
        }
    }
}
