// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.content.FileContent: any file, named after the file it was made from.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class FileContent extends MediaContent {
    private static final long serialVersionUID = 1L;

    private final String fileName;

    public FileContent(File file) throws FileNotFoundException {
        super(file);
        this.fileName = file.getName();
    }

    public String getFileName() {
        return fileName;
    }

    public void downloadFile(Message message, DownloadCompletionCallback callback) {
        download(message, callback);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.file;
    }
}
