/*
 * Downloads one URL with HTTP GET into name.apk inside the app directory's apk folder, on its own
 * thread. The constructor empties that folder. run streams the response body into the file and
 * sends whole-number percentages or an error message to a weakly held listener. Callers construct
 * the thread, set the listener, then start it.
 */
package com.mivonex.gkd.helper2;

import com.example.baselibrary.utils.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载平台下载
 */

public class DownloadThread extends Thread {

    /**
     * 下载地址
     */
    private String url;

    /**
     * 是否取消
     */
    private boolean cancelled = false;

    /**
     * http链接句柄
     */
    private HttpURLConnection connection = null;

    /**
     * 写入文件句柄
     */
    private RandomAccessFile outputFile = null;

    /**
     * 数据流
     */
    private InputStream inputStream = null;

    /**
     * 数据下载进度
     */
    private long downloadedBytes = 0;

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 通知共享资源
     */
    private WeakReference<DownloadThread.ProgressListener> listenerRef;


    public DownloadThread(String name, String url) {
        this.url = url;

        // 如果源文件存在，先删除任何老的
        File fd = new File(StorageUtils.getAppDirectory() + "/apk");
        // The folder is deleted recursively and then recreated, so each new DownloadThread starts
        // with an empty folder.
        if (fd.exists()) {
            StorageUtils.deleteRecursively(fd.getAbsolutePath(), true);
        }
        fd.mkdirs();
        filePath = fd.getAbsolutePath() + "/" + name + ".apk";
    }

    private void notifyProgress(int progress) {
        // If no listener was set, or the listener has already been garbage collected, the update
        // is dropped.
        DownloadThread.ProgressListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onProgress(progress, filePath);
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            // 如果源文件存在，先删除任何老的
            File fd = new File(filePath);
            if (fd.exists()) {
                fd.delete();
            }

            cancelled = false;
            notifyProgress(0);
            URL whatUrl = new URL(url);
            connection = (HttpURLConnection) whatUrl.openConnection();
            connection.setConnectTimeout(30000);                //超时时间
            connection.setRequestMethod("GET");                 //默认请求方式

            //如果请求成功
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                File outputFileObj = new File(filePath);
                // "rwd" mode writes changes to the file content synchronously to the device.
                outputFile = new RandomAccessFile(outputFileObj, "rwd");
                //数据下载管理
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int bytesRead = 0;
                int progress;
                int lastProgress = -1;
                // The loop stops at end of stream, when read returns -1, or once cancelled is
                // true; only the bytesRead bytes actually filled are written.
                while (!cancelled && (bytesRead = inputStream.read(buffer)) != -1) {
                    outputFile.write(buffer, 0, bytesRead);
                    downloadedBytes += bytesRead;
                    int contentLength = connection.getContentLength();
                    // Long arithmetic avoids overflow: 50000 of 200000 bytes gives
                    // 50000*100/200000 = 25. An unknown length (0 or -1) keeps the previous value,
                    // so nothing is sent before the final 100.
                    progress = contentLength > 0 ? (int) (downloadedBytes * 100 / contentLength) : lastProgress;
                    if (lastProgress != progress) {
                        lastProgress = progress;
                        notifyProgress(progress);
                    }
                }
                // Sent once the loop exits, which also covers downloads of unknown length.
                notifyProgress(100);
            } else {
                DownloadThread.ProgressListener listener = listenerRef != null ? listenerRef.get() : null;
                if (listener != null) {
                    // Any status other than 200 reports an empty message and writes nothing.
                    listener.onError("");
                }
            }
        } catch (Exception e) {
            DownloadThread.ProgressListener listener = listenerRef != null ? listenerRef.get() : null;
            if (listener != null) {
                // getMessage may be null, so listeners must accept a null message.
                listener.onError(e.getMessage());
            }
        } finally {
            // Each close has its own try, so a failure closing the file still lets the stream
            // close and the connection disconnect.
            try {
                if (outputFile != null) {
                    outputFile.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    public void setOnProgressListener(DownloadThread.ProgressListener listener) {
        // Only a weak reference is kept, so the caller must hold the listener elsewhere; callbacks
        // run on the download thread.
        this.listenerRef = new WeakReference<>(listener);
    }

    public interface ProgressListener {

        void onProgress(int progress, String filePath);

        void onError(String msg);
    }

}
