/*
 * Serves a media store for Robolectric tests. install registers this provider under the media
 * authority and empties the shared rows. add writes a real file under the app's external files
 * directory and appends a row that describes it. query serves those rows, filtered to images or to
 * videos by the URI path. The rows are static and shared by every use of the class, so install
 * must run before a test's add calls, or files from the previous test stay listed.
 */
package com.mivonex.gkd.release;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's media store as Robolectric serves it: a provider under "media" listing files written for the test. */
public final class DeviceMedia extends ContentProvider {
    /**
     * Rows are kept in add order; each row's _ID is its position plus one.
     */
    private static final List<Map<String, Object>> ROWS = new ArrayList<>();

    static void install() {
        ROWS.clear();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Writes a file of the given type and lists it in the media store (durationMs only for a video). */
    static File add(String name, String mimeType, long durationMs) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        byte[] bytes = (name + " bytes of the device file").getBytes();
        Files.write(file.toPath(), bytes);
        Map<String, Object> row = new HashMap<>();
        // Ids start at 1, so the first file added gets 1 and the second gets 2; a content URI
        // ending in /2 therefore names the second file added.
        row.put(MediaStore.MediaColumns._ID, (long) ROWS.size() + 1);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Each later row gets a DATE_ADDED one larger, so ordering by date matches add order.
        row.put(MediaStore.MediaColumns.DATE_ADDED, 1_700_000_000L + ROWS.size());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        row.put(MediaStore.MediaColumns.SIZE, (long) bytes.length);
        // A duration is stored on every row, pictures included, for which callers pass 0.
        row.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        ROWS.add(row);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Any URI with a video path segment lists only video/ MIME types; every other URI lists
        // only image/ types.
        String kind = uri.getPathSegments().contains("video") ? "video/" : "image/";
        if (projection == null) {
            // With no projection, only the id and path columns are returned.
            projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        List<Map<String, Object>> rows = new ArrayList<>(ROWS);
        // Only the presence of DESC anywhere in the sort string counts, whatever column it names;
        // reversing the add order then puts the newest first.
        if (sortOrder != null && sortOrder.contains("DESC")) {
            Collections.reverse(rows); // rows are added oldest first
        }
        for (Map<String, Object> row : rows) {
            if (((String) row.get(MediaStore.MediaColumns.MIME_TYPE)).startsWith(kind)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the row does not hold comes back as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
