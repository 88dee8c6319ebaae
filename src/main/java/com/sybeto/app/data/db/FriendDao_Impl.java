package com.sybeto.app.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the `friends` table, written like the other *_Impl classes. Every write runs in its
 * own transaction; reconcileFriends runs its steps in one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FriendDao_Impl implements FriendDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FriendEntity> __insertionAdapterOfFriendEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfSetRemark;

  private final SharedSQLiteStatement __preparedStmtOfBumpUnread;

  private final SharedSQLiteStatement __preparedStmtOfClearUnread;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FriendDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendEntity = new EntityInsertionAdapter<FriendEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `friends` (`peerId`,`username`,`nickname`,`avatar`,`signature`,`remark`,`lastSeen`,`unread`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FriendEntity entity) {
        statement.bindLong(1, entity.getPeerId());
        statement.bindString(2, entity.getUsername());
        statement.bindString(3, entity.getNickname());
        statement.bindString(4, entity.getAvatar());
        statement.bindString(5, entity.getSignature());
        statement.bindString(6, entity.getRemark());
        statement.bindLong(7, entity.getLastSeen());
        statement.bindLong(8, entity.getUnread());
      }
    };
    this.__preparedStmtOfDelete = shared(__db, "DELETE FROM friends WHERE peerId = ?");
    this.__preparedStmtOfSetRemark = shared(__db, "UPDATE friends SET remark = ? WHERE peerId = ?");
    this.__preparedStmtOfBumpUnread = shared(__db, "UPDATE friends SET unread = unread + 1 WHERE peerId = ?");
    this.__preparedStmtOfClearUnread = shared(__db, "UPDATE friends SET unread = 0 WHERE peerId = ?");
    this.__preparedStmtOfClear = shared(__db, "DELETE FROM friends");
  }

  private static SharedSQLiteStatement shared(final RoomDatabase db, final String sql) {
    return new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  /** Runs one shared update: binds peerId last (after an optional text), then executes it in a transaction. */
  private Object update(final SharedSQLiteStatement shared, final String text, final int peerId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = shared.acquire();
        int _argIndex = 1;
        if (text != null) {
          _stmt.bindString(_argIndex++, text);
        }
        if (peerId != Integer.MIN_VALUE) {
          _stmt.bindLong(_argIndex, peerId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          shared.release(_stmt);
        }
      }
    }, $completion);
  }

  private Object insert(final Iterable<FriendEntity> friends, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFriendEntity.insert(friends);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsert(final FriendEntity friend, final Continuation<? super Unit> $completion) {
    return insert(Collections.singletonList(friend), $completion);
  }

  @Override
  public Object upsertAll(final List<FriendEntity> list, final Continuation<? super Unit> $completion) {
    return insert(list, $completion);
  }

  @Override
  public Object delete(final int peerId, final Continuation<? super Unit> $completion) {
    return update(__preparedStmtOfDelete, null, peerId, $completion);
  }

  @Override
  public Object setRemark(final int peerId, final String remark, final Continuation<? super Unit> $completion) {
    return update(__preparedStmtOfSetRemark, remark, peerId, $completion);
  }

  @Override
  public Object bumpUnread(final int peerId, final Continuation<? super Unit> $completion) {
    return update(__preparedStmtOfBumpUnread, null, peerId, $completion);
  }

  @Override
  public Object clearUnread(final int peerId, final Continuation<? super Unit> $completion) {
    return update(__preparedStmtOfClearUnread, null, peerId, $completion);
  }

  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return update(__preparedStmtOfClear, null, Integer.MIN_VALUE, $completion);
  }

  @Override
  public Object all(final Continuation<? super List<FriendEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM friends ORDER BY peerId ASC", 0);
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<List<FriendEntity>>() {
      @Override
      public List<FriendEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FriendEntity> _result = new ArrayList<FriendEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readFriend(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object find(final int peerId, final Continuation<? super FriendEntity> $completion) {
    // Null when no friend has this peerId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM friends WHERE peerId = ? LIMIT 1", 1);
    _statement.bindLong(1, peerId);
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<FriendEntity>() {
      @Override
      public FriendEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? readFriend(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FriendRow>> observeFriendRows() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(FriendDao.ROWS_SQL + " ORDER BY COALESCE(ml.ts, 0) DESC, f.peerId ASC", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"friends", "messages"}, new Callable<List<FriendRow>>() {
      @Override
      public List<FriendRow> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FriendRow> _result = new ArrayList<FriendRow>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readRow(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query serves every run of the flow, so it is released only with the callable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<FriendRow> observeFriendRow(final int peerId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(FriendDao.ROWS_SQL + " WHERE f.peerId = ? LIMIT 1", 1);
    _statement.bindLong(1, peerId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"friends", "messages"}, new Callable<FriendRow>() {
      @Override
      public FriendRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object reconcileFriends(final List<FriendEntity> list, final Continuation<? super Unit> $completion) {
    // The interface's default logic runs inside one database transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> FriendDao.DefaultImpls.reconcileFriends(FriendDao_Impl.this, list, (Continuation) __cont), $completion);
  }

  private static FriendEntity readFriend(final Cursor _cursor) {
    return new FriendEntity(
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "peerId")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "username")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "nickname")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "avatar")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "signature")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "remark")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeen")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "unread")));
  }

  /** Positions follow the SELECT list of FriendDao.ROWS_SQL, peerId at 0 to lastRecalled at 13. */
  private static FriendRow readRow(final Cursor _cursor) {
    return new FriendRow(_cursor.getInt(0), _cursor.getString(1), _cursor.getString(2), _cursor.getString(3),
        _cursor.getString(4), _cursor.getString(5), _cursor.getLong(6), _cursor.getInt(7),
        _cursor.getString(8), _cursor.getString(9), _cursor.getLong(10), _cursor.getInt(11),
        _cursor.getInt(12), _cursor.getInt(13));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
