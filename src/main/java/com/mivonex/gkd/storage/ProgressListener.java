/*
 * Callbacks for a single file upload: completion with a result string, failure with an exception,
 * progress for a path as current out of total, and status changes.
 */
package com.mivonex.gkd.storage;

/**
 * @function: 上传文件监听
 */

public interface ProgressListener {
    void onComplete(String result);

    void onError(Exception exception);

    void onProgress(String path, long current, long total);

    void onStatusChanged(Integer status);

}
