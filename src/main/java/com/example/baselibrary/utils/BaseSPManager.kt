package com.example.baselibrary.utils

import java.io.Serializable

/*
 * Shorthands for the app's SharedPreferences, backed by SpUtils.
 */

/** Stores a String, Int, Boolean, Float or Long (anything else as its toString). */
fun sPut(key: String, value: Any?) {
    SpUtils.put(key, value)
}

/** Reads a value; the default's type decides which type is read. */
fun sValue(key: String, default: Any): Any? {
    return SpUtils.getValue(key, default)
}

fun sRemove(key: String) {
    SpUtils.remove(key)
}

/** Stores a Serializable object (null clears it). */
fun sPutSerializable(key: String, value: Any?) {
    SpUtils.putSerializable(key, value)
}

/** Reads back an object stored with sPutSerializable; null when absent. */
fun sSerializable(key: String): Serializable? {
    return SpUtils.getSerializable<Serializable>(key)
}
