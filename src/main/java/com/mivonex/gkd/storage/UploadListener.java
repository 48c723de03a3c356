/*
 * Callbacks for uploading several files: completion delivers the list of resulting URLs, along
 * with failure, status changes and per-path progress as current out of total.
 */
package com.mivonex.gkd.storage;

import java.util.List;

/**
 * @function:上传文件监听
 */

public interface UploadListener {
    void onComplete(List<String> imgUrl);

    void onError(Exception exception);

    void onStatusChanged(Integer status);

    void onProgress(String path, long current, long total);

}
