/*
 * Stores and reads Mini rows through Room for the MiniDao interface. The constructor builds three
 * statement adapters once, and insert, delete and update each run one adapter call inside a
 * transaction of its own. getAll, getMinisByIds and getMiniById return LiveData that reruns its
 * query on the database's query executor whenever the invalidation tracker reports a change to the
 * mini table. The Sync variants run the same SQL once on the calling thread. All readers copy the
 * twelve columns into Mini setters the same way, so a column change must be mirrored in every
 * reader and in the insert and update binders.
 */
package com.jalnotor.eternal.android.models.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalnotor.eternal.android.models.Mini;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds no state beyond the database and its three adapters, so one instance can serve every call.
 * Per-query state lives only in local statements, cursors and the LiveData objects returned.
 */
@SuppressWarnings("unchecked")
public final class MiniDao_Impl implements MiniDao {
  /**
   * Shared by every method: it opens the write transactions, runs the cursor queries, and supplies
   * both the executor for LiveData and the invalidation tracker that drives reruns.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Mini with INSERT OR REPLACE, so inserting a Mini that conflicts with a stored
   * row overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMini;

  /**
   * Deletes by id only; the other fields of the Mini passed in play no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMini;

  /**
   * Rewrites all twelve columns of the row whose id matches the Mini's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMini;

  /**
   * Takes the database that all queries run against. The adapters are created here once and reused
   * by every later write rather than rebuilt per call.
   */
  public MiniDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each insert goes through this adapter, which compiles the SQL from createQuery and calls
    // bind to fill it for the Mini being written.
    this.__insertionAdapterOfMini = new EntityInsertionAdapter<Mini>(__db) {
      @Override
      public String createQuery() {
        // bind fills the twelve placeholders in this column order, so the position numbers used in
        // bind must follow this list exactly.
        return "INSERT OR REPLACE INTO `Mini`(`id`,`name`,`description`,`primaryImage`,`armyName`,`gameName`,`isLikedByUser`,`likesCount`,`deleted`,`wip`,`postDate`,`listPaintColorsAsString`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mini value) {
        // A text column is bound as SQL NULL when its getter returns null, because bindString does
        // not accept null. The same check guards each string field below.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getPrimaryImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrimaryImage());
        }
        if (value.getArmyName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArmyName());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGameName());
        }
        // Booleans are stored as 1 or 0. Readers turn any nonzero value back into true, so a
        // stored 1 round-trips to true and 0 to false.
        final int _tmp;
        _tmp = value.isLikedByUser() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // likesCount and postDate are primitives, so they need no null check and are bound as
        // integers directly.
        stmt.bindLong(8, value.getLikesCount());
        final int _tmp_1;
        _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getWip() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        stmt.bindLong(11, value.getPostDate());
        if (value.getListPaintColorsAsString() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getListPaintColorsAsString());
        }
      }
    };
    // Only the id is bound, so a Mini with a null id matches nothing, since id = NULL is never
    // true in SQL.
    this.__deletionAdapterOfMini = new EntityDeletionOrUpdateAdapter<Mini>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Mini` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mini value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Unlike the insert adapter, UPDATE OR ABORT never creates a row. If no row has the Mini's id,
    // the statement changes nothing and raises no error.
    this.__updateAdapterOfMini = new EntityDeletionOrUpdateAdapter<Mini>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: 1 to 12 set the columns in the same order as the insert, and 13
        // is the id in the WHERE clause.
        return "UPDATE OR ABORT `Mini` SET `id` = ?,`name` = ?,`description` = ?,`primaryImage` = ?,`armyName` = ?,`gameName` = ?,`isLikedByUser` = ?,`likesCount` = ?,`deleted` = ?,`wip` = ?,`postDate` = ?,`listPaintColorsAsString` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mini value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getPrimaryImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrimaryImage());
        }
        if (value.getArmyName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArmyName());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGameName());
        }
        final int _tmp;
        _tmp = value.isLikedByUser() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getLikesCount());
        final int _tmp_1;
        _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getWip() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        stmt.bindLong(11, value.getPostDate());
        if (value.getListPaintColorsAsString() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getListPaintColorsAsString());
        }
        // The id is bound a second time for the WHERE clause. Because it comes from the same
        // getter as parameter 1, the row keeps its id: a Mini with id "m7" sets id to "m7" on the
        // row where id is "m7".
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getId());
        }
      }
    };
  }

  /**
   * Each write method follows the same sequence: begin the transaction, run the adapter, mark
   * success, end.
   */
  @Override
  public void insert(final Mini mini) {
    // If the adapter throws, setTransactionSuccessful is skipped. endTransaction in the finally
    // block then rolls the write back before the exception propagates to the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMini.insert(mini);
      // Must come after the adapter call and before endTransaction, so that only a write that
      // finished without throwing is committed.
      __db.setTransactionSuccessful();
    } finally {
      // Always reached, so the transaction opened above is closed on failure as well as on
      // success.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Mini mini) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, and that count is discarded here. Deleting a
      // Mini that is not stored therefore passes silently.
      __deletionAdapterOfMini.handle(mini);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Mini mini) {
    __db.beginTransaction();
    try {
      // As in delete, the affected-row count is dropped, so callers cannot tell whether a row with
      // that id existed.
      __updateAdapterOfMini.handle(mini);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a live list of every stored Mini, largest postDate first. The list is recomputed and
   * re-emitted after any write that touches the mini table.
   */
  @Override
  public LiveData<List<Mini>> getAll() {
    final String _sql = "SELECT * FROM mini ORDER BY postDate DESC";
    // Borrows a query object with no arguments from Room's pool. It stays held for the life of the
    // LiveData so every rerun can reuse it, and is returned only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query executor runs compute off the main thread. ComputableLiveData runs it when the
    // LiveData becomes active and again after each invalidate.
    return new ComputableLiveData<List<Mini>>(__db.getQueryExecutor()) {
      // Kept in a field because the tracker holds observers only weakly. This reference keeps the
      // observer alive exactly as long as this ComputableLiveData.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Mini> compute() {
        // Registered lazily, on the first compute only, so later reruns do not add more observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("mini") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Schedules compute to run again. The tables set needs no inspection because this
              // observer watches only mini.
              invalidate();
            }
          };
          // Registering before the query runs means a write that lands after registration, even
          // while the read is in progress, still triggers invalidate and a fresh compute.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is closed after each compute but the statement is not, because the next rerun
        // queries it again.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are located by name rather than by position, so SELECT * keeps working if the
          // table's column order changes. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPrimaryImage = _cursor.getColumnIndexOrThrow("primaryImage");
          final int _cursorIndexOfArmyName = _cursor.getColumnIndexOrThrow("armyName");
          final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("gameName");
          final int _cursorIndexOfLikedByUser = _cursor.getColumnIndexOrThrow("isLikedByUser");
          final int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
          final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
          final int _cursorIndexOfWip = _cursor.getColumnIndexOrThrow("wip");
          final int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
          final int _cursorIndexOfListPaintColorsAsString = _cursor.getColumnIndexOrThrow("listPaintColorsAsString");
          // Sized from the row count up front so that adding rows does not resize the list. An
          // empty table yields an empty list, not null.
          final List<Mini> _result = new ArrayList<Mini>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Mini _item;
            _item = new Mini();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpPrimaryImage;
            _tmpPrimaryImage = _cursor.getString(_cursorIndexOfPrimaryImage);
            _item.setPrimaryImage(_tmpPrimaryImage);
            final String _tmpArmyName;
            _tmpArmyName = _cursor.getString(_cursorIndexOfArmyName);
            _item.setArmyName(_tmpArmyName);
            final String _tmpGameName;
            _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
            _item.setGameName(_tmpGameName);
            final boolean _tmpLikedByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLikedByUser);
            // Any nonzero stored value reads as true: 1 or 2 become true, and only 0 becomes
            // false.
            _tmpLikedByUser = _tmp != 0;
            _item.setLikedByUser(_tmpLikedByUser);
            final int _tmpLikesCount;
            _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.setLikesCount(_tmpLikesCount);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _item.setDeleted(_tmpDeleted);
            final boolean _tmpWip;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWip);
            _tmpWip = _tmp_2 != 0;
            _item.setWip(_tmpWip);
            final long _tmpPostDate;
            // postDate is read as a long, matching its bindLong write and its use as the ORDER BY
            // key.
            _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
            _item.setPostDate(_tmpPostDate);
            final String _tmpListPaintColorsAsString;
            _tmpListPaintColorsAsString = _cursor.getString(_cursorIndexOfListPaintColorsAsString);
            _item.setListPaintColorsAsString(_tmpListPaintColorsAsString);
            _result.add(_item);
          }
          // Each compute builds a fresh list, so an emitted list is not changed by later reruns.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the borrowed query object to Room's pool only when this object is garbage
      // collected, since compute may need it for any later rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Runs the same query as getAll once, on the calling thread. It returns a plain snapshot that
   * does not update after later writes.
   */
  @Override
  public List<Mini> getAllSync() {
    final String _sql = "SELECT * FROM mini ORDER BY postDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No observer is registered, so nothing reruns this query.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPrimaryImage = _cursor.getColumnIndexOrThrow("primaryImage");
      final int _cursorIndexOfArmyName = _cursor.getColumnIndexOrThrow("armyName");
      final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("gameName");
      final int _cursorIndexOfLikedByUser = _cursor.getColumnIndexOrThrow("isLikedByUser");
      final int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfWip = _cursor.getColumnIndexOrThrow("wip");
      final int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
      final int _cursorIndexOfListPaintColorsAsString = _cursor.getColumnIndexOrThrow("listPaintColorsAsString");
      // As in getAll, an empty table gives an empty list.
      final List<Mini> _result = new ArrayList<Mini>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Mini _item;
        _item = new Mini();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpPrimaryImage;
        _tmpPrimaryImage = _cursor.getString(_cursorIndexOfPrimaryImage);
        _item.setPrimaryImage(_tmpPrimaryImage);
        final String _tmpArmyName;
        _tmpArmyName = _cursor.getString(_cursorIndexOfArmyName);
        _item.setArmyName(_tmpArmyName);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        _item.setGameName(_tmpGameName);
        final boolean _tmpLikedByUser;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLikedByUser);
        _tmpLikedByUser = _tmp != 0;
        _item.setLikedByUser(_tmpLikedByUser);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        _item.setLikesCount(_tmpLikesCount);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        final boolean _tmpWip;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfWip);
        _tmpWip = _tmp_2 != 0;
        _item.setWip(_tmpWip);
        final long _tmpPostDate;
        _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
        _item.setPostDate(_tmpPostDate);
        final String _tmpListPaintColorsAsString;
        _tmpListPaintColorsAsString = _cursor.getString(_cursorIndexOfListPaintColorsAsString);
        _item.setListPaintColorsAsString(_tmpListPaintColorsAsString);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Unlike in the LiveData readers, the statement is released right away, because this query
      // runs only once.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the Minis whose id is in ids, largest postDate first, so the result follows postDate
   * rather than the order of ids. An id listed twice still yields its row once, because IN tests
   * membership.
   */
  @Override
  public LiveData<List<Mini>> getMinisByIds(final List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM mini WHERE id IN (");
    final int _inputSize = ids.size();
    // Appends one comma-separated placeholder per id. For three ids the SQL becomes SELECT * FROM
    // mini WHERE id IN (?,?,?) ORDER BY postDate DESC.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY postDate DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound now, in list order starting at index 1. Changing the list after this call
    // therefore does not change what the LiveData queries.
    for (String _item : ids) {
      // A null id is bound as NULL, which IN never matches, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Uses the same rerun machinery as getAll: one lazily registered observer on the mini table,
    // and a statement kept until finalize.
    return new ComputableLiveData<List<Mini>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Mini> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("mini") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each rerun executes with the ids bound at call time. A Mini inserted later with one of
        // those ids therefore appears in the next emission.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPrimaryImage = _cursor.getColumnIndexOrThrow("primaryImage");
          final int _cursorIndexOfArmyName = _cursor.getColumnIndexOrThrow("armyName");
          final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("gameName");
          final int _cursorIndexOfLikedByUser = _cursor.getColumnIndexOrThrow("isLikedByUser");
          final int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
          final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
          final int _cursorIndexOfWip = _cursor.getColumnIndexOrThrow("wip");
          final int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
          final int _cursorIndexOfListPaintColorsAsString = _cursor.getColumnIndexOrThrow("listPaintColorsAsString");
          final List<Mini> _result = new ArrayList<Mini>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Mini _item_1;
            _item_1 = new Mini();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item_1.setDescription(_tmpDescription);
            final String _tmpPrimaryImage;
            _tmpPrimaryImage = _cursor.getString(_cursorIndexOfPrimaryImage);
            _item_1.setPrimaryImage(_tmpPrimaryImage);
            final String _tmpArmyName;
            _tmpArmyName = _cursor.getString(_cursorIndexOfArmyName);
            _item_1.setArmyName(_tmpArmyName);
            final String _tmpGameName;
            _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
            _item_1.setGameName(_tmpGameName);
            final boolean _tmpLikedByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLikedByUser);
            _tmpLikedByUser = _tmp != 0;
            _item_1.setLikedByUser(_tmpLikedByUser);
            final int _tmpLikesCount;
            _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
            _item_1.setLikesCount(_tmpLikesCount);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _item_1.setDeleted(_tmpDeleted);
            final boolean _tmpWip;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWip);
            _tmpWip = _tmp_2 != 0;
            _item_1.setWip(_tmpWip);
            final long _tmpPostDate;
            _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
            _item_1.setPostDate(_tmpPostDate);
            final String _tmpListPaintColorsAsString;
            _tmpListPaintColorsAsString = _cursor.getString(_cursorIndexOfListPaintColorsAsString);
            _item_1.setListPaintColorsAsString(_tmpListPaintColorsAsString);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns a live single Mini for the given id. It emits null while no row has that id, and emits
   * the stored Mini once one is inserted or updated.
   */
  @Override
  public LiveData<Mini> getMiniById(final String id) {
    final String _sql = "SELECT * FROM mini WHERE id=?";
    // Needs exactly one argument, the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and id=NULL is never true, so this LiveData then always emits
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return new ComputableLiveData<Mini>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Mini compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("mini") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each rerun looks up the id bound at call time, so one LiveData follows one id only.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPrimaryImage = _cursor.getColumnIndexOrThrow("primaryImage");
          final int _cursorIndexOfArmyName = _cursor.getColumnIndexOrThrow("armyName");
          final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("gameName");
          final int _cursorIndexOfLikedByUser = _cursor.getColumnIndexOrThrow("isLikedByUser");
          final int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
          final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
          final int _cursorIndexOfWip = _cursor.getColumnIndexOrThrow("wip");
          final int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
          final int _cursorIndexOfListPaintColorsAsString = _cursor.getColumnIndexOrThrow("listPaintColorsAsString");
          final Mini _result;
          // Reads only the first row, ignoring any further rows with the same id. An empty result
          // sets _result to null.
          if(_cursor.moveToFirst()) {
            _result = new Mini();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result.setDescription(_tmpDescription);
            final String _tmpPrimaryImage;
            _tmpPrimaryImage = _cursor.getString(_cursorIndexOfPrimaryImage);
            _result.setPrimaryImage(_tmpPrimaryImage);
            final String _tmpArmyName;
            _tmpArmyName = _cursor.getString(_cursorIndexOfArmyName);
            _result.setArmyName(_tmpArmyName);
            final String _tmpGameName;
            _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
            _result.setGameName(_tmpGameName);
            final boolean _tmpLikedByUser;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLikedByUser);
            _tmpLikedByUser = _tmp != 0;
            _result.setLikedByUser(_tmpLikedByUser);
            final int _tmpLikesCount;
            _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
            _result.setLikesCount(_tmpLikesCount);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _result.setDeleted(_tmpDeleted);
            final boolean _tmpWip;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWip);
            _tmpWip = _tmp_2 != 0;
            _result.setWip(_tmpWip);
            final long _tmpPostDate;
            _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
            _result.setPostDate(_tmpPostDate);
            final String _tmpListPaintColorsAsString;
            _tmpListPaintColorsAsString = _cursor.getString(_cursorIndexOfListPaintColorsAsString);
            _result.setListPaintColorsAsString(_tmpListPaintColorsAsString);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement for the same reason as in getAll: every rerun of compute reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Blocking single lookup: runs once on the calling thread and returns the Mini, or null when no
   * row has that id.
   */
  @Override
  public Mini getMiniByIdSync(final String id) {
    final String _sql = "SELECT * FROM mini WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPrimaryImage = _cursor.getColumnIndexOrThrow("primaryImage");
      final int _cursorIndexOfArmyName = _cursor.getColumnIndexOrThrow("armyName");
      final int _cursorIndexOfGameName = _cursor.getColumnIndexOrThrow("gameName");
      final int _cursorIndexOfLikedByUser = _cursor.getColumnIndexOrThrow("isLikedByUser");
      final int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likesCount");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfWip = _cursor.getColumnIndexOrThrow("wip");
      final int _cursorIndexOfPostDate = _cursor.getColumnIndexOrThrow("postDate");
      final int _cursorIndexOfListPaintColorsAsString = _cursor.getColumnIndexOrThrow("listPaintColorsAsString");
      final Mini _result;
      // moveToFirst returns false for an empty cursor, which is how a missing id becomes a null
      // return.
      if(_cursor.moveToFirst()) {
        _result = new Mini();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpPrimaryImage;
        _tmpPrimaryImage = _cursor.getString(_cursorIndexOfPrimaryImage);
        _result.setPrimaryImage(_tmpPrimaryImage);
        final String _tmpArmyName;
        _tmpArmyName = _cursor.getString(_cursorIndexOfArmyName);
        _result.setArmyName(_tmpArmyName);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        _result.setGameName(_tmpGameName);
        final boolean _tmpLikedByUser;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLikedByUser);
        _tmpLikedByUser = _tmp != 0;
        _result.setLikedByUser(_tmpLikedByUser);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        _result.setLikesCount(_tmpLikesCount);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result.setDeleted(_tmpDeleted);
        final boolean _tmpWip;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfWip);
        _tmpWip = _tmp_2 != 0;
        _result.setWip(_tmpWip);
        final long _tmpPostDate;
        _tmpPostDate = _cursor.getLong(_cursorIndexOfPostDate);
        _result.setPostDate(_tmpPostDate);
        final String _tmpListPaintColorsAsString;
        _tmpListPaintColorsAsString = _cursor.getString(_cursorIndexOfListPaintColorsAsString);
        _result.setListPaintColorsAsString(_tmpListPaintColorsAsString);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the borrowed statement are freed here, even when reading a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
