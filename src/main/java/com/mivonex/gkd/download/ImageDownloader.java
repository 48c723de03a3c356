/*
 * Downloads an image over HTTP into a given file, passing every byte after the first through
 * StreamDecryptDecoder.decrypt with that first byte as the key, then copies the file into the
 * device's pictures storage. One shared instance, reached through Companion and InstanceHolder,
 * owns a lazily built OkHttpClient from HttpClientFactory. download prepares the file and enqueues
 * the call; the OkHttp callback streams the body and posts DownloadProgress values to the caller's
 * LiveData. After a complete read it hands off to saveToGallery, which posts the final success or
 * failure and deletes the local file. The returned Call is the same one carried in each posted
 * DownloadProgress.
 */
package com.mivonex.gkd.download;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.quatanix.basic.AppContext;
import com.quatanix.basic.utils.LiveDataUtils;
import com.mivonex.bigimageviewpager.ImagePreview;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ImageDownloader {
    /**
     * Holds the property reference for downloadClick; getDownloadClick reads it, but the client
     * itself comes only from the Lazy.
     */
    static final KProperty[] kProperties;
    public static final Companion Companion;
    /**
     * The client is created on the first getDownloadClick call rather than at construction;
     * Kotlin's lazy() locks that first creation, so concurrent callers share one client.
     */
    private final Lazy downloadClick$delegate = LazyKt.lazy(HttpClientFactory.INSTANCE);

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageDownloader.class), "downloadClick", "getDownloadClick()Lokhttp3/OkHttpClient;");
        Reflection.property1(reference);
        properties[0] = reference;
        kProperties = properties;
        Companion = new Companion(null);
    }

    /**
     * The holder class is initialised on first access, so the single ImageDownloader is created on
     * the first getInstance call, and JVM class initialisation makes that happen once.
     */
    private static final class InstanceHolder {
        private static final ImageDownloader instance = new ImageDownloader();
        public static final InstanceHolder INSTANCE = new InstanceHolder();

        public final ImageDownloader getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Every call returns the same instance.
         */
        public final ImageDownloader getInstance() {
            return InstanceHolder.INSTANCE.getInstance();
        }
    }

    private final OkHttpClient getDownloadClick() {
        Lazy lazy = this.downloadClick$delegate;
        KProperty kProperty = kProperties[0];
        return (OkHttpClient) lazy.getValue();
    }

    public static ImageDownloader getInstance() {
        return Companion.getInstance();
    }

    public final String generateFileName(String url) {
        // A non-empty URL maps to its MD5 plus ".png", so the same URL always gets the same name
        // and a repeat download overwrites the same file. An empty or null URL falls back to the
        // current time in milliseconds.
        if (!TextUtils.isEmpty(url)) {
            return com.mivonex.bigimageviewpager.util.crypto.Md5Util.md5(url) + ".png";
        }
        return System.currentTimeMillis() + ".png";
    }

    /**
     * The file is created synchronously before the request is queued, and the IOException comes
     * only from that step. Results arrive later on an OkHttp thread through progressLiveData,
     * which callers must observe.
     */
    public final Call download(final File saveFile, String url, final MutableLiveData<DownloadProgress> progressLiveData) throws IOException {
        // An existing file is deleted and created again so the download starts from an empty file;
        // for a new file the parent directories are created first.
        if (saveFile.exists()) {
            saveFile.delete();
        } else if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }
        saveFile.createNewFile();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        // Uses the shared client, so this call counts against its limit of three running requests.
        final Call newCall = getDownloadClick().newCall(request);
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                // Deletes the empty or partly written file and reports failure with the OkHttp
                // exception's message.
                if (saveFile != null) {
                    saveFile.delete();
                }
                LiveDataUtils.postValue(progressLiveData, new DownloadProgress(0, DownloadProgress.Status.DOWNLOAD_FAIL, call, iOException.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx response goes to the else branch, which closes it, deletes the file
                // and reports failure without a message.
                if (response.isSuccessful()) {
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(saveFile);
                        ResponseBody body = response.body();
                        InputStream byteStream = body != null ? body.byteStream() : null;
                        if (byteStream != null) {
                            Ref.IntRef intRef = new Ref.IntRef();
                            long readCount = 0L;
                            long lastReported = 0L;
                            int key = -1;
                            while (true) {
                                // Reads one byte at a time; read returns 0 to 255, or -1 at the
                                // end of the stream.
                                int read = byteStream.read();
                                intRef.element = read;
                                if (read == -1) {
                                    break;
                                }
                                // The first byte is not written; it is the key for every following byte.
                                if (key != -1) {
                                    fileOutputStream.write(com.mivonex.bigimageviewpager.decrypt.StreamDecryptDecoder.decrypt(read, key));
                                    // Setting read back to key makes the later key = read leave
                                    // the key unchanged, so for received bytes k, a, b the file
                                    // gets decrypt(a, k) then decrypt(b, k).
                                    read = key;
                                }
                                // The count includes the key byte, so it tracks bytes received
                                // rather than bytes written.
                                readCount++;
                                // Progress is posted only when the length is known and at least
                                // 8192 bytes have arrived since the last post. With contentLength
                                // 40960, posts happen at 8192, 16384 and so on, giving 20, 40, 60,
                                // 80 and 100. The multiply is done in long, so large files do not
                                // overflow before the division.
                                if (body.contentLength() > 0 && readCount - lastReported >= ((long) 8192)) {
                                    int progress = (int) ((100 * readCount) / body.contentLength());
                                    LiveDataUtils.postValue(progressLiveData, new DownloadProgress(progress, DownloadProgress.Status.DOWNLOADING, call, null));
                                    lastReported = readCount;
                                }
                                key = read;
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            byteStream.close();
                            // Runs on the OkHttp callback thread; the final status is posted from
                            // saveToGallery.
                            ImageDownloader.this.saveToGallery(saveFile, progressLiveData, call);
                        }
                        if (byteStream != null) {
                            byteStream.close();
                        }
                    } catch (Exception e) {
                        // On any exception while reading or writing, the file is closed, the
                        // response closed, the file deleted and failure reported without a
                        // message.
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        response.close();
                        if (saveFile != null) {
                            saveFile.delete();
                        }
                        LiveDataUtils.postValue(progressLiveData, new DownloadProgress(0, DownloadProgress.Status.DOWNLOAD_FAIL, call, null));
                    }
                } else {
                    response.close();
                    if (saveFile != null) {
                        saveFile.delete();
                    }
                    LiveDataUtils.postValue(progressLiveData, new DownloadProgress(0, DownloadProgress.Status.DOWNLOAD_FAIL, call, null));
                }
            }
        });
        return newCall;
    }

    /**
     * synchronized on this instance, so downloads that finish together are copied to the gallery
     * one at a time. It posts 100 with DOWNLOAD_SUCCESS only after the copy, and both branches
     * remove the downloaded file.
     */
    private final synchronized void saveToGallery(File file, MutableLiveData<DownloadProgress> mutableLiveData, Call call) {
        String name = file.getName();
        ImagePreview instance = ImagePreview.getInstance();
        String folderName = instance.getFolderName();
        // The MIME type below is "image/" followed by the extension ImageUtil returns for the file
        // path.
        String fileExtension = com.mivonex.bigimageviewpager.util.image.ImageUtil.getFileExtension(file.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+: write the image into the shared pictures collection via MediaStore
            Application application = AppContext.getApplication();
            ContentResolver contentResolver = application.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", name);
            contentValues.put("description", name);
            contentValues.put("mime_type", "image/" + fileExtension);
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.DIRECTORY_PICTURES);
            sb.append("/");
            sb.append(folderName);
            sb.append("/");
            // With a folder name F, the image lands under Pictures/F/ in shared storage.
            contentValues.put("relative_path", sb.toString());
            // insert may return null; then no output stream is opened and failure is posted below.
            Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            OutputStream outputStream = null;
            BufferedInputStream bufferedInputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file.getAbsolutePath()));
                if (insert != null) {
                    outputStream = contentResolver.openOutputStream(insert);
                }
                if (outputStream != null) {
                    // Copies in 4096-byte chunks, writing only the count each read returns.
                    byte[] buffer = new byte[4096];
                    Ref.IntRef intRef = new Ref.IntRef();
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        intRef.element = read;
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                    LiveDataUtils.postValue(mutableLiveData, new DownloadProgress(100, DownloadProgress.Status.DOWNLOAD_SUCCESS, call, null));
                } else {
                    LiveDataUtils.postValue(mutableLiveData, new DownloadProgress(0, DownloadProgress.Status.DOWNLOAD_FAIL, call, null));
                }
            } catch (Exception e) {
                LiveDataUtils.postValue(mutableLiveData, new DownloadProgress(0, DownloadProgress.Status.DOWNLOAD_FAIL, call, null));
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                // The local file is deleted in finally, whether the copy succeeded, failed or
                // threw.
                file.delete();
            }
            return;
        }
        // Before Android 10, the file is copied straight into a folder under the external storage
        // root and the media scanner is asked to index it.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(Environment.getExternalStorageDirectory().toString());
        sb2.append("/");
        sb2.append(folderName);
        sb2.append("/");
        String dirPath = sb2.toString();
        com.mivonex.bigimageviewpager.util.file.FileUtils.createDirectory(dirPath + name);
        if (com.mivonex.bigimageviewpager.util.file.FileUtils.copyFile(file, dirPath, name)) {
            // The scan is not awaited, since NoOpCallback ignores its completion, and success is
            // posted at once.
            new com.mivonex.bigimageviewpager.util.file.MediaScanner(AppContext.getApplication(), dirPath + name, NoOpCallback.INSTANCE);
            LiveDataUtils.postValue(mutableLiveData, new DownloadProgress(100, DownloadProgress.Status.DOWNLOAD_SUCCESS, call, null));
        } else {
            DownloadProgress.Status status3 = DownloadProgress.Status.DOWNLOAD_FAIL;
            LiveDataUtils.postValue(mutableLiveData, new DownloadProgress(0, status3, call, null));
        }
        // The local file is deleted whether or not the copy succeeded.
        file.delete();
    }
}
