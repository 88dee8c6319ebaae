/*
 * Stores, changes and reads chat message rows in a SQLite table named messages through Room, and
 * offers each operation as a suspending call whose result comes back through a Kotlin
 * Continuation. It also offers one Flow that runs its query again whenever that table changes.
 * Writes run their SQL inside an explicit begin/setSuccessful/end transaction and are handed to
 * Room with its inTransaction flag set. Reads run without a transaction, and the row queries map
 * each cursor row to a MessageEntity using the same 24-column layout. Fixed single-row updates
 * reuse Room shared statements built once in the constructor, which must be acquired and released
 * around each use. The list-based updates compile a fresh statement sized to the list, and private
 * wrapper classes adapt the Room and androidx.sqlite calls with their own argument order.
 */
package com.sybeto.app.data.db;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.util.CursorUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;

import androidx.room.util.StringUtil;

/**
 * Implements MessageDao on top of one RoomDatabase, and every public method returns right away
 * with Room's coroutine or Flow handle rather than touching the database on the caller's thread.
 */
public final class MessageDao_Impl implements MessageDao {
    /**
     * The database that every method works on. Its beginTransaction, setTransactionSuccessful and
     * endTransaction calls wrap each write, and it also compiles the one-off statements used by
     * hide and markRecalledAll.
     */
    private final RoomDatabase __db;
    /**
     * Inserts with INSERT OR ABORT and is used by insert. A row that conflicts with a table
     * constraint makes the statement throw, and the enclosing transaction then ends without being
     * marked successful.
     */
    private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;
    /**
     * Has the same columns and bindings as the adapter above but uses INSERT OR IGNORE, and is
     * used by insertIgnore. A conflicting row is skipped instead of failing the call.
     */
    private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity_1;
    /**
     * There is one shared statement per fixed update or delete, and each is reused across calls.
     * Each must be released after use so that the next call can take the cached compiled statement
     * again.
     */
    private final SharedSQLiteStatement __preparedStmtOfBackfillServerId;
    private final SharedSQLiteStatement __preparedStmtOfClear;
    private final SharedSQLiteStatement __preparedStmtOfConfirmSent;
    private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;
    private final SharedSQLiteStatement __preparedStmtOfMarkRecalled;
    private final SharedSQLiteStatement __preparedStmtOfSetFavorited;
    private final SharedSQLiteStatement __preparedStmtOfSetState;

    /**
     * Sets hidden = 1 on every row whose localId is in ids. After this, observeConversation and
     * recent stop returning those rows, while pending, byLocalId and byClientId still find them
     * because their queries do not filter on hidden.
     */
    @Override
    public Object hide(final List<Long> ids, Continuation<? super Unit> continuation) {
        // RoomUtil.execute passes inTransaction=true to CoroutinesRoom, so the callable runs in
        // Room's transaction context. The suspended caller resumes with Unit once the callable
        // returns, or with the exception it throws.
        return RoomUtil.execute(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The SQL is built on each call because the number of placeholders follows
                // ids.size(). For example, with ids [5, 9, 12], appendPlaceholders adds "?,?,?",
                // which gives "... WHERE localId IN (?,?,?)".
                StringBuilder sb = new StringBuilder();
                sb.append("UPDATE messages SET hidden = 1 WHERE localId IN (");
                StringUtil.appendPlaceholders(sb, ids.size());
                sb.append(")");
                // compileStatement returns a new statement on each call rather than one of the
                // shared statements, so there is nothing to hand back to a shared holder
                // afterwards.
                SqliteStatement supportSQLiteStatementCompileStatement = new SqliteStatement(MessageDao_Impl.this.__db.compileStatement(sb.toString()));
                // SQLite bind positions start at 1, so the first id fills the first "?" in the
                // list. The wrapper's bindLong takes the value first and the position second.
                int index = 1;
                Iterator it = ids.iterator();
                while (it.hasNext()) {
                    // Each element is unboxed here, so a null inside ids throws
                    // NullPointerException before the transaction opens, and no row changes.
                    supportSQLiteStatementCompileStatement.bindLong(((Long) it.next()).longValue(), index);
                    index++;
                }
                // All binding finishes before beginTransaction, so the transaction brackets only
                // the single UPDATE.
                MessageDao_Impl.this.__db.beginTransaction();
                try {
                    // With an empty ids list the SQL reads "IN ()". SQLite accepts this as
                    // matching no row, so the call completes without changing anything.
                    supportSQLiteStatementCompileStatement.executeUpdateDelete();
                    // Marking the transaction successful before endTransaction is what commits it.
                    // If executeUpdateDelete throws, this line is skipped and endTransaction in
                    // the finally block rolls the update back.
                    MessageDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MessageDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Builds the two insertion adapters and the seven shared statements against the given
     * database. No SQL text is compiled here, because Room asks createQuery for it only when a
     * statement is first used.
     */
    public MessageDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // The 24 placeholders match the column list one to one, and bind fills them in
                // that same order. nullif(?, 0) turns a bound localId of 0 into NULL, so the
                // literal 0 is never written to localId by this statement.
                return "INSERT OR ABORT INTO `messages` (`localId`,`serverId`,`clientId`,`peerId`,`fromMe`,`type`,`text`,`mediaUrl`,`mediaThumb`,`mediaSize`,`duration`,`width`,`height`,`localPath`,`ts`,`state`,`quotedId`,`quotedFrom`,`quotedType`,`quotedText`,`recalled`,`favorited`,`favId`,`hidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageEntity messageEntity) {
                // Each call wraps Room's statement so that the binds below use this file's
                // argument order: value first for bindLong, and position first for bindString and
                // bindNull.
                SqliteStatement supportSQLiteStatement = new SqliteStatement(statement);
                // Position 1 feeds the nullif in the VALUES list. For example, a localId of 0 is
                // stored as NULL, while a localId of 42 is stored as 42.
                supportSQLiteStatement.bindLong(messageEntity.getLocalId(), 1);
                supportSQLiteStatement.bindLong(messageEntity.getServerId(), 2);
                supportSQLiteStatement.bindString(3, messageEntity.getClientId());
                supportSQLiteStatement.bindLong(messageEntity.getPeerId(), 4);
                // Booleans are stored as 1 or 0. The readers turn them back with getInt(...) != 0,
                // so any non-zero value in the column reads as true.
                supportSQLiteStatement.bindLong(messageEntity.getFromMe() ? 1L : 0L, 5);
                supportSQLiteStatement.bindString(6, messageEntity.getType());
                // text, mediaUrl, mediaThumb and localPath are the only fields with a null check
                // here. The readers mirror this with isNull checks on exactly these four columns.
                if (messageEntity.getText() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, messageEntity.getText());
                }
                if (messageEntity.getMediaUrl() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, messageEntity.getMediaUrl());
                }
                if (messageEntity.getMediaThumb() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, messageEntity.getMediaThumb());
                }
                // mediaSize, duration, width and height are widened to long for binding, and the
                // readers fetch them back with getInt.
                supportSQLiteStatement.bindLong(messageEntity.getMediaSize(), 10);
                supportSQLiteStatement.bindLong(messageEntity.getDuration(), 11);
                supportSQLiteStatement.bindLong(messageEntity.getWidth(), 12);
                supportSQLiteStatement.bindLong(messageEntity.getHeight(), 13);
                if (messageEntity.getLocalPath() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, messageEntity.getLocalPath());
                }
                // Positions 15 to 24 must stay in the column order listed in createQuery. Swapping
                // two numeric binds would silently store each value in the other column.
                supportSQLiteStatement.bindLong(messageEntity.getTs(), 15);
                supportSQLiteStatement.bindLong(messageEntity.getState(), 16);
                supportSQLiteStatement.bindLong(messageEntity.getQuotedId(), 17);
                supportSQLiteStatement.bindLong(messageEntity.getQuotedFrom(), 18);
                // quotedType and quotedText are bound with bindString directly and get no NULL
                // branch, unlike the four nullable text columns above.
                supportSQLiteStatement.bindString(19, messageEntity.getQuotedType());
                supportSQLiteStatement.bindString(20, messageEntity.getQuotedText());
                supportSQLiteStatement.bindLong(messageEntity.getRecalled() ? 1L : 0L, 21);
                supportSQLiteStatement.bindLong(messageEntity.getFavorited() ? 1L : 0L, 22);
                supportSQLiteStatement.bindLong(messageEntity.getFavId(), 23);
                supportSQLiteStatement.bindLong(messageEntity.getHidden() ? 1L : 0L, 24);
            }
        };
        // Binds exactly as the first adapter does and differs only in the conflict clause of
        // createQuery. Any column change has to be made in both adapters and in all five row
        // readers.
        this.__insertionAdapterOfMessageEntity_1 = new EntityInsertionAdapter<MessageEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // On a conflict, INSERT OR IGNORE keeps the existing row and inserts nothing.
                // executeInsert then reports -1 instead of a row id, and insertIgnore passes that
                // value back as its result.
                return "INSERT OR IGNORE INTO `messages` (`localId`,`serverId`,`clientId`,`peerId`,`fromMe`,`type`,`text`,`mediaUrl`,`mediaThumb`,`mediaSize`,`duration`,`width`,`height`,`localPath`,`ts`,`state`,`quotedId`,`quotedFrom`,`quotedType`,`quotedText`,`recalled`,`favorited`,`favId`,`hidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageEntity messageEntity) {
                SqliteStatement supportSQLiteStatement = new SqliteStatement(statement);
                supportSQLiteStatement.bindLong(messageEntity.getLocalId(), 1);
                supportSQLiteStatement.bindLong(messageEntity.getServerId(), 2);
                supportSQLiteStatement.bindString(3, messageEntity.getClientId());
                supportSQLiteStatement.bindLong(messageEntity.getPeerId(), 4);
                supportSQLiteStatement.bindLong(messageEntity.getFromMe() ? 1L : 0L, 5);
                supportSQLiteStatement.bindString(6, messageEntity.getType());
                if (messageEntity.getText() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, messageEntity.getText());
                }
                if (messageEntity.getMediaUrl() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, messageEntity.getMediaUrl());
                }
                if (messageEntity.getMediaThumb() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, messageEntity.getMediaThumb());
                }
                supportSQLiteStatement.bindLong(messageEntity.getMediaSize(), 10);
                supportSQLiteStatement.bindLong(messageEntity.getDuration(), 11);
                supportSQLiteStatement.bindLong(messageEntity.getWidth(), 12);
                supportSQLiteStatement.bindLong(messageEntity.getHeight(), 13);
                if (messageEntity.getLocalPath() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, messageEntity.getLocalPath());
                }
                supportSQLiteStatement.bindLong(messageEntity.getTs(), 15);
                supportSQLiteStatement.bindLong(messageEntity.getState(), 16);
                supportSQLiteStatement.bindLong(messageEntity.getQuotedId(), 17);
                supportSQLiteStatement.bindLong(messageEntity.getQuotedFrom(), 18);
                supportSQLiteStatement.bindString(19, messageEntity.getQuotedType());
                supportSQLiteStatement.bindString(20, messageEntity.getQuotedText());
                supportSQLiteStatement.bindLong(messageEntity.getRecalled() ? 1L : 0L, 21);
                supportSQLiteStatement.bindLong(messageEntity.getFavorited() ? 1L : 0L, 22);
                supportSQLiteStatement.bindLong(messageEntity.getFavId(), 23);
                supportSQLiteStatement.bindLong(messageEntity.getHidden() ? 1L : 0L, 24);
            }
        };
        // The seven shared statements below each hold fixed SQL. Their "?" positions are filled by
        // the matching public method in the order the placeholders appear.
        this.__preparedStmtOfConfirmSent = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Overwrites all four columns of the row with the given localId in one statement.
                // mediaUrl is replaced even when the caller passes a null url.
                return "UPDATE messages SET serverId = ?, ts = ?, state = ?, mediaUrl = ? WHERE localId = ?";
            }
        };
        this.__preparedStmtOfSetState = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Changes only the state column of one row and leaves every other column as it
                // was.
                return "UPDATE messages SET state = ? WHERE localId = ?";
            }
        };
        this.__preparedStmtOfBackfillServerId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The serverId = 0 condition makes this a one-time fill. Once a row holds a
                // non-zero serverId, later calls for that localId change nothing.
                return "UPDATE messages SET serverId = ? WHERE localId = ? AND serverId = 0";
            }
        };
        this.__preparedStmtOfMarkRecalled = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Flags the row and clears its body columns. The serverId > 0 condition means that
                // an argument of 0 or a negative number matches no row, so rows still holding
                // serverId 0 are not touched.
                return "UPDATE messages SET recalled = 1, text = NULL, mediaUrl = NULL, mediaThumb = NULL WHERE serverId = ? AND serverId > 0";
            }
        };
        this.__preparedStmtOfSetFavorited = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Both favorite columns are written together, so a row's favorited flag and favId
                // change in the same statement.
                return "UPDATE messages SET favorited = ?, favId = ? WHERE localId = ?";
            }
        };
        this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every row for the peer, hidden and recalled rows included.
                return "DELETE FROM messages WHERE peerId = ?";
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Has no WHERE clause and empties the whole table across all peers.
                return "DELETE FROM messages";
            }
        };
    }

    // The generated code in this class calls Room and androidx.sqlite through the adapters below.

    /** A statement as this code calls it: bindLong takes the value first, bindString and bindNull the position first. */
    private static final class SqliteStatement {
        /**
         * The androidx.sqlite statement that every call forwards to. SharedSQLiteStatement.release
         * hands this same object back to Room.
         */
        final SupportSQLiteStatement target;

        SqliteStatement(SupportSQLiteStatement target) {
            this.target = target;
        }

        /**
         * Takes the value first and the position second, which is the reverse of
         * SupportSQLiteStatement.bindLong. For example, bindLong(7L, 2) binds 7 to the second "?".
         */
        void bindLong(long value, int index) {
            target.bindLong(index, value);
        }

        /**
         * bindString and bindNull keep the library's position-first order, so bindLong is the only
         * method here with swapped arguments.
         */
        void bindString(int index, String value) {
            target.bindString(index, value);
        }

        void bindNull(int index) {
            target.bindNull(index);
        }

        /**
         * Returns the number of rows changed. Every caller in this class ignores that count.
         */
        int executeUpdateDelete() {
            return target.executeUpdateDelete();
        }
    }

    /** Room's shared statement, handing out its statement as a SqliteStatement. */
    private abstract static class SharedSQLiteStatement {
        /**
         * Room's own shared statement, which holds the compiled statement and lends it out to one
         * holder at a time.
         */
        private final androidx.room.SharedSQLiteStatement shared;

        SharedSQLiteStatement(RoomDatabase db) {
            // The anonymous subclass answers Room's createQuery with this wrapper's abstract
            // createQuery, so each field built in the constructor only has to return its SQL text.
            shared = new androidx.room.SharedSQLiteStatement(db) {
                @Override
                protected String createQuery() {
                    // Delegates to the outer instance, so Room compiles whatever SQL the concrete
                    // subclass returns.
                    return SharedSQLiteStatement.this.createQuery();
                }
            };
        }

        public abstract String createQuery();

        /**
         * Wraps whatever Room lends out: the cached compiled statement when it is free, or else
         * one compiled for this call. A new wrapper is made on each acquire, so release has to
         * unwrap target for Room to recognize its own object.
         */
        SqliteStatement acquire() {
            return new SqliteStatement(shared.acquire());
        }

        /**
         * Must run after every acquire, which each caller does in a finally block. Without it, the
         * cached statement stays marked as in use.
         */
        void release(SqliteStatement statement) {
            shared.release(statement.target);
        }
    }

    /** Room's query with its arguments: acquire(count, sql), then bindLong(value, index) / bindString(index, text). */
    private static final class RoomSQLiteQuery {
        /**
         * Room's pooled query, which carries both the SQL and the bound arguments. RoomUtil.query
         * passes this object to DBUtil.
         */
        final androidx.room.RoomSQLiteQuery target;

        private RoomSQLiteQuery(androidx.room.RoomSQLiteQuery target) {
            this.target = target;
        }

        /**
         * Takes the count first and the SQL second, the reverse of Room's acquire(sql, argCount).
         * argCount must equal the number of "?" in the SQL, for example 2 for recent and 0 for
         * pending.
         */
        static RoomSQLiteQuery acquire(int argCount, String sql) {
            return new RoomSQLiteQuery(androidx.room.RoomSQLiteQuery.acquire(sql, argCount));
        }

        /**
         * Uses the same value-first order as SqliteStatement.bindLong.
         */
        void bindLong(long value, int index) {
            target.bindLong(index, value);
        }

        void bindString(int index, String value) {
            target.bindString(index, value);
        }

        /**
         * Returns the query to Room's pool. After this, the object may be handed to another
         * caller, so it must not be bound or run again.
         */
        void release() {
            target.release();
        }
    }

    /** Room's coroutine and query helpers. */
    private static final class RoomUtil {
        /**
         * Passing true tells Room to run the callable in its transaction context. Each write here
         * still opens its own explicit transaction inside it.
         */
        static <R> Object execute(RoomDatabase db, Callable<R> callable, Continuation<? super R> cont) {
            return CoroutinesRoom.execute(db, true, callable, cont);
        }

        /**
         * Passing false means no Room transaction. Room cancels the given signal if the calling
         * coroutine is cancelled.
         */
        static <R> Object executeCancellable(RoomDatabase db, CancellationSignal signal, Callable<R> callable, Continuation<? super R> cont) {
            return CoroutinesRoom.execute(db, false, signal, callable, cont);
        }

        /**
         * The flow runs the callable when collection starts, and again each time Room's
         * invalidation tracker reports a change to one of tableNames. Passing false keeps these
         * runs outside a transaction.
         */
        static <R> Flow<R> createFlow(RoomDatabase db, String[] tableNames, Callable<R> callable) {
            return CoroutinesRoom.createFlow(db, false, tableNames, callable);
        }

        /**
         * Passing false turns off cursor copying, and null means no cancellation signal. The
         * cursor is read straight from the database and must be closed by the caller, which each
         * reader does in finally.
         */
        static Cursor query(RoomDatabase db, RoomSQLiteQuery query) {
            return DBUtil.query(db, query.target, false, null);
        }
    }

    /**
     * Returns an empty list because every field in this class is bound as a long, an int-widened
     * long, a string or NULL, so no converter class takes part.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts one entity through the ABORT adapter and resumes with the id of the new row. If the
     * row conflicts, the insert throws, the transaction rolls back, and the continuation receives
     * that exception.
     */
    @Override
    public Object insert(final MessageEntity messageEntity, Continuation<? super Long> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                MessageDao_Impl.this.__db.beginTransaction();
                try {
                    // insertAndReturnId binds the entity through the adapter's bind method and
                    // returns the row id reported for the insert.
                    Long id = Long.valueOf(MessageDao_Impl.this.__insertionAdapterOfMessageEntity.insertAndReturnId(messageEntity));
                    MessageDao_Impl.this.__db.setTransactionSuccessful();
                    return id;
                } finally {
                    MessageDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Works like insert but uses the IGNORE adapter, so a conflicting entity is dropped and the
     * result is -1 instead of an exception.
     */
    @Override
    public Object insertIgnore(final MessageEntity messageEntity, Continuation<? super Long> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                MessageDao_Impl.this.__db.beginTransaction();
                try {
                    // The _1 adapter is the one built with INSERT OR IGNORE in the constructor.
                    Long id = Long.valueOf(MessageDao_Impl.this.__insertionAdapterOfMessageEntity_1.insertAndReturnId(messageEntity));
                    MessageDao_Impl.this.__db.setTransactionSuccessful();
                    return id;
                } finally {
                    MessageDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Records the server's answer for one locally stored row by writing serverId, ts, state and
     * mediaUrl together in a single UPDATE keyed by localId.
     */
    @Override
    public Object confirmSent(final long localId, final long serverId, final long ts, final int state, final String url, Continuation<? super Unit> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SqliteStatement acquire = MessageDao_Impl.this.__preparedStmtOfConfirmSent.acquire();
                acquire.bindLong(serverId, 1);
                acquire.bindLong(ts, 2);
                acquire.bindLong(state, 3);
                // A null url is bound as NULL, which erases any mediaUrl already stored. For
                // example, confirmSent(7, 900, t, s, null) leaves row 7 with serverId 900 and
                // mediaUrl NULL.
                String str2 = url;
                if (str2 == null) {
                    acquire.bindNull(4);
                } else {
                    acquire.bindString(4, str2);
                }
                // localId is bound last because it fills the fifth "?", the one in the WHERE
                // clause.
                acquire.bindLong(localId, 5);
                // The outer finally releases the shared statement even when the transaction fails.
                // The inner finally ends the transaction first, so release runs after
                // endTransaction.
                try {
                    MessageDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        MessageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MessageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    MessageDao_Impl.this.__preparedStmtOfConfirmSent.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Overwrites state for one row. An unknown localId changes no row, and the call still
     * completes with Unit.
     */
    @Override
    public Object setState(final long localId, final int state, Continuation<? super Unit> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SqliteStatement acquire = MessageDao_Impl.this.__preparedStmtOfSetState.acquire();
                acquire.bindLong(state, 1);
                acquire.bindLong(localId, 2);
                try {
                    MessageDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        MessageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MessageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    MessageDao_Impl.this.__preparedStmtOfSetState.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Writes serverId only into a row that still has serverId 0. For example, calling with (7,
     * 900) and then with (7, 901) leaves row 7 holding 900.
     */
    @Override
    public Object backfillServerId(final long localId, final long serverId, Continuation<? super Unit> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SqliteStatement acquire = MessageDao_Impl.this.__preparedStmtOfBackfillServerId.acquire();
                // serverId fills the SET placeholder and localId fills the WHERE placeholder. The
                // "serverId = 0" part of the condition is literal and needs no bind.
                acquire.bindLong(serverId, 1);
                acquire.bindLong(localId, 2);
                try {
                    MessageDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        MessageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MessageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    MessageDao_Impl.this.__preparedStmtOfBackfillServerId.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Marks every row carrying the given serverId as recalled and clears its text, mediaUrl and
     * mediaThumb. If several rows share that serverId, all of them change.
     */
    @Override
    public Object markRecalled(final long serverId, Continuation<? super Unit> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SqliteStatement acquire = MessageDao_Impl.this.__preparedStmtOfMarkRecalled.acquire();
                // The same value fills the single "?". The "serverId > 0" guard is literal SQL, so
                // markRecalled(0) resumes normally without changing any row.
                acquire.bindLong(serverId, 1);
                try {
                    MessageDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        MessageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MessageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    MessageDao_Impl.this.__preparedStmtOfMarkRecalled.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * The list form of markRecalled, which uses one UPDATE for all the given serverIds inside one
     * transaction.
     */
    @Override
    public Object markRecalledAll(final List<Long> ids, Continuation<? super Unit> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StringBuilder sb = new StringBuilder();
                // The SET clause must stay identical to the markRecalled statement so that both
                // paths leave recalled rows in the same shape.
                sb.append("UPDATE messages SET recalled = 1, text = NULL, mediaUrl = NULL, mediaThumb = NULL WHERE serverId IN (");
                StringUtil.appendPlaceholders(sb, ids.size());
                // The guard follows the closing parenthesis, so it applies to every listed id. For
                // example, with ids [0, 31], only rows with serverId 31 change.
                sb.append(") AND serverId > 0");
                SqliteStatement supportSQLiteStatementCompileStatement = new SqliteStatement(MessageDao_Impl.this.__db.compileStatement(sb.toString()));
                int index = 1;
                Iterator it = ids.iterator();
                while (it.hasNext()) {
                    // Unboxing happens here, so a null element throws before the transaction
                    // starts, and nothing is updated.
                    supportSQLiteStatementCompileStatement.bindLong(((Long) it.next()).longValue(), index);
                    index++;
                }
                MessageDao_Impl.this.__db.beginTransaction();
                try {
                    supportSQLiteStatementCompileStatement.executeUpdateDelete();
                    MessageDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MessageDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Sets favorited and favId on the row with the given localId in one statement.
     */
    @Override
    public Object setFavorited(final long localId, final boolean fav, final long favId, Continuation<? super Unit> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SqliteStatement acquire = MessageDao_Impl.this.__preparedStmtOfSetFavorited.acquire();
                // The boolean is bound as 1 or 0 to match how the readers decode it with
                // getInt(...) != 0.
                acquire.bindLong(fav ? 1L : 0L, 1);
                acquire.bindLong(favId, 2);
                acquire.bindLong(localId, 3);
                try {
                    MessageDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        MessageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MessageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    MessageDao_Impl.this.__preparedStmtOfSetFavorited.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Deletes a peer's whole message history in one statement. The int peerId is widened to long
     * for binding.
     */
    @Override
    public Object deleteConversation(final int peerId, Continuation<? super Unit> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SqliteStatement acquire = MessageDao_Impl.this.__preparedStmtOfDeleteConversation.acquire();
                acquire.bindLong(peerId, 1);
                try {
                    MessageDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        MessageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MessageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    MessageDao_Impl.this.__preparedStmtOfDeleteConversation.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row in the table within one transaction and takes no arguments.
     */
    @Override
    public Object clear(Continuation<? super Unit> continuation) {
        return RoomUtil.execute(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // There are no placeholders to bind, so the statement is run as soon as it is
                // acquired.
                SqliteStatement acquire = MessageDao_Impl.this.__preparedStmtOfClear.acquire();
                try {
                    MessageDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        MessageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        MessageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    MessageDao_Impl.this.__preparedStmtOfClear.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Returns a Flow of the peer's messages whose hidden flag is 0, oldest first, and queries
     * again whenever the messages table changes.
     */
    @Override
    public Flow observeConversation(int peerId) {
        // The query is acquired and bound once, outside the callable, so every emission reuses the
        // same peerId. Rows with equal ts are ordered by localId, so their order is stable across
        // emissions.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM messages WHERE peerId = ? AND hidden = 0 ORDER BY ts ASC, localId ASC");
        roomSQLiteQueryAcquire.bindLong(peerId, 1);
        return RoomUtil.createFlow(this.__db, new String[]{"messages"}, new Callable<List<MessageEntity>>() {
            @Override
            public List<MessageEntity> call() throws Exception {
                // Each emission opens a new cursor and closes it in finally, but leaves the query
                // unreleased because later runs still need it.
                Cursor cursorQuery = RoomUtil.query(MessageDao_Impl.this.__db, roomSQLiteQueryAcquire);
                try {
                    // Column positions are looked up by name, so the mapping does not depend on
                    // the column order of SELECT *. A missing column throws
                    // IllegalArgumentException.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "serverId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "clientId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "peerId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fromMe");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "text");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaUrl");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaThumb");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaSize");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "width");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "height");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localPath");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "ts");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "state");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedId");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedFrom");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedType");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedText");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "recalled");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorited");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favId");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "hidden");
                    // The list is sized to the cursor's row count. A peer with no visible rows
                    // emits an empty list rather than null.
                    ArrayList<MessageEntity> arrayList = new ArrayList<>(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // Constructor arguments follow the column order of the table. Only text,
                        // mediaUrl, mediaThumb and localPath become null for a NULL column, and
                        // the four flag columns read as true for any non-zero value.
                        arrayList.add(new MessageEntity(cursorQuery.getLong(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3), cursorQuery.getInt(columnIndexOrThrow4), cursorQuery.getInt(columnIndexOrThrow5) != 0, cursorQuery.getString(columnIndexOrThrow6), cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7), cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8), cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10), cursorQuery.getInt(columnIndexOrThrow11), cursorQuery.getInt(columnIndexOrThrow12), cursorQuery.getInt(columnIndexOrThrow13), cursorQuery.isNull(columnIndexOrThrow14) ? null : cursorQuery.getString(columnIndexOrThrow14), cursorQuery.getLong(columnIndexOrThrow15), cursorQuery.getInt(columnIndexOrThrow16), cursorQuery.getLong(columnIndexOrThrow17), cursorQuery.getInt(columnIndexOrThrow18), cursorQuery.getString(columnIndexOrThrow19), cursorQuery.getString(columnIndexOrThrow20), cursorQuery.getInt(columnIndexOrThrow21) != 0, cursorQuery.getInt(columnIndexOrThrow22) != 0, cursorQuery.getLong(columnIndexOrThrow23), cursorQuery.getInt(columnIndexOrThrow24) != 0));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                }
            }

            // The query is reused for every emission of the flow, so it is only released once the callable is collected.
            @Override
            public void finalize() {
                roomSQLiteQueryAcquire.release();
            }
        });
    }

    /**
     * Returns up to limit of the peer's messages whose hidden flag is 0, newest first. For
     * example, with 50 such rows and a limit of 20, it returns the 20 with the largest ts, ordered
     * from newest to oldest.
     */
    @Override
    public Object recent(int peerId, int limit, Continuation<? super List<MessageEntity>> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire(2, "SELECT * FROM messages WHERE peerId = ? AND hidden = 0 ORDER BY ts DESC, localId DESC LIMIT ?");
        roomSQLiteQueryAcquire.bindLong(peerId, 1);
        // limit fills the LIMIT placeholder. SQLite treats a negative LIMIT as no upper bound, so
        // a limit of -1 returns every visible row of the peer.
        roomSQLiteQueryAcquire.bindLong(limit, 2);
        // A new CancellationSignal is made for each call, so cancelling one request does not
        // affect any other.
        return RoomUtil.executeCancellable(this.__db, new CancellationSignal(), new Callable<List<MessageEntity>>() {
            @Override
            public List<MessageEntity> call() throws Exception {
                Cursor cursorQuery = RoomUtil.query(MessageDao_Impl.this.__db, roomSQLiteQueryAcquire);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "serverId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "clientId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "peerId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fromMe");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "text");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaUrl");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaThumb");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaSize");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "width");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "height");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localPath");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "ts");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "state");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedId");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedFrom");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedType");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedText");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "recalled");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorited");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favId");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "hidden");
                    ArrayList<MessageEntity> arrayList = new ArrayList<>(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(new MessageEntity(cursorQuery.getLong(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3), cursorQuery.getInt(columnIndexOrThrow4), cursorQuery.getInt(columnIndexOrThrow5) != 0, cursorQuery.getString(columnIndexOrThrow6), cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7), cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8), cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10), cursorQuery.getInt(columnIndexOrThrow11), cursorQuery.getInt(columnIndexOrThrow12), cursorQuery.getInt(columnIndexOrThrow13), cursorQuery.isNull(columnIndexOrThrow14) ? null : cursorQuery.getString(columnIndexOrThrow14), cursorQuery.getLong(columnIndexOrThrow15), cursorQuery.getInt(columnIndexOrThrow16), cursorQuery.getLong(columnIndexOrThrow17), cursorQuery.getInt(columnIndexOrThrow18), cursorQuery.getString(columnIndexOrThrow19), cursorQuery.getString(columnIndexOrThrow20), cursorQuery.getInt(columnIndexOrThrow21) != 0, cursorQuery.getInt(columnIndexOrThrow22) != 0, cursorQuery.getLong(columnIndexOrThrow23), cursorQuery.getInt(columnIndexOrThrow24) != 0));
                    }
                    // The list is built newest first, so a caller that needs chronological order
                    // has to reverse it.
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    // The query runs only once here, so it goes back to the pool right after the
                    // cursor is closed.
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every row with state 0 across all peers, hidden rows included, in ascending localId
     * order and with no limit.
     */
    @Override
    public Object pending(Continuation<? super List<MessageEntity>> continuation) {
        // No arguments are bound, so the acquire count is 0.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire(0, "SELECT * FROM messages WHERE state = 0 ORDER BY localId ASC");
        return RoomUtil.executeCancellable(this.__db, new CancellationSignal(), new Callable<List<MessageEntity>>() {
            @Override
            public List<MessageEntity> call() throws Exception {
                Cursor cursorQuery = RoomUtil.query(MessageDao_Impl.this.__db, roomSQLiteQueryAcquire);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "serverId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "clientId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "peerId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fromMe");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "text");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaUrl");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaThumb");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaSize");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "width");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "height");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localPath");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "ts");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "state");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedId");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedFrom");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedType");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedText");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "recalled");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorited");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favId");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "hidden");
                    ArrayList<MessageEntity> arrayList = new ArrayList<>(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        arrayList.add(new MessageEntity(cursorQuery.getLong(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3), cursorQuery.getInt(columnIndexOrThrow4), cursorQuery.getInt(columnIndexOrThrow5) != 0, cursorQuery.getString(columnIndexOrThrow6), cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7), cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8), cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10), cursorQuery.getInt(columnIndexOrThrow11), cursorQuery.getInt(columnIndexOrThrow12), cursorQuery.getInt(columnIndexOrThrow13), cursorQuery.isNull(columnIndexOrThrow14) ? null : cursorQuery.getString(columnIndexOrThrow14), cursorQuery.getLong(columnIndexOrThrow15), cursorQuery.getInt(columnIndexOrThrow16), cursorQuery.getLong(columnIndexOrThrow17), cursorQuery.getInt(columnIndexOrThrow18), cursorQuery.getString(columnIndexOrThrow19), cursorQuery.getString(columnIndexOrThrow20), cursorQuery.getInt(columnIndexOrThrow21) != 0, cursorQuery.getInt(columnIndexOrThrow22) != 0, cursorQuery.getLong(columnIndexOrThrow23), cursorQuery.getInt(columnIndexOrThrow24) != 0));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Resumes with the row whose localId matches, or with null when there is none. The hidden flag
     * is not checked.
     */
    @Override
    public Object byLocalId(long localId, Continuation<? super MessageEntity> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM messages WHERE localId = ? LIMIT 1");
        roomSQLiteQueryAcquire.bindLong(localId, 1);
        return RoomUtil.executeCancellable(this.__db, new CancellationSignal(), new Callable<MessageEntity>() {
            @Override
            public MessageEntity call() throws Exception {
                Cursor cursorQuery = RoomUtil.query(MessageDao_Impl.this.__db, roomSQLiteQueryAcquire);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "serverId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "clientId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "peerId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fromMe");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "text");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaUrl");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaThumb");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaSize");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "width");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "height");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localPath");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "ts");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "state");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedId");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedFrom");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedType");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedText");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "recalled");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorited");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favId");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "hidden");
                    // Starts as null, so a missing row resumes the caller with null rather than
                    // throwing. moveToFirst returns false on an empty cursor.
                    MessageEntity messageEntity = null;
                    if (cursorQuery.moveToFirst()) {
                        messageEntity = new MessageEntity(cursorQuery.getLong(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3), cursorQuery.getInt(columnIndexOrThrow4), cursorQuery.getInt(columnIndexOrThrow5) != 0, cursorQuery.getString(columnIndexOrThrow6), cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7), cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8), cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10), cursorQuery.getInt(columnIndexOrThrow11), cursorQuery.getInt(columnIndexOrThrow12), cursorQuery.getInt(columnIndexOrThrow13), cursorQuery.isNull(columnIndexOrThrow14) ? null : cursorQuery.getString(columnIndexOrThrow14), cursorQuery.getLong(columnIndexOrThrow15), cursorQuery.getInt(columnIndexOrThrow16), cursorQuery.getLong(columnIndexOrThrow17), cursorQuery.getInt(columnIndexOrThrow18), cursorQuery.getString(columnIndexOrThrow19), cursorQuery.getString(columnIndexOrThrow20), cursorQuery.getInt(columnIndexOrThrow21) != 0, cursorQuery.getInt(columnIndexOrThrow22) != 0, cursorQuery.getLong(columnIndexOrThrow23), cursorQuery.getInt(columnIndexOrThrow24) != 0);
                    }
                    return messageEntity;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Looks up one row by clientId and resumes with null when none matches. Because of LIMIT 1
     * without ORDER BY, one arbitrary row is returned when several rows share the clientId.
     */
    @Override
    public Object byClientId(String clientId, Continuation<? super MessageEntity> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM messages WHERE clientId = ? LIMIT 1");
        // clientId is bound as text through the position-first bindString.
        roomSQLiteQueryAcquire.bindString(1, clientId);
        return RoomUtil.executeCancellable(this.__db, new CancellationSignal(), new Callable<MessageEntity>() {
            @Override
            public MessageEntity call() throws Exception {
                Cursor cursorQuery = RoomUtil.query(MessageDao_Impl.this.__db, roomSQLiteQueryAcquire);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "serverId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "clientId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "peerId");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fromMe");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "text");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaUrl");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaThumb");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mediaSize");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "duration");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "width");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "height");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "localPath");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "ts");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "state");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedId");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedFrom");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedType");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "quotedText");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "recalled");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favorited");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "favId");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "hidden");
                    MessageEntity messageEntity = null;
                    // Only the first row is read, because the SQL already limits the result to
                    // one.
                    if (cursorQuery.moveToFirst()) {
                        messageEntity = new MessageEntity(cursorQuery.getLong(columnIndexOrThrow), cursorQuery.getLong(columnIndexOrThrow2), cursorQuery.getString(columnIndexOrThrow3), cursorQuery.getInt(columnIndexOrThrow4), cursorQuery.getInt(columnIndexOrThrow5) != 0, cursorQuery.getString(columnIndexOrThrow6), cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7), cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8), cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9), cursorQuery.getInt(columnIndexOrThrow10), cursorQuery.getInt(columnIndexOrThrow11), cursorQuery.getInt(columnIndexOrThrow12), cursorQuery.getInt(columnIndexOrThrow13), cursorQuery.isNull(columnIndexOrThrow14) ? null : cursorQuery.getString(columnIndexOrThrow14), cursorQuery.getLong(columnIndexOrThrow15), cursorQuery.getInt(columnIndexOrThrow16), cursorQuery.getLong(columnIndexOrThrow17), cursorQuery.getInt(columnIndexOrThrow18), cursorQuery.getString(columnIndexOrThrow19), cursorQuery.getString(columnIndexOrThrow20), cursorQuery.getInt(columnIndexOrThrow21) != 0, cursorQuery.getInt(columnIndexOrThrow22) != 0, cursorQuery.getLong(columnIndexOrThrow23), cursorQuery.getInt(columnIndexOrThrow24) != 0);
                    }
                    return messageEntity;
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Resumes with the largest serverId stored for the peer, or 0 when the peer has no rows.
     */
    @Override
    public Object maxServerIdIn(int peerId, Continuation<? super Long> continuation) {
        // MAX over no rows gives NULL, and COALESCE turns it into 0. For example, a peer with no
        // rows, or with only rows still at serverId 0, yields 0.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire(1, "SELECT COALESCE(MAX(serverId), 0) FROM messages WHERE peerId = ?");
        roomSQLiteQueryAcquire.bindLong(peerId, 1);
        return RoomUtil.executeCancellable(this.__db, new CancellationSignal(), new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Cursor cursorQuery = RoomUtil.query(MessageDao_Impl.this.__db, roomSQLiteQueryAcquire);
                try {
                    // An aggregate query returns one row here, so the 0 after moveToFirst only
                    // covers an empty cursor. The value is read from column 0, the single result
                    // column.
                    return Long.valueOf(cursorQuery.moveToFirst() ? cursorQuery.getLong(0) : 0L);
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Resumes with the number of rows in the whole table, counting hidden, recalled and pending
     * rows of every peer.
     */
    @Override
    public Object count(Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire(0, "SELECT COUNT(*) FROM messages");
        return RoomUtil.executeCancellable(this.__db, new CancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursorQuery = RoomUtil.query(MessageDao_Impl.this.__db, roomSQLiteQueryAcquire);
                try {
                    // COUNT(*) is read with getInt from the single result column. An empty table
                    // gives 0 through the query itself.
                    return Integer.valueOf(cursorQuery.moveToFirst() ? cursorQuery.getInt(0) : 0);
                } finally {
                    cursorQuery.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }
}
