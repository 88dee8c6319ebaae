/*
 * Runs SyncService, BootReceiver and FloatingReplyService under Robolectric against the test
 * server. Most tests create two users, log one in through MainActivity's UI, have the other send
 * with callAs, and start the sync service with its SYNC_START intent. They then poll the local
 * database or the shadow NotificationManager with waitUntil until the expected change shows. Any
 * sync controller a test starts is kept in a field, so forget can destroy that service before
 * resetApp runs after each test.
 */
package com.sybeto.app.service

import com.sybeto.app.freshApp
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.test.platform.app.InstrumentationRegistry
import androidx.compose.ui.test.onLast
import java.io.File
import android.os.Bundle
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.group.newGroup
import app.realtime.RealtimeClient
import app.session.SessionStore
import com.sybeto.app.MainActivity
import com.sybeto.app.callAs
import com.sybeto.app.data.db.AppDatabase
import com.sybeto.app.logIn
import com.sybeto.app.overlay.FloatingReplyService
import com.sybeto.app.resetApp
import com.sybeto.app.server
import com.sybeto.app.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class BackgroundSyncTest {
    companion object {
        /**
         * Reading server here initializes it before the first test, so its start-up does not count
         * against the tests' timeouts.
         */
        @BeforeClass @JvmStatic fun start() { server }
    }

    /**
     * Order -1 makes this rule wrap the compose rule (order 0), so it acts before MainActivity
     * launches and after it closes.
     */
    @get:Rule(order = -1) val fresh = freshApp()

    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read through the activity, so this is valid only once the compose rule has launched
     * MainActivity.
     */
    private val app get() = compose.activity.application as Application
    private val db get() = AppDatabase.get(app)
    /**
     * The shadow keeps every posted notification, readable by id through getNotification.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Stays null in tests that never call startSync; forget's safe call skips them.
     */
    private var sync: ServiceController<SyncService>? = null

    @After fun forget() {
        sync?.destroy()
        resetApp()
    }

    /** Logs [me] in with [peer] as a friend; returns the friend's id. */
    private fun friends(me: String, peer: String): Int {
        val myId = server.createUser(me, "secret1", me)
        val peerId = server.createUser(peer, "secret1", peer)
        // The peer sends the friend request, so the user who logs in next already has the peer as
        // a friend.
        callAs(peer, "friends/add", "{\"user_id\":$myId}")
        logIn(compose, me)
        return peerId
    }

    /**
     * The client id is the sender plus the text, e.g. send("kai", me, "ping") uses "kai-ping", so
     * each text must differ within a test.
     */
    private fun send(from: String, to: Int, text: String) =
        callAs(from, "messages/send", "{\"peer_id\":$to,\"client_id\":\"${from}-$text\",\"type\":\"text\",\"text\":\"$text\"}")

    /**
     * The newest stored message with that peer, or null when there is none; runBlocking because
     * the DAO call suspends.
     */
    private fun lastText(peerId: Int) = runBlocking { db.messages().recent(peerId, 1) }.firstOrNull()

    private fun startSync() {
        // create() then startCommand(0, 1) call onCreate and onStartCommand with flags 0 and start
        // id 1, as for a first start.
        sync = Robolectric.buildService(SyncService::class.java, Intent("com.sybeto.app.service.SYNC_START")).create().startCommand(0, 1)
    }

    @Test(timeout = 120_000) fun aSyncedMessageIsNotifiedAndItsActionsReplyAndMarkRead() {
        val peer = friends("pia", "kai")
        val me = SessionStore.get(app).getUserId()
        send("kai", me, "ping")
        startSync()
        // A 1:1 notification is posted under the peer's user id.
        compose.waitUntil(15_000) { notifications.getNotification(peer) != null }
        assertEquals("ping", lastText(peer)?.text)
        assertEquals(1, runBlocking { db.friends().find(peer) }!!.unread)
        val actions = notifications.getNotification(peer).actions
        // The actions come in a fixed order: index 0 carries the remote input for replying and
        // index 1 marks the chat read.
        assertEquals(listOf("\u56de\u590d", "\u6807\u4e3a\u5df2\u8bfb", "\u60ac\u6d6e\u56de\u590d"), actions.map { it.title.toString() })
        // Reply with typed text: the server gets it.
        val typed = Intent()
        // The result is filed under "key_reply_input"; the service reads the reply under that key,
        // so any other key would leave it without text.
        RemoteInput.addResultsToIntent(actions[0].remoteInputs, typed, Bundle().apply { putCharSequence("key_reply_input", "pong") })
        // The filled intent goes in as the fill-in intent, merging the RemoteInput results into
        // the action's PendingIntent.
        actions[0].actionIntent.send(app, 0, typed)
        // serverId > 0 shows the reply was stored locally and confirmed by the server, not only
        // queued.
        compose.waitUntil(10_000) { lastText(peer)?.let { it.text == "pong" && it.serverId > 0 } == true }
        assertTrue(callAs("kai", "messages/list", "{\"peer_id\":$me,\"limit\":10}").contains("pong"))
        // Mark read: the unread count is cleared.
        actions[1].actionIntent.send()
        compose.waitUntil(10_000) { runBlocking { db.friends().find(peer) }!!.unread == 0 }
    }

    @Test(timeout = 120_000) fun aGroupMessageIsNotifiedUnderItsSendersNameBeforeTheChatWasOpened() {
        val me = server.createUser("vic", "secret1", "Vic")
        server.createUser("wes", "secret1", "Wes")
        val gid = newGroup("wes", "\u767b\u5c71", me)
        logIn(compose, "vic")
        callAs("wes", "groups/send", "{\"id\":$gid,\"type\":\"text\",\"text\":\"Summit at six\",\"client_id\":\"w1\"}")
        startSync()
        // Group notifications use GROUP_ID_BASE plus the group id, which keeps them apart from the
        // 1:1 ids, which are peer ids.
        compose.waitUntil(15_000) { notifications.getNotification(SyncService.GROUP_ID_BASE + gid) != null }
        // EXTRA_TEXT puts the sender's nickname before the text, even though no group chat was
        // opened on this device.
        assertEquals("Wes: Summit at six", notifications.getNotification(SyncService.GROUP_ID_BASE + gid).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test(timeout = 120_000) fun doNotDisturbPostsNothingAndNoPreviewHidesTheText() {
        val peer = friends("quy", "lia")
        val me = SessionStore.get(app).getUserId()
        // The first argument switches do-not-disturb on. The later call turns it off and sets the
        // second argument to false to hide previews.
        SessionStore.get(app).updateSettings(true, null, null)
        send("lia", me, "one")
        startSync()
        compose.waitUntil(15_000) { lastText(peer)?.text == "one" }
        // A later round saves the second message, so the first round's notifications are done.
        send("lia", me, "two")
        compose.waitUntil(30_000) { lastText(peer)?.text == "two" }
        assertNull(notifications.getNotification(peer))
        // Without previews the notification tells only how many messages came.
        SessionStore.get(app).updateSettings(false, false, null)
        send("lia", me, "three")
        compose.waitUntil(30_000) { notifications.getNotification(peer) != null }
        assertEquals("\u6536\u52301\u6761\u65b0\u6d88\u606f", notifications.getNotification(peer).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test fun bootStartsTheServiceOnlyWhileLoggedIn() {
        val shadowApp = shadowOf(app)
        // Nobody is logged in yet, so the boot broadcast must start nothing.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull(shadowApp.nextStartedService)
        friends("rui", "mio")
        // Logging in may start services itself. Clearing them leaves nextStartedService showing
        // only what the second broadcast started.
        shadowApp.clearStartedServices()
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = shadowApp.nextStartedService
        assertEquals(SyncService::class.java.name, started.component?.className)
        assertEquals("com.sybeto.app.service.SYNC_START", started.action)
    }

    @Test(timeout = 120_000) fun aSocketFrameWakesTheLoopBeforeItsWaitEndsAndLogoutEndsIt() {
        val peer = friends("sol", "noa")
        val me = SessionStore.get(app).getUserId()
        startSync()
        // The socket must be up first; otherwise the timing below would measure polling rather
        // than the socket's wake-up.
        compose.waitUntil(10_000) { RealtimeClient.isConnected.value }
        send("noa", me, "first")
        compose.waitUntil(15_000) { lastText(peer)?.text == "first" }
        // Gives the loop time to finish its round and enter its wait.
        Thread.sleep(1_000)
        // The loop now waits up to 20 s for a frame; the server's wake-up frame ends the wait at once.
        val sent = System.currentTimeMillis()
        send("noa", me, "second")
        compose.waitUntil(15_000) { lastText(peer)?.text == "second" }
        // 8 s is well under the loop's 20 s wait, so only the wake-up frame explains an arrival
        // this fast.
        assertTrue(System.currentTimeMillis() - sent < 8_000)
        // Logged out, the loop's next wake-up ends it: the socket is closed and the service stops itself.
        SessionStore.get(app).clear()
        send("noa", me, "third")
        // isStoppedBySelf is set only when the service calls stopSelf.
        compose.waitUntil(15_000) { shadowOf(sync!!.get()).isStoppedBySelf }
        assertFalse(RealtimeClient.isConnected.value)
    }

    @Test(timeout = 120_000) fun theFloatingWindowOpensForAPeerAndSendsAReply() {
        val peer = friends("tom", "ula")
        val shadowApp = shadowOf(app)
        val open = Intent(app, FloatingReplyService::class.java).setAction("com.sybeto.app.overlay.SHOW").putExtra("peer_id", peer)
        // Without the overlay permission the chat opens in the app instead.
        ShadowSettings.setCanDrawOverlays(false)
        Robolectric.buildService(FloatingReplyService::class.java, open).create().startCommand(0, 1)
        assertEquals(peer, shadowApp.nextStartedActivity.getIntExtra("open_peer", 0))
        ShadowSettings.setCanDrawOverlays(true)
        // The controller is kept so the window service can be destroyed at the end of the test.
        val window = Robolectric.buildService(FloatingReplyService::class.java, open).create().startCommand(0, 1)
        // The manifest declares the window's foreground type, with which it starts on Android 14 and later.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, app.packageManager.getServiceInfo(ComponentName(app, FloatingReplyService::class.java), 0).foregroundServiceType)
        waitFor(compose, "ula")
        // The reply field is the only text field with the IME Send action.
        compose.onNode(hasSetTextAction() and hasImeAction(ImeAction.Send)).performTextInput("from float")
        compose.onNode(hasText("\u53d1\u9001") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { lastText(peer)?.let { it.text == "from float" && it.serverId > 0 } == true }
        // The window's 更多 → 图片 opens the peer's chat in the app, whose picker sends the picked image.
        compose.onAllNodes(hasContentDescription("\u66f4\u591a") and hasClickAction()).onLast().performClick()
        compose.onNode(hasText("\u56fe\u7247") and hasClickAction()).performClick()
        // The app's activity (single top) gets the window's intent; its launch intent is kept for the test rule.
        val launch = compose.activity.intent
        compose.runOnUiThread {
            // Robolectric only records startActivity calls, so the recorded intent is handed to
            // the running activity by hand.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, shadowApp.nextStartedActivity)
            compose.activity.intent = launch
        }
        // waitForIdle lets compose handle the new intent before the test looks for the picker
        // launch.
        compose.waitUntil(10_000) { compose.waitForIdle(); shadowOf(compose.activity).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A 16×16 PNG in the cache folder stands as the picked file.
        val png = File(app.cacheDir, "pick.png").apply { outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // receiveResult returns RESULT_OK with the file's Uri to the activity, as the picker
        // would.
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png))) }
        // width == 16 shows the image's size was read from the picked file and sent with it.
        compose.waitUntil(10_000) { compose.waitForIdle(); lastText(peer)?.let { it.type == "image" && it.serverId > 0 && it.width == 16 } == true }
        window.destroy()
    }
}
