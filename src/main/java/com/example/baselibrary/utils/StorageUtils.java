package com.example.baselibrary.utils;

import android.content.Context;
import android.os.Environment;

import com.quatanix.basic.AppContext;

import java.io.File;
import java.util.Locale;

/**
 * Paths of the app's storage folders, file sizes and deletion.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * Root of the shared external storage, e.g. "/storage/emulated/0".
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The system data directory, e.g. "/data".
     */
    public static String getDataDirectoryPath() {
        return Environment.getDataDirectory().getAbsolutePath();
    }

    /**
     * The app's own folder on external storage, or its internal files folder when that is not
     * available.
     */
    public static File getAppDirectory() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The app's cache folder, external when available.
     */
    public static File getCacheDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Size in bytes of a file, or of everything inside a folder; 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Human-readable size: 512 -> "512B", 1536 -> "1.50KB", 5242880 -> "5.00MB".
     */
    public static String formatSize(long size) {
        if (size < 1024L) {
            return size + "B";
        }
        double value = size / 1024.0;
        if (value < 1024.0) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value /= 1024.0;
        if (value < 1024.0) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        value /= 1024.0;
        return String.format(Locale.US, "%.2fGB", value);
    }

    /**
     * Deletes the file at the path; false when nothing was deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes everything inside the folder at the path, and the folder itself when deleteSelf.
     */
    public static void deleteRecursively(String path, boolean deleteSelf) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
