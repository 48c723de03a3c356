/*
 * Typed access to one private SharedPreferences file named after the package with a "_preferences"
 * suffix. put and getValue pick the typed setter or getter by the runtime type of the value or the
 * default, and every write is committed synchronously. Serializable objects are Java-serialized,
 * Base64-encoded without padding and stored as a String through put, then decoded the same way by
 * getSerializable. init is optional; without it the application Context from AppContext is used.
 */
package com.example.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.quatanix.basic.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SpUtils {
	/**
	 * Optional Context set by init; while it is null, getPreferences falls back to AppContext.
	 */
	private static Context appContext = null;

	public static void init(Context context) {
		appContext = context;
	}

	/**
	 * A null object removes the key, because put stores a null String. A non-Serializable object
	 * throws. An IOException while serializing is logged and leaves the stored value untouched.
	 */
	public static void putSerializable(String name, Object sobj) {
		if (sobj != null) {
			if(sobj instanceof Serializable)
			{
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(baos);
					oos.writeObject(sobj);
					String productBase64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_PADDING);
					put(name, productBase64);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else {
				throw new RuntimeException("SharedPreferences save bean need implements Serializable");
			}

		} else {
			put(name, null);
		}

	}

	/**
	 * Returns null when the key is absent, holds an empty string, or cannot be decoded or
	 * deserialized. The cast to T is unchecked, so a stored object of another class fails only
	 * where the caller uses it.
	 */
	public static <T extends Serializable> T getSerializable(String name) {
		if (SpUtils.getPreferences().contains(name)) {
			String value = (String) SpUtils.getValue(name, "");
			if (TextUtils.isEmpty(value)) {
				return null;
			}
			try {
				byte[] buf = Base64.decode(value, Base64.NO_PADDING);
				ByteArrayInputStream bais = new ByteArrayInputStream(buf);
				ObjectInputStream ois = new ObjectInputStream(bais);
				return (T) ois.readObject();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        return null;
	}


	public static SharedPreferences getPreferences() {
		Context c = appContext != null ? appContext : AppContext
				.getContext().getApplicationContext();
		return c.getSharedPreferences(c.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
	}

	/**
	 * The default's class decides the getter, so getValue("count", 0) reads an int. A null default
	 * or any other type throws, and SharedPreferences itself throws if the stored value has a
	 * different type.
	 */
	public static Object getValue(String key, Object defaultObject) {
		SharedPreferences settings = getPreferences();

		if (defaultObject instanceof String) {
			return settings.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return settings.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return settings.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return settings.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return settings.getLong(key, (Long) defaultObject);
		}
		throw new RuntimeException("The default value defaultObject not be null,you must define Class type");
	}

	public static void put(String key, Object object) {
		SharedPreferences sp = getPreferences();
		SharedPreferences.Editor editor = sp.edit();

		if (object == null) {
			editor.putString(key, null);
		} else if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type is stored as its toString text, so a Double 1.5 can only be read back
			// as the String "1.5".
			if (object != null)
				editor.putString(key, object.toString());
		}

		editor.commit();
	}

	public static void remove(String key) {
		SharedPreferences sp = getPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}




}
