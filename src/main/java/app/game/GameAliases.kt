package app.game

import com.sybeto.app.data.api.GameJoinResponse
import com.sybeto.app.data.api.GamePhysDto

// The names the game screen and frame code use for GameJoinResponse fields.
val GameJoinResponse.tickMs2 get() = tick_ms
val GameJoinResponse.width get() = w
val GameJoinResponse.height get() = h
val GameJoinResponse.worldWidth get() = pw
val GameJoinResponse.worldHeight get() = ph
val GameJoinResponse.roomId get() = room_id
val GameJoinResponse.mapData get() = tiles
val GameJoinResponse.roomCode get() = code

// The names used for GamePhysDto fields.
val GamePhysDto.maxSpeed get() = maxVx
val GamePhysDto.jumpSpeed get() = jump
val GamePhysDto.maxFallSpeed get() = maxFall

// GamePhysicsState under the names of the screen (RoomScreen, GameViewModel) and the frame code
// (MultiCaseLambda cases 4 and 5). posX/posY, prevX/prevY and prevTime/lastTime are the remote body's.
/** Horizontal input, -100..100. */
var GamePhysicsState.moveInput: Int
    get() = sequence
    set(value) { sequence = value }
var GamePhysicsState.horizontalInput: Int
    get() = sequence
    set(value) { sequence = value }
var GamePhysicsState.jumpHeld: Boolean
    get() = paused
    set(value) { paused = value }
/** When the last players update arrived (ms). */
val GamePhysicsState.lastStateAt get() = syncTime
val GamePhysicsState.onlineCount get() = playerCount
val GamePhysicsState.tileSize get() = cellWidth
val GamePhysicsState.scale get() = cellHeight
val GamePhysicsState.columns get() = gridWidth
val GamePhysicsState.rows get() = gridHeight
val GamePhysicsState.tiles get() = walkableMap
val GamePhysicsState.physics get() = dto
val GamePhysicsState.player get() = playerBounds
val GamePhysicsState.remote get() = cameraBounds
val GamePhysicsState.remoteX get() = posX
val GamePhysicsState.remoteY get() = posY
val GamePhysicsState.remotePrevX get() = prevX
val GamePhysicsState.remotePrevY get() = prevY
val GamePhysicsState.remotePrevTime get() = prevTime
val GamePhysicsState.remoteTime get() = lastTime
val GamePhysicsState.remoteVisible get() = moved
val GamePhysicsState.stepMillis get() = avatarHeight
var GamePhysicsState.renderX: Float
    get() = speedX
    set(value) { speedX = value }
var GamePhysicsState.renderY: Float
    get() = speedY
    set(value) { speedY = value }
var GamePhysicsState.frame: Long
    get() = lastTickTime
    set(value) { lastTickTime = value }

fun GamePhysicsState.resolveCollisions(entity: ImageSource, horizontal: Boolean) = resolveCollision(entity, horizontal)
