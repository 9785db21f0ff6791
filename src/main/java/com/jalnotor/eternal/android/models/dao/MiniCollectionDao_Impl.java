/*
 * Stores MiniCollection rows in a Room database and reads them back, either once as a list or as
 * LiveData that refreshes after the table changes. The constructor builds three statement
 * adapters. Insert and update share bindCollection for the column order, and each public write
 * wraps its adapter call in begin, mark-successful and end transaction steps. Every read goes
 * through readCollections, which turns each cursor row into a MiniCollection. The same
 * StringDaoConverter instance encodes listMiniIds on write and decodes it on read.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalnotor.eternal.android.models.MiniCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room implementation of MiniCollectionDao. Every write runs in its own transaction on the given
 * database; listMiniIds is stored as one JSON column through StringDaoConverter.
 */
public final class MiniCollectionDao_Impl implements MiniCollectionDao {
    /**
     * Every adapter, query and transaction runs against this database, and its invalidation
     * tracker drives the LiveData refreshes in getAll and getCollectionById.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfMiniCollection;
    /**
     * One converter serves both directions: fromListIds in bindCollection and toListIds in
     * readCollections, so the stored text of listMiniIds round-trips through the same code.
     */
    private final StringDaoConverter __stringDaoConverter = new StringDaoConverter();
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMiniCollection;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfMiniCollection;

    public MiniCollectionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMiniCollection = new EntityInsertionAdapter<MiniCollection>(__db) {
            public String createQuery() {
                // Because of OR REPLACE, inserting a collection whose id already exists overwrites
                // that row instead of failing. The five placeholders match indices 1 to 5 in
                // bindCollection.
                return "INSERT OR REPLACE INTO `MiniCollection`(`id`,`name`,`imageMiniId`,`listMiniIds`,`createdAt`) VALUES (?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, MiniCollection value) {
                bindCollection(stmt, value);
            }
        };
        this.__deletionAdapterOfMiniCollection = new EntityDeletionOrUpdateAdapter<MiniCollection>(__db) {
            public String createQuery() {
                // Only the id of the passed collection is used. A null id binds NULL, and in SQL
                // `id = NULL` is never true, so no row is deleted.
                return "DELETE FROM `MiniCollection` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, MiniCollection value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

            }
        };
        this.__updateAdapterOfMiniCollection = new EntityDeletionOrUpdateAdapter<MiniCollection>(__db) {
            public String createQuery() {
                // Placeholders 1 to 5 come from bindCollection, so id is also rewritten, to the
                // value it is matched on. OR ABORT makes a constraint failure abort this
                // statement.
                return "UPDATE OR ABORT `MiniCollection` SET `id` = ?,`name` = ?,`imageMiniId` = ?,`listMiniIds` = ?,`createdAt` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, MiniCollection value) {
                bindCollection(stmt, value);
                // The sixth placeholder is the WHERE key.
                if (value.getId() == null) {
                    // With a null key the WHERE clause compares against NULL, which matches no
                    // row, so nothing is updated.
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }

            }
        };
    }

    /**
     * Binds the five columns in the order of the INSERT and UPDATE column lists.
     */
    private void bindCollection(SupportSQLiteStatement stmt, MiniCollection value) {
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

        if (value.getImageMiniId() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getImageMiniId());
        }

        // Whatever the converter returns is stored as is; a null result becomes SQL NULL rather
        // than a string.
        String _tmp = this.__stringDaoConverter.fromListIds(value.getListMiniIds());
        if (_tmp == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, _tmp);
        }

        // createdAt has no null branch, so getCreatedAt must yield a number.
        stmt.bindLong(5, value.getCreatedAt());
    }

    public void insert(MiniCollection collection) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfMiniCollection.insert(collection);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void update(MiniCollection collection) {
        this.__db.beginTransaction();

        try {
            // handle binds the collection and runs the update. Its changed-row count is not used,
            // so an id that matches no row returns without an error.
            this.__updateAdapterOfMiniCollection.handle(collection);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(MiniCollection collection) {
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfMiniCollection.handle(collection);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public LiveData<List<MiniCollection>> getAll() {
        // ORDER BY name DESC lists "Bravo" before "Alpha". SQLite identifiers ignore case, so the
        // lower-case table name refers to the same table the adapters quote as `MiniCollection`.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM minicollection ORDER BY name DESC", 0);
        // ComputableLiveData runs compute on Room's query executor when the LiveData becomes
        // active, and again after each invalidate().
        return new ComputableLiveData<List<MiniCollection>>(this.__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            protected List<MiniCollection> compute() {
                // The observer is registered on the first compute only. The tracker holds it
                // weakly, so this field keeps it reachable for as long as this LiveData object
                // lives.
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("minicollection") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any write to minicollection marks the data stale, so compute runs
                            // again and emits a fresh list.
                            invalidate();
                        }
                    };
                    MiniCollectionDao_Impl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }

                // The acquired statement is reused on every recompute and is released only in
                // finalize, once this object is collected.
                return readCollections(MiniCollectionDao_Impl.this.__db.query(_statement));
            }

            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    public List<MiniCollection> getAllSync() {
        // Same query as getAll, run once on the calling thread. Room rejects it on the main thread
        // unless the database allows that.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM minicollection ORDER BY name DESC", 0);
        try {
            return readCollections(this.__db.query(_statement));
        } finally {
            _statement.release();
        }
    }

    public LiveData<MiniCollection> getCollectionById(String id) {
        // The id is bound once, before the LiveData exists, so every recompute looks up the same
        // id. A null id binds NULL, matches no row and emits null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM minicollection WHERE id=?", 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }

        return new ComputableLiveData<MiniCollection>(this.__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            protected MiniCollection compute() {
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("minicollection") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    MiniCollectionDao_Impl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }

                // Only the first row is read. When nothing matches, null is emitted.
                List<MiniCollection> _result = readCollections(MiniCollectionDao_Impl.this.__db.query(_statement));
                return _result.isEmpty() ? null : _result.get(0);
            }

            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Maps every row of the cursor into a new MiniCollection, then closes the cursor.
     */
    private List<MiniCollection> readCollections(Cursor _cursor) {
        try {
            // Column positions are resolved once before the loop. getColumnIndexOrThrow throws if
            // the query result lacks a column.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfImageMiniId = _cursor.getColumnIndexOrThrow("imageMiniId");
            int _cursorIndexOfListMiniIds = _cursor.getColumnIndexOrThrow("listMiniIds");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            // An empty cursor gives an empty list, not null.
            List<MiniCollection> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                MiniCollection _item = new MiniCollection();
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setImageMiniId(_cursor.getString(_cursorIndexOfImageMiniId));
                // The stored text is turned back into the id list that fromListIds wrote in
                // bindCollection.
                _item.setListMiniIds(this.__stringDaoConverter.toListIds(_cursor.getString(_cursorIndexOfListMiniIds)));
                _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                _result.add(_item);
            }

            return _result;
        } finally {
            // The cursor is closed here on every path, so each caller hands over a fresh cursor
            // and must not use it afterwards.
            _cursor.close();
        }
    }
}
