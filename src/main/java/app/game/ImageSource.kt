package app.game

/** A body in world pixels: position, velocity and whether it stands on a solid cell. */
class ImageSource {
    @JvmField var x: Int = 0
    @JvmField var y: Int = 0
    @JvmField var velocityX: Int = 0
    @JvmField var velocityY: Int = 0
    /** Standing on the ground. */
    @JvmField var flagged: Boolean = false
    @JvmField var width: Int = 0
    @JvmField var height: Int = 0

    // The names the frame loop uses (MultiCaseLambda case 5).
    var vx: Int
        get() = velocityX
        set(value) { velocityX = value }
    var vy: Int
        get() = velocityY
        set(value) { velocityY = value }
    var onGround: Boolean
        get() = flagged
        set(value) { flagged = value }
}
