package com.sybeto.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import app.session.SessionStore
import com.sybeto.app.data.db.AppDatabase
import repository.ChatRepository
import stubs.StubServer
import java.io.File

/** The stand-in server, one for the test JVM; reading it first points the app at it (before the application starts). */
val server: StubServer by lazy { StubServer().also { System.setProperty("sybeto.server", it.start()) } }

/** Calls a route of the stand-in server as [username] (another user of the chat), returns the reply. */
fun callAs(username: String, route: String, body: String): String {
    val request = Request.Builder().url(System.getProperty("sybeto.server") + "api/index.php?r=" + route)
        .header("Authorization", "Bearer " + server.tokenFor(username))
        .post(body.toRequestBody("application/json".toMediaType())).build()
    return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
}

/** Logs in on the login screen and waits for the session. */
fun logIn(compose: ComposeTestRule, username: String, password: String = "secret1") {
    compose.onNodeWithText("\u7528\u6237\u540d").performTextInput(username)
    compose.onNodeWithText("\u5bc6\u7801").performTextInput(password)
    compose.onNode(hasText("\u767b\u5f55") and hasClickAction()).performClick()
    compose.waitUntil(10_000) { compose.waitForIdle(); SessionStore.instance?.isLoggedIn() == true }
}

/** Waits until some text on the screen contains [text]. */
fun waitFor(compose: ComposeTestRule, text: String) = compose.waitUntil(10_000) { screenTexts(compose).any { it.contains(text) } }

/** Forgets the app's process-wide singletons, as the next start of the process would. */
fun resetApp() {
    SessionStore.instance = null
    ChatRepository.instance = null
    AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/** Every text the screen shows, top to bottom. */
fun screenTexts(compose: ComposeTestRule): List<String> {
    compose.waitForIdle()
    return compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }
        .filter { it.isNotBlank() }
}

/** Draws the activity's window into a PNG. */
fun screenshot(activity: Activity, out: File) {
    shadowOf(Looper.getMainLooper()).idle()
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    out.absoluteFile.parentFile?.mkdirs()
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * Types [text] into the open dialog's text field and presses its [button]. Under Robolectric a text
 * field in a dialog window never lets Compose settle (even a bare Dialog with a BasicTextField; not
 * focus, graphics mode or the clock), so every finder would wait forever: the dialog is driven
 * through its semantics actions, without waiting for idle. Only dialog windows are searched (the screen
 * under the dialog may have a text field or a button of the same name).
 */
fun fillDialog(compose: ComposeTestRule, text: String, button: String) {
    fun roots(view: android.view.View): List<androidx.compose.ui.node.RootForTest> =
        if (view is androidx.compose.ui.node.RootForTest) listOf(view)
        else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    fun all(node: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
    val setText = androidx.compose.ui.semantics.SemanticsActions.SetText
    val onClick = androidx.compose.ui.semantics.SemanticsActions.OnClick
    var nodes = emptyList<androidx.compose.ui.semantics.SemanticsNode>()
    for (frame in 1..50) {
        compose.mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idle()
        nodes = android.view.WindowManagerGlobal.getInstance().windowViews
            .filter { (it.layoutParams as android.view.WindowManager.LayoutParams).type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
            .flatMap { roots(it) }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
        if (nodes.any { setText in it.config }) break
    }
    nodes.first { setText in it.config }.config[setText].action!!(androidx.compose.ui.text.AnnotatedString(text))
    nodes.first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == button } == true && onClick in it.config }.config[onClick].action!!()
    compose.mainClock.advanceTimeByFrame()
}

/** Forgets the app's singletons before each test's activity starts and after it ends: the last test's teardown may make them again. */
fun freshApp(): org.junit.rules.TestRule = object : org.junit.rules.ExternalResource() {
    override fun before() = resetApp()
    override fun after() = resetApp()
}
