/*
 * Implements PaintDao on a RoomDatabase, mapping PaintColor objects to rows of the PaintColor
 * table with columns id, name and color. Writes go through three statement adapters that the
 * constructor builds once, and each write runs inside its own transaction. getAll and getPaintById
 * return LiveData that computes on the database's query executor and recomputes whenever the
 * invalidation tracker reports a change to the paintcolor table. getPaintsByIds instead queries on
 * the caller's thread and returns a plain list, building an IN clause with one placeholder per id.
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

import com.jalnotor.eternal.android.models.PaintColor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PaintDao_Impl implements PaintDao {
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insert call, so the INSERT statement text
     * is created only once.
     */
    private final EntityInsertionAdapter __insertionAdapterOfPaintColor;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPaintColor;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPaintColor;

    public PaintDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaintColor = new EntityInsertionAdapter<PaintColor>(__db) {
            public String createQuery() {
                // The OR REPLACE clause makes a row that conflicts on a unique constraint be
                // replaced rather than fail the insert.
                return "INSERT OR REPLACE INTO `PaintColor`(`id`,`name`,`color`) VALUES (?,?,?)";
            }

            // Parameter positions 1 to 3 follow the column order of the query above; each getter
            // is null-checked so that a null field is stored as SQL NULL rather than passed to
            // bindString.
            public void bind(SupportSQLiteStatement stmt, PaintColor value) {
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

                if (value.getColor() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getColor());
                }

            }
        };
        this.__deletionAdapterOfPaintColor = new EntityDeletionOrUpdateAdapter<PaintColor>(__db) {
            public String createQuery() {
                // Rows are matched by id alone, so name and color on the passed object do not
                // affect which row is removed.
                return "DELETE FROM `PaintColor` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, PaintColor value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

            }
        };
        this.__updateAdapterOfPaintColor = new EntityDeletionOrUpdateAdapter<PaintColor>(__db) {
            public String createQuery() {
                // The id is bound twice: positions 1 to 3 are the new values and position 4 is the
                // WHERE key. With OR ABORT, a constraint violation aborts the statement and the
                // error reaches the caller.
                return "UPDATE OR ABORT `PaintColor` SET `id` = ?,`name` = ?,`color` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, PaintColor value) {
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

                if (value.getColor() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getColor());
                }

                // Both id bindings read the same getter, so the SET clause always writes back the
                // id it matched and an update never changes a row's id.
                if (value.getId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getId());
                }

            }
        };
    }

    public void insert(PaintColor paintColor) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the write back; otherwise it commits.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfPaintColor.insert(paintColor);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(PaintColor paintColor) {
        this.__db.beginTransaction();

        try {
            // handle's count of affected rows is discarded, so deleting an object whose id matches
            // no row does nothing and reports nothing.
            this.__deletionAdapterOfPaintColor.handle(paintColor);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void update(PaintColor paintColor) {
        this.__db.beginTransaction();

        try {
            // An object whose id has no row updates nothing and raises no error.
            this.__updateAdapterOfPaintColor.handle(paintColor);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public LiveData<List<PaintColor>> getAll() {
        // Acquired once per getAll call and reused by every recompute of the returned LiveData,
        // because this query has no arguments to rebind. Rows come back sorted by name.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM paintcolor ORDER BY name", 0);
        return new ComputableLiveData<List<PaintColor>>(this.__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            protected List<PaintColor> compute() {
                // The observer is created and registered lazily on the first compute and only
                // once. It is a weak observer, so the tracker alone does not keep this LiveData
                // alive.
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("paintcolor") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change to paintcolor marks the data stale, so compute runs again
                            // and observers receive a fresh list.
                            invalidate();
                        }
                    };
                    PaintDao_Impl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }

                Cursor _cursor = PaintDao_Impl.this.__db.query(_statement);

                List _result;
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    // Pre-sized to the row count so the list does not grow while rows are added.
                    ArrayList _result2 = new ArrayList(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        PaintColor _item;
                        _item = new PaintColor();
                        String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmp);
                        String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmp_1);
                        String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfColor);
                        _item.setColor(_tmp_2);
                        _result2.add(_item);
                    }

                    _result = _result2;
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            protected void finalize() {
                // The pooled statement is returned to RoomSQLiteQuery only when this object is
                // garbage collected, since any later recompute still needs it.
                _statement.release();
            }
        }.getLiveData();
    }

    public LiveData<PaintColor> getPaintById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM paintcolor WHERE id=?", 1);
        int _argIndex = 1;
        // The id is bound once here and captured, so every recompute queries the same id.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }

        return new ComputableLiveData<PaintColor>(this.__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            protected PaintColor compute() {
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("paintcolor") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    PaintDao_Impl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }

                Cursor _cursor = PaintDao_Impl.this.__db.query(_statement);

                PaintColor _result;
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    // Only the first row is read. When no row has the id, the LiveData emits null
                    // rather than failing.
                    if (_cursor.moveToFirst()) {
                        PaintColor _item;
                        _item = new PaintColor();
                        String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmp);
                        String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmp_1);
                        String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfColor);
                        _item.setColor(_tmp_2);
                        _result = _item;
                    } else {
                        _result = null;
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Unlike the LiveData queries, this runs synchronously on the calling thread and returns a
     * snapshot that is not refreshed when the table changes.
     */
    public List<PaintColor> getPaintsByIds(List<String> ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM paintcolor WHERE id IN (");
        int _inputSize = ids.size();
        // One placeholder per id. For example, three ids give "SELECT * FROM paintcolor WHERE id
        // IN (?,?,?) ORDER BY name" with an argument count of 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY name");
        String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        Iterator<String> _idIterator = ids.iterator();

        // Ids bind in iteration order starting at position 1. A null id is bound as SQL NULL, and
        // a duplicate id gets its own placeholder.
        while (_idIterator.hasNext()) {
            String _item;
            _item = _idIterator.next();
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }

            ++_argIndex;
        }

        Cursor _cursor = this.__db.query(_statement);

        List _result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
            ArrayList _result_1 = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                PaintColor _item_1;
                _item_1 = new PaintColor();
                String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfId);
                _item_1.setId(_tmp);
                String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfName);
                _item_1.setName(_tmp_1);
                String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfColor);
                _item_1.setColor(_tmp_2);
                _result_1.add(_item_1);
            }

            _result = _result_1;
        } finally {
            _cursor.close();
            // The statement is released right after use here because, unlike in the LiveData
            // queries, nothing reuses it.
            _statement.release();
        }

        return _result;
    }
}
