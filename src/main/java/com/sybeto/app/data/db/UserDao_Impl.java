/*
 * Implements data access for the users table on Room: batch insert-or-replace, a full replace, a
 * live sorted list, a single lookup by id and a delete of every row. Writes and single reads run
 * through CoroutinesRoom.execute as suspend calls, and the list runs through a Room flow on the
 * users table. Each read maps the same ten columns into a UserEntity. Small private wrappers adapt
 * Room's statement, query and coroutine helpers to the names the methods call.
 */
package com.sybeto.app.data.db;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.util.CursorUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Every method uses this database; all queries, transactions and flows run on it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every upsertAll batch.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // One compiled DELETE statement is shared across clear calls, so each acquire must be paired
  // with a release.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a key or unique constraint is deleted and
        // replaced by the new one, rather than failing the batch. The ten placeholders match
        // bind's indices 1 to 10 in column order.
        return "INSERT OR REPLACE INTO `users` (`id`,`username`,`nickname`,`avatar`,`signature`,`gender`,`birthday`,`region`,`isFriend`,`lastSeen`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement supportStatement, final UserEntity entity) {
        // Wraps the statement so SqlStatement's value-first bindLong can be used; the indices are
        // 1-based, as SQLite requires.
        final SqlStatement statement = new SqlStatement(supportStatement);
        statement.bindLong(entity.getId(), 1);
        statement.bindString(2, entity.getUsername());
        statement.bindString(3, entity.getNickname());
        statement.bindString(4, entity.getAvatar());
        statement.bindString(5, entity.getSignature());
        statement.bindLong(entity.getGender(), 6);
        statement.bindString(7, entity.getBirthday());
        statement.bindString(8, entity.getRegion());
        // The boolean is stored as 1 or 0; the readers map any non-zero value back to true.
        final int _tmp = entity.isFriend() ? 1 : 0;
        statement.bindLong(_tmp, 9);
        statement.bindLong(entity.getLastSeen(), 10);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of users is removed.
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  @Override
  public Object upsertAll(final List<UserEntity> users, final Continuation<? super Unit> $completion) {
    // This passes inTransaction true to CoroutinesRoom.execute and also opens an explicit
    // transaction, so the whole list is inserted all-or-nothing. An exception before
    // setTransactionSuccessful makes endTransaction roll back every row of the batch.
    return ChatUiUtils.runInTransactionSuspend(__db, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserEntity.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceAll(final List<UserEntity> users, final Continuation<? super Unit> $completion) {
    // Runs the interface's default replaceAll body inside RoomDatabase.withTransaction, so the
    // steps it performs through this DAO commit or roll back together.
    return ChatUtils.executeInTransaction(__db, (__cont) -> UserDao.DefaultImpls.replaceAll(UserDao_Impl.this, users, __cont), $completion);
  }

  @Override
  public Flow<List<UserEntity>> observeAll() {
    // Friends come first because isFriend is stored as 1 or 0 and sorted descending; then nickname
    // and username sort ascending. For example, (friend, "b") comes before (not friend, "a") even
    // though "a" sorts earlier.
    final String _sql = "SELECT * FROM users ORDER BY isFriend DESC, nickname ASC, username ASC";
    // There are no arguments to bind, and the query is acquired once and reused for every run of
    // the flow's callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(0, _sql);
    // Room reruns the callable whenever the users table is invalidated, so each write above makes
    // the flow emit a fresh full list.
    return ChatUiUtils.createObservableFlow(__db, new String[] {"users"}, new Callable<List<UserEntity>>() {
      @Override
      public List<UserEntity> call() throws Exception {
        // Each run opens a new cursor over the same statement and closes it in finally, while the
        // statement itself stays alive across runs.
        final Cursor _cursor = ChatUiUtils.queryDatabase(__db, _statement);
        try {
          // Indices are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeen");
          // Pre-sizing with getCount avoids growth while copying; an empty table yields an empty
          // list, not null.
          final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final String _tmpSignature;
            _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final boolean _tmpIsFriend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
            _tmpIsFriend = _tmp != 0;
            final long _tmpLastSeen;
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            _result.add(new UserEntity(_tmpId, _tmpUsername, _tmpNickname, _tmpAvatar, _tmpSignature, _tmpGender, _tmpBirthday, _tmpRegion, _tmpIsFriend, _tmpLastSeen));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released only when the callable is finalized, because the flow reuses
        // it on every rerun.
        _statement.release();
      }
    });
  }

  @Override
  public Object byId(final int userId, final Continuation<? super UserEntity> $completion) {
    final String _sql = "SELECT * FROM users WHERE id = ? LIMIT 1";
    // There is one argument, and P then binds userId as a long at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
    int _argIndex = 1;
    _statement.P(userId, _argIndex);
    // The signal is handed to CoroutinesRoom.execute, so cancelling the calling coroutine can
    // cancel the query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return ChatUiUtils.executeWithSignal(__db, _cancellationSignal, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = ChatUiUtils.queryDatabase(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "isFriend");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeen");
          final UserEntity _result;
          // LIMIT 1 leaves at most one row; when no row matches, moveToFirst is false and the
          // method returns null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final String _tmpSignature;
            _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final boolean _tmpIsFriend;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFriend);
            _tmpIsFriend = _tmp != 0;
            final long _tmpLastSeen;
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            _result = new UserEntity(_tmpId, _tmpUsername, _tmpNickname, _tmpAvatar, _tmpSignature, _tmpGender, _tmpBirthday, _tmpRegion, _tmpIsFriend, _tmpLastSeen);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike observeAll, this statement serves a single query, so it is released as soon as
          // the cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return ChatUiUtils.runInTransactionSuspend(__db, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire hands out the shared compiled DELETE; the outer finally gives it back even if
        // the transaction fails, so the next clear can reuse it.
        final SqlStatement _stmt = __preparedStmtOfClear.acquire();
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
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  /** The bind method's statement as the generated code calls it: bindLong takes the value first. */
  private static final class SqlStatement {
    /**
     * Kept accessible so that SharedSQLiteStatement.release can hand the same object back to Room.
     */
    final SupportSQLiteStatement target;

    SqlStatement(SupportSQLiteStatement target) {
      this.target = target;
    }

    void bindLong(long value, int index) {
      target.bindLong(index, value);
    }

    void bindString(int index, String value) {
      target.bindString(index, value);
    }

    int executeUpdateDelete() {
      return target.executeUpdateDelete();
    }
  }

  /** Room's shared statement, handing out its statement as a SqlStatement. */
  private abstract static class SharedSQLiteStatement {
    private final androidx.room.SharedSQLiteStatement shared;

    SharedSQLiteStatement(RoomDatabase db) {
      // The anonymous Room subclass forwards createQuery to this wrapper's abstract method, so the
      // subclasses here supply the SQL.
      shared = new androidx.room.SharedSQLiteStatement(db) {
        @Override
        protected String createQuery() {
          return SharedSQLiteStatement.this.createQuery();
        }
      };
    }

    public abstract String createQuery();

    SqlStatement acquire() {
      // Each call wraps whatever Room returns in a new SqlStatement; the caller must pass that
      // wrapper to release to return the statement.
      return new SqlStatement(shared.acquire());
    }

    void release(SqlStatement statement) {
      shared.release(statement.target);
    }
  }

  /** Room's query with its arguments: a(count, sql) acquires it, P(value, index) binds a long. */
  private static final class RoomSQLiteQuery {
    final androidx.room.RoomSQLiteQuery target;

    private RoomSQLiteQuery(androidx.room.RoomSQLiteQuery target) {
      this.target = target;
    }

    static RoomSQLiteQuery a(int argCount, String sql) {
      // Room's acquire takes the SQL first, which is the reverse of the order of a's parameters.
      return new RoomSQLiteQuery(androidx.room.RoomSQLiteQuery.acquire(sql, argCount));
    }

    void P(long value, int index) {
      target.bindLong(index, value);
    }

    void release() {
      target.release();
    }
  }

  /** Room's coroutine helpers under the names this generated code calls. */
  private static final class ChatUiUtils {
    static <R> Object runInTransactionSuspend(RoomDatabase db, Callable<R> callable, Continuation<? super R> cont) {
      // true runs the callable on Room's transaction context; upsertAll and clear use this helper.
      return CoroutinesRoom.execute(db, true, callable, cont);
    }

    static <R> Object executeWithSignal(RoomDatabase db, CancellationSignal signal, Callable<R> callable, Continuation<? super R> cont) {
      // This is a non-transactional read that carries the cancellation signal; byId uses it.
      return CoroutinesRoom.execute(db, false, signal, callable, cont);
    }

    static <R> Flow<R> createObservableFlow(RoomDatabase db, String[] tableNames, Callable<R> callable) {
      // false means the flow's query is not run in a transaction; Room reruns the callable
      // whenever any listed table changes.
      return CoroutinesRoom.createFlow(db, false, tableNames, callable);
    }

    static Cursor queryDatabase(RoomDatabase db, RoomSQLiteQuery query) {
      // false turns off copying of the cursor, and no cancellation signal is passed at this point.
      return DBUtil.query(db, query.target, false, null);
    }
  }

  /** RoomDatabase.withTransaction under the name this generated code calls. */
  private static final class ChatUtils {
    static <R> Object executeInTransaction(RoomDatabase db, Function1<? super Continuation<? super R>, ?> block, Continuation<? super R> cont) {
      // The block receives a continuation and runs while the database transaction is held, until
      // the block finishes.
      return RoomDatabaseKt.withTransaction(db, block, cont);
    }
  }

  // No type converters are needed, because every column maps to an int, long, boolean or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
