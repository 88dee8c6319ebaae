/*
 * Defines the Room database with six entity tables reached through four DAOs, the migrations from
 * schema version 1 to 4, a lazily built process-wide instance and a wipe routine. get uses
 * double-checked locking on the volatile instance, so concurrent callers share one database built
 * from the application context. Upgrades run the registered migrations in sequence, while a
 * downgrade drops and recreates the schema. wipe obtains the database through get, so it works
 * even before anything else has opened it, and then calls the clear methods of each DAO.
 */
package com.sybeto.app.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The version must equal the end version of the last migration, 4. With exportSchema false, no
 * schema file is written at build time.
 */
@Database(
    entities = [MessageEntity::class, FriendEntity::class, UserEntity::class, GroupEntity::class, GroupMemberEntity::class, GroupMessageEntity::class],
    version = 4,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun messages(): MessageDao
    abstract fun friends(): FriendDao
    abstract fun users(): UserDao
    abstract fun groups(): GroupDao

    companion object {
        /**
         * Volatile ensures that a thread reading outside the lock sees a fully constructed
         * instance.
         */
        @Volatile private var instance: AppDatabase? = null

        /**
         * Adds quote, recall, favorite and hide columns to messages, and profile columns to
         * friends and users. A NOT NULL column added by ALTER needs a DEFAULT so that existing
         * rows get a value.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE messages ADD COLUMN quotedId INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE messages ADD COLUMN quotedFrom INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE messages ADD COLUMN quotedType TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE messages ADD COLUMN quotedText TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE messages ADD COLUMN recalled INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE messages ADD COLUMN favorited INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE messages ADD COLUMN hidden INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE friends ADD COLUMN signature TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE friends ADD COLUMN remark TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE users ADD COLUMN signature TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE users ADD COLUMN gender INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE users ADD COLUMN birthday TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE users ADD COLUMN region TEXT NOT NULL DEFAULT ''")
            }
        }

        /** v2→v3：新增 groups / group_members / group_messages。增量、零既有表改动。 */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
            // The table name is backquoted because GROUPS is an SQLite keyword. Room checks the
            // resulting schema against the entities when opening, so column names, types,
            // nullability and keys here must match them.
            db.execSQL("""CREATE TABLE IF NOT EXISTS `groups` (
    `id` INTEGER NOT NULL,
    `name` TEXT NOT NULL DEFAULT '',
    `avatar` TEXT NOT NULL DEFAULT '',
    `owner` INTEGER NOT NULL DEFAULT 0,
    `notice` TEXT NOT NULL DEFAULT '',
    `count` INTEGER NOT NULL DEFAULT 0,
    `myRole` INTEGER NOT NULL DEFAULT 0,
    `myNick` TEXT NOT NULL DEFAULT '',
    `unread` INTEGER NOT NULL DEFAULT 0,
    `updatedAt` INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY(`id`)
)""")
            // The composite primary key allows one row per user per group. The separate groupId
            // index serves lookups by group alone.
            db.execSQL("""CREATE TABLE IF NOT EXISTS `group_members` (
    `groupId` INTEGER NOT NULL,
    `userId` INTEGER NOT NULL,
    `username` TEXT NOT NULL DEFAULT '',
    `nickname` TEXT NOT NULL DEFAULT '',
    `avatar` TEXT NOT NULL DEFAULT '',
    `joinNick` TEXT NOT NULL DEFAULT '',
    `remark` TEXT NOT NULL DEFAULT '',
    `role` INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY(`groupId`, `userId`)
)""")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_members_groupId` ON `group_members` (`groupId`)")
            db.execSQL("""CREATE TABLE IF NOT EXISTS `group_messages` (
    `localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
    `serverId` INTEGER NOT NULL DEFAULT 0,
    `clientId` TEXT NOT NULL,
    `groupId` INTEGER NOT NULL,
    `senderId` INTEGER NOT NULL,
    `fromMe` INTEGER NOT NULL DEFAULT 0,
    `type` TEXT NOT NULL DEFAULT 'text',
    `text` TEXT,
    `mediaUrl` TEXT,
    `mediaThumb` TEXT,
    `mediaSize` INTEGER NOT NULL DEFAULT 0,
    `duration` INTEGER NOT NULL DEFAULT 0,
    `width` INTEGER NOT NULL DEFAULT 0,
    `height` INTEGER NOT NULL DEFAULT 0,
    `localPath` TEXT,
    `ts` INTEGER NOT NULL DEFAULT 0,
    `state` INTEGER NOT NULL DEFAULT 1,
    `mentions` TEXT NOT NULL DEFAULT '',
    `quotedId` INTEGER NOT NULL DEFAULT 0,
    `quotedFrom` INTEGER NOT NULL DEFAULT 0,
    `quotedType` TEXT NOT NULL DEFAULT '',
    `quotedText` TEXT NOT NULL DEFAULT '',
    `recalled` INTEGER NOT NULL DEFAULT 0,
    `hidden` INTEGER NOT NULL DEFAULT 0
)""")
            // The unique index rejects a second row with the same clientId. The groupId, ts index
            // covers filtering by group with ordering by time.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_messages_clientId` ON `group_messages` (`clientId`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_messages_groupId_ts` ON `group_messages` (`groupId`, `ts`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_messages_serverId` ON `group_messages` (`serverId`)")
            }
        }

        /** v3 → v4：1v1 消息加 favId，群消息加 favorited / favId。ADD COLUMN 不重建表，既有数据不丢失。 */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
            // Any database reaching this step already has group_messages from the 2→3 migration,
            // so altering that table here is valid.
            db.execSQL("ALTER TABLE messages ADD COLUMN favId INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE group_messages ADD COLUMN favorited INTEGER NOT NULL DEFAULT 0") // 历史行 0 未收藏,安全
            db.execSQL("ALTER TABLE group_messages ADD COLUMN favId INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * The unlocked read serves the common path. The second read inside synchronized stops two
         * racing threads from each building a database.
         */
        fun get(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: run {
                val applicationContext = context.applicationContext
                if ("sybeto.db".isBlank()) {
                    throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
                }
                // Using the application context keeps the singleton from holding an Activity.
                // "sybeto.db" is the file name inside the app's database directory.
                val builder = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "sybeto.db")
                // Room chains these for multi-step upgrades, so a version 1 file runs 1→2, 2→3 and
                // 3→4 in order. An upgrade with no matching path fails at open, because
                // destructive fallback is set only for downgrades.
                builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)  // v1→v2 加回复/撤回/备注/等；v2→v3 加群聊
                // Opening a file whose version is above 4 deletes and recreates all tables, and
                // local data is lost.
                builder.fallbackToDestructiveMigrationOnDowngrade()
                builder.build().also { instance = it }
            }
        }

        /** 清空本地所有表，群聊三张表也一起清空。 */
        suspend fun wipe(context: Context) {
            // The clears run one after another with no transaction shown here. An exception stops
            // the sequence with the earlier tables already emptied.
            val db = get(context)
            db.messages().clear()
            db.friends().clear()
            db.users().clear()
            // 群聊三张表
            db.groups().clear()
            db.groups().clearAllMembers()
            db.groups().clearMessages()
        }
    }
}
