/*
 * Checks the Room database in two ways. The first test writes a version-1 database file with raw
 * SQLite calls and then opens it through AppDatabase.get, so the database's migrations must keep
 * the friend, user and message rows and fill the newer columns. createVersion1 must write the file
 * before AppDatabase.get is first called. The second test starts from an empty in-memory database
 * and drives the message, friend and group DAOs through sending, confirming, recalling,
 * favouriting, hiding and unread counting, checking the state each call leaves.
 */
package com.sybeto.app.data.db

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.sybeto.app.resetApp
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A database of version 1 (before quotes, recall, remarks and groups) with a friend, a user and a message. */
    private fun createVersion1() {
        // getDatabasePath only builds the path. In a fresh Robolectric sandbox the databases
        // folder may not exist, and openOrCreateDatabase does not create parent folders, so mkdirs
        // runs first.
        val file = context.getDatabasePath("sybeto.db").also { it.parentFile?.mkdirs() }
        // use closes the connection when the block ends, so the file is complete and released
        // before Room opens it.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `messages` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `clientId` TEXT NOT NULL, `peerId` INTEGER NOT NULL, `fromMe` INTEGER NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `mediaUrl` TEXT, `mediaThumb` TEXT, `mediaSize` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `localPath` TEXT, `ts` INTEGER NOT NULL, `state` INTEGER NOT NULL)")
            db.execSQL("CREATE UNIQUE INDEX `index_messages_clientId` ON `messages` (`clientId`)")
            db.execSQL("CREATE INDEX `index_messages_peerId_ts` ON `messages` (`peerId`, `ts`)")
            db.execSQL("CREATE INDEX `index_messages_serverId` ON `messages` (`serverId`)")
            // The INSERTs below give values by position, so their order must match these column
            // lists: for friend 7 that is username "amy", nickname "Amy", avatar "", lastSeen 0,
            // unread 2.
            db.execSQL("CREATE TABLE `friends` (`peerId` INTEGER NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT NOT NULL, `lastSeen` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`peerId`))")
            db.execSQL("CREATE TABLE `users` (`id` INTEGER NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT NOT NULL, `isFriend` INTEGER NOT NULL, `lastSeen` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("INSERT INTO friends VALUES (?, ?, ?, ?, ?, ?)", arrayOf<Any>(7, "amy", "Amy", "", 0, 2))
            db.execSQL("INSERT INTO users VALUES (?, ?, ?, ?, ?, ?)", arrayOf<Any>(7, "amy", "Amy", "", 1, 0))
            // The omitted columns take AUTOINCREMENT (localId) or NULL. ts 1000 and text "hi" are
            // the values the friend row must report after migration.
            db.execSQL("INSERT INTO messages (serverId, clientId, peerId, fromMe, type, text, mediaSize, duration, width, height, ts, state) VALUES (?, ?, ?, ?, ?, ?, 0, 0, 0, 0, ?, 1)",
                arrayOf<Any>(11, "c1", 7, 0, "text", "hi", 1000))
            // Sets SQLite's user_version, which Room reads to choose which migrations to run; left
            // unset it would read 0.
            db.version = 1
        }
    }

    @Test fun version1OpensAtVersion4WithItsRows() = runBlocking {
        createVersion1()
        resetApp()
        // Opens the hand-made file, so every assertion below reads migrated rows.
        val db = AppDatabase.get(context)
        assertEquals(1, db.messages().count())
        val friend = db.friends().find(7)!!
        // displayName is expected to equal the nickname while the remark is empty.
        assertEquals("Amy", friend.displayName)
        assertEquals(2, friend.unread)
        assertEquals("", friend.remark)
        // single() fails unless exactly one friend row comes out. Its lastText and lastTs come
        // from the one inserted message.
        val row = db.friends().observeFriendRows().first().single()
        assertEquals("hi", row.lastText)
        assertEquals(1000L, row.lastTs)
    }

    @Test fun messageRulesTheJobsRestOn() = runBlocking {
        // An in-memory database starts at the current schema, so no migration runs and the file
        // from the first test is not touched.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        val dao = db.messages()
        val local = dao.insert(MessageEntity(clientId = "a", peerId = 3, fromMe = true, text = "one", ts = 5, state = 0))
        // A message that arrives twice (sync and the send's reply) is kept once.
        assertEquals(-1L, dao.insertIgnore(MessageEntity(clientId = "a", peerId = 3, fromMe = true, text = "one")))
        // The state-0 row is the only pending message until confirmSent.
        assertEquals(listOf(local), dao.pending().map { it.localId })
        // markRecalled(90) below finds the row by 90, so confirmSent must store its second
        // argument as the server id. After this call the row is no longer pending.
        dao.confirmSent(local, 90, 6, 1, null)
        assertTrue(dao.pending().isEmpty())
        dao.markRecalled(90)
        val recalled = dao.byLocalId(local)!!
        // The recalled row is kept, but its text is cleared to null.
        assertTrue(recalled.recalled)
        assertEquals(null, recalled.text)
        dao.setFavorited(local, true, 4)
        assertEquals(4L, dao.byLocalId(local)!!.favId)
        dao.hide(listOf(local))
        assertTrue(dao.observeConversation(3).first().isEmpty())
        db.friends().upsert(FriendEntity(peerId = 3, username = "bo"))
        // Each bumpUnread adds one, so two calls give 2, and clearUnread sets 0.
        db.friends().bumpUnread(3)
        db.friends().bumpUnread(3)
        assertEquals(2, db.friends().find(3)!!.unread)
        db.friends().clearUnread(3)
        assertEquals(0, db.friends().find(3)!!.unread)
        // The hidden message is no longer the conversation's last message.
        assertEquals(0L, db.friends().observeFriendRow(3).first()!!.lastTs)
        // A group row carries its last visible message and that sender's name.
        db.groups().upsertGroups(listOf(GroupEntity(id = 5, name = "g")))
        // Member 8's group nickname "Hal" is what lastSenderName must show.
        db.groups().upsertMembers(listOf(GroupMemberEntity(groupId = 5, userId = 8, nickname = "Hal")))
        db.groups().insert(GroupMessageEntity(clientId = "g1", groupId = 5, senderId = 8, text = "early", ts = 1))
        val late = db.groups().insert(GroupMessageEntity(clientId = "g2", groupId = 5, senderId = 8, text = "late", ts = 2))
        // Client id g2 is already stored, so insertIgnore returns -1 and adds no row.
        assertEquals(-1L, db.groups().insertIgnore(GroupMessageEntity(clientId = "g2", groupId = 5, senderId = 8)))
        assertEquals("late" to "Hal", db.groups().observeGroupRows().first().single().let { it.lastText to it.lastSenderName })
        db.groups().hide(listOf(late))
        // Hiding "late" (ts 2) leaves "early" (ts 1) as the last visible message.
        assertEquals("early", db.groups().observeGroupRows().first().single().lastText)
        db.close()
    }
}
