/*
 * Stores and reads group chat data in a Room database across three tables: groups, group_members
 * and group_messages. Each write goes through an insertion adapter or a reusable prepared
 * statement built once in the constructor, and runs inside a write transaction on Room's coroutine
 * executor. One-shot reads run as cancellable suspending queries; the observe methods return Flows
 * that rerun their query whenever a listed table changes. Every read copies cursor columns into
 * entity objects one by one, turning stored 0/1 integers back into booleans. The small nested
 * classes at the end wrap Room and androidx.sqlite calls, and two of them shadow the imported Room
 * types of the same name inside this class.
 */
package com.sybeto.app.data.db;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabaseKt;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.util.CursorUtil;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements GroupDao over one RoomDatabase, and every adapter, statement and query it holds is
 * tied to that database. The unchecked suppression covers the raw Continuation casts handed to the
 * interface's default methods in reconcileGroups and replaceMembers.
 */
@SuppressWarnings("unchecked")
public final class GroupDao_Impl implements GroupDao {
  /**
   * The database behind every adapter, statement, query and transaction here. Writes through it
   * also feed Room's table invalidation, and that invalidation is what wakes the Flows returned by
   * the observe methods.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole group rows for upsertGroups. OR REPLACE swaps out a row that clashes on a key
   * instead of failing, so every stored column, unread included, takes the value the entity
   * carries.
   */
  private final EntityInsertionAdapter<GroupEntity> __insertionAdapterOfGroupEntity;

  /**
   * Writes whole member rows for upsertMembers, with the same replace-on-clash behaviour as the
   * group adapter.
   */
  private final EntityInsertionAdapter<GroupMemberEntity> __insertionAdapterOfGroupMemberEntity;

  /**
   * Message insert with OR ABORT: a constraint clash throws, so insert fails and its transaction
   * rolls back.
   */
  private final EntityInsertionAdapter<GroupMessageEntity> __insertionAdapterOfGroupMessageEntity;

  /**
   * Message insert with OR IGNORE: a clashing row is skipped and the stored row is kept, which
   * insertIgnore reports through the id it returns.
   */
  private final EntityInsertionAdapter<GroupMessageEntity> __insertionAdapterOfGroupMessageEntity_1;

  /**
   * Each SharedSQLiteStatement field holds one fixed SQL text, compiled on first acquire and then
   * reused. Because of that reuse, every method that acquires one releases it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroup;

  /**
   * Used by clearMembers to empty one group's member list, for example before replaceMembers
   * writes the new list.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearMembers;

  /**
   * Used by confirmSent to write the server-side fields onto a message that is already stored
   * locally.
   */
  private final SharedSQLiteStatement __preparedStmtOfConfirmSent;

  private final SharedSQLiteStatement __preparedStmtOfSetState;

  /**
   * Used by backfillServerId, which only fills in a serverId that is still 0.
   */
  private final SharedSQLiteStatement __preparedStmtOfBackfillServerId;

  private final SharedSQLiteStatement __preparedStmtOfHideAllInGroup;

  private final SharedSQLiteStatement __preparedStmtOfSetFavorited;

  /**
   * Used by bumpUnread; the increment is done in SQL, so no separate read of the old count is
   * needed.
   */
  private final SharedSQLiteStatement __preparedStmtOfBumpUnread;

  private final SharedSQLiteStatement __preparedStmtOfClearUnread;

  /**
   * Deletes every message of every group; nothing in its SQL limits it to one group.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearMessages;

  /**
   * Deletes every member row of every group, unlike the per-group delete in the field above it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllMembers;

  /**
   * Deletes every group row; member and message rows are untouched by this statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Builds all adapters and shared statements up front. Their SQL is only compiled when first
   * used, so the order of these assignments does not matter and no database work happens here.
   */
  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions: id is 1, name 2 and so on up to
        // updatedAt at 10. The bind method below must use the same numbers.
        return "INSERT OR REPLACE INTO `groups` (`id`,`name`,`avatar`,`owner`,`notice`,`count`,`myRole`,`myNick`,`unread`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by Room once for each entity being inserted; it fills the ten placeholders of the
      // query above.
      @Override
      public void bind(SupportSQLiteStatement supportStatement, GroupEntity entity) {
        // Wraps Room's statement so binds go through e_2. Watch the argument order: P takes the
        // value first and the index second, while s and G take the index first.
        final e_2 statement = new e_2(supportStatement);
        statement.P(entity.getId(), 1);
        // name, avatar, notice and myNick are bound with no null branch, so they must be non-null.
        // The message adapter below shows the NULL path used for nullable columns.
        statement.s(2, entity.getName());
        statement.s(3, entity.getAvatar());
        // owner, count, myRole, unread and updatedAt are ints that P widens to long; for example
        // an owner of 12 binds as 12L.
        statement.P(entity.getOwner(), 4);
        statement.s(5, entity.getNotice());
        statement.P(entity.getCount(), 6);
        statement.P(entity.getMyRole(), 7);
        statement.s(8, entity.getMyNick());
        statement.P(entity.getUnread(), 9);
        statement.P(entity.getUpdatedAt(), 10);
      }
    };
    this.__insertionAdapterOfGroupMemberEntity = new EntityInsertionAdapter<GroupMemberEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight columns in this order, bound at positions 1 to 8. With OR REPLACE, a member row
        // that clashes on a key is replaced whole, so remark, joinNick and the rest take the new
        // entity's values.
        return "INSERT OR REPLACE INTO `group_members` (`groupId`,`userId`,`username`,`nickname`,`avatar`,`joinNick`,`remark`,`role`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Fills the eight member placeholders; groupId, userId and role are ints widened to long.
      @Override
      public void bind(SupportSQLiteStatement supportStatement, GroupMemberEntity entity) {
        final e_2 statement = new e_2(supportStatement);
        statement.P(entity.getGroupId(), 1);
        statement.P(entity.getUserId(), 2);
        // username, nickname, avatar, joinNick and remark are bound without a null check, so they
        // must be non-null strings.
        statement.s(3, entity.getUsername());
        statement.s(4, entity.getNickname());
        statement.s(5, entity.getAvatar());
        statement.s(6, entity.getJoinNick());
        statement.s(7, entity.getRemark());
        statement.P(entity.getRole(), 8);
      }
    };
    this.__insertionAdapterOfGroupMessageEntity = new EntityInsertionAdapter<GroupMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty-six columns. nullif(?, 0) wraps only the first placeholder, so a localId of 0 is
        // stored as NULL; for an integer primary key column SQLite then assigns a fresh rowid. OR
        // ABORT makes any constraint clash throw.
        return "INSERT OR ABORT INTO `group_messages` (`localId`,`serverId`,`clientId`,`groupId`,`senderId`,`fromMe`,`type`,`text`,`mediaUrl`,`mediaThumb`,`mediaSize`,`duration`,`width`,`height`,`localPath`,`ts`,`state`,`mentions`,`quotedId`,`quotedFrom`,`quotedType`,`quotedText`,`recalled`,`favorited`,`favId`,`hidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 26 placeholders in the order of the column list; positions must stay in step
      // with the query and with the ignore adapter further down.
      @Override
      public void bind(SupportSQLiteStatement supportStatement, GroupMessageEntity entity) {
        final e_2 statement = new e_2(supportStatement);
        // localId is bound as a plain long. A value of 0 becomes NULL through the SQL's nullif,
        // while any other value, say 57, is inserted as given.
        statement.P(entity.getLocalId(), 1);
        statement.P(entity.getServerId(), 2);
        // clientId goes through bindString without a null check, so it must be non-null;
        // byClientId looks messages up by this value.
        statement.s(3, entity.getClientId());
        statement.P(entity.getGroupId(), 4);
        statement.P(entity.getSenderId(), 5);
        // Booleans are stored as 1 or 0. The read methods turn them back with != 0, so any
        // non-zero stored value reads as true.
        final int _tmp = entity.getFromMe() ? 1 : 0;
        statement.P(_tmp, 6);
        statement.s(7, entity.getType());
        // text, mediaUrl, mediaThumb and localPath are the only message columns with a NULL path;
        // a null binds SQL NULL. The read methods check isNull for the same four columns.
        if (entity.getText() == null) {
          statement.G(8);
        } else {
          statement.s(8, entity.getText());
        }
        if (entity.getMediaUrl() == null) {
          statement.G(9);
        } else {
          statement.s(9, entity.getMediaUrl());
        }
        if (entity.getMediaThumb() == null) {
          statement.G(10);
        } else {
          statement.s(10, entity.getMediaThumb());
        }
        // mediaSize, duration, width and height are ints widened to long. They are always bound,
        // even for messages with no media, using whatever numbers the entity holds.
        statement.P(entity.getMediaSize(), 11);
        statement.P(entity.getDuration(), 12);
        statement.P(entity.getWidth(), 13);
        statement.P(entity.getHeight(), 14);
        if (entity.getLocalPath() == null) {
          statement.G(15);
        } else {
          statement.s(15, entity.getLocalPath());
        }
        // ts is bound as a long at 16 and state as an int at 17. The message listings sort by ts
        // first and then by localId.
        statement.P(entity.getTs(), 16);
        statement.P(entity.getState(), 17);
        // mentions, quotedType and quotedText are bound with bindString and no null check, so
        // unlike text or mediaUrl they must hold non-null strings.
        statement.s(18, entity.getMentions());
        statement.P(entity.getQuotedId(), 19);
        statement.P(entity.getQuotedFrom(), 20);
        statement.s(21, entity.getQuotedType());
        statement.s(22, entity.getQuotedText());
        // recalled, favorited and hidden follow the same 1/0 rule as fromMe. A hidden value of 1
        // keeps the row out of every message listing and out of the last-message lookup in
        // observeGroupRows.
        final int _tmp_1 = entity.getRecalled() ? 1 : 0;
        statement.P(_tmp_1, 23);
        final int _tmp_2 = entity.getFavorited() ? 1 : 0;
        statement.P(_tmp_2, 24);
        // favId is bound as a long at position 25, next to the favorited flag that setFavorited
        // also updates.
        statement.P(entity.getFavId(), 25);
        final int _tmp_3 = entity.getHidden() ? 1 : 0;
        statement.P(_tmp_3, 26);
      }
    };
    // OR IGNORE twin of the adapter above, with identical columns and binding. A change to the
    // message columns has to be made in both adapters and in every read method's constructor call.
    this.__insertionAdapterOfGroupMessageEntity_1 = new EntityInsertionAdapter<GroupMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the conflict clause differs from the ABORT insert; the nullif on localId behaves
        // the same way.
        return "INSERT OR IGNORE INTO `group_messages` (`localId`,`serverId`,`clientId`,`groupId`,`senderId`,`fromMe`,`type`,`text`,`mediaUrl`,`mediaThumb`,`mediaSize`,`duration`,`width`,`height`,`localPath`,`ts`,`state`,`mentions`,`quotedId`,`quotedFrom`,`quotedType`,`quotedText`,`recalled`,`favorited`,`favId`,`hidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same binding as the ABORT adapter, position for position.
      @Override
      public void bind(SupportSQLiteStatement supportStatement, GroupMessageEntity entity) {
        final e_2 statement = new e_2(supportStatement);
        statement.P(entity.getLocalId(), 1);
        statement.P(entity.getServerId(), 2);
        statement.s(3, entity.getClientId());
        statement.P(entity.getGroupId(), 4);
        statement.P(entity.getSenderId(), 5);
        final int _tmp = entity.getFromMe() ? 1 : 0;
        statement.P(_tmp, 6);
        statement.s(7, entity.getType());
        if (entity.getText() == null) {
          statement.G(8);
        } else {
          statement.s(8, entity.getText());
        }
        if (entity.getMediaUrl() == null) {
          statement.G(9);
        } else {
          statement.s(9, entity.getMediaUrl());
        }
        if (entity.getMediaThumb() == null) {
          statement.G(10);
        } else {
          statement.s(10, entity.getMediaThumb());
        }
        statement.P(entity.getMediaSize(), 11);
        statement.P(entity.getDuration(), 12);
        statement.P(entity.getWidth(), 13);
        statement.P(entity.getHeight(), 14);
        if (entity.getLocalPath() == null) {
          statement.G(15);
        } else {
          statement.s(15, entity.getLocalPath());
        }
        statement.P(entity.getTs(), 16);
        statement.P(entity.getState(), 17);
        statement.s(18, entity.getMentions());
        statement.P(entity.getQuotedId(), 19);
        statement.P(entity.getQuotedFrom(), 20);
        statement.s(21, entity.getQuotedType());
        statement.s(22, entity.getQuotedText());
        final int _tmp_1 = entity.getRecalled() ? 1 : 0;
        statement.P(_tmp_1, 23);
        final int _tmp_2 = entity.getFavorited() ? 1 : 0;
        statement.P(_tmp_2, 24);
        statement.P(entity.getFavId(), 25);
        final int _tmp_3 = entity.getHidden() ? 1 : 0;
        statement.P(_tmp_3, 26);
      }
    };
    this.__preparedStmtOfDeleteGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the matching row in groups. This statement itself does not touch that
        // group's members or messages.
        final String _query = "DELETE FROM groups WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes one group's members only; clearAllMembers empties the whole table.
        final String _query = "DELETE FROM group_members WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfConfirmSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 are serverId, ts, state, mediaUrl and localId, in the order
        // confirmSent binds them. A null url writes NULL into mediaUrl instead of keeping the old
        // value.
        final String _query = "UPDATE group_messages SET serverId = ?, ts = ?, state = ?, mediaUrl = ? WHERE localId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the state column; a localId that matches no row changes nothing and raises no
        // error.
        final String _query = "UPDATE group_messages SET state = ? WHERE localId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfBackfillServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates a row only while its serverId is still 0. For example, localId 7 with serverId 0
        // and a backfill of 900 becomes 900; a later backfill of 901 then matches nothing and
        // leaves 900 in place.
        final String _query = "UPDATE group_messages SET serverId = ? WHERE localId = ? AND serverId = 0";
        return _query;
      }
    };
    this.__preparedStmtOfHideAllInGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks every message in the group hidden without deleting it. The message listings and
        // the group-row summary filter on hidden = 0, so the rows disappear from view but stay in
        // the table.
        final String _query = "UPDATE group_messages SET hidden = 1 WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetFavorited = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the flag and favId together, so the two columns always change in one statement.
        final String _query = "UPDATE group_messages SET favorited = ?, favId = ? WHERE localId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfBumpUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment happens inside SQLite, so an unread of 3 becomes 4. A group id with no row
        // changes nothing.
        final String _query = "UPDATE groups SET unread = unread + 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets unread to 0 for one group; it does not touch that group's messages.
        final String _query = "UPDATE groups SET unread = 0 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every message of every group is deleted.
        final String _query = "DELETE FROM group_messages";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every member of every group is deleted.
        final String _query = "DELETE FROM group_members";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every group row is deleted; members and messages are cleared
        // separately by clearAllMembers and clearMessages.
        final String _query = "DELETE FROM groups";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so either every row lands or, if an exception is
   * thrown, none do. An empty list inserts nothing and commits an empty transaction.
   */
  @Override
  public Object upsertGroups(final List<GroupEntity> g,
      final Continuation<? super Unit> $completion) {
    // Passing true makes Room run the callable on its transaction executor, which keeps the write
    // off the calling coroutine's thread and returns Unit when it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is called only after the insert returns. If the insert throws,
        // endTransaction in the finally block rolls back instead of committing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfGroupEntity.insert(g);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes the member list in one transaction with the replace-on-clash adapter, so the whole list
   * succeeds or fails together.
   */
  @Override
  public Object upsertMembers(final List<GroupMemberEntity> m,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGroupMemberEntity.insert(m);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the rowid of the new message. With localId 0 that is the id the database assigned, and
   * a constraint clash throws instead of returning.
   */
  @Override
  public Object insert(final GroupMessageEntity m,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId gives back the rowid SQLite reports for this insert, which callers
          // can keep as the message's localId.
          final Long _result = __insertionAdapterOfGroupMessageEntity.insertAndReturnId(m);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Like insert, but a clashing message is skipped. On Android the insert then reports -1 as its
   * id, so a caller can tell a new row from an existing one.
   */
  @Override
  public Object insertIgnore(final GroupMessageEntity m,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the OR IGNORE adapter; any rollback would only happen on an error other than a
          // constraint clash.
          final Long _result = __insertionAdapterOfGroupMessageEntity_1.insertAndReturnId(m);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes the server's id, timestamp, state and media url onto a stored message, found by
   * localId, in one UPDATE inside a transaction.
   */
  @Override
  public Object confirmSent(final long localId, final long serverId, final long ts, final int state,
      final String url, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction opens. The outer finally
        // hands it back to the shared slot even when executing it throws.
        final e_2 _stmt = __preparedStmtOfConfirmSent.acquire();
        int _argIndex = 1;
        _stmt.P(serverId, _argIndex);
        _argIndex = 2;
        _stmt.P(ts, _argIndex);
        _argIndex = 3;
        _stmt.P(state, _argIndex);
        _argIndex = 4;
        // A null url binds NULL, which clears any mediaUrl already stored on the row.
        if (url == null) {
          _stmt.G(_argIndex);
        } else {
          _stmt.s(_argIndex, url);
        }
        _argIndex = 5;
        _stmt.P(localId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            // x returns the number of rows changed but the count is dropped, so an unknown localId
            // completes quietly with nothing updated.
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfConfirmSent.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Sets the state of one message by localId; the order of steps is the same as in confirmSent:
   * acquire, bind, run in a transaction, release.
   */
  @Override
  public Object setState(final long localId, final int state,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfSetState.acquire();
        int _argIndex = 1;
        _stmt.P(state, _argIndex);
        _argIndex = 2;
        _stmt.P(localId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetState.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Fills in the serverId of a message whose stored serverId is still 0; a row that already has
   * one keeps its value.
   */
  @Override
  public Object backfillServerId(final long localId, final long serverId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfBackfillServerId.acquire();
        int _argIndex = 1;
        _stmt.P(serverId, _argIndex);
        _argIndex = 2;
        _stmt.P(localId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfBackfillServerId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Marks messages recalled by server id and wipes their text and media links in one UPDATE. The
   * SQL is built on every call because the IN list length follows the list size.
   */
  @Override
  public Object markRecalledAll(final List<Long> serverIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE group_messages SET recalled = 1, text = NULL, mediaUrl = NULL, mediaThumb = NULL WHERE serverId IN (");
        final int _inputSize = serverIds.size();
        // appendPlaceholders writes one ? per element, separated by commas; three ids give IN
        // (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The serverId > 0 condition means a 0 in the list never matches, so messages still
        // waiting for a server id are never recalled. For example, the list [0, 42] only touches
        // the row with serverId 42.
        _stringBuilder.append(") AND serverId > 0");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh for each call rather than taken from a shared statement, since the SQL
        // text changes with the list size.
        final e_2 _stmt = new e_2(__db.compileStatement(_sql));
        int _argIndex = 1;
        // Each Long is unboxed into a long here, so a null element would throw
        // NullPointerException. Binding positions run from 1 up to the list size.
        for (long _item : serverIds) {
          _stmt.P(_item, _argIndex);
          _argIndex++;
        }
        // The transaction opens only after all binds succeed, so a bad element fails before any
        // row is touched.
        __db.beginTransaction();
        try {
          _stmt.x();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Hides messages by localId rather than by server id, so messages not yet confirmed by the
   * server can be hidden too; the rows stay in the table.
   */
  @Override
  public Object hide(final List<Long> ids, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = new StringBuilder();
        // Matches on localId with no serverId guard, unlike markRecalledAll.
        _stringBuilder.append("UPDATE group_messages SET hidden = 1 WHERE localId IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final e_2 _stmt = new e_2(__db.compileStatement(_sql));
        int _argIndex = 1;
        // One placeholder per id in list order; two ids fill positions 1 and 2.
        for (long _item : ids) {
          _stmt.P(_item, _argIndex);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.x();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Hides every message of one group in one UPDATE; the group row itself and its unread count are
   * left as they are.
   */
  @Override
  public Object hideAllInGroup(final int groupId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfHideAllInGroup.acquire();
        int _argIndex = 1;
        _stmt.P(groupId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfHideAllInGroup.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Stores the favourite flag as 1 or 0 together with favId for one message by localId.
   */
  @Override
  public Object setFavorited(final long localId, final boolean fav, final long favId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfSetFavorited.acquire();
        int _argIndex = 1;
        // true becomes 1 and false becomes 0, matching the != 0 check in the read methods.
        final int _tmp = fav ? 1 : 0;
        _stmt.P(_tmp, _argIndex);
        _argIndex = 2;
        _stmt.P(favId, _argIndex);
        _argIndex = 3;
        _stmt.P(localId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetFavorited.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Adds one to a group's unread count. The UPDATE runs inside its own transaction, so the change
   * to the groups table also wakes observeGroupRows and observeGroup.
   */
  @Override
  public Object bumpUnread(final int groupId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfBumpUnread.acquire();
        int _argIndex = 1;
        _stmt.P(groupId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfBumpUnread.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Sets one group's unread count back to 0; an unknown id changes nothing.
   */
  @Override
  public Object clearUnread(final int groupId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfClearUnread.acquire();
        int _argIndex = 1;
        _stmt.P(groupId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearUnread.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes all member rows of one group; replaceMembers can use it before writing a fresh list.
   */
  @Override
  public Object clearMembers(final int groupId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfClearMembers.acquire();
        int _argIndex = 1;
        _stmt.P(groupId, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMembers.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empties group_members for all groups; it binds nothing because the statement has no
   * placeholders.
   */
  @Override
  public Object clearAllMembers(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfClearAllMembers.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAllMembers.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empties group_messages for all groups; it binds nothing because the statement has no
   * placeholders.
   */
  @Override
  public Object clearMessages(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfClearMessages.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMessages.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes one group row by id; this statement leaves that group's members and messages in their
   * tables.
   */
  @Override
  public Object deleteGroup(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfDeleteGroup.acquire();
        int _argIndex = 1;
        _stmt.P(id, _argIndex);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteGroup.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empties the groups table; members and messages are cleared by their own methods.
   */
  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final e_2 _stmt = __preparedStmtOfClear.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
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

  /**
   * Returns every group, newest updatedAt first, as a one-shot read outside any transaction.
   */
  @Override
  public Object allGroups(final Continuation<? super List<GroupEntity>> $completion) {
    final String _sql = "SELECT * FROM groups ORDER BY updatedAt DESC";
    // An argument count of 0 because the SQL has no placeholders; the query object is released in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(0, _sql);
    // Handed to c_2.E and from there to Room's execute, which cancels it when the calling
    // coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return c_2.E(__db, _cancellationSignal, new Callable<List<GroupEntity>>() {
      @Override
      public List<GroupEntity> call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfId = b_2.A(_cursor, "id");
          final int _cursorIndexOfName = b_2.A(_cursor, "name");
          final int _cursorIndexOfAvatar = b_2.A(_cursor, "avatar");
          final int _cursorIndexOfOwner = b_2.A(_cursor, "owner");
          final int _cursorIndexOfNotice = b_2.A(_cursor, "notice");
          final int _cursorIndexOfCount = b_2.A(_cursor, "count");
          final int _cursorIndexOfMyRole = b_2.A(_cursor, "myRole");
          final int _cursorIndexOfMyNick = b_2.A(_cursor, "myNick");
          final int _cursorIndexOfUnread = b_2.A(_cursor, "unread");
          final int _cursorIndexOfUpdatedAt = b_2.A(_cursor, "updatedAt");
          // Sized from the cursor's row count; a query with no rows returns an empty list, never
          // null.
          final List<GroupEntity> _result = new ArrayList<GroupEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final int _tmpOwner;
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            final String _tmpNotice;
            _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpMyRole;
            _tmpMyRole = _cursor.getInt(_cursorIndexOfMyRole);
            final String _tmpMyNick;
            _tmpMyNick = _cursor.getString(_cursorIndexOfMyNick);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
            // Argument order must match the GroupEntity constructor: id, name, avatar, owner,
            // notice, count, myRole, myNick, unread, updatedAt.
            _item = new GroupEntity(_tmpId,_tmpName,_tmpAvatar,_tmpOwner,_tmpNotice,_tmpCount,_tmpMyRole,_tmpMyNick,_tmpUnread,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor first and then releasing the query returns the query to Room's
          // pool; it must not be used after this.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the group with this id, or null when there is none; LIMIT 1 stops after the first row.
   */
  @Override
  public Object group(final int id, final Continuation<? super GroupEntity> $completion) {
    final String _sql = "SELECT * FROM groups WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
    int _argIndex = 1;
    _statement.P(id, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return c_2.E(__db, _cancellationSignal, new Callable<GroupEntity>() {
      @Override
      public GroupEntity call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          final int _cursorIndexOfId = b_2.A(_cursor, "id");
          final int _cursorIndexOfName = b_2.A(_cursor, "name");
          final int _cursorIndexOfAvatar = b_2.A(_cursor, "avatar");
          final int _cursorIndexOfOwner = b_2.A(_cursor, "owner");
          final int _cursorIndexOfNotice = b_2.A(_cursor, "notice");
          final int _cursorIndexOfCount = b_2.A(_cursor, "count");
          final int _cursorIndexOfMyRole = b_2.A(_cursor, "myRole");
          final int _cursorIndexOfMyNick = b_2.A(_cursor, "myNick");
          final int _cursorIndexOfUnread = b_2.A(_cursor, "unread");
          final int _cursorIndexOfUpdatedAt = b_2.A(_cursor, "updatedAt");
          final GroupEntity _result;
          // moveToFirst returns false on an empty result, which makes the method return null
          // rather than throw.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final int _tmpOwner;
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            final String _tmpNotice;
            _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpMyRole;
            _tmpMyRole = _cursor.getInt(_cursorIndexOfMyRole);
            final String _tmpMyNick;
            _tmpMyNick = _cursor.getString(_cursorIndexOfMyNick);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
            _result = new GroupEntity(_tmpId,_tmpName,_tmpAvatar,_tmpOwner,_tmpNotice,_tmpCount,_tmpMyRole,_tmpMyNick,_tmpUnread,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns a Flow of one group that emits again whenever the groups table changes, emitting null
   * while no row has this id.
   */
  @Override
  public Flow observeGroup(final int id) {
    final String _sql = "SELECT * FROM groups WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
    int _argIndex = 1;
    _statement.P(id, _argIndex);
    // Watches the groups table only, so changes to messages or members do not make this Flow emit.
    return c_2.y(__db, new String[] {"groups"}, new Callable<GroupEntity>() {
      @Override
      public GroupEntity call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          final int _cursorIndexOfId = b_2.A(_cursor, "id");
          final int _cursorIndexOfName = b_2.A(_cursor, "name");
          final int _cursorIndexOfAvatar = b_2.A(_cursor, "avatar");
          final int _cursorIndexOfOwner = b_2.A(_cursor, "owner");
          final int _cursorIndexOfNotice = b_2.A(_cursor, "notice");
          final int _cursorIndexOfCount = b_2.A(_cursor, "count");
          final int _cursorIndexOfMyRole = b_2.A(_cursor, "myRole");
          final int _cursorIndexOfMyNick = b_2.A(_cursor, "myNick");
          final int _cursorIndexOfUnread = b_2.A(_cursor, "unread");
          final int _cursorIndexOfUpdatedAt = b_2.A(_cursor, "updatedAt");
          final GroupEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final int _tmpOwner;
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            final String _tmpNotice;
            _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpMyRole;
            _tmpMyRole = _cursor.getInt(_cursorIndexOfMyRole);
            final String _tmpMyNick;
            _tmpMyNick = _cursor.getString(_cursorIndexOfMyNick);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
            _result = new GroupEntity(_tmpId,_tmpName,_tmpAvatar,_tmpOwner,_tmpNotice,_tmpCount,_tmpMyRole,_tmpMyNick,_tmpUnread,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here: the bound query is run again for each emission, so it
          // must stay alive between runs.
          _cursor.close();
        }
      }

      // The bound query is released only when this callable is collected by the garbage collector,
      // because the Flow may rerun it at any time until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns one group's members as a one-shot read. The SQL has no ORDER BY, so the row order is
   * not fixed by the query.
   */
  @Override
  public Object members(final int groupId,
      final Continuation<? super List<GroupMemberEntity>> $completion) {
    // Every column is aliased to its own name and listed in a fixed order, which is what lets the
    // fixed cursor positions below work without name lookups.
    final String _sql = "\n        SELECT gm.groupId AS groupId, gm.userId AS userId, gm.joinNick AS joinNick, gm.remark AS remark,\n               gm.role AS role, gm.username AS username, gm.nickname AS nickname, gm.avatar AS avatar\n        FROM group_members gm\n        WHERE gm.groupId = ?\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
    int _argIndex = 1;
    _statement.P(groupId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return c_2.E(__db, _cancellationSignal, new Callable<List<GroupMemberEntity>>() {
      @Override
      public List<GroupMemberEntity> call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          // Column positions follow the order of the SELECT list.
          final int _cursorIndexOfGroupId = 0;
          final int _cursorIndexOfUserId = 1;
          // username is the sixth selected column, so its index is 5; nickname is 6 and avatar 7.
          // These numbers must follow any change to the SELECT list.
          final int _cursorIndexOfUsername = 5;
          final int _cursorIndexOfNickname = 6;
          final int _cursorIndexOfAvatar = 7;
          final int _cursorIndexOfJoinNick = 2;
          final int _cursorIndexOfRemark = 3;
          final int _cursorIndexOfRole = 4;
          final List<GroupMemberEntity> _result = new ArrayList<GroupMemberEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMemberEntity _item;
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final String _tmpJoinNick;
            _tmpJoinNick = _cursor.getString(_cursorIndexOfJoinNick);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            final int _tmpRole;
            _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            // Argument order follows the GroupMemberEntity constructor, which differs from the
            // SELECT order; that is why the indexes are not read in sequence.
            _item = new GroupMemberEntity(_tmpGroupId,_tmpUserId,_tmpUsername,_tmpNickname,_tmpAvatar,_tmpJoinNick,_tmpRemark,_tmpRole);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Emits the member list again whenever group_members changes. Rows are sorted by role, highest
   * first, then by userId ascending; for example roles 2, 0 and 1 come out as 2, 1, 0.
   */
  @Override
  public Flow observeMembers(final int groupId) {
    final String _sql = "\n        SELECT gm.groupId AS groupId, gm.userId AS userId, gm.joinNick AS joinNick, gm.remark AS remark,\n               gm.role AS role, gm.username AS username, gm.nickname AS nickname, gm.avatar AS avatar\n        FROM group_members gm\n        WHERE gm.groupId = ?\n        ORDER BY gm.role DESC, gm.userId ASC\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
    int _argIndex = 1;
    _statement.P(groupId, _argIndex);
    // Watches group_members only; edits to groups or messages do not make this Flow emit.
    return c_2.y(__db, new String[] {"group_members"}, new Callable<List<GroupMemberEntity>>() {
      @Override
      public List<GroupMemberEntity> call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          // Column positions follow the order of the SELECT list.
          final int _cursorIndexOfGroupId = 0;
          final int _cursorIndexOfUserId = 1;
          final int _cursorIndexOfUsername = 5;
          final int _cursorIndexOfNickname = 6;
          final int _cursorIndexOfAvatar = 7;
          final int _cursorIndexOfJoinNick = 2;
          final int _cursorIndexOfRemark = 3;
          final int _cursorIndexOfRole = 4;
          final List<GroupMemberEntity> _result = new ArrayList<GroupMemberEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMemberEntity _item;
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final String _tmpJoinNick;
            _tmpJoinNick = _cursor.getString(_cursorIndexOfJoinNick);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            final int _tmpRole;
            _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            _item = new GroupMemberEntity(_tmpGroupId,_tmpUserId,_tmpUsername,_tmpNickname,_tmpAvatar,_tmpJoinNick,_tmpRemark,_tmpRole);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the query stays bound for the next emission
          // and is released in finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns up to limit visible messages of one group in ascending ts order, breaking ties by
   * localId. The result is the oldest rows: with messages at ts 1 to 5 and limit 3, it returns ts
   * 1, 2 and 3.
   */
  @Override
  public Object messages(final int groupId, final int limit,
      final Continuation<? super List<GroupMessageEntity>> $completion) {
    // hidden = 0 drops messages hidden by hide or hideAllInGroup. In SQLite a negative LIMIT means
    // no upper bound.
    final String _sql = "SELECT * FROM group_messages WHERE groupId = ? AND hidden = 0 ORDER BY ts ASC, localId ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(2, _sql);
    int _argIndex = 1;
    _statement.P(groupId, _argIndex);
    _argIndex = 2;
    // limit is bound as a long like any int parameter.
    _statement.P(limit, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return c_2.E(__db, _cancellationSignal, new Callable<List<GroupMessageEntity>>() {
      @Override
      public List<GroupMessageEntity> call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          // Every message column is looked up by name up front; the SELECT * order does not matter
          // here.
          final int _cursorIndexOfLocalId = b_2.A(_cursor, "localId");
          final int _cursorIndexOfServerId = b_2.A(_cursor, "serverId");
          final int _cursorIndexOfClientId = b_2.A(_cursor, "clientId");
          final int _cursorIndexOfGroupId = b_2.A(_cursor, "groupId");
          final int _cursorIndexOfSenderId = b_2.A(_cursor, "senderId");
          final int _cursorIndexOfFromMe = b_2.A(_cursor, "fromMe");
          final int _cursorIndexOfType = b_2.A(_cursor, "type");
          final int _cursorIndexOfText = b_2.A(_cursor, "text");
          final int _cursorIndexOfMediaUrl = b_2.A(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaThumb = b_2.A(_cursor, "mediaThumb");
          final int _cursorIndexOfMediaSize = b_2.A(_cursor, "mediaSize");
          final int _cursorIndexOfDuration = b_2.A(_cursor, "duration");
          final int _cursorIndexOfWidth = b_2.A(_cursor, "width");
          final int _cursorIndexOfHeight = b_2.A(_cursor, "height");
          final int _cursorIndexOfLocalPath = b_2.A(_cursor, "localPath");
          final int _cursorIndexOfTs = b_2.A(_cursor, "ts");
          final int _cursorIndexOfState = b_2.A(_cursor, "state");
          final int _cursorIndexOfMentions = b_2.A(_cursor, "mentions");
          final int _cursorIndexOfQuotedId = b_2.A(_cursor, "quotedId");
          final int _cursorIndexOfQuotedFrom = b_2.A(_cursor, "quotedFrom");
          final int _cursorIndexOfQuotedType = b_2.A(_cursor, "quotedType");
          final int _cursorIndexOfQuotedText = b_2.A(_cursor, "quotedText");
          final int _cursorIndexOfRecalled = b_2.A(_cursor, "recalled");
          final int _cursorIndexOfFavorited = b_2.A(_cursor, "favorited");
          final int _cursorIndexOfFavId = b_2.A(_cursor, "favId");
          final int _cursorIndexOfHidden = b_2.A(_cursor, "hidden");
          final List<GroupMessageEntity> _result = new ArrayList<GroupMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMessageEntity _item;
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            final long _tmpServerId;
            _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpSenderId;
            _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
            final boolean _tmpFromMe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFromMe);
            // A stored fromMe of 0 reads as false and any other value as true.
            _tmpFromMe = _tmp != 0;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpText;
            // The isNull checks cover exactly the four columns that the insert adapters can write
            // as NULL.
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaThumb;
            if (_cursor.isNull(_cursorIndexOfMediaThumb)) {
              _tmpMediaThumb = null;
            } else {
              _tmpMediaThumb = _cursor.getString(_cursorIndexOfMediaThumb);
            }
            final int _tmpMediaSize;
            _tmpMediaSize = _cursor.getInt(_cursorIndexOfMediaSize);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final long _tmpTs;
            _tmpTs = _cursor.getLong(_cursorIndexOfTs);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            final long _tmpQuotedId;
            _tmpQuotedId = _cursor.getLong(_cursorIndexOfQuotedId);
            final int _tmpQuotedFrom;
            _tmpQuotedFrom = _cursor.getInt(_cursorIndexOfQuotedFrom);
            final String _tmpQuotedType;
            _tmpQuotedType = _cursor.getString(_cursorIndexOfQuotedType);
            final String _tmpQuotedText;
            _tmpQuotedText = _cursor.getString(_cursorIndexOfQuotedText);
            final boolean _tmpRecalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRecalled);
            _tmpRecalled = _tmp_1 != 0;
            final boolean _tmpFavorited;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorited);
            _tmpFavorited = _tmp_2 != 0;
            final long _tmpFavId;
            _tmpFavId = _cursor.getLong(_cursorIndexOfFavId);
            final boolean _tmpHidden;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_3 != 0;
            // The argument order must match GroupMessageEntity's constructor; it follows the same
            // column order as the insert adapters.
            _item = new GroupMessageEntity(_tmpLocalId,_tmpServerId,_tmpClientId,_tmpGroupId,_tmpSenderId,_tmpFromMe,_tmpType,_tmpText,_tmpMediaUrl,_tmpMediaThumb,_tmpMediaSize,_tmpDuration,_tmpWidth,_tmpHeight,_tmpLocalPath,_tmpTs,_tmpState,_tmpMentions,_tmpQuotedId,_tmpQuotedFrom,_tmpQuotedType,_tmpQuotedText,_tmpRecalled,_tmpFavorited,_tmpFavId,_tmpHidden);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Emits the group's full visible history, with no limit, each time group_messages changes. Room
   * tracks changes per table, so a write to another group's messages also makes this Flow emit
   * again.
   */
  @Override
  public Flow observeMessages(final int groupId) {
    final String _sql = "SELECT * FROM group_messages WHERE groupId = ? AND hidden = 0 ORDER BY ts ASC, localId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
    int _argIndex = 1;
    _statement.P(groupId, _argIndex);
    // Watches only group_messages; unread bumps on the groups table do not make this Flow emit.
    return c_2.y(__db, new String[] {"group_messages"}, new Callable<List<GroupMessageEntity>>() {
      @Override
      public List<GroupMessageEntity> call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          final int _cursorIndexOfLocalId = b_2.A(_cursor, "localId");
          final int _cursorIndexOfServerId = b_2.A(_cursor, "serverId");
          final int _cursorIndexOfClientId = b_2.A(_cursor, "clientId");
          final int _cursorIndexOfGroupId = b_2.A(_cursor, "groupId");
          final int _cursorIndexOfSenderId = b_2.A(_cursor, "senderId");
          final int _cursorIndexOfFromMe = b_2.A(_cursor, "fromMe");
          final int _cursorIndexOfType = b_2.A(_cursor, "type");
          final int _cursorIndexOfText = b_2.A(_cursor, "text");
          final int _cursorIndexOfMediaUrl = b_2.A(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaThumb = b_2.A(_cursor, "mediaThumb");
          final int _cursorIndexOfMediaSize = b_2.A(_cursor, "mediaSize");
          final int _cursorIndexOfDuration = b_2.A(_cursor, "duration");
          final int _cursorIndexOfWidth = b_2.A(_cursor, "width");
          final int _cursorIndexOfHeight = b_2.A(_cursor, "height");
          final int _cursorIndexOfLocalPath = b_2.A(_cursor, "localPath");
          final int _cursorIndexOfTs = b_2.A(_cursor, "ts");
          final int _cursorIndexOfState = b_2.A(_cursor, "state");
          final int _cursorIndexOfMentions = b_2.A(_cursor, "mentions");
          final int _cursorIndexOfQuotedId = b_2.A(_cursor, "quotedId");
          final int _cursorIndexOfQuotedFrom = b_2.A(_cursor, "quotedFrom");
          final int _cursorIndexOfQuotedType = b_2.A(_cursor, "quotedType");
          final int _cursorIndexOfQuotedText = b_2.A(_cursor, "quotedText");
          final int _cursorIndexOfRecalled = b_2.A(_cursor, "recalled");
          final int _cursorIndexOfFavorited = b_2.A(_cursor, "favorited");
          final int _cursorIndexOfFavId = b_2.A(_cursor, "favId");
          final int _cursorIndexOfHidden = b_2.A(_cursor, "hidden");
          final List<GroupMessageEntity> _result = new ArrayList<GroupMessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMessageEntity _item;
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            final long _tmpServerId;
            _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpSenderId;
            _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
            final boolean _tmpFromMe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFromMe);
            _tmpFromMe = _tmp != 0;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaThumb;
            if (_cursor.isNull(_cursorIndexOfMediaThumb)) {
              _tmpMediaThumb = null;
            } else {
              _tmpMediaThumb = _cursor.getString(_cursorIndexOfMediaThumb);
            }
            final int _tmpMediaSize;
            _tmpMediaSize = _cursor.getInt(_cursorIndexOfMediaSize);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final long _tmpTs;
            _tmpTs = _cursor.getLong(_cursorIndexOfTs);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            final long _tmpQuotedId;
            _tmpQuotedId = _cursor.getLong(_cursorIndexOfQuotedId);
            final int _tmpQuotedFrom;
            _tmpQuotedFrom = _cursor.getInt(_cursorIndexOfQuotedFrom);
            final String _tmpQuotedType;
            _tmpQuotedType = _cursor.getString(_cursorIndexOfQuotedType);
            final String _tmpQuotedText;
            _tmpQuotedText = _cursor.getString(_cursorIndexOfQuotedText);
            final boolean _tmpRecalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRecalled);
            _tmpRecalled = _tmp_1 != 0;
            final boolean _tmpFavorited;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorited);
            _tmpFavorited = _tmp_2 != 0;
            final long _tmpFavId;
            _tmpFavId = _cursor.getLong(_cursorIndexOfFavId);
            final boolean _tmpHidden;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_3 != 0;
            _item = new GroupMessageEntity(_tmpLocalId,_tmpServerId,_tmpClientId,_tmpGroupId,_tmpSenderId,_tmpFromMe,_tmpType,_tmpText,_tmpMediaUrl,_tmpMediaThumb,_tmpMediaSize,_tmpDuration,_tmpWidth,_tmpHeight,_tmpLocalPath,_tmpTs,_tmpState,_tmpMentions,_tmpQuotedId,_tmpQuotedFrom,_tmpQuotedType,_tmpQuotedText,_tmpRecalled,_tmpFavorited,_tmpFavId,_tmpHidden);
            _result.add(_item);
          }
          return _result;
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

  /**
   * Looks up one message by localId, or returns null when none matches.
   */
  @Override
  public Object byLocalId(final long localId,
      final Continuation<? super GroupMessageEntity> $completion) {
    final String _sql = "SELECT * FROM group_messages WHERE localId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
    int _argIndex = 1;
    _statement.P(localId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return c_2.E(__db, _cancellationSignal, new Callable<GroupMessageEntity>() {
      @Override
      public GroupMessageEntity call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          final int _cursorIndexOfLocalId = b_2.A(_cursor, "localId");
          final int _cursorIndexOfServerId = b_2.A(_cursor, "serverId");
          final int _cursorIndexOfClientId = b_2.A(_cursor, "clientId");
          final int _cursorIndexOfGroupId = b_2.A(_cursor, "groupId");
          final int _cursorIndexOfSenderId = b_2.A(_cursor, "senderId");
          final int _cursorIndexOfFromMe = b_2.A(_cursor, "fromMe");
          final int _cursorIndexOfType = b_2.A(_cursor, "type");
          final int _cursorIndexOfText = b_2.A(_cursor, "text");
          final int _cursorIndexOfMediaUrl = b_2.A(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaThumb = b_2.A(_cursor, "mediaThumb");
          final int _cursorIndexOfMediaSize = b_2.A(_cursor, "mediaSize");
          final int _cursorIndexOfDuration = b_2.A(_cursor, "duration");
          final int _cursorIndexOfWidth = b_2.A(_cursor, "width");
          final int _cursorIndexOfHeight = b_2.A(_cursor, "height");
          final int _cursorIndexOfLocalPath = b_2.A(_cursor, "localPath");
          final int _cursorIndexOfTs = b_2.A(_cursor, "ts");
          final int _cursorIndexOfState = b_2.A(_cursor, "state");
          final int _cursorIndexOfMentions = b_2.A(_cursor, "mentions");
          final int _cursorIndexOfQuotedId = b_2.A(_cursor, "quotedId");
          final int _cursorIndexOfQuotedFrom = b_2.A(_cursor, "quotedFrom");
          final int _cursorIndexOfQuotedType = b_2.A(_cursor, "quotedType");
          final int _cursorIndexOfQuotedText = b_2.A(_cursor, "quotedText");
          final int _cursorIndexOfRecalled = b_2.A(_cursor, "recalled");
          final int _cursorIndexOfFavorited = b_2.A(_cursor, "favorited");
          final int _cursorIndexOfFavId = b_2.A(_cursor, "favId");
          final int _cursorIndexOfHidden = b_2.A(_cursor, "hidden");
          final GroupMessageEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            final long _tmpServerId;
            _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpSenderId;
            _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
            final boolean _tmpFromMe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFromMe);
            _tmpFromMe = _tmp != 0;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaThumb;
            if (_cursor.isNull(_cursorIndexOfMediaThumb)) {
              _tmpMediaThumb = null;
            } else {
              _tmpMediaThumb = _cursor.getString(_cursorIndexOfMediaThumb);
            }
            final int _tmpMediaSize;
            _tmpMediaSize = _cursor.getInt(_cursorIndexOfMediaSize);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final long _tmpTs;
            _tmpTs = _cursor.getLong(_cursorIndexOfTs);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            final long _tmpQuotedId;
            _tmpQuotedId = _cursor.getLong(_cursorIndexOfQuotedId);
            final int _tmpQuotedFrom;
            _tmpQuotedFrom = _cursor.getInt(_cursorIndexOfQuotedFrom);
            final String _tmpQuotedType;
            _tmpQuotedType = _cursor.getString(_cursorIndexOfQuotedType);
            final String _tmpQuotedText;
            _tmpQuotedText = _cursor.getString(_cursorIndexOfQuotedText);
            final boolean _tmpRecalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRecalled);
            _tmpRecalled = _tmp_1 != 0;
            final boolean _tmpFavorited;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorited);
            _tmpFavorited = _tmp_2 != 0;
            final long _tmpFavId;
            _tmpFavId = _cursor.getLong(_cursorIndexOfFavId);
            final boolean _tmpHidden;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_3 != 0;
            _result = new GroupMessageEntity(_tmpLocalId,_tmpServerId,_tmpClientId,_tmpGroupId,_tmpSenderId,_tmpFromMe,_tmpType,_tmpText,_tmpMediaUrl,_tmpMediaThumb,_tmpMediaSize,_tmpDuration,_tmpWidth,_tmpHeight,_tmpLocalPath,_tmpTs,_tmpState,_tmpMentions,_tmpQuotedId,_tmpQuotedFrom,_tmpQuotedType,_tmpQuotedText,_tmpRecalled,_tmpFavorited,_tmpFavId,_tmpHidden);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up a message by clientId and returns the first row SQLite yields, or null when none
   * matches.
   */
  @Override
  public Object byClientId(final String clientId,
      final Continuation<? super GroupMessageEntity> $completion) {
    final String _sql = "SELECT * FROM group_messages WHERE clientId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
    int _argIndex = 1;
    // The string is bound directly; this is the only query here that takes a text parameter.
    _statement.bindString(_argIndex, clientId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return c_2.E(__db, _cancellationSignal, new Callable<GroupMessageEntity>() {
      @Override
      public GroupMessageEntity call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          final int _cursorIndexOfLocalId = b_2.A(_cursor, "localId");
          final int _cursorIndexOfServerId = b_2.A(_cursor, "serverId");
          final int _cursorIndexOfClientId = b_2.A(_cursor, "clientId");
          final int _cursorIndexOfGroupId = b_2.A(_cursor, "groupId");
          final int _cursorIndexOfSenderId = b_2.A(_cursor, "senderId");
          final int _cursorIndexOfFromMe = b_2.A(_cursor, "fromMe");
          final int _cursorIndexOfType = b_2.A(_cursor, "type");
          final int _cursorIndexOfText = b_2.A(_cursor, "text");
          final int _cursorIndexOfMediaUrl = b_2.A(_cursor, "mediaUrl");
          final int _cursorIndexOfMediaThumb = b_2.A(_cursor, "mediaThumb");
          final int _cursorIndexOfMediaSize = b_2.A(_cursor, "mediaSize");
          final int _cursorIndexOfDuration = b_2.A(_cursor, "duration");
          final int _cursorIndexOfWidth = b_2.A(_cursor, "width");
          final int _cursorIndexOfHeight = b_2.A(_cursor, "height");
          final int _cursorIndexOfLocalPath = b_2.A(_cursor, "localPath");
          final int _cursorIndexOfTs = b_2.A(_cursor, "ts");
          final int _cursorIndexOfState = b_2.A(_cursor, "state");
          final int _cursorIndexOfMentions = b_2.A(_cursor, "mentions");
          final int _cursorIndexOfQuotedId = b_2.A(_cursor, "quotedId");
          final int _cursorIndexOfQuotedFrom = b_2.A(_cursor, "quotedFrom");
          final int _cursorIndexOfQuotedType = b_2.A(_cursor, "quotedType");
          final int _cursorIndexOfQuotedText = b_2.A(_cursor, "quotedText");
          final int _cursorIndexOfRecalled = b_2.A(_cursor, "recalled");
          final int _cursorIndexOfFavorited = b_2.A(_cursor, "favorited");
          final int _cursorIndexOfFavId = b_2.A(_cursor, "favId");
          final int _cursorIndexOfHidden = b_2.A(_cursor, "hidden");
          final GroupMessageEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            final long _tmpServerId;
            _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpSenderId;
            _tmpSenderId = _cursor.getInt(_cursorIndexOfSenderId);
            final boolean _tmpFromMe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFromMe);
            _tmpFromMe = _tmp != 0;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpMediaUrl;
            if (_cursor.isNull(_cursorIndexOfMediaUrl)) {
              _tmpMediaUrl = null;
            } else {
              _tmpMediaUrl = _cursor.getString(_cursorIndexOfMediaUrl);
            }
            final String _tmpMediaThumb;
            if (_cursor.isNull(_cursorIndexOfMediaThumb)) {
              _tmpMediaThumb = null;
            } else {
              _tmpMediaThumb = _cursor.getString(_cursorIndexOfMediaThumb);
            }
            final int _tmpMediaSize;
            _tmpMediaSize = _cursor.getInt(_cursorIndexOfMediaSize);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final long _tmpTs;
            _tmpTs = _cursor.getLong(_cursorIndexOfTs);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final String _tmpMentions;
            _tmpMentions = _cursor.getString(_cursorIndexOfMentions);
            final long _tmpQuotedId;
            _tmpQuotedId = _cursor.getLong(_cursorIndexOfQuotedId);
            final int _tmpQuotedFrom;
            _tmpQuotedFrom = _cursor.getInt(_cursorIndexOfQuotedFrom);
            final String _tmpQuotedType;
            _tmpQuotedType = _cursor.getString(_cursorIndexOfQuotedType);
            final String _tmpQuotedText;
            _tmpQuotedText = _cursor.getString(_cursorIndexOfQuotedText);
            final boolean _tmpRecalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRecalled);
            _tmpRecalled = _tmp_1 != 0;
            final boolean _tmpFavorited;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFavorited);
            _tmpFavorited = _tmp_2 != 0;
            final long _tmpFavId;
            _tmpFavId = _cursor.getLong(_cursorIndexOfFavId);
            final boolean _tmpHidden;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_3 != 0;
            _result = new GroupMessageEntity(_tmpLocalId,_tmpServerId,_tmpClientId,_tmpGroupId,_tmpSenderId,_tmpFromMe,_tmpType,_tmpText,_tmpMediaUrl,_tmpMediaThumb,_tmpMediaSize,_tmpDuration,_tmpWidth,_tmpHeight,_tmpLocalPath,_tmpTs,_tmpState,_tmpMentions,_tmpQuotedId,_tmpQuotedFrom,_tmpQuotedType,_tmpQuotedText,_tmpRecalled,_tmpFavorited,_tmpFavId,_tmpHidden);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the largest serverId stored for a group, or 0 when the group has no messages.
   */
  @Override
  public Object maxServerIdIn(final int groupId, final Continuation<? super Long> $completion) {
    // COALESCE turns the NULL from MAX over no rows into 0; with serverIds 10 and 25 the result is
    // 25. Hidden messages count too, because there is no hidden filter here.
    final String _sql = "SELECT COALESCE(MAX(serverId), 0) FROM group_messages WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(1, _sql);
    int _argIndex = 1;
    _statement.P(groupId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return c_2.E(__db, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          final Long _result;
          // An aggregate query always returns one row, so the 0L branch is only a fallback.
          if (_cursor.moveToFirst()) {
            final long _tmp;
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            _result = 0L;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Emits one GroupRow per group, combining the group row with its latest visible message and that
   * sender's nickname. The Flow reruns when any of the three tables changes, so new messages,
   * member edits and unread bumps each yield a fresh list.
   */
  @Override
  public Flow observeGroupRows() {
    // The subquery picks each group's newest message that is not hidden, by ts and then larger
    // localId. One LEFT JOIN fetches that message and another its sender's member row. Groups
    // without messages still appear with the COALESCE defaults: lastText and lastType '', lastTs
    // and lastSender 0, lastState 1. Sorting uses the message ts when present, otherwise updatedAt
    // times 1000; a group with updatedAt 1500 and no messages sorts at 1500000.
    final String _sql = "\n        SELECT g.id AS groupId,\n               g.name AS name,\n               g.avatar AS avatar,\n               g.owner AS owner,\n               g.count AS count,\n               g.myRole AS myRole,\n               g.notice AS notice,\n               g.unread AS unread,\n               g.updatedAt AS updatedAt,\n               COALESCE(ml.text, '') AS lastText,\n               COALESCE(ml.type, '') AS lastType,\n               COALESCE(ml.ts, 0) AS lastTs,\n               COALESCE(ml.senderId, 0) AS lastSender,\n               COALESCE(ml.state, 1) AS lastState,\n               CASE WHEN ml.recalled = 1 THEN 1 ELSE 0 END AS lastRecalled,\n               COALESCE(gm.nickname, '') AS lastSenderName\n        FROM groups g\n        LEFT JOIN group_messages ml ON ml.localId = (\n            SELECT m2.localId FROM group_messages m2\n            WHERE m2.groupId = g.id AND m2.hidden = 0\n            ORDER BY m2.ts DESC, m2.localId DESC LIMIT 1\n        )\n        LEFT JOIN group_members gm ON gm.groupId = g.id AND gm.userId = ml.senderId\n        ORDER BY COALESCE(ml.ts, g.updatedAt * 1000) DESC\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(0, _sql);
    // Watches all three tables because the result reads from each; leaving one out would let the
    // list go stale when only that table changes.
    return c_2.y(__db, new String[] {"groups",  "group_messages",  "group_members"}, new Callable<List<GroupRow>>() {
      @Override
      public List<GroupRow> call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          // Fixed positions follow the aliases in the SELECT list, from groupId at 0 to
          // lastSenderName at 15; adding or reordering a selected column means renumbering them.
          final int _cursorIndexOfGroupId = 0;
          final int _cursorIndexOfName = 1;
          final int _cursorIndexOfAvatar = 2;
          final int _cursorIndexOfOwner = 3;
          final int _cursorIndexOfCount = 4;
          final int _cursorIndexOfMyRole = 5;
          final int _cursorIndexOfNotice = 6;
          final int _cursorIndexOfUnread = 7;
          final int _cursorIndexOfUpdatedAt = 8;
          final int _cursorIndexOfLastText = 9;
          final int _cursorIndexOfLastType = 10;
          final int _cursorIndexOfLastTs = 11;
          final int _cursorIndexOfLastSender = 12;
          final int _cursorIndexOfLastState = 13;
          final int _cursorIndexOfLastRecalled = 14;
          final int _cursorIndexOfLastSenderName = 15;
          final List<GroupRow> _result = new ArrayList<GroupRow>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupRow _item;
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final int _tmpOwner;
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpMyRole;
            _tmpMyRole = _cursor.getInt(_cursorIndexOfMyRole);
            final String _tmpNotice;
            _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
            final String _tmpLastText;
            _tmpLastText = _cursor.getString(_cursorIndexOfLastText);
            final String _tmpLastType;
            _tmpLastType = _cursor.getString(_cursorIndexOfLastType);
            final long _tmpLastTs;
            // lastTs is read as a long while updatedAt above is read as an int; a group with no
            // messages gets 0 here from the COALESCE default.
            _tmpLastTs = _cursor.getLong(_cursorIndexOfLastTs);
            final int _tmpLastSender;
            _tmpLastSender = _cursor.getInt(_cursorIndexOfLastSender);
            final int _tmpLastState;
            _tmpLastState = _cursor.getInt(_cursorIndexOfLastState);
            final int _tmpLastRecalled;
            // lastRecalled is already 0 or 1 from the CASE, which also gives 0 when there is no
            // last message; it is kept as an int, not turned into a boolean.
            _tmpLastRecalled = _cursor.getInt(_cursorIndexOfLastRecalled);
            final String _tmpLastSenderName;
            // Empty when there is no last message, or when the last sender has no member row in
            // this group.
            _tmpLastSenderName = _cursor.getString(_cursorIndexOfLastSenderName);
            // The argument order follows the GroupRow constructor, which matches the SELECT order
            // here.
            _item = new GroupRow(_tmpGroupId,_tmpName,_tmpAvatar,_tmpOwner,_tmpCount,_tmpMyRole,_tmpNotice,_tmpUnread,_tmpUpdatedAt,_tmpLastText,_tmpLastType,_tmpLastTs,_tmpLastSender,_tmpLastState,_tmpLastRecalled,_tmpLastSenderName);
            _result.add(_item);
          }
          return _result;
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

  /**
   * Emits one member of one group, or null while no such row exists, and emits again on any change
   * to group_members.
   */
  @Override
  public Flow observeMember(final int groupId, final int userId) {
    final String _sql = "SELECT * FROM group_members WHERE groupId = ? AND userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(2, _sql);
    int _argIndex = 1;
    _statement.P(groupId, _argIndex);
    _argIndex = 2;
    _statement.P(userId, _argIndex);
    return c_2.y(__db, new String[] {"group_members"}, new Callable<GroupMemberEntity>() {
      @Override
      public GroupMemberEntity call() throws Exception {
        final Cursor _cursor = c_2.Q(__db, _statement);
        try {
          final int _cursorIndexOfGroupId = b_2.A(_cursor, "groupId");
          final int _cursorIndexOfUserId = b_2.A(_cursor, "userId");
          final int _cursorIndexOfUsername = b_2.A(_cursor, "username");
          final int _cursorIndexOfNickname = b_2.A(_cursor, "nickname");
          final int _cursorIndexOfAvatar = b_2.A(_cursor, "avatar");
          final int _cursorIndexOfJoinNick = b_2.A(_cursor, "joinNick");
          final int _cursorIndexOfRemark = b_2.A(_cursor, "remark");
          final int _cursorIndexOfRole = b_2.A(_cursor, "role");
          final GroupMemberEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpGroupId;
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final String _tmpJoinNick;
            _tmpJoinNick = _cursor.getString(_cursorIndexOfJoinNick);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            final int _tmpRole;
            _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            // The same eight fields as the member queries above, but positions here are looked up
            // by name because the query uses SELECT *.
            _result = new GroupMemberEntity(_tmpGroupId,_tmpUserId,_tmpUsername,_tmpNickname,_tmpAvatar,_tmpJoinNick,_tmpRemark,_tmpRole);
          } else {
            _result = null;
          }
          return _result;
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

  /**
   * Passing this DAO instance lets the default method call the other DAO operations. Room runs
   * suspending DAO calls made inside withTransaction on the same transaction, so one failure rolls
   * back the whole reconcile.
   */
  @Override
  public Object reconcileGroups(final List<GroupEntity> g,
      final Continuation<? super Unit> $completion) {
    // The interface's default logic runs inside one database transaction.
    return RoomDatabaseKt.withTransaction(__db, continuation -> GroupDao.DefaultImpls.reconcileGroups(GroupDao_Impl.this, g, (Continuation) continuation), $completion);
  }

  /**
   * groupId and the member list are forwarded unchanged. Running inside withTransaction means
   * readers never see the group half cleared and half refilled.
   */
  @Override
  public Object replaceMembers(final int groupId, final List<GroupMemberEntity> m,
      final Continuation<? super Unit> $completion) {
    // The interface's default logic runs inside one database transaction.
    return RoomDatabaseKt.withTransaction(__db, continuation -> GroupDao.DefaultImpls.replaceMembers(GroupDao_Impl.this, groupId, m, (Continuation) continuation), $completion);
  }

  // The generated code below calls Room and androidx.sqlite through these short names.

  /** Room's cursor helper. */
  private static final class b_2 {
    /**
     * Throws IllegalArgumentException when the cursor has no column with this name, so schema
     * drift surfaces at the first read.
     */
    static int A(Cursor cursor, String name) {
      return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
  }

  /** Room's read helpers: cancellable execute, observable flow, query. */
  private static final class c_2 {
    /**
     * Passes false for the transaction flag, so reads run outside a write transaction on Room's
     * query executor, with the signal used for cancellation.
     */
    static <R> Object E(RoomDatabase db, CancellationSignal signal, Callable<R> callable, Continuation<? super R> cont) {
      return CoroutinesRoom.execute(db, false, signal, callable, cont);
    }

    /**
     * Creates a Flow that runs the callable once on collection and again after any write
     * invalidates one of the named tables.
     */
    static <R> Flow<R> y(RoomDatabase db, String[] tableNames, Callable<R> callable) {
      return CoroutinesRoom.createFlow(db, false, tableNames, callable);
    }

    /**
     * maybeCopy is false, so the cursor comes back as is; no cancellation signal is passed at this
     * level.
     */
    static Cursor Q(RoomDatabase db, RoomSQLiteQuery query) {
      return DBUtil.query(db, query.target, false, null);
    }
  }

  /**
   * A statement: P(value, index) binds a long (value first), s(index, text) a string, G(index) a
   * NULL, x() runs the UPDATE/DELETE.
   */
  private static final class e_2 {
    /**
     * The wrapped androidx.sqlite statement; SharedSQLiteStatement.release hands this exact object
     * back to Room.
     */
    final SupportSQLiteStatement target;

    e_2(SupportSQLiteStatement target) {
      this.target = target;
    }

    /**
     * The index is 1-based, and int arguments widen to long, so a groupId of 5 binds as 5L.
     */
    void P(long value, int index) {
      target.bindLong(index, value);
    }

    /**
     * Calls bindString with no null check; callers with nullable values use G instead.
     */
    void s(int index, String value) {
      target.bindString(index, value);
    }

    void G(int index) {
      target.bindNull(index);
    }

    /**
     * Returns how many rows the UPDATE or DELETE changed; every caller in this class drops that
     * count.
     */
    int x() {
      return target.executeUpdateDelete();
    }
  }

  /** Room's shared statement, handing out its statement as an e_2. */
  private abstract static class SharedSQLiteStatement {
    /**
     * Room's own shared statement, which keeps one compiled statement and hands it out while it is
     * not in use.
     */
    private final androidx.room.SharedSQLiteStatement shared;

    /**
     * The anonymous subclass forwards createQuery to this wrapper, so each field's createQuery in
     * the DAO constructor supplies the SQL Room compiles.
     */
    SharedSQLiteStatement(RoomDatabase db) {
      shared = new androidx.room.SharedSQLiteStatement(db) {
        @Override
        protected String createQuery() {
          return SharedSQLiteStatement.this.createQuery();
        }
      };
    }

    /**
     * Must return the same SQL text on every call, because Room compiles it once and reuses the
     * result.
     */
    public abstract String createQuery();

    /**
     * Room hands out its cached statement when it is free and otherwise compiles a new one; each
     * call wraps the result in a new e_2.
     */
    e_2 acquire() {
      return new e_2(shared.acquire());
    }

    /**
     * Gives the underlying statement back to Room, which frees its cached slot when the statement
     * passed is that cached one; every acquire needs one release.
     */
    void release(e_2 statement) {
      shared.release(statement.target);
    }
  }

  /** Room's query with its arguments: a(count, sql) acquires it, P(value, index) binds a long. */
  private static final class RoomSQLiteQuery {
    /**
     * The pooled Room query holding the SQL and its bound arguments; c_2.Q runs it directly.
     */
    final androidx.room.RoomSQLiteQuery target;

    private RoomSQLiteQuery(androidx.room.RoomSQLiteQuery target) {
      this.target = target;
    }

    /**
     * Room reuses a pooled query with room for at least argCount arguments when one is available;
     * argCount must match the number of placeholders in the SQL.
     */
    static RoomSQLiteQuery a(int argCount, String sql) {
      return new RoomSQLiteQuery(androidx.room.RoomSQLiteQuery.acquire(sql, argCount));
    }

    /**
     * The index is 1-based and int arguments widen to long, as in e_2.P.
     */
    void P(long value, int index) {
      target.bindLong(index, value);
    }

    void bindString(int index, String value) {
      target.bindString(index, value);
    }

    /**
     * Returns the query to Room's pool; a released query may be handed to another caller, so it
     * must not be bound or run afterwards.
     */
    void release() {
      target.release();
    }
  }

  /**
   * An empty list: none of the columns here needs a Room type converter, since booleans are mapped
   * to 0/1 by hand.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
