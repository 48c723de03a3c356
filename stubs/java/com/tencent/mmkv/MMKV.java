// Stand-in for com.tencent.mmkv.MMKV (Tencent MMKV key-value store). The served artifact needs its native
// libmmkv.so, which cannot load on the JVM/Robolectric; this stand-in keeps the same calls but stores the values
// in SharedPreferences. Parcelables are kept marshalled (Base64 of their Parcel bytes).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";

    private static Context appContext;
    private static String rootDir;
    private static MMKV defaultInstance;

    private final String mmapId;
    private SharedPreferences prefs;

    private MMKV(String mmapId) {
        this.mmapId = mmapId;
    }

    /** Remembers the application context; returns the root folder the store lives under. */
    public static String initialize(Context context) {
        // Unlike MMKV, which loads its native library and maps files under the returned root
        // folder, this stub loads no library and writes nothing into that folder.
        synchronized (MMKV.class) {
            Context app = context.getApplicationContext();
            if ((app != null ? app : context) != appContext) {
                // another application (a new process): its own store, not the previous one's open handle
                defaultInstance = null;
            }
            appContext = app != null ? app : context;
            rootDir = new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
            return rootDir;
        }
    }

    public static MMKV defaultMMKV() {
        synchronized (MMKV.class) {
            if (appContext == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            if (defaultInstance == null) {
                defaultInstance = new MMKV(DEFAULT_ID);
            }
            return defaultInstance;
        }
    }

    private synchronized SharedPreferences store() {
        if (prefs == null) {
            // Each id becomes a private SharedPreferences file opened on first use, so the values
            // end up in the app's shared_prefs rather than under the folder that initialize
            // returns.
            prefs = appContext.getSharedPreferences(mmapId, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String[] allKeys() {
        Set<String> keys = store().getAll().keySet();
        return keys.toArray(new String[0]);
    }

    public boolean encode(String key, int value) {
        return store().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return store().edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            return store().edit().remove(key).commit();
        }
        return store().edit().putString(key, value).commit();
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return store().edit().remove(key).commit();
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            return store().edit().putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP)).commit();
        } finally {
            parcel.recycle();
        }
    }

    public int decodeInt(String key) {
        Object value = store().getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = store().getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public String decodeString(String key, String defaultValue) {
        Object value = store().getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** Reads back a Parcelable written by encode(String, Parcelable) through the class's CREATOR. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object value = store().getAll().get(key);
        if (!(value instanceof String) || tClass == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode((String) value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
        Parcelable.Creator<T> creator;
        try {
            Field field = tClass.getField("CREATOR");
            creator = (Parcelable.Creator<T>) field.get(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("Parcelable class without CREATOR: " + tClass.getName(), e);
        }
        if (creator == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public void removeValueForKey(String key) {
        store().edit().remove(key).commit();
    }

    /** Drops the in-memory handle; the stored values stay and are read again on the next call. */
    public synchronized void clearMemoryCache() {
        prefs = null;
    }
}
