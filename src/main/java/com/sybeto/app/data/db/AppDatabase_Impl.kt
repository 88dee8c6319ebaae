/*
 * Defines the Room database behind the app's chat storage: six tables for direct messages,
 * friends, users, groups, group members and group messages, plus the four data-access objects that
 * read and write them. createOpenHelper hands a RoomOpenHelper delegate to the configured SQLite
 * helper factory, and that delegate creates the schema on a fresh file, cleans up triggers before
 * migrating, and on each open checks every table against the exact columns and indices it expects.
 * onOpen stores the connection and starts the invalidation tracker, which watches the same six
 * tables. The table names, column definitions and identity hash appear in several places and must
 * be changed together, or opening the database fails validation.
 */
package com.sybeto.app.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Both suppressed lint rules concern naming: the class name contains an underscore, which the
 * class-naming rule rejects.
 */
@Suppress("ktlint:standard:bad-package-name", "ktlint:standard:class-naming")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so the DAO is built once, on the first call to
   * messages(), even when several threads ask at the same time.
   */
  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  private val _friendDao: Lazy<FriendDao> = lazy {
    FriendDao_Impl(this)
  }

  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  private val _groupDao: Lazy<GroupDao> = lazy {
    GroupDao_Impl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 4 passed to Delegate is the schema version. The identity hash passed at the end of this
    // call must equal the string written into room_master_table by createAllTables, because
    // RoomOpenHelper compares the stored hash with it on later opens and rejects the file when
    // they differ.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : 
        RoomOpenHelper.Delegate(4) {
      // Runs only when the database file has no schema yet. Every statement uses IF NOT EXISTS, so
      // a partly created schema does not make a repeat run fail.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // localId is declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it and does not
        // reuse the ids of deleted rows. Only text, mediaUrl, mediaThumb and localPath may hold
        // NULL. Every other column, quoted fields included, needs a value on insert, or the insert
        // fails with a NOT NULL error.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `clientId` TEXT NOT NULL, `peerId` INTEGER NOT NULL, `fromMe` INTEGER NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `mediaUrl` TEXT, `mediaThumb` TEXT, `mediaSize` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `localPath` TEXT, `ts` INTEGER NOT NULL, `state` INTEGER NOT NULL, `quotedId` INTEGER NOT NULL, `quotedFrom` INTEGER NOT NULL, `quotedType` TEXT NOT NULL, `quotedText` TEXT NOT NULL, `recalled` INTEGER NOT NULL, `favorited` INTEGER NOT NULL, `favId` INTEGER NOT NULL, `hidden` INTEGER NOT NULL)")
        // With this unique index, a second message row that has the same clientId breaks the
        // constraint. How the DAO reacts to that depends on its insert conflict strategy.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_clientId` ON `messages` (`clientId`)")
        // The column order (peerId, ts) is what onValidateSchema expects. Reordering it here
        // without changing the Index entry there makes validation fail.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_peerId_ts` ON `messages` (`peerId`, `ts`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_serverId` ON `messages` (`serverId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `friends` (`peerId` INTEGER NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT NOT NULL, `signature` TEXT NOT NULL, `remark` TEXT NOT NULL, `lastSeen` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`peerId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT NOT NULL, `signature` TEXT NOT NULL, `gender` INTEGER NOT NULL, `birthday` TEXT NOT NULL, `region` TEXT NOT NULL, `isFriend` INTEGER NOT NULL, `lastSeen` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `owner` INTEGER NOT NULL, `notice` TEXT NOT NULL, `count` INTEGER NOT NULL, `myRole` INTEGER NOT NULL, `myNick` TEXT NOT NULL, `unread` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The key is the pair, so one user can have a row in many groups, but only one row per
        // group.
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_members` (`groupId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT NOT NULL, `joinNick` TEXT NOT NULL, `remark` TEXT NOT NULL, `role` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `userId`))")
        // This index must stay, even though the composite key already starts with groupId, because
        // onValidateSchema lists it and fails when it is absent.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_members_groupId` ON `group_members` (`groupId`)")
        // Same layout as messages except for three columns: groupId in place of peerId, plus
        // senderId and mentions, which are both NOT NULL. That gives 26 columns against 24.
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_messages` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `clientId` TEXT NOT NULL, `groupId` INTEGER NOT NULL, `senderId` INTEGER NOT NULL, `fromMe` INTEGER NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `mediaUrl` TEXT, `mediaThumb` TEXT, `mediaSize` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `localPath` TEXT, `ts` INTEGER NOT NULL, `state` INTEGER NOT NULL, `mentions` TEXT NOT NULL, `quotedId` INTEGER NOT NULL, `quotedFrom` INTEGER NOT NULL, `quotedType` TEXT NOT NULL, `quotedText` TEXT NOT NULL, `recalled` INTEGER NOT NULL, `favorited` INTEGER NOT NULL, `favId` INTEGER NOT NULL, `hidden` INTEGER NOT NULL)")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_messages_clientId` ON `group_messages` (`clientId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_messages_groupId_ts` ON `group_messages` (`groupId`, `ts`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_messages_serverId` ON `group_messages` (`serverId`)")
        // room_master_table is not one of the app's tables and is not dropped by dropAllTables, so
        // the stored hash survives a destructive reset until createAllTables writes it again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps at most one hash row, so running this again
        // overwrites the hash and does not add a row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '400ee99f401b4f020e2b4dbaabe95fbe')")
      }

      // Drops only the six app tables, then tells each registered callback that a destructive
      // migration happened. RoomOpenHelper follows this with createAllTables, so the data is lost
      // but the schema comes back.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `messages`")
        db.execSQL("DROP TABLE IF EXISTS `friends`")
        db.execSQL("DROP TABLE IF EXISTS `users`")
        db.execSQL("DROP TABLE IF EXISTS `groups`")
        db.execSQL("DROP TABLE IF EXISTS `group_members`")
        db.execSQL("DROP TABLE IF EXISTS `group_messages`")
        // mCallbacks is null when no callbacks were registered. In that case nothing is notified,
        // but the drop still goes ahead.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a fresh database, so callbacks can seed
      // data into tables that already exist.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The connection is stored and the tracker initialized before any onOpen callback runs, so
        // a callback that queries or writes through this database finds both ready.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Runs before any migration step, on the same connection the migration will use.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Drop leftover FTS content sync triggers before migrating
        val _triggers: List<String> = buildList<String> {
          // use closes the cursor before the loop below issues a DROP, so the schema is never
          // changed while sqlite_master is still being read.
          db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
            while (cursor.moveToNext()) {
              add(cursor.getString(0))
            }
          }
        }
        for (triggerName in _triggers) {
          // The prefix check limits the drop to these sync triggers. Triggers under any other name
          // are left alone.
          if (triggerName.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
          }
        }
      }

      // Nothing runs after a migration. Schema correctness is checked afterwards by
      // onValidateSchema.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks the tables one at a time in a fixed order and returns on the first mismatch, so a
      // report names only that table, and tables later in the order are not checked in that call.
      // A result of false stops the open.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsMessages: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(24)
        // Each entry has to match the CREATE TABLE statement for messages in name, type and NOT
        // NULL. The false appears exactly on the nullable columns text, mediaUrl, mediaThumb and
        // localPath. The primary-key position 1 marks localId, the only primary-key column.
        _columnsMessages.put("localId", TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // A primary-key position of 0 marks a column outside the key. Only localId carries
        // position 1 in this table.
        _columnsMessages.put("serverId", TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("clientId", TableInfo.Column("clientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("peerId", TableInfo.Column("peerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("fromMe", TableInfo.Column("fromMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("text", TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("mediaUrl", TableInfo.Column("mediaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("mediaThumb", TableInfo.Column("mediaThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("mediaSize", TableInfo.Column("mediaSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("width", TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("height", TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("ts", TableInfo.Column("ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("state", TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("quotedId", TableInfo.Column("quotedId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("quotedFrom", TableInfo.Column("quotedFrom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("quotedType", TableInfo.Column("quotedType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("quotedText", TableInfo.Column("quotedText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("recalled", TableInfo.Column("recalled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("favorited", TableInfo.Column("favorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("favId", TableInfo.Column("favId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("hidden", TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // An empty set means the expected table has no foreign keys. A FOREIGN KEY clause added to
        // the CREATE statement without a matching entry here would fail validation.
        val _foreignKeysMessages: HashSet<Nothing> = HashSet<Nothing>(0)
        // Each Index entry repeats the name, the uniqueness flag and the column order of one
        // CREATE INDEX statement above. The ASC orders mirror the statements, which state no
        // direction.
        val _indicesMessages: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(3)
        _indicesMessages.add(TableInfo.Index("index_messages_clientId", true, listOf("clientId"),
            listOf("ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_peerId_ts", false, listOf("peerId", "ts"),
            listOf("ASC", "ASC")))
        _indicesMessages.add(TableInfo.Index("index_messages_serverId", false, listOf("serverId"),
            listOf("ASC")))
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages,
            _indicesMessages)
        // Reads the live columns, foreign keys and indices of the messages table from the open
        // database, so the check reflects the file as it is.
        val _existingMessages: TableInfo = TableInfo.read(db, "messages")
        // On a mismatch the message carries the table, its entity class, and both the expected and
        // the found descriptions, which shows exactly which column or index differs.
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenHelper.ValidationResult(false,
              "messages(com.sybeto.app.data.db.MessageEntity).\n Expected:\n${_infoMessages}\n Found:\n${_existingMessages}")
        }
        // Eight columns with peerId as the sole key and no indices. Adding a column to the CREATE
        // statement means adding a matching entry here and raising nothing else.
        val _columnsFriends: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsFriends.put("peerId", TableInfo.Column("peerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFriends.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFriends.put("nickname", TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFriends.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFriends.put("signature", TableInfo.Column("signature", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFriends.put("remark", TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFriends.put("lastSeen", TableInfo.Column("lastSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFriends.put("unread", TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFriends: HashSet<Nothing> = HashSet<Nothing>(0)
        // Zero expected indices: an index created on friends outside this schema would make
        // validation fail.
        val _indicesFriends: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFriends: TableInfo = TableInfo("friends", _columnsFriends, _foreignKeysFriends,
            _indicesFriends)
        val _existingFriends: TableInfo = TableInfo.read(db, "friends")
        if (!_infoFriends.equals(_existingFriends)) {
          return RoomOpenHelper.ValidationResult(false,
              "friends(com.sybeto.app.data.db.FriendEntity).\n Expected:\n${_infoFriends}\n Found:\n${_existingFriends}")
        }
        // The users table mirrors its CREATE statement exactly: ten NOT NULL columns, with id as
        // the only key column.
        val _columnsUsers: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsUsers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("nickname", TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("signature", TableInfo.Column("signature", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("gender", TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("birthday", TableInfo.Column("birthday", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("region", TableInfo.Column("region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("isFriend", TableInfo.Column("isFriend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("lastSeen", TableInfo.Column("lastSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUsers: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesUsers: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers)
        val _existingUsers: TableInfo = TableInfo.read(db, "users")
        if (!_infoUsers.equals(_existingUsers)) {
          return RoomOpenHelper.ValidationResult(false,
              "users(com.sybeto.app.data.db.UserEntity).\n Expected:\n${_infoUsers}\n Found:\n${_existingUsers}")
        }
        // The groups table has ten NOT NULL columns keyed on id. The table name is a SQL keyword,
        // which is why the CREATE and DROP statements quote it with backticks.
        val _columnsGroups: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsGroups.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("owner", TableInfo.Column("owner", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("notice", TableInfo.Column("notice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("myRole", TableInfo.Column("myRole", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("myNick", TableInfo.Column("myNick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("unread", TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGroups: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesGroups: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoGroups: TableInfo = TableInfo("groups", _columnsGroups, _foreignKeysGroups,
            _indicesGroups)
        val _existingGroups: TableInfo = TableInfo.read(db, "groups")
        if (!_infoGroups.equals(_existingGroups)) {
          return RoomOpenHelper.ValidationResult(false,
              "groups(com.sybeto.app.data.db.GroupEntity).\n Expected:\n${_infoGroups}\n Found:\n${_existingGroups}")
        }
        // Only groupId and userId carry nonzero key positions. All eight columns are NOT NULL.
        val _columnsGroupMembers: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsGroupMembers.put("groupId", TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // The primary-key positions 1 and 2 follow the order of PRIMARY KEY(`groupId`, `userId`). Swapping them
        // here or in the CREATE statement makes validation fail.
        _columnsGroupMembers.put("userId", TableInfo.Column("userId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMembers.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMembers.put("nickname", TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMembers.put("avatar", TableInfo.Column("avatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMembers.put("joinNick", TableInfo.Column("joinNick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMembers.put("remark", TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMembers.put("role", TableInfo.Column("role", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGroupMembers: HashSet<Nothing> = HashSet<Nothing>(0)
        val _indicesGroupMembers: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesGroupMembers.add(TableInfo.Index("index_group_members_groupId", false,
            listOf("groupId"), listOf("ASC")))
        val _infoGroupMembers: TableInfo = TableInfo("group_members", _columnsGroupMembers,
            _foreignKeysGroupMembers, _indicesGroupMembers)
        val _existingGroupMembers: TableInfo = TableInfo.read(db, "group_members")
        if (!_infoGroupMembers.equals(_existingGroupMembers)) {
          return RoomOpenHelper.ValidationResult(false,
              "group_members(com.sybeto.app.data.db.GroupMemberEntity).\n Expected:\n${_infoGroupMembers}\n Found:\n${_existingGroupMembers}")
        }
        // The capacity of 26 matches the column count of group_messages. It only sizes the map and
        // does not limit it.
        val _columnsGroupMessages: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(26)
        _columnsGroupMessages.put("localId", TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("serverId", TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("clientId", TableInfo.Column("clientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("groupId", TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("senderId", TableInfo.Column("senderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("fromMe", TableInfo.Column("fromMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("text", TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("mediaUrl", TableInfo.Column("mediaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("mediaThumb", TableInfo.Column("mediaThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("mediaSize", TableInfo.Column("mediaSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("width", TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("height", TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("ts", TableInfo.Column("ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("state", TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // mentions is a NOT NULL TEXT column, so a group message with no mentions still has to
        // store some text value.
        _columnsGroupMessages.put("mentions", TableInfo.Column("mentions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("quotedId", TableInfo.Column("quotedId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("quotedFrom", TableInfo.Column("quotedFrom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("quotedType", TableInfo.Column("quotedType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("quotedText", TableInfo.Column("quotedText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("recalled", TableInfo.Column("recalled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("favorited", TableInfo.Column("favorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("favId", TableInfo.Column("favId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMessages.put("hidden", TableInfo.Column("hidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGroupMessages: HashSet<Nothing> = HashSet<Nothing>(0)
        // These are the same three index kinds as on messages, with groupId taking the place of
        // peerId in the composite index.
        val _indicesGroupMessages: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(3)
        _indicesGroupMessages.add(TableInfo.Index("index_group_messages_clientId", true,
            listOf("clientId"), listOf("ASC")))
        _indicesGroupMessages.add(TableInfo.Index("index_group_messages_groupId_ts", false,
            listOf("groupId", "ts"), listOf("ASC", "ASC")))
        _indicesGroupMessages.add(TableInfo.Index("index_group_messages_serverId", false,
            listOf("serverId"), listOf("ASC")))
        val _infoGroupMessages: TableInfo = TableInfo("group_messages", _columnsGroupMessages,
            _foreignKeysGroupMessages, _indicesGroupMessages)
        val _existingGroupMessages: TableInfo = TableInfo.read(db, "group_messages")
        if (!_infoGroupMessages.equals(_existingGroupMessages)) {
          return RoomOpenHelper.ValidationResult(false,
              "group_messages(com.sybeto.app.data.db.GroupMessageEntity).\n Expected:\n${_infoGroupMessages}\n Found:\n${_existingGroupMessages}")
        }
        // Reached only when all six tables match, which lets the open finish.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "400ee99f401b4f020e2b4dbaabe95fbe", "400ee99f401b4f020e2b4dbaabe95fbe")
    // The helper is built from the caller's configuration, so the factory, the context and the
    // file name come from outside. A null name gives an in-memory database under
    // SupportSQLiteOpenHelper's rules.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build())
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because the schema has no FTS shadow tables and no views. The varargs
    // that follow list every table the tracker reports changes for, and a new table that is left
    // out of that list will not trigger observers.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages", "friends", "users",
        "groups", "group_members", "group_messages")
  }

  /**
   * Removes every row from the six tables but keeps the schema and the identity hash.
   */
  public override fun clearAllTables() {
    // Room's check throws when this is called on the main thread, unless the database was built to
    // allow main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The transaction is opened through the database rather than directly on _db, so Room's own
      // transaction bookkeeping and invalidation handling take part. The six deletes either all
      // commit or, if one throws, are all rolled back by the finally block.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `messages`")
      _db.execSQL("DELETE FROM `friends`")
      _db.execSQL("DELETE FROM `users`")
      _db.execSQL("DELETE FROM `groups`")
      _db.execSQL("DELETE FROM `group_members`")
      _db.execSQL("DELETE FROM `group_messages`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // A FULL checkpoint copies the write-ahead log into the main file before VACUUM runs. The
      // query's cursor is closed at once because only its side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction. When the caller already holds an outer
      // transaction, the compaction is skipped and the freed pages stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, which Room uses
   * when it sets up the database.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(MessageDao::class.java, MessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FriendDao::class.java, FriendDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class.java, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GroupDao::class.java, GroupDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, so the returned set is empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations. Any move from an older schema version has to come from
   * migrations in the configuration, or from the destructive path in dropAllTables.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the single lazily built DAO. Repeated calls give back the same instance,
   * and the first call pays the construction cost.
   */
  public override fun messages(): MessageDao = _messageDao.value

  public override fun friends(): FriendDao = _friendDao.value

  public override fun users(): UserDao = _userDao.value

  public override fun groups(): GroupDao = _groupDao.value
}
