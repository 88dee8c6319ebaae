/*
 * Renders the two-player room screen: a lobby for creating or joining a room by code and, once a
 * join result arrives, the in-room view drawn on a Canvas with on-screen controls. The join
 * result, latency, joining flag and error come from the view model's state flows. The map, atlas
 * and per-frame timestamp are composition state that the Canvas reads when it draws. Joystick and
 * jump input go through PhysicsFieldSetter, which holds the view model. Leaving calls leaveRoom
 * before handing control back through onBack.
 */
package app.game

import android.app.Activity
import android.graphics.Paint
import android.view.WindowManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.isActive
import theme.Palette

/**
 * One anti-aliased Android Paint shared at file level, created on first access; lazy is
 * synchronized by default, so concurrent first reads still build a single instance.
 */
val gamePaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

@Composable
fun RoomScreen(
    onBack: () -> Unit,
    vm: GameViewModel = viewModel(),
) {
    val res by vm.joinResults.collectAsState()
    val latency by vm.latencyFlow.collectAsState()
    val joining by vm.joiningFlow.collectAsState()
    val err by vm.joinErrors.collectAsState()

    // Holds the latest frame timestamp; it is read only inside the Canvas draw lambda, so each
    // change triggers a redraw rather than a recomposition of the whole screen.
    var frameTime by remember { mutableStateOf(0L) }

    // 进房后逐帧刷新，驱动画面重绘
    LaunchedEffect(res?.roomId) {
        // The result is captured when the effect starts; in the lobby the effect exits at once, so
        // no frame loop runs until a room id exists.
        if (res == null) return@LaunchedEffect
        while (isActive) {
            withFrameMillis { frameTime = it }
        }
    }

    var map by remember { mutableStateOf<GameMap?>(null) }
    var code by remember { mutableStateOf("") }
    var show by remember { mutableStateOf(false) }

    val context = LocalContext.current

    // Keyed on Unit, so the screen stays awake for as long as this screen is composed; if the
    // context is not an Activity the window is null and both calls do nothing.
    DisposableEffect(Unit) {
        val window = (context as? Activity)?.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    LaunchedEffect(res?.mapData) {
        // The map is parsed again only when the map payload changes; it becomes null when there is
        // no join result.
        map = res?.mapData?.let { GameMap.parse(it) }
    }

    // In a room the local player is simulated once per display frame (GameJoinPoller), between server states.
    val joined = remember(res) { mutableStateOf(res) }
    // The poller fills this holder; nothing else in this file reads or writes it.
    val frames = remember { mutableStateOf<PlayerResourceIds?>(null) }
    // The poller runs in the effect's coroutine scope, so it is cancelled when the room id changes
    // or the screen leaves composition.
    LaunchedEffect(res?.roomId) { GameJoinPoller(joined, vm, frames).run(this) }
    // The tile atlas named in the join reply is fetched once (AtlasLoader); the map is drawn from it.
    val atlas = remember { mutableStateOf<ImageBitmap?>(null) }
    LaunchedEffect(res) { AtlasLoader(joined, atlas).run() }

    // A delegated property cannot be smart-cast, so the error is copied into a local val before
    // the null check.
    val error = err
    if (error != null) {
        AlertDialog(
            onDismissRequest = { vm.dismissError() },
            confirmButton = {
                TextButton(onClick = { vm.dismissError() }) {
                    Text("知道了")
                }
            },
            title = { Text("出错了") },
            text = { Text(error) },
        )
    }

    // With no join result only the lobby is shown, and the early return keeps the room UI out of
    // composition.
    if (res == null) {
        RoomLobby(
            onBack = onBack,
            joining = joining,
            code = code,
            onCodeChange = { code = it },
            show = show,
            onToggleJoin = { show = !show },
            onCreate = { vm.createRoom() },
            onJoin = { vm.joinRoom(code) },
        )
        return
    }

    // The early return above means res is non-null here; the !! is needed only because a delegated
    // property cannot be smart-cast.
    val room = res!!
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF6AB8FF)),
    ) {
        val stats = vm.stats
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawGame(stats, map, frameTime, atlas)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = {
                    vm.leaveRoom()
                    onBack()
                },
                modifier = Modifier.background(Color(0x66000000), RoundedCornerShape(50)),
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color.White)
            }
            Spacer(modifier = Modifier.width(8.dp))
            Column(
                modifier = Modifier
                    .background(Color(0x66000000), RoundedCornerShape(10.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            ) {
                Text(
                    text = "房间 ${room.roomCode}",
                    color = Color.White,
                    fontSize = 13.sp,
                )
                // 距上次收到服务器状态的时间，未收到时为 0
                val stateAge = if (vm.stats.lastStateAt > 0L) {
                    // For example, if lastStateAt is 1000 and the clock reads 1150, the label
                    // shows 150ms. This text updates only when this composable recomposes, for
                    // instance on a latency change, because the per-frame redraw does not
                    // recompose it.
                    System.currentTimeMillis() - vm.stats.lastStateAt
                } else {
                    0L
                }
                Text(
                    text = "往返 ${latency}ms · 状态 ${stateAge}ms · ${vm.stats.onlineCount} 人在线",
                    color = Color(0xCCFFFFFF),
                    fontSize = 11.sp,
                )
            }
        }

        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 26.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Bottom,
        ) {
            // The joystick reports an Int and the jump button a Boolean; each is wrapped in its
            // own PhysicsFieldSetter with a different second argument.
            Joystick(onMove = PhysicsFieldSetter(vm, 0))
            JumpButton(onJump = PhysicsFieldSetter(vm, 1))
        }
    }
}

// 摇杆：拖动时把偏移限制在圆盘半径内，回调归一化后的方向
@Composable
fun Joystick(
    modifier: Modifier = Modifier,
    size: Dp = 148.dp,
    onMove: (Int) -> Unit,
) {
    // The disc radius in pixels, derived from half the size; at the default 148dp this is 74dp
    // converted at the current density.
    val radius = with(LocalDensity.current) { (size / 2).toPx() }
    // The drag handler writes the knob offset into this holder. The offset lambda reads it during
    // layout, so the knob moves without recomposing.
    val knobState = remember { mutableStateOf(Offset(0f, 0f)) }
    val knob by knobState

    Box(
        modifier = modifier
            .size(size)
            .background(Color(0x3DFFFFFF), CircleShape)
            .pointerInput(radius) {
                DragGestureScope(radius, onMove, knobState).run(this)
            },
        contentAlignment = Alignment.Center,
    ) {
        // At the default size the knob is 148 × 0.46 ≈ 68dp across.
        Box(
            modifier = modifier
                .offset { IntOffset(knob.x.roundToInt(), knob.y.roundToInt()) }
                .size(size * 0.46f)
                .background(Color(0xCCFFFFFF), CircleShape),
        )
    }
}

// 按下时为 true，松开时为 false
@Composable
fun JumpButton(
    onJump: (Boolean) -> Unit,
) {
    Box(
        modifier = Modifier
            .size(104.dp)
            .background(Color(0x4DFFFFFF), CircleShape)
            .pointerInput(Unit) {
                GestureLauncher(onJump).run(this)
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "跳",
            color = Color.White,
            fontSize = 26.sp,
        )
    }
}

/**
 * RoomLobby is stateless: the caller owns the code text and the show flag. It shows one of three
 * layouts, and joining takes priority over the other two: a spinner while joining, the create and
 * join-by-code buttons, or the code entry form.
 */
@Composable
fun RoomLobby(
    onBack: () -> Unit,
    joining: Boolean,
    code: String,
    onCodeChange: (String) -> Unit,
    show: Boolean,
    onToggleJoin: () -> Unit,
    onCreate: () -> Unit,
    onJoin: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
            }
            Text(
                text = "双人小游戏（内测）",
                fontSize = 18.sp,
            )
        }
        Spacer(modifier = Modifier.height(28.dp))
        Text(
            text = "地图由服务器生成，两个人拿到的是同一张；",
            color = Palette.muted,
            fontSize = 13.sp,
        )
        Text(
            text = "所有移动和碰撞都在服务器算。",
            color = Palette.muted,
            fontSize = 13.sp,
        )
        Spacer(modifier = Modifier.height(30.dp))
        if (joining) {
            CircularProgressIndicator(color = Palette.accent)
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "正在进入房间…",
                color = Palette.muted,
                fontSize = 13.sp,
            )
        } else if (!show) {
            Button(onClick = onCreate, modifier = Modifier.fillMaxWidth()) {
                Text("创建房间")
            }
            Spacer(modifier = Modifier.height(12.dp))
            TextButton(onClick = onToggleJoin) {
                Text("输入房间码加入")
            }
        } else {
            // The raw text is passed up unchanged; Characters capitalization only sets the
            // keyboard's default case and does not change what the user types.
            OutlinedTextField(
                value = code,
                onValueChange = { onCodeChange(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("房间码") },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                singleLine = true,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Join is enabled once the code has at least four characters: "AB12" enables it, "AB1"
            // does not.
            Button(
                onClick = onJoin,
                modifier = Modifier.fillMaxWidth(),
                enabled = code.length >= 4,
            ) {
                Text("加入")
            }
            Spacer(modifier = Modifier.height(8.dp))
            TextButton(onClick = onToggleJoin) {
                Text("取消")
            }
        }
    }
}

/** The HTTP client the atlas is fetched with (LoadBitmapCoroutine): the app's shared client. */
@JvmField
val httpClient: Lazy<okhttp3.OkHttpClient> = config.RemoteConfigHolder.httpClient
