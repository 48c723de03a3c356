package com.mivonex.gkd.download;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Methods that return Object and take a Continuation are suspend functions for Kotlin callers.
 */
public interface DownloadPostDao {
    Object insertDownloadPost(DownloadPost downloadPost, Continuation<? super Unit> continuation);

    Object updateTotalSize(long downloadId, long totalSize, Continuation<? super Unit> continuation);

    Object updateDownloadProgress(long downloadId, long hasDownloadSize, int downloadProgress, int downloadStatus, Continuation<? super Unit> continuation);

    /**
     * This is the only blocking method; it runs on the caller's thread.
     */
    void setDownloadProgress(long downloadId, long hasDownloadSize, int downloadProgress, int downloadStatus);

    /**
     * The argument order is status then progress, the reverse of updateDownloadProgress.
     */
    Object updateDownloadStatus(long downloadId, int downloadStatus, int downloadProgress, Continuation<? super Unit> continuation);

    Object getDownloadPostsByUser(long downloadUserId, Continuation<? super List<DownloadPost>> continuation);

    Object queryDownloadPost(long downloadUserId, long postId, Continuation<? super DownloadPost> continuation);
}
