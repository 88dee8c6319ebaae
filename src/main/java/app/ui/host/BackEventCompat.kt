package app.ui.host

import android.window.BackEvent

/**
 * The values read from a [BackEvent].
 *
 * @property touchX X location of the touch point of this event.
 * @property touchY Y location of the touch point of this event.
 * @property progress How far along the back gesture is.
 * @property swipeEdge Indicates which edge the swipe starts from.
 */
public class BackEventCompat(backEvent: BackEvent) {
    /**
     * Each value is read once at construction. Later reads and toString return that snapshot and
     * never re-read backEvent.
     */
    public val touchX: Float = ImageSource.touchX(backEvent)
    public val touchY: Float = ImageSource.touchY(backEvent)
    public val progress: Float = ImageSource.progress(backEvent)
    public val swipeEdge: Int = ImageSource.swipeEdge(backEvent)

    override fun toString(): String =
        "BackEventCompat{touchX=$touchX, touchY=$touchY, " +
            "progress=$progress, swipeEdge=$swipeEdge}"
}
