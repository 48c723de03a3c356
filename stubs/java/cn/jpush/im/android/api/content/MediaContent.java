// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.content.MediaContent: a body that refers to a file. Everything runs in one
// process, so the file stays where the sender had it: its local path is the content on both sides.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;

public abstract class MediaContent extends MessageContent {
    private static final long serialVersionUID = 1L;

    private final String localPath;

    protected MediaContent(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        this.localPath = file.getAbsolutePath();
    }

    public String getLocalPath() {
        return localPath;
    }

    /** "Downloads" the media of the message: hands over the local file if it is still there. */
    protected void download(Message message, DownloadCompletionCallback callback) {
        ImStore.get().download(message, localPath, callback);
    }
}
