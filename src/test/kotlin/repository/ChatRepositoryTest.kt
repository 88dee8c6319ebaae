/*
 * Exercises ChatRepository directly, without UI. Login must store the server's token in
 * SessionStore, and a text send must come back with a server id. One SyncProcessor round then
 * either pulls a message the peer sent or, once the server revokes the token, ends the session.
 * Each test runs in runBlocking and hands that scope to the SyncProcessor call.
 */
package repository

import org.junit.Rule
import com.sybeto.app.freshApp
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.session.SessionStore
import app.sync.SyncProcessor
import com.sybeto.app.callAs
import com.sybeto.app.data.db.AppDatabase
import com.sybeto.app.resetApp
import com.sybeto.app.server
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatRepositoryTest {
    companion object {
        @BeforeClass @JvmStatic fun start() { server }
    }

    @get:Rule(order = -1) val fresh = freshApp()

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Read through get on each use rather than held in a field.
     */
    private val repository get() = ChatRepository.get(context)
    private val session get() = SessionStore.get(context)

    @Test fun logsInSendsAndSyncs() = runBlocking {
        val me = server.createUser("mona", "secret1", "Mona")
        val ned = server.createUser("ned", "secret1", "Ned")
        callAs("ned", "friends/add", "{\"user_id\":$me}")
        repository.login("mona", "secret1")
        assertTrue(session.isLoggedIn())
        // The stored token must be the one the server holds for mona.
        assertEquals(server.tokenFor("mona"), session.prefs.getString("token", null))
        assertTrue(repository.sendTextMessage(ned, "text", "hi", null, null, 0, 0, 0, 0))
        // A server id above 0 shows the send was confirmed, not just stored locally.
        assertTrue(AppDatabase.get(context).messages().recent(ned, 1).single().serverId > 0)
        // A message that the other user sends arrives with one sync round.
        callAs("ned", "messages/send", "{\"peer_id\":$me,\"client_id\":\"c0ffee\",\"type\":\"text\",\"text\":\"yo\"}")
        SyncProcessor(repository, 0).invoke(this)
        assertEquals("yo", AppDatabase.get(context).messages().recent(ned, 1).single().text)
    }

    @Test fun aRejectedTokenEndsTheSession() = runBlocking {
        server.createUser("olga", "secret1", "Olga")
        repository.login("olga", "secret1")
        // The token stops working on the server (a password reset revokes it).
        callAs("olga", "auth/reset", "{\"username\":\"olga\",\"nickname\":\"Olga\",\"password\":\"secret2\"}")
        SyncProcessor(repository, 0).invoke(this)
        // The sync round's rejected call must log the session out.
        assertFalse(session.isLoggedIn())
    }
}
