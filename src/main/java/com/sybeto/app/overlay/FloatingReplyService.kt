/*
 * Shows a floating reply panel for one chat peer in a system overlay window, and runs as a
 * foreground service while it does. onCreate posts a silent ongoing notification. Each start
 * intent either hides the panel, swaps the peer in the existing panel, or builds a new ComposeView
 * with its own lifecycle owner and adds it to the WindowManager. The view, its owner and its
 * layout params are kept together and cleared together by removeOverlay, and drag and resize calls
 * change those params in place. When the panel cannot be shown, the peer's chat opens in the main
 * activity instead.
 */
package com.sybeto.app.overlay

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.sync2.NotificationHelper
import overlay.OverlayLifecycleOwner
import app.overlay.ReplyOverlayContent
import com.sybeto.app.R

class FloatingReplyService : Service() {

    private lateinit var windowManager: WindowManager
    /**
     * composeView, lifecycleOwner and layoutParams are non-null only while a panel is attached.
     * They are set together after a successful addView and cleared in removeOverlay.
     */
    private var composeView: ComposeView? = null
    private var lifecycleOwner: OverlayLifecycleOwner? = null
    private var layoutParams: WindowManager.LayoutParams? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        NotificationHelper.createChannels(this)
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val type = if (Build.VERSION.SDK_INT >= 34) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        } else 0
        // Any failure to build the notification or enter the foreground is swallowed, and the
        // service keeps running without it.
        runCatching {
            val notification = NotificationCompat.Builder(this, NotificationHelper.CHANNEL_SYNC_ID)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle("悬浮窗回复")
                .setContentText("正在悬浮窗中回复消息")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .setShowWhen(false)
                .setSilent(true)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                .build()
            when {
                Build.VERSION.SDK_INT >= 34 -> {
                    ServiceCompat.startForeground(
                        this, FG_NOTIF_ID, notification, type
                    )
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    ServiceCompat.startForeground(
                        this, FG_NOTIF_ID, notification, type
                    )
                }
                else -> startForeground(FG_NOTIF_ID, notification)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_HIDE) {
            removeOverlay()
            stopSelf()
            return START_NOT_STICKY
        }
        // A missing extra reads as 0, which is rejected along with negative ids.
        val peerId = intent?.getIntExtra(EXTRA_PEER_ID, 0) ?: 0
        if (peerId <= 0) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Without the overlay permission, the chat opens in the main activity instead of a panel.
        if (!Settings.canDrawOverlays(this)) {
            openPeerChat(peerId); stopSelf(); return START_STICKY
        }
        // An attached panel is reused. Only its content is replaced for the new peer, and its
        // position and size stay as they were.
        val existing = composeView
        if (existing != null) {
            existing.setContent { ReplyOverlayContent(peerId, 0) { removeOverlay() } }
            return START_STICKY
        }
        // Example on a 1080 x 2400 display: width 993, height 1488, x = (1080 - 993) / 2 = 43, and
        // y = 288. The panel is centred across the screen, near the top.
        val displayHeight = getScreenHeight()
        val params = WindowManager.LayoutParams(
            getPanelWidth(),
            (displayHeight * 0.62f).toInt(),
            2038,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            -3
        )
        // With TOP or START gravity, x and y are offsets from the top-left corner of the screen.
        params.gravity = Gravity.TOP or Gravity.START
        params.x = ((resources.displayMetrics.widthPixels - getPanelWidth()) / 2f).toInt()
        params.y = (displayHeight * 0.12f).toInt()
        // The window is resized when the keyboard opens, so the input stays visible.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val owner = OverlayLifecycleOwner()
        // Saved state is restored, with nothing to restore, before the lifecycle is moved on to
        // RESUMED.
        owner.savedStateRegistryController.performRestore(null)
        owner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        val view = ComposeView(this).apply {
            setViewTreeLifecycleOwner(owner)
            setViewTreeSavedStateRegistryOwner(owner)
            setViewTreeViewModelStoreOwner(owner)
            // Register the owner under the view tree owner tags so Compose can find it
            setTag(2131165345, owner)
            setTag(2131165344, owner)
            setContent { ReplyOverlayContent(peerId, 1) { removeOverlay() } }
        }
        // If the add fails, the new owner is destroyed and its view models are cleared, and the
        // chat opens in the main activity. The fields stay null.
        val addResult = runCatching { windowManager.addView(view, params) }
        if (addResult.isFailure) {
            owner.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            owner.viewModelStore.clear()
            openPeerChat(peerId)
            stopSelf()
            return START_STICKY
        }
        lifecycleOwner = owner
        composeView = view
        layoutParams = params
        return START_STICKY
    }

    override fun onDestroy() {
        // Removes any panel still attached when the service stops.
        removeOverlay()
        super.onDestroy()
    }

    /**
     * Does nothing unless a panel is attached. It writes into the same params object held in
     * layoutParams, so later moves and resizes start from these values. A failure in
     * updateViewLayout is ignored.
     */
    fun updateOverlayBounds(x: Int, y: Int, width: Int, height: Int) {
        val params = layoutParams ?: return
        val view = composeView ?: return
        params.x = x
        params.y = y
        params.width = width
        params.height = height
        runCatching { windowManager.updateViewLayout(view, params) }
    }

    // Other parts of the overlay call these under their own names.
    fun setWindowBounds(x: Int, y: Int, width: Int, height: Int) = updateOverlayBounds(x, y, width, height)
    fun screenHeight(): Int = getScreenHeight()
    fun screenWidth(): Int = getPanelWidth()
    fun windowWidth(): Int = getPanelWidth()
    fun dismissOverlay() = removeOverlay()
    fun openChat(peerId: Int) = openPeerChat(peerId)

    /** Moves the window by a drag of the title bar. */
    fun moveOverlayBy(dx: Int, dy: Int) {
        // Example: a panel at (43, 288) dragged by (10, -20) moves to (53, 268) at the same size.
        val params = layoutParams ?: return
        updateOverlayBounds(params.x + dx, params.y + dy, params.width, params.height)
    }

    /** Resizes the window in place by the corner handle. */
    fun resizeOverlay(width: Int, height: Int) {
        // The top-left corner stays fixed, so the panel grows or shrinks toward the bottom right.
        val params = layoutParams ?: return
        updateOverlayBounds(params.x, params.y, width, height)
    }

    /**
     * 92% of the display width. screenWidth and windowWidth also return this value.
     */
    private fun getPanelWidth(): Int =
        (resources.displayMetrics.widthPixels * 0.92f).toInt()

    private fun getScreenHeight(): Int = resources.displayMetrics.heightPixels

    private fun removeOverlay() {
        // composeView is cleared first, so a second call returns at once.
        val view = composeView ?: return
        composeView = null
        runCatching { windowManager.removeViewImmediate(view) }
        // Destroying the owner and clearing its store ends the panel's Compose lifecycle and its
        // view models.
        lifecycleOwner?.let {
            it.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            it.viewModelStore.clear()
        }
        lifecycleOwner = null
        layoutParams = null
    }

    private fun openPeerChat(peerId: Int) {
        runCatching {
            // By class name, so this service doesn't tie the launcher activity into its own build.
            startActivity(Intent().setClassName(this, "com.sybeto.app.MainActivity").apply {
                // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP reuses
                // an existing MainActivity and drops the activities above it. A failed start is
                // ignored.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("open_peer", peerId)
            })
        }
    }

    companion object {
        /**
         * Must carry a positive peer id, or the service stops.
         */
        const val EXTRA_PEER_ID = "peer_id"
        const val ACTION_HIDE = "com.sybeto.app.overlay.HIDE"
        private const val FG_NOTIF_ID = 1002
    }
}
