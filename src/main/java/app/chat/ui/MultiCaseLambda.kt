/*
 * Dispatches one callback argument by switchId to unrelated handlers for chat, group chat, a tile
 * game, an overlay service and admin tips. The fields state, payload and callback hold whatever
 * each case casts them to. The cases build a lazy grid and handle camera results that send a
 * photo. Others forward picked messages, scroll to a server message, draw and step the game,
 * report group creation and pass message bounds. The rest size the overlay and save a tip. A field
 * or argument of the wrong type for its case throws ClassCastException.
 */
@file:Suppress("UNCHECKED_CAST")

package app.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewModelScope
import admin.AdminViewModel
import app.game.GamePhysicsState
import app.game.GameViewModel
import app.game.*
import app.group.ui.GroupChatViewModel2
import com.sybeto.app.data.api.AdminTipDto
import com.sybeto.app.data.db.GroupMessageEntity
import com.sybeto.app.data.db.MessageEntity
import com.sybeto.app.overlay.FloatingReplyService
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MultiCaseLambda(
    val state: Any?,
    val payload: Any?,
    val callback: Any?,
    val switchId: Int
) : (Any?) -> Any? {

    /**
     * Fixes switchId at 8, the group-creation result. state is the busy flag, payload the error
     * text, and callback receives the new id.
     */
    constructor(callback: (Any?) -> Any?, state: MutableState<*>, payload: MutableState<*>) :
        this(state, payload, callback, 8)

    /**
     * Only reorders arguments, so the view model lands in payload and the list in state, as cases
     * 2 and 7 read them.
     */
    constructor(payload: androidx.lifecycle.AndroidViewModel, state: List<*>, callback: MutableState<*>, switchId: Int) :
        this(state, payload, callback, switchId)

    override fun invoke(p1: Any?): Any? {
        when (switchId) {
            0 -> {
                val scope = p1 as LazyGridScope
                val items = state as List<Any?>
                val size = items.size
                val contentType = ListIndexLambda(0, items)
                val itemContent = GridItemLambda(items, payload as () -> Unit, callback as (Any?) -> Unit, 0)
                // Keys and spans are null, so items are identified by position and take the
                // default span. GridItemLambda variant 0 gets both callbacks.
                scope.items(size, null, null, contentType, itemContent)
            }
            1 -> {
                val ok = p1 as Boolean
                val capturedFile = payload as MutableState<File?>
                val file = capturedFile.value
                // The photo is sent only when the capture reported success and a file was
                // recorded.
                if (ok && file != null) {
                    val viewModel = state as PrivateChatViewModel
                    viewModel.launchAction { viewModel.sendPhoto(file) }
                }
                // The file is already held in a local, so clearing the state here does not affect
                // the send just launched. Both states are cleared on failure too.
                capturedFile.value = null
                (callback as MutableState<Any?>).value = null
            }
            2 -> {
                val targets = p1 as List<*>
                val viewModel = payload as PrivateChatViewModel
                val messages = state as List<*>
                // Nothing is forwarded when either list is empty, but the picker state is still
                // cleared below.
                if (targets.isNotEmpty() && messages.isNotEmpty()) {
                    viewModel.viewModelScope.launch { viewModel.forwardMessages(targets, messages) }
                }
                (callback as MutableState<Any?>).value = null
            }
            3 -> {
                val serverId = p1 as Long
                // Searches the output of buildChatItems rather than the raw messages, so the index
                // counts any non-message entries it yields. An unknown serverId gives -1, and no
                // scroll happens.
                val index = buildChatItems((payload as MutableState<List<MessageEntity>>).value)
                    .indexOfFirst { it is MessageListItem && it.message.serverId == serverId }
                if (index >= 0) {
                    val listState = callback as LazyListState
                    (state as CoroutineScope).launch { listState.animateScrollToItem(index) }
                }
            }
            4 -> {
                val drawScope = p1 as DrawScope
                // Read so the canvas redraws on every frame.
                (state as MutableState<*>).value
                val world = payload as GamePhysicsState
                // Tiles are drawn at twice their sheet size. World positions are divided by scale
                // and then doubled to get screen pixels.
                val tileOnScreen = world.tileSize * 2.0f
                // Camera keeps the player centred.
                val cameraX = world.renderX / world.scale * 2.0f - drawScope.size.width / 2.0f
                val cameraY = world.renderY / world.scale * 2.0f - drawScope.size.height / 2.0f
                val tileSheet = (callback as MutableState<ImageBitmap?>).value
                if (tileSheet != null && world.tiles.isNotEmpty()) {
                    // The visible range is clamped to the map. With tileSize 16, tiles are 32 px,
                    // and cameraX -50 gives (-1.56).toInt() = -1, clamped to column 0.
                    var firstColumn = (cameraX / tileOnScreen).toInt()
                    if (firstColumn < 0) {
                        firstColumn = 0
                    }
                    var firstRow = (cameraY / tileOnScreen).toInt()
                    if (firstRow < 0) {
                        firstRow = 0
                    }
                    // Width 1080 with cameraX 100 gives (1180 / 32).toInt() = 36. That value is
                    // kept unless the map has fewer than 37 columns.
                    val visibleLastColumn = ((drawScope.size.width + cameraX) / tileOnScreen).toInt()
                    var lastColumn = world.columns - 1
                    if (visibleLastColumn <= lastColumn) {
                        lastColumn = visibleLastColumn
                    }
                    val visibleLastRow = ((drawScope.size.height + cameraY) / tileOnScreen).toInt()
                    var lastRow = world.rows - 1
                    if (visibleLastRow <= lastRow) {
                        lastRow = visibleLastRow
                    }
                    // If the camera is past the map edge, first exceeds last and the loops draw
                    // nothing.
                    for (row in firstRow..lastRow) {
                        for (column in firstColumn..lastColumn) {
                            val tiles = world.tiles
                            val tileIndex = world.columns * row + column
                            // An out-of-range index reads as 0, and ids of 0 or below are not
                            // drawn.
                            val tile = if (tileIndex >= 0 && tileIndex < tiles.size) tiles[tileIndex] else 0
                            if (tile > 0) {
                                val tileSize = world.tileSize
                                // The truncating toInt plus one pixel makes neighbouring tiles
                                // overlap by a pixel.
                                val drawSize = tileOnScreen.toInt() + 1
                                // The source x is tile * tileSize, so the sheet is one row with
                                // tile id n at column n.
                                drawScope.drawImage(
                                    tileSheet,
                                    IntOffset(tile * world.tileSize, 0),
                                    IntSize(tileSize, tileSize),
                                    IntOffset((column * tileOnScreen - cameraX).toInt(), (row * tileOnScreen - cameraY).toInt()),
                                    IntSize(drawSize, drawSize)
                                )
                            }
                        }
                    }
                }
                // The remote body is offset by the same camera and drawn at the player's body
                // size.
                if (world.remoteVisible) {
                    val remote = world.remote
                    val scale = world.scale
                    val remoteLeft = remote.x / scale * 2.0f - cameraX
                    val remoteTop = remote.y / scale * 2.0f - cameraY
                    drawScope.drawRect(
                        Color(0xFFFFE082),
                        Offset(remoteLeft, remoteTop),
                        Size(world.bodyWidth / world.scale * 2.0f, world.bodyHeight / world.scale * 2.0f)
                    )
                }
                // The player is drawn last, so it covers the tiles and the remote body.
                val renderX = world.renderX
                val scale = world.scale.toFloat()
                val playerTop = world.renderY / scale * 2.0f - cameraY
                val playerColor = Color.White
                drawScope.drawRect(
                    playerColor,
                    Offset(renderX / scale * 2.0f - cameraX, playerTop),
                    Size(world.bodyWidth / world.scale * 2.0f, world.bodyHeight / world.scale * 2.0f)
                )
            }
            5 -> {
                val lastFrameTime = state as Ref.LongRef
                val game = payload as GameViewModel
                val frameState = callback as MutableState<Long>
                val frameTimeNanos = p1 as Long
                val previous = lastFrameTime.element
                // The first frame (previous 0) assumes 16 ms. Later frames convert the nanosecond
                // gap, so 33,000,000 ns gives 33 ms.
                val elapsedMillis = if (previous == 0L) 16L else (frameTimeNanos - previous) / 1000000L
                lastFrameTime.element = frameTimeNanos
                val world = game.state
                if (world.tiles.isNotEmpty()) {
                    // Fixed-step simulation over the elapsed time, capped at 200 ms.
                    var remaining = elapsedMillis.coerceIn(0L, 200L)
                    // The step is clamped to 16..100 ms, so at most 12 steps run per frame (200 /
                    // 16).
                    val step = world.stepMillis.coerceIn(16, 100)
                    while (remaining >= step) {
                        val player = world.player
                        // The position before each step is saved for the interpolation after the
                        // loop.
                        world.localPrevX = player.x
                        world.localPrevY = player.y
                        // Input is a percentage of acceleration. Input 50 with acceleration 4 adds
                        // round(2.0) = 2 to vx.
                        val input = world.horizontalInput.coerceIn(-100, 100)
                        if (input > 0) {
                            player.vx = Math.round(world.physics.acceleration * input / 100.0f) + player.vx
                        } else if (input < 0) {
                            player.vx = Math.round(world.physics.acceleration * input / 100.0f) + player.vx
                        } else {
                            // With no input, friction is the percentage of vx kept each step, so
                            // vx 10 with friction 80 becomes 8.
                            player.vx = Math.round(player.vx * world.physics.friction / 100.0f)
                        }
                        val maxSpeed = world.physics.maxSpeed
                        player.vx = player.vx.coerceIn(-maxSpeed, maxSpeed)
                        // Clearing onGround means a held jump button fires again only once
                        // something sets onGround back.
                        if (world.jumpHeld && player.onGround) {
                            player.vy = world.physics.jumpSpeed
                            player.onGround = false
                        }
                        val physics = world.physics
                        // Gravity is added every step, and only the upper bound maxFallSpeed is
                        // enforced. The jump speed is not limited here.
                        var vy = player.vy + physics.gravity
                        val maxFallSpeed = physics.maxFallSpeed
                        if (vy > maxFallSpeed) {
                            vy = maxFallSpeed
                        }
                        player.vy = vy
                        // x moves first and y second, each followed by its own resolveCollisions
                        // pass with a different flag, so each axis is resolved separately.
                        player.x += player.vx
                        world.resolveCollisions(player, true)
                        player.y += player.vy
                        world.resolveCollisions(player, false)
                        remaining -= step
                    }
                    // The time left under one step (and under one ms) carries over to the next
                    // frame, so 16 ms frames with a 33 ms step run a step every second or third.
                    lastFrameTime.element -= remaining * 1000000L + (frameTimeNanos - previous) % 1000000L
                    // Interpolate the drawn position between the last two steps.
                    val alpha = (remaining.toFloat() / step).coerceIn(0.0f, 1.0f)
                    val prevX = world.localPrevX
                    val player = world.player
                    // With 10 ms left of a 33 ms step, alpha is about 0.30, so the body is drawn
                    // 30% of the way from the previous to the current position.
                    world.renderX = (player.x - prevX) * alpha + prevX
                    val prevY = world.localPrevY
                    world.renderY = (player.y - prevY) * alpha + prevY
                    // Remote motion uses wall-clock milliseconds, not the frame-clock nanoseconds
                    // above.
                    val now = System.currentTimeMillis()
                    if (world.remoteVisible) {
                        // Extrapolate the remote body from its last two updates.
                        val lastUpdate = world.remoteTime
                        val interval = lastUpdate - world.remotePrevTime
                        // The interval is floored at 1 ms so the division cannot be by zero. A 100
                        // ms interval with 150 ms elapsed reaches the 1.5 cap, half an interval
                        // past the last known position.
                        val progress = ((now - lastUpdate).toFloat() / (if (interval < 1L) 1L else interval))
                            .coerceIn(0.0f, 1.5f)
                        val fromX = world.remotePrevX
                        val remote = world.remote
                        remote.x = ((world.remoteX - fromX) * progress + fromX).toInt()
                        val fromY = world.remotePrevY
                        remote.y = ((world.remoteY - fromY) * progress + fromY).toInt()
                    }
                    world.frame += 1L
                }
                // Written even when no tiles are loaded, in which case the frame number is
                // unchanged.
                frameState.value = game.state.frame
            }
            // Same as case 1, but sends through the group chat view model.
            6 -> {
                val ok = p1 as Boolean
                val capturedFile = payload as MutableState<File?>
                val file = capturedFile.value
                if (ok && file != null) {
                    val viewModel = state as GroupChatViewModel2
                    viewModel.launchAction { viewModel.sendPhoto(file) }
                }
                capturedFile.value = null
                (callback as MutableState<Any?>).value = null
            }
            // Same as case 2, but forwards through the group chat view model.
            7 -> {
                val targets = p1 as List<*>
                val viewModel = payload as GroupChatViewModel2
                val messages = state as List<*>
                if (targets.isNotEmpty() && messages.isNotEmpty()) {
                    viewModel.viewModelScope.launch { viewModel.forwardMessages(targets, messages) }
                }
                (callback as MutableState<Any?>).value = null
            }
            8 -> {
                // The busy flag is cleared first whatever the result. A null id shows the fixed
                // error text instead of calling back.
                val createdId = p1 as Int?
                (state as MutableState<Boolean>).value = false
                if (createdId != null) {
                    (callback as (Int) -> Any?).invoke(createdId)
                } else {
                    (payload as MutableState<String?>).value = "创建失败，请稍后重试"
                }
            }
            9 -> {
                // The bounds are read at call time and passed with the message to the two-argument
                // handler held in state.
                val bounds = (callback as MutableState<*>).value
                (state as (GroupMessageEntity, Any?) -> Any?).invoke(payload as GroupMessageEntity, bounds)
            }
            10 -> {
                val service = payload as FloatingReplyService
                val width = service.screenWidth()
                (state as Ref.IntRef).element = width
                // The overlay takes the full screen width and 62% of the height, so a 2400 px
                // screen gives 1488.
                val height = (service.screenHeight() * 0.62f).toInt()
                (callback as Ref.IntRef).element = height
            }
            else -> {
                val value = p1 as String
                val tip = payload as AdminTipDto
                val viewModel = state as AdminViewModel
                val key = tip.key
                // The callback state is cleared right after the launch, not after the save
                // finishes.
                viewModel.launchAction { viewModel.setTip(key, value) }
                (callback as MutableState<Any?>).value = null
            }
        }
        return Unit
    }
}
