// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.callback.ProgressUpdateCallback: media upload/download progress, 0.0 to 1.0.
package cn.jpush.im.android.api.callback;

public abstract class ProgressUpdateCallback {
    public abstract void onProgressUpdate(double percent);
}
