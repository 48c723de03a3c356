/*
 * Holds one shared Gson instance, created in the static initializer, and converts an object to a
 * string-keyed map by serializing it to JSON and parsing that back.
 */
package com.mivonex.gkd.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class GsonHelper {
    private static final Gson gson;

    public static final Gson getGson() {
        return gson;
    }

    public static final <T> Map<String, Object> toMap( T obj) {
        String jsonString = getGson().toJson(obj);
        return (Map<String, Object>)GsonHelper.getGson().fromJson(jsonString, (new TypeToken<Map<String, ? extends Object>>() {}).getType());
    }


    static {
        Gson instance = new Gson();
        gson = instance;
    }
}
