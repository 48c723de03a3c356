/*
 * TreeMap with String keys, so entries iterate in key order: a body given "b" then "a" iterates
 * "a", "b". The Object-typed lookup and removal overrides forward String keys to String overloads
 * that call TreeMap. Any other key type is treated as absent and returns false, null or the given
 * default. The standard view methods go through getEntries, getKeys, getValues and getSize, which
 * return TreeMap's own views and size.
 */
package com.mivonex.gkd.api;

import androidx.annotation.Keep;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@Keep
public final class RequestBodyBean extends TreeMap<String, Object> {
    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            return containsKey((String) key);
        }
        return false;
    }

    @Override
    public final Set<Map.Entry<String, Object>> entrySet() {
        return getEntries();
    }

    @Override
    public final Object get(Object key) {
        if (key instanceof String) {
            return get((String) key);
        }
        return null;
    }

    public Set getEntries() {
        return super.entrySet();
    }

    public Set getKeys() {
        return super.keySet();
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (key instanceof String) {
            return getOrDefault((String) key, defaultValue);
        }
        return defaultValue;
    }

    public int getSize() {
        return super.size();
    }

    public Collection getValues() {
        return super.values();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    @Override
    public final Object remove(Object key) {
        if (key instanceof String) {
            return remove((String) key);
        }
        return null;
    }

    @Override
    public final int size() {
        return this.getSize();
    }

    @Override
    public final Collection<Object> values() {
        return getValues();
    }

    public boolean containsKey(String key) {
        return super.containsKey(key);
    }

    public Object get(String key) {
        return super.get(key);
    }

    public Object getOrDefault(String key, Object defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    public Object remove(String key) {
        return super.remove(key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // A null key is passed on to TreeMap as a String rather than rejected. Only non-null keys
        // that are not Strings return false.
        if (key != null ? key instanceof String : true) {
            return this.remove((String) key, value);
        }
        return false;
    }

    public boolean remove(String key, Object value) {
        return super.remove(key, value);
    }

}
