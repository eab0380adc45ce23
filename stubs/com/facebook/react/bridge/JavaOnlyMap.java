// Stand-in for React Native's JavaOnlyMap: a ReadableMap/WritableMap kept in a plain Java LinkedHashMap. Values are
// null, Boolean, Double, String, ReadableMap or ReadableArray (Arguments converts other Java values).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    private Object value(String name) {
        Object value = mBackingMap.get(name);
        if (value == null) {
            throw new IllegalArgumentException((mBackingMap.containsKey(name) ? "Null value for key: " : "No such key: ") + name);
        }
        return value;
    }

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return mBackingMap.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) value(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return (int) ((Number) value(name)).doubleValue();
    }

    @Override
    public String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mBackingMap.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mBackingMap.get(name);
    }

    @Override
    public Dynamic getDynamic(String name) {
        return new DynamicFromObject(mBackingMap.get(name));
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(mBackingMap.get(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = mBackingMap.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        // Keys keep insertion order, and nested maps and arrays become HashMap and ArrayList.
        // React Native's JavaOnlyMap instead copies its HashMap as it is, so it keeps no key order
        // and leaves nested values as ReadableMap and ReadableArray.
        HashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) {
            result.put(entry.getKey(), Arguments.toJava(entry.getValue()));
        }
        return result;
    }

    @Override
    public void putNull(String key) {
        mBackingMap.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mBackingMap.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mBackingMap.put(key, value);
    }

    /** JSON text of the map, as JS would see it. */
    @Override
    public String toString() {
        // React Native's JavaOnlyMap gives its backing map's toString instead of JSON.
        return Arguments.toJson(this);
    }
}
