package com.mivonex.bigimageviewpager.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the folders a file path needs; a path ending in "/" is itself a folder.
     */
    public static boolean createDirectory(String path) {
        File file = new File(path);
        File dir = path.endsWith("/") ? file : file.getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies source to dirPath/name, replacing a file already there. False when it fails.
     */
    public static boolean copyFile(File source, String dirPath, String name) {
        if (source == null || !source.isFile()) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, name);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }
}
