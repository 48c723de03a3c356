/*
 * Callback for an upload: the loaded S3 config, finishing, errors, and hiding the progress dialog.
 */
package com.mivonex.gkd.upload.callback;

import com.mivonex.gkd.storage.S3UploadConfig;

public interface UploadCallback {
    void hideProgressDialog();
    void onFinish();
    void onConfigLoaded(S3UploadConfig s3UploadConfig);
    void onError2(Throwable e);
}
