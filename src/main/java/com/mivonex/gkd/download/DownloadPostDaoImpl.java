/*
 * Stores and reads download records of posts in the gkd_download_post table through Room, one row
 * per record holding post details, the owning user and download progress. Suspending methods hand
 * a Callable to CoroutinesRoom.execute and finish through the Continuation, while
 * setDownloadProgress runs the same progress UPDATE as updateDownloadProgress but blocks its
 * caller. The insert adapter and three shared statements are built once in the constructor against
 * one database and reused; each UPDATE or DELETE acquires its statement, binds it, runs it in a
 * transaction and releases it in finally. Reads acquire a RoomSQLiteQuery, bind it, map cursor
 * columns by name into DownloadPost and release the query once the cursor is closed.
 */
package com.mivonex.gkd.download;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements DownloadPostDao over one RoomDatabase; its only state is the database and the four
 * statement holders, fixed at construction and shared by all calls.
 */
public final class DownloadPostDaoImpl implements DownloadPostDao {
    /**
     * Database that every statement, query and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT for a DownloadPost; insert() reuses its compiled statement
     * across calls.
     */
    private final EntityInsertionAdapter<DownloadPost> __insertionAdapterOfDownloadPost;

    /**
     * Shared UPDATE of size, progress and status by postId, used by both updateDownloadProgress
     * and setDownloadProgress, so each acquire must be paired with a release for the statement to
     * be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

    /**
     * Shared UPDATE of isAddDownloadManager and status by postId, used only by
     * updateDownloadStatus.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateToFinish;

    /**
     * Shared DELETE matching both user and post, used only by deleteDownloadPost.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Only creates the statement holders; each holder's createQuery text is used when its
     * statement is first needed.
     */
    public DownloadPostDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadPost = new EntityInsertionAdapter<DownloadPost>(__db) {
            @Override
            public String createQuery() {
                // Columns and placeholders are in the same order as the bind indices below.
                // nullif(?, 0) turns a downloadId of 0 into NULL, so a record built with id 0
                // stores NULL in that column rather than 0. OR ABORT makes a constraint conflict
                // fail the statement and throw out of insert.
                return "INSERT OR ABORT INTO `gkd_download_post` (`downloadId`,`postId`,`playUrl`,`postCover`,`postContent`,`userNick`,`isAddDownloadManager`,`viewCount`,`downloadUserId`,`downloadProgress`,`totalSize`,`hasDownloadSize`,`downloadStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadPost value) {
                // Slot 1 is downloadId, the value the nullif in the SQL inspects; any nonzero
                // value is stored as given.
                stmt.bindLong(1, value.getDownloadId());
                stmt.bindLong(2, value.getPostId());
                // The four text fields may be null, and bindString does not accept null, so each
                // null one is bound as SQL NULL instead.
                if (value.getPlayUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPlayUrl());
                }
                if (value.getPostCover() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPostCover());
                }
                if (value.getPostContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPostContent());
                }
                if (value.getUserNick() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserNick());
                }
                // The flag is bound as a number, and both queries below read it back with getInt.
                stmt.bindLong(7, value.isAddDownloadManager());
                stmt.bindLong(8, value.getViewCount());
                stmt.bindLong(9, value.getDownloadUserId());
                stmt.bindLong(10, value.getDownloadProgress());
                stmt.bindLong(11, value.getTotalSize());
                stmt.bindLong(12, value.getHasDownloadSize());
                // Slot 13 is the last of the thirteen placeholders; a new column has to be added
                // to the column list, the VALUES list and these binds, all in the same position.
                stmt.bindLong(13, value.getDownloadStatus());
            }
        };
        this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders in order are hasDownloadSize, downloadProgress, downloadStatus,
                // postId. Only postId is matched, so every row with that postId is changed
                // whatever its downloadUserId.
                return "update  gkd_download_post set hasDownloadSize = ? , downloadProgress = ? , downloadStatus = ? where postId = ?";
            }
        };
        this.__preparedStmtOfUpdateToFinish = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders in order are isAddDownloadManager, downloadStatus, postId; as with
                // the progress update, rows of every user with that postId are changed.
                return "update  gkd_download_post set isAddDownloadManager = ?, downloadStatus = ? where postId = ?";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders are downloadUserId first and postId second, the reverse of the
                // parameter order of deleteDownloadPost.
                return "delete from gkd_download_post where downloadUserId = ? and postId =?";
            }
        };
    }

    /**
     * Suspends until the row is written. A constraint failure or other SQL error surfaces as an
     * exception from the suspending call, and the row is not kept because the transaction is not
     * marked successful.
     */
    @Override
    public Object insertDownloadPost(final DownloadPost post, Continuation<? super Unit> continuation) {
        // The insert runs between beginTransaction() and setTransactionSuccessful(), with
        // endTransaction() in finally. setTransactionSuccessful() is reached only when the insert
        // returns normally, while endTransaction() runs on success and on failure alike.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            // CoroutinesRoom.execute is given true as its inTransaction flag for this write; the
            // two reads pass false.
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfDownloadPost.insert(post);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the first row matching both user and post, or null when there is none; any further
     * matching rows are ignored.
     */
    @Override
    public Object queryDownloadPost(long postId, long userId, Continuation<? super DownloadPost> continuation) {
        // The 2 is the number of placeholders. The query is acquired here, outside the Callable,
        // and released only in the Callable's finally.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select `gkd_download_post`.`downloadId` AS `downloadId`, `gkd_download_post`.`postId` AS `postId`, `gkd_download_post`.`playUrl` AS `playUrl`, `gkd_download_post`.`postCover` AS `postCover`, `gkd_download_post`.`postContent` AS `postContent`, `gkd_download_post`.`userNick` AS `userNick`, `gkd_download_post`.`isAddDownloadManager` AS `isAddDownloadManager`, `gkd_download_post`.`viewCount` AS `viewCount`, `gkd_download_post`.`downloadUserId` AS `downloadUserId`, `gkd_download_post`.`downloadProgress` AS `downloadProgress`, `gkd_download_post`.`totalSize` AS `totalSize`, `gkd_download_post`.`hasDownloadSize` AS `hasDownloadSize`, `gkd_download_post`.`downloadStatus` AS `downloadStatus` from gkd_download_post  where downloadUserId = ? and postId =? ", 2);
        int _argIndex = 1;
        // The SQL filters on downloadUserId before postId, so userId goes to slot 1 and postId to
        // slot 2; for userId 7 and postId 42 the bound values are 7 then 42.
        sql.bindLong(_argIndex, userId);
        _argIndex = 2;
        sql.bindLong(_argIndex, postId);
        return CoroutinesRoom.execute(__db, false, new Callable<DownloadPost>() {
            @Override
            public DownloadPost call() throws Exception {
                // false means the cursor is not copied into memory first, and null means no
                // cancellation signal is attached.
                final Cursor _cursor = DBUtil.query(__db, sql, false, null);
                try {
                    // Indexes are looked up by alias name, so a column missing from the result
                    // throws before any row is read.
                    final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
                    final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
                    final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playUrl");
                    final int _cursorIndexOfPostCover = CursorUtil.getColumnIndexOrThrow(_cursor, "postCover");
                    final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "postContent");
                    final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
                    final int _cursorIndexOfIsAddDownloadManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddDownloadManager");
                    final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
                    final int _cursorIndexOfDownloadUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUserId");
                    final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
                    final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
                    final int _cursorIndexOfHasDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDownloadSize");
                    final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                    final DownloadPost _result;
                    // moveToFirst is false for an empty result, which is what leads to the null
                    // return.
                    if (_cursor.moveToFirst()) {
                        final long _tmpDownloadId;
                        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
                        final long _tmpPostId;
                        _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
                        final String _tmpPlayUrl;
                        // getString yields null for a NULL column, matching the nullable text
                        // fields bound on insert.
                        _tmpPlayUrl = _cursor.getString(_cursorIndexOfPlayUrl);
                        final String _tmpPostCover;
                        _tmpPostCover = _cursor.getString(_cursorIndexOfPostCover);
                        final String _tmpPostContent;
                        _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
                        final String _tmpUserNick;
                        _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
                        final int _tmpIsAddDownloadManager;
                        _tmpIsAddDownloadManager = _cursor.getInt(_cursorIndexOfIsAddDownloadManager);
                        final long _tmpViewCount;
                        _tmpViewCount = _cursor.getLong(_cursorIndexOfViewCount);
                        final long _tmpDownloadUserId;
                        _tmpDownloadUserId = _cursor.getLong(_cursorIndexOfDownloadUserId);
                        final int _tmpDownloadProgress;
                        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                        final long _tmpTotalSize;
                        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                        final long _tmpHasDownloadSize;
                        _tmpHasDownloadSize = _cursor.getLong(_cursorIndexOfHasDownloadSize);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        // Arguments follow the DownloadPost constructor order, which here matches
                        // the table's column order.
                        _result = new DownloadPost(_tmpDownloadId,_tmpPostId,_tmpPlayUrl,_tmpPostCover,_tmpPostContent,_tmpUserNick,_tmpIsAddDownloadManager,_tmpViewCount,_tmpDownloadUserId,_tmpDownloadProgress,_tmpTotalSize,_tmpHasDownloadSize,_tmpDownloadStatus);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before sql.release() in every case, including when a getter
                    // throws.
                    _cursor.close();
                    sql.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspending form of the progress update; binding happens inside the Callable, so the
     * statement is only touched when the database work runs.
     */
    @Override
    public Object updateDownloadProgress(final long postId, final long hasDownloadSize,
            final int progress, final int status, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Binding happens before beginTransaction(), and the four slots follow the placeholder order of
                // the UPDATE text. For example, a call with postId 42, size 4096, progress 10 and
                // status 1 binds 4096, 10, 1 and 42 in that order.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, hasDownloadSize);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, progress);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, status);
                _argIndex = 4;
                _stmt.bindLong(_argIndex, postId);
                __db.beginTransaction();
                try {
                    // The count of changed rows is discarded, so a postId with no row completes
                    // normally with nothing updated.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Returns the statement to its holder even when the update throws, so the next
                    // acquire can reuse it.
                    __preparedStmtOfUpdateProgress.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Sets the isAddDownloadManager flag and the status together, with the same acquire, bind,
     * transaction and release steps as the progress update.
     */
    @Override
    public Object updateDownloadStatus(final long postId, final int isAdd, final int status,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToFinish.acquire();
                int _argIndex = 1;
                // For isAdd 1, status 2 and postId 42 the slots receive 1, 2 and 42 in that order.
                _stmt.bindLong(_argIndex, isAdd);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, status);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, postId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateToFinish.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Blocking twin of updateDownloadProgress that uses the same shared statement and runs
     * entirely on the calling thread.
     */
    @Override
    public void setDownloadProgress(long postId, long hasDownloadSize, int progress, int status) {
        // Throws if the calling thread is inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, hasDownloadSize);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, progress);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, postId);
        // endTransaction() and release() are both in finally, so the statement goes back to the pool even if
        // the update throws.
        __db.beginTransaction();
        try {
            // As in the suspending form, a postId with no row changes nothing and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateProgress.release(_stmt);
        }
    }

    /**
     * Removes only the given user's record for the post; records that other users hold for the
     * same postId stay.
     */
    @Override
    public Object deleteDownloadPost(final long postId, final long userId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
                int _argIndex = 1;
                // userId goes to slot 1 and postId to slot 2, following the WHERE text; for userId
                // 7 and postId 42, only rows with downloadUserId 7 and postId 42 are deleted.
                _stmt.bindLong(_argIndex, userId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, postId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDelete.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns every record of the user, or an empty list when the user has none; it is never null.
     */
    @Override
    public Object getDownloadPostsByUser(long userId, Continuation<? super List<DownloadPost>> continuation) {
        // There is no ORDER BY, so the list order is whatever SQLite returns.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select `gkd_download_post`.`downloadId` AS `downloadId`, `gkd_download_post`.`postId` AS `postId`, `gkd_download_post`.`playUrl` AS `playUrl`, `gkd_download_post`.`postCover` AS `postCover`, `gkd_download_post`.`postContent` AS `postContent`, `gkd_download_post`.`userNick` AS `userNick`, `gkd_download_post`.`isAddDownloadManager` AS `isAddDownloadManager`, `gkd_download_post`.`viewCount` AS `viewCount`, `gkd_download_post`.`downloadUserId` AS `downloadUserId`, `gkd_download_post`.`downloadProgress` AS `downloadProgress`, `gkd_download_post`.`totalSize` AS `totalSize`, `gkd_download_post`.`hasDownloadSize` AS `hasDownloadSize`, `gkd_download_post`.`downloadStatus` AS `downloadStatus` from gkd_download_post where downloadUserId = ?", 1);
        int _argIndex = 1;
        sql.bindLong(_argIndex, userId);
        return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadPost>>() {
            @Override
            public List<DownloadPost> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, sql, false, null);
                try {
                    final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
                    final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
                    final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playUrl");
                    final int _cursorIndexOfPostCover = CursorUtil.getColumnIndexOrThrow(_cursor, "postCover");
                    final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "postContent");
                    final int _cursorIndexOfUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "userNick");
                    final int _cursorIndexOfIsAddDownloadManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isAddDownloadManager");
                    final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
                    final int _cursorIndexOfDownloadUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUserId");
                    final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
                    final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
                    final int _cursorIndexOfHasDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDownloadSize");
                    final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                    // getCount sizes the list up front, so adding rows in the loop never has to
                    // grow it.
                    final List<DownloadPost> _result = new ArrayList<DownloadPost>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once
                    // and zero rows skip the loop.
                    while(_cursor.moveToNext()) {
                        final DownloadPost _item;
                        final long _tmpDownloadId;
                        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
                        final long _tmpPostId;
                        _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
                        final String _tmpPlayUrl;
                        _tmpPlayUrl = _cursor.getString(_cursorIndexOfPlayUrl);
                        final String _tmpPostCover;
                        _tmpPostCover = _cursor.getString(_cursorIndexOfPostCover);
                        final String _tmpPostContent;
                        _tmpPostContent = _cursor.getString(_cursorIndexOfPostContent);
                        final String _tmpUserNick;
                        _tmpUserNick = _cursor.getString(_cursorIndexOfUserNick);
                        final int _tmpIsAddDownloadManager;
                        _tmpIsAddDownloadManager = _cursor.getInt(_cursorIndexOfIsAddDownloadManager);
                        final long _tmpViewCount;
                        _tmpViewCount = _cursor.getLong(_cursorIndexOfViewCount);
                        final long _tmpDownloadUserId;
                        _tmpDownloadUserId = _cursor.getLong(_cursorIndexOfDownloadUserId);
                        final int _tmpDownloadProgress;
                        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                        final long _tmpTotalSize;
                        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                        final long _tmpHasDownloadSize;
                        _tmpHasDownloadSize = _cursor.getLong(_cursorIndexOfHasDownloadSize);
                        final int _tmpDownloadStatus;
                        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        _item = new DownloadPost(_tmpDownloadId,_tmpPostId,_tmpPlayUrl,_tmpPostCover,_tmpPostContent,_tmpUserNick,_tmpIsAddDownloadManager,_tmpViewCount,_tmpDownloadUserId,_tmpDownloadProgress,_tmpTotalSize,_tmpHasDownloadSize,_tmpDownloadStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Same order as queryDownloadPost: the cursor is closed and then the query is
                    // released, even if mapping a row throws.
                    _cursor.close();
                    sql.release();
                }
            }
        }, continuation);
    }
}
