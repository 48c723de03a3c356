// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.callback.DownloadCompletionCallback: result of a media download, with the
// local file on success.
package cn.jpush.im.android.api.callback;

import java.io.File;

public abstract class DownloadCompletionCallback {
    public abstract void onComplete(int responseCode, String responseMessage, File file);
}
