/*
 * Wraps one shared Gson instance for converting objects to JSON and back, with a typed variant for
 * lists.
 */
package com.mivonex.gkd.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * 将对象转成json格式
     */
    public static String toJson(Object ts) {
        return gson.toJson(ts);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> tClass) {

        // Building List<T> as the target type makes Gson create T elements rather than generic
        // maps; parse errors here reach the caller.
        Type listType = TypeToken.getParameterized(List.class, tClass).getType();
        return gson.fromJson(json, listType);
    }

    public static <T> T fromJson(String json, Class<T> tClass) {
        T t;
        try {
            t = gson.fromJson(json, tClass);
        } catch (Exception e) {
            // Any parse failure becomes null, so callers cannot tell bad JSON from a null value.
            return null;
        }
        return t;
    }

}
