/*
 * Dismiss callback that cancels S3StorageManager uploads; FeedBackFragment passes it to its
 * progress dialog while photos upload.
 */
package com.mivonex.gkd.ui.feedback.fragment

import com.example.baselibrary.base.BaseActivity
import com.mivonex.gkd.storage.S3StorageManager

internal object StorageClearCallback : BaseActivity.DismissCallback {
    override fun onDismiss() {
        S3StorageManager.getInstance().cancelUploads()
    }
}
