/*
 * Room's concrete database for the single table gkd_download_post, at schema version 2. The open
 * helper it builds creates the table in a new file and checks on each open that the columns on
 * disk match the expected ones. It also passes create, open and destructive-migration events on to
 * any registered callbacks. getDownloadPostDao hands out one DownloadPostDaoImpl for each database
 * object. clearAllTables empties the table and then reclaims the file space. The invalidation
 * tracker watches the same table so observers learn about writes to it.
 */
package com.mivonex.gkd.download;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MyDownloadDataBase_Impl extends MyDownloadDataBase {
    /**
     * The field is volatile so that a DAO published inside the synchronized block is seen fully
     * built by threads that read it through the unlocked path.
     */
    private volatile DownloadPostDao daoInstance;

    @Override
    public DownloadPostDao getDownloadPostDao() {
        // Double-checked locking: the unlocked read serves every later call, and the second check
        // under the lock stops two threads that both saw null from creating two DAOs.
        if (daoInstance != null) {
            return daoInstance;
        } else {
            synchronized(this) {
                if(daoInstance == null) {
                    daoInstance = new DownloadPostDaoImpl(this);
                }

                return daoInstance;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Room throws here if this is called on the main thread, because the delete and the VACUUM
        // below can take a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If setTransactionSuccessful is not reached, the endTransaction call in finally rolls
            // the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `gkd_download_post`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves the write-ahead log into the main file so that VACUUM can
            // shrink it. VACUUM cannot run inside a transaction, so it is skipped while an outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Exactly one table is observed, with no shadow tables and no views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"gkd_download_post"});
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version for the file and must match the end version of MIGRATION_1_2.
        // The first hash passed after the delegate must equal the one written to room_master_table
        // below, and a file whose stored hash differs from both hashes fails to open.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                //创建下载数据库
                _db.execSQL("CREATE TABLE IF NOT EXISTS `gkd_download_post` (`downloadId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` INTEGER NOT NULL, `playUrl` TEXT, `postCover` TEXT, `postContent` TEXT, `userNick` TEXT, `isAddDownloadManager` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `downloadUserId` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `hasDownloadSize` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL)");
                // room_master_table stores the schema identity hash so that later opens can detect
                // a file built for a different schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '027c0a50ad8fc856acdfa3e2464e095d')");
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsDownLoadPost = new HashMap<>(13);
                // The arguments are the column name, the SQL type, the not-null flag, the position
                // in the primary key (1 only for downloadId, 0 elsewhere), the default value and a
                // source marker.
                _columnsDownLoadPost.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1, null, 1));
                _columnsDownLoadPost.put("postId", new TableInfo.Column("postId", "INTEGER", true, 0, null, 1));
                _columnsDownLoadPost.put("playUrl", new TableInfo.Column("playUrl", "TEXT", false, 0, null, 1));
                _columnsDownLoadPost.put("postCover", new TableInfo.Column("postCover", "TEXT", false, 0, null, 1));
                _columnsDownLoadPost.put("postContent", new TableInfo.Column("postContent", "TEXT", false, 0, null, 1));
                _columnsDownLoadPost.put("userNick", new TableInfo.Column("userNick", "TEXT", false, 0, null, 1));
                _columnsDownLoadPost.put("isAddDownloadManager", new TableInfo.Column("isAddDownloadManager", "INTEGER", true, 0, null, 1));
                _columnsDownLoadPost.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, 1));
                _columnsDownLoadPost.put("downloadUserId", new TableInfo.Column("downloadUserId", "INTEGER", true, 0, null, 1));
                _columnsDownLoadPost.put("downloadProgress", new TableInfo.Column("downloadProgress", "INTEGER", true, 0, null, 1));
                _columnsDownLoadPost.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0, null, 1));
                _columnsDownLoadPost.put("hasDownloadSize", new TableInfo.Column("hasDownloadSize", "INTEGER", true, 0, null, 1));
                _columnsDownLoadPost.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDownLoadPost = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDownLoadPost = new HashSet<>(0);
                TableInfo _infoDownLoadPost = new TableInfo("gkd_download_post", _columnsDownLoadPost, _foreignKeysDownLoadPost, _indicesDownLoadPost);
                TableInfo _existingDownLoadPost = TableInfo.read(_db, "gkd_download_post");
                // Any difference between the expected and the actual table in columns, types,
                // nullability or key fails validation, and the message lists both versions side by
                // side.
                if (!_infoDownLoadPost.equals(_existingDownLoadPost)) {
                    return new RoomOpenHelper.ValidationResult(false, "gkd_download_post(com.mivonex.gkd.download.DownloadPost).\n Expected:\n" + _infoDownLoadPost + "\n Found:\n" + _existingDownLoadPost);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Room's full-text sync triggers are removed before the migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks registered on the builder and may be null, which
                // is why it is checked before the loop.
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for(int i = 0;i < size; ++i) {
                        mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored before the outer class and the mCallbacks callbacks run,
                // so they already see it.
                mDatabase = _db;
                MyDownloadDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for(int i = 0;i < size; ++i) {
                        mCallbacks.get(i).onOpen(_db);
                    }
                }

            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // This drops every download record. The mCallbacks callbacks run only after the table is
                // gone.
                _db.execSQL("DROP TABLE IF EXISTS `gkd_download_post`");
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for(int i = 0;i < size; ++i) {
                        mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }
        }, "027c0a50ad8fc856acdfa3e2464e095d", "0087aaf5b50ef9ec9aab597f100c14c2");
        Context context = config.context;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(config.name);
        builder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration startConfig = builder.build();
        // The factory from the configuration opens the file named config.name with openHelper as
        // its callback, so the delegate methods above run when the file is created, migrated and
        // opened.
        SupportSQLiteOpenHelper sqlHelper = config.sqliteOpenHelperFactory.create(startConfig);
        return sqlHelper;
    }
}
