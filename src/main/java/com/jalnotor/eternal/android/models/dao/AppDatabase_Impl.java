/*
 * Room database implementation for the Mini, PaintColor and MiniCollection tables. It builds the
 * SQLite open helper whose delegate creates, drops and validates those tables, and it registers
 * the same three tables with the invalidation tracker. The delegate's onOpen stores the connection
 * and starts invalidation tracking before user callbacks run. DAO getters lazily create one
 * implementation each, sharing this object's monitor. clearAllTables empties all three tables in
 * one transaction.
 */
package com.jalnotor.eternal.android.models.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The DAO fields are volatile so that the unlocked fast-path read in each getter sees an
     * instance fully published by the synchronized block.
     */
    private volatile MiniCollectionDao _miniCollectionDao;
    private volatile MiniDao _miniDao;
    private volatile PaintDao _paintDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The two strings after the delegate are the identity hash
        // and the legacy hash that RoomOpenHelper checks against the stored hash when it opens an
        // existing database.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every table keys on a TEXT id marked NOT NULL, so each insert must supply an id.
                // Primitive fields map to INTEGER NOT NULL, while the other TEXT columns accept
                // null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Mini` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `primaryImage` TEXT, `armyName` TEXT, `gameName` TEXT, `isLikedByUser` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `wip` INTEGER NOT NULL, `postDate` INTEGER NOT NULL, `listPaintColorsAsString` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PaintColor` (`id` TEXT NOT NULL, `name` TEXT, `color` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MiniCollection` (`id` TEXT NOT NULL, `name` TEXT, `imageMiniId` TEXT, `listMiniIds` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table keeps the identity hash in the row with id 42. INSERT OR
                // REPLACE leaves a single row there for the hash check on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c4342c28c252e1a55ad7e51724172272\")");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three entity tables are dropped. room_master_table stays and is
                // overwritten when createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `Mini`");
                _db.execSQL("DROP TABLE IF EXISTS `PaintColor`");
                _db.execSQL("DROP TABLE IF EXISTS `MiniCollection`");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase _db) {
                // This runs only when the database file is first created. It forwards to each
                // registered RoomDatabase.Callback in list order, and a null list means no
                // callbacks were added.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before internalInitInvalidationTracker so the tracker uses
                // this connection. User onOpen callbacks run last, so they see a ready database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // For each entity, the expected TableInfo is rebuilt and compared with what
                // TableInfo.read finds after migrations. Any difference in columns, types,
                // nullability or key position throws and stops the open. For example, a migration
                // that left listMiniIds nullable fails, because here its notNull is true.
                HashMap<String, TableInfo.Column> _columnsMini = new HashMap<>(12);
                // The Column arguments are name, type, notNull, and primary-key position. A
                // position of 1 makes id the sole key column, and 0 means the column is not part
                // of the key.
                _columnsMini.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsMini.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsMini.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsMini.put("primaryImage", new TableInfo.Column("primaryImage", "TEXT", false, 0));
                _columnsMini.put("armyName", new TableInfo.Column("armyName", "TEXT", false, 0));
                _columnsMini.put("gameName", new TableInfo.Column("gameName", "TEXT", false, 0));
                _columnsMini.put("isLikedByUser", new TableInfo.Column("isLikedByUser", "INTEGER", true, 0));
                _columnsMini.put("likesCount", new TableInfo.Column("likesCount", "INTEGER", true, 0));
                _columnsMini.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
                _columnsMini.put("wip", new TableInfo.Column("wip", "INTEGER", true, 0));
                _columnsMini.put("postDate", new TableInfo.Column("postDate", "INTEGER", true, 0));
                _columnsMini.put("listPaintColorsAsString", new TableInfo.Column("listPaintColorsAsString", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysMini = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesMini = new HashSet<>(0);
                TableInfo _infoMini = new TableInfo("Mini", _columnsMini, _foreignKeysMini, _indicesMini);
                TableInfo _existingMini = TableInfo.read(_db, "Mini");
                if (!_infoMini.equals(_existingMini)) {
                    throw new IllegalStateException("Migration didn't properly handle Mini(com.jalnotor.eternal.android.models.Mini).\n Expected:\n" + _infoMini + "\n Found:\n" + _existingMini);
                }
                HashMap<String, TableInfo.Column> _columnsPaintColor = new HashMap<>(3);
                _columnsPaintColor.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsPaintColor.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsPaintColor.put("color", new TableInfo.Column("color", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysPaintColor = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPaintColor = new HashSet<>(0);
                TableInfo _infoPaintColor = new TableInfo("PaintColor", _columnsPaintColor, _foreignKeysPaintColor, _indicesPaintColor);
                TableInfo _existingPaintColor = TableInfo.read(_db, "PaintColor");
                if (!_infoPaintColor.equals(_existingPaintColor)) {
                    throw new IllegalStateException("Migration didn't properly handle PaintColor(com.jalnotor.eternal.android.models.PaintColor).\n Expected:\n" + _infoPaintColor + "\n Found:\n" + _existingPaintColor);
                }
                HashMap<String, TableInfo.Column> _columnsMiniCollection = new HashMap<>(5);
                _columnsMiniCollection.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsMiniCollection.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsMiniCollection.put("imageMiniId", new TableInfo.Column("imageMiniId", "TEXT", false, 0));
                _columnsMiniCollection.put("listMiniIds", new TableInfo.Column("listMiniIds", "TEXT", true, 0));
                _columnsMiniCollection.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysMiniCollection = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesMiniCollection = new HashSet<>(0);
                TableInfo _infoMiniCollection = new TableInfo("MiniCollection", _columnsMiniCollection, _foreignKeysMiniCollection, _indicesMiniCollection);
                TableInfo _existingMiniCollection = TableInfo.read(_db, "MiniCollection");
                if (!_infoMiniCollection.equals(_existingMiniCollection)) {
                    throw new IllegalStateException("Migration didn't properly handle MiniCollection(com.jalnotor.eternal.android.models.MiniCollection).\n Expected:\n" + _infoMiniCollection + "\n Found:\n" + _existingMiniCollection);
                }
            }
        }, "c4342c28c252e1a55ad7e51724172272", "d60ade57de89d9a9f453dd4ac056ff3e");
        // The RoomOpenHelper is set as the SQLite callback, so the factory's helper calls back
        // into the delegate on create, upgrade and open. The helper is opened under
        // configuration.name.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Changes to any of these named tables are reported to observers registered with this
        // tracker.
        return new InvalidationTracker(this, "Mini", "PaintColor", "MiniCollection");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed in the
        // configuration.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three DELETEs share one transaction. If any statement throws,
            // setTransactionSuccessful is skipped and no table is left partly cleared.
            beginTransaction();
            _db.execSQL("DELETE FROM `Mini`");
            _db.execSQL("DELETE FROM `PaintColor`");
            _db.execSQL("DELETE FROM `MiniCollection`");
            setTransactionSuccessful();
        } finally {
            // The transaction is always ended here. The FULL checkpoint then moves the WAL
            // contents into the main file. VACUUM runs only outside a transaction, because SQLite
            // refuses it inside one.
            endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.jalnotor.eternal.android.models.dao.AppDatabase
    public MiniDao miniDao() {
        // The first call creates MiniDao_Impl under the monitor with double-checked locking. Later
        // calls return the cached instance without locking.
        if (this._miniDao != null) {
            return this._miniDao;
        }
        synchronized (this) {
            if (this._miniDao == null) {
                this._miniDao = new MiniDao_Impl(this);
            }
        }
        return this._miniDao;
    }

    @Override // com.jalnotor.eternal.android.models.dao.AppDatabase
    public PaintDao paintDao() {
        // This uses the same double-checked lazy creation as miniDao, on the same monitor.
        if (this._paintDao != null) {
            return this._paintDao;
        }
        synchronized (this) {
            if (this._paintDao == null) {
                this._paintDao = new PaintDao_Impl(this);
            }
        }
        return this._paintDao;
    }

    @Override // com.jalnotor.eternal.android.models.dao.AppDatabase
    public MiniCollectionDao miniCollectionDao() {
        // This uses the same double-checked lazy creation, yielding one MiniCollectionDao per
        // database instance.
        if (this._miniCollectionDao != null) {
            return this._miniCollectionDao;
        }
        synchronized (this) {
            if (this._miniCollectionDao == null) {
                this._miniCollectionDao = new MiniCollectionDao_Impl(this);
            }
        }
        return this._miniCollectionDao;
    }
}
