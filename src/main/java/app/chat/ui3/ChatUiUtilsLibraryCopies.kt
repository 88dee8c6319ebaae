/*
 * Static helpers for image decoding, suspending Room calls, accessibility collection info,
 * density, text selection handles, suppressed exceptions and shadow drawing, plus an abstract
 * decoder base that checks its buffer before delegating. Both Room helpers follow one pattern. On
 * an open database already in a transaction they call the callable directly. Otherwise they move
 * to a transaction dispatcher taken from the coroutine context or from the database. The selection
 * handle pieces nest in this order: SelectionHandle, HandlePopup, then SelectionHandleLayout or
 * SelectionHandleIcon. createShadowBitmap keeps one bitmap, canvas and draw scope in G4.d_2 fields
 * shared across calls.
 */
package app.chat.ui3

// Copies of library internals that stood in ChatUiUtils.kt: media3's BitmapUtil and
// SimpleMetadataDecoder, room-ktx's CoroutinesRoom (TransactionElement) and createFlow, compose-ui's
// accessibility collection info, DensityWithConverter and shadow bitmap cache, compose-foundation's
// selection handle popup, and kotlin's addSuppressed platform shim. They reach internal or private
// library members; the libraries on the class path hold the built copies, so this file stays out
// of the build.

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
import androidx.compose.ui.unit.DensityWithConverter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LinearFontScaleConverter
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
import androidx.room.TransactionElement
import androidx.sqlite.db.SupportSQLiteQuery
import app.chat.menu.ForwardTargetDialog
import app.chat.menu.MessageContextMenu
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
import app.chat.ui.handleMessageAction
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
import app.group.ui.GroupChatViewModel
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
import app.media.Failure
import app.media.FilePreviewDialog
import app.ui.compose.MyAvatar
import app.ui.compose.TextAvatar
import app.ui.compose.UserAvatar
import app.ui.compose.formatChatTime
import app.ui.compose.rememberRecordPermissionRequest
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

/**
 * The helpers live in the companion as JVM statics; a subclass supplies only decodeWith.
 */
abstract class ChatUiUtilsLibraryCopies {
    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun decodeRotatedBitmap(imageSize: Int, imageData: ByteArray): Bitmap {
            // Only the first imageSize bytes are decoded, so imageSize must not exceed the array
            // length. A null bitmap ends in the exception z1.G_2.a returns being thrown.
            val rawBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageSize, null)
                ?: throw z1.G_2.a(IllegalStateException(), "Could not decode image data")

            // The orientation is read in a second pass over the whole array, and use closes the
            // stream even if reading throws.
            val inputStream = ByteArrayInputStream(imageData)
            val exifReader = inputStream.use { stream -> t1.g_2(stream) }
            // Orientation values map to degrees: 6 or 7 gives 90, 3 or 4 gives 180, 5 or 8 gives
            // 270, and any other value gives 0.
            val rotationDegrees = when (exifReader.c()) {
                3, 4 -> 180
                5, 8 -> 270
                6, 7 -> 90
                else -> 0
            }

            // A rotation of 0 returns the decoded bitmap itself. Otherwise a new bitmap is rotated
            // without filtering: a 400 by 300 image at 90 degrees becomes 300 by 400.
            return if (rotationDegrees != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotationDegrees.toFloat())
                Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, false)
            } else {
                rawBitmap
            }
        }

        @OptIn(DelicateCoroutinesApi::class)
        @JvmStatic
        suspend fun executeWithSignal(
            db: RoomDatabase,
            signal: CancellationSignal?,
            callable: Callable<Any?>
        ): Any? {
            // Inside an open transaction the callable runs on the caller's thread with no
            // dispatch.
            if (db.isOpenInternal && db.inTransaction()) {
                return callable.call()
            } else {
                val contextElement = coroutineContext[TransactionElement]
                // A dispatcher from the coroutine's TransactionElement wins; otherwise
                // G4.d_2.G(db) supplies one.
                val innerContext = contextElement?.transactionDispatcher
                    ?: G4.d_2.G(db)
                // The callable runs in a GlobalScope job, so it is not a child of the caller. Its
                // result or exception resumes the suspended caller.
                return suspendCancellableCoroutine { continuation ->
                    val job = GlobalScope.launch(innerContext) {
                        try {
                            continuation.resume(callable.call())
                        } catch (throwable: Throwable) {
                            continuation.resumeWithException(throwable)
                        }
                    }
                    // Cancelling the caller cancels the signal, if one was given, and then the
                    // job.
                    continuation.invokeOnCancellation {
                        signal?.cancel()
                        job.cancel()
                    }
                }
            }
        }

        @JvmStatic
        suspend fun runInTransactionSuspend(
            db: RoomDatabase,
            callable: Callable<Any?>
        ): Any? {
            if (db.isOpenInternal && db.inTransaction()) {
                return callable.call()
            } else {
                val contextElement = coroutineContext[TransactionElement]
                // The context's transaction dispatcher wins. Otherwise a dispatcher cached in the
                // database's backingFieldMap under TransactionDispatcher is used.
                val dispatcher = if (contextElement != null) {
                    contextElement.transactionDispatcher
                } else {
                    val backingFieldMap = db.backingFieldMap
                    var holder = backingFieldMap["TransactionDispatcher"]
                    // The first call without a cached dispatcher builds one from
                    // transactionExecutor and stores it, and later calls on this database reuse
                    // it.
                    if (holder == null) {
                        val executor = db.transactionExecutor
                        holder = executor.asCoroutineDispatcher()
                        backingFieldMap["TransactionDispatcher"] = holder
                    }
                    holder as CoroutineDispatcher
                }

                // withContext suspends until the callable returns, and an exception from it
                // reaches the caller.
                return withContext(dispatcher) {
                    callable.call()
                }
            }
        }

        @JvmStatic
        fun applyCollectionItemInfo(info: AccessibilityNodeInfoCompat, node: SemanticsNode) {
            // A node's own item info takes priority. It is copied with heading false and the
            // node's Selected value, which defaults to false.
            val ownItemInfo = node.config.getOrNull(SemanticsProperties.CollectionItemInfo)
            if (ownItemInfo != null) {
                info.unwrap().setCollectionItemInfo(
                    AccessibilityNodeInfo.CollectionItemInfo.obtain(
                        ownItemInfo.rowIndex,
                        ownItemInfo.rowSpan,
                        ownItemInfo.columnIndex,
                        ownItemInfo.columnSpan,
                        false,
                        node.config.getOrElse(SemanticsProperties.Selected) { false }
                    )
                )
                return
            }
            // Otherwise inferred item info is set only for a child of a selectable group; a node
            // with no parent gets none.
            val parentNode = node.parent ?: return
            if (parentNode.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
                val collectionInfo = parentNode.config.getOrNull(SemanticsProperties.CollectionInfo)
                // Nothing is set under a parent declaring a negative row or column count, or for a
                // node without a Selected property.
                if (collectionInfo != null && (collectionInfo.rowCount < 0 || collectionInfo.columnCount < 0)) return
                if (!node.config.contains(SemanticsProperties.Selected)) return
                val children = ArrayList<SemanticsNode>()
                var offset = 0
                // offset counts the selectable siblings placed before this node, giving its index
                // among them: the third of four radio buttons gets 2.
                for (child in parentNode.replacedChildren) {
                    if (child.config.contains(SemanticsProperties.Selected)) {
                        children.add(child)
                        if (child.layoutNode.placeOrder < node.layoutNode.placeOrder) {
                            offset++
                        }
                    }
                }
                if (children.isEmpty()) return
                // When isSpreadOut(children) is true, the index goes into the column and row stays
                // 0; otherwise it goes into the row. Both spans are 1.
                val isSpread = isSpreadOut(children)
                val x = if (isSpread) 0 else offset
                val y = if (isSpread) offset else 0
                val isSelected = node.config.getOrElse(SemanticsProperties.Selected) { false }
                val itemInfo = AccessibilityNodeInfo.CollectionItemInfo.obtain(x, 1, y, 1, false, isSelected)
                info.unwrap().setCollectionItemInfo(itemInfo)
            }
        }

        @JvmStatic
        fun createDensity(context: Context): Density {
            // The scale-specific converter from FontScaleConverterFactory is used when one exists;
            // otherwise a linear converter is built for the scale.
            val fontScale = context.resources.configuration.fontScale
            return DensityWithConverter(
                context.resources.displayMetrics.density,
                fontScale,
                FontScaleConverterFactory.forScale(fontScale) ?: LinearFontScaleConverter(fontScale)
            )
        }

        @JvmStatic
        @Composable
        fun HandlePopup(
            positionProvider: G.l_2,
            handleReferencePoint: Alignment,
            content: @Composable () -> Unit
        ) {
            // The position provider is rebuilt only when the reference point or the offset
            // provider changes.
            val popupPositionProvider = remember(handleReferencePoint, positionProvider) {
                G.k_2(handleReferencePoint, positionProvider)
            }
            // The popup is not focusable and not clipped, so the handle can draw past the window
            // edge without taking focus from the text. It closes on back or on a click outside,
            // and it inherits the secure flag.
            Popup(
                popupPositionProvider = popupPositionProvider,
                properties = PopupProperties(
                    focusable = false,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    securePolicy = SecureFlagPolicy.Inherit,
                    excludeFromSystemGesture = true,
                    clippingEnabled = false
                ),
                content = content
            )
        }

        @JvmStatic
        @Composable
        fun SelectionHandle(
            offsetProvider: G.l_2,
            isStartHandle: Boolean,
            direction: ResolvedTextDirection,
            handlesCrossed: Boolean,
            minTouchTargetSize: DpSize = DpSize.Unspecified,
            modifier: Modifier
        ) {
            // A start handle is the left one in LTR text when uncrossed, or in RTL text when
            // crossed; the end handle is the opposite. So a start handle in LTR text with crossed
            // handles is not left.
            val isLeft = if (isStartHandle) {
                direction == ResolvedTextDirection.Ltr && !handlesCrossed ||
                    direction == ResolvedTextDirection.Rtl && handlesCrossed
            } else {
                !(direction == ResolvedTextDirection.Ltr && !handlesCrossed ||
                    direction == ResolvedTextDirection.Rtl && handlesCrossed)
            }
            // A left handle anchors at its top right, so it hangs left of the point; a right
            // handle anchors at its top left.
            val handleReferencePoint = if (isLeft) AbsoluteAlignment.TopRight else AbsoluteAlignment.TopLeft
            val semanticsModifier = modifier.semantics(
                mergeDescendants = false,
                properties = G.e_2(offsetProvider, isStartHandle, isLeft)
            )
            val viewConfiguration = LocalViewConfiguration.current
            HandlePopup(offsetProvider, handleReferencePoint) {
                // The popup composes in its own window, so the host's view configuration is
                // provided again inside it.
                CompositionLocalProvider(LocalViewConfiguration provides viewConfiguration) {
                    // With a minimum touch size, the semantics and the size floor go on the outer
                    // layout and the icon gets a bare Modifier. Without one, the icon carries the
                    // semantics itself.
                    if (minTouchTargetSize.isSpecified) {
                        SelectionHandleLayout(
                            semanticsModifier.requiredSizeIn(
                                minWidth = minTouchTargetSize.width,
                                minHeight = minTouchTargetSize.height
                            )
                        ) {
                            SelectionHandleIcon(Modifier, { true }, isLeft)
                        }
                    } else {
                        SelectionHandleIcon(semanticsModifier, { true }, isLeft)
                    }
                }
            }
        }

        @JvmStatic
        @Composable
        fun SelectionHandleIcon(modifier: Modifier, iconVisible: () -> Boolean, isLeft: Boolean) {
            // The size is fixed at G.z_2.a by G.z_2.b. drawWithCache keeps G.i_2's drawing until
            // the size or a state read inside it changes.
            Spacer(
                modifier
                    .size(G.z_2.a, G.z_2.b)
                    .drawWithCache(G.i_2(iconVisible, isLeft, 0))
            )
        }

        @JvmStatic
        @Composable
        fun SelectionHandleLayout(modifier: Modifier, content: @Composable () -> Unit) {
            Layout(content = content, modifier = modifier, measurePolicy = G.H.a)
        }

        @JvmStatic
        fun addSuppressedSafe(first: Throwable, second: Throwable) {
            // addSuppressed throws when an exception is added to itself, so that case is skipped.
            if (first !== second) {
                val sdkVersion = T3.a_2.a
                // Below SDK 19 the call goes through S3.a_2.a, and does nothing if that is null. A
                // null SDK version takes the addSuppressed path.
                if (sdkVersion != null && sdkVersion < 19) {
                    S3.a_2.a?.invoke(first, second)
                } else {
                    first.addSuppressed(second)
                }
            }
        }

        /**
         * Passes the database, tables and callable, with null last, to androidx.room.e_2 and wraps
         * the result in T2.o_2.
         */
        @JvmStatic
        fun createObservableFlow(db: RoomDatabase, tables: Array<String>, callable: Callable<Any?>): T2.o_2 =
            T2.o_2(androidx.room.e_2(db, tables, callable, null))

        @JvmStatic
        fun createShadowBitmap(scope: CacheDrawScope, radius: Float): ImageBitmap {
            // The side length is twice the rounded-up radius, so a radius of 4.2 gives 10.
            val size = ceil(radius).toInt() * 2
            var bitmap = G4.d_2.a_3
            var canvas = G4.d_2.b
            var drawScope = G4.d_2.c
            // The shared bitmap is reused while it is at least that size in both directions. It is
            // replaced, together with its canvas, only when a larger one is needed, so it never
            // shrinks.
            if (bitmap == null || canvas == null || size > bitmap.width || size > bitmap.height) {
                bitmap = ImageBitmap(size, size, ImageBitmapConfig.Alpha8)
                G4.d_2.a_3 = bitmap
                canvas = Canvas(bitmap)
                G4.d_2.b = canvas
            }
            // The draw scope is created once and kept for every later call.
            if (drawScope == null) {
                drawScope = CanvasDrawScope()
                G4.d_2.c = drawScope
            }
            val layoutDirection = scope.layoutDirection
            // Drawing covers the whole cached bitmap, which may be larger than the requested size.
            val sizePx = Size(bitmap.width.toFloat(), bitmap.height.toFloat())
            drawScope.draw(scope, layoutDirection, canvas, sizePx) {
                // The bitmap is first cleared to transparent. Then the radius square at the top
                // left and the circle centred at (radius, radius) are filled, giving a disk with
                // its top-left quarter squared off.
                drawRect(color = Color.Black, size = this.size, blendMode = BlendMode.Clear)
                drawRect(color = Color(0xFF000000), size = Size(radius, radius))
                drawCircle(color = Color(0xFF000000), radius = radius, center = Offset(radius, radius))
            }
            // The returned bitmap is the shared one, so the next call draws over it.
            return bitmap
        }
    }

    /**
     * A subclass decodes from the holder and its buffer, and may return null.
     */
    abstract fun decodeWith(bufferHolder: c2.a_2, byteBuffer: ByteBuffer): z1.E_2?

    fun buildBuffer(bufferHolder: c2.a_2): z1.E_2? {
        // The holder's m buffer must be non-null, or !! throws NullPointerException.
        val byteBuffer = bufferHolder.m!!
        // C1.a_2.d receives whether the buffer is at position 0 and backed by an array at offset
        // 0.
        C1.a_2.d(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0)
        return decodeWith(bufferHolder, byteBuffer)
    }
}
