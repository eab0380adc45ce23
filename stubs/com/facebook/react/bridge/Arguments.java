// Stand-in for React Native's Arguments: builds JavaOnlyMap/JavaOnlyArray values from plain Java values and Bundles,
// and turns a map back into a Bundle. Numbers become Double, as JS numbers are.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        // Here this is a plain JavaOnlyMap, unlike React Native, whose Arguments.createMap returns
        // a WritableNativeMap backed by native code.
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        // Here this is a plain JavaOnlyArray, unlike React Native, whose Arguments.createArray
        // returns a WritableNativeArray backed by native code.
        return new JavaOnlyArray();
    }

    public static WritableArray fromJavaArgs(Object[] args) {
        return makeNativeArray(Arrays.asList(args));
    }

    public static WritableArray makeNativeArray(List<?> values) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : values) {
            Object js = fromJava(value);
            if (js == null) array.pushNull();
            else if (js instanceof Boolean) array.pushBoolean((Boolean) js);
            else if (js instanceof Double) array.pushDouble((Double) js);
            else if (js instanceof String) array.pushString((String) js);
            else if (js instanceof ReadableMap) array.pushMap((ReadableMap) js);
            else array.pushArray((ReadableArray) js);
        }
        return array;
    }

    public static WritableMap makeNativeMap(Map<?, ?> values) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            put(map, String.valueOf(entry.getKey()), entry.getValue());
        }
        return map;
    }

    public static WritableMap fromBundle(Bundle bundle) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (String key : bundle.keySet()) {
            put(map, key, bundle.get(key));
        }
        return map;
    }

    public static Bundle toBundle(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator keys = readableMap.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            switch (readableMap.getType(key)) {
                case Null: bundle.putString(key, null); break;
                case Boolean: bundle.putBoolean(key, readableMap.getBoolean(key)); break;
                case Number: bundle.putDouble(key, readableMap.getDouble(key)); break;
                case String: bundle.putString(key, readableMap.getString(key)); break;
                case Map: bundle.putBundle(key, toBundle(readableMap.getMap(key))); break;
                case Array: bundle.putSerializable(key, readableMap.getArray(key).toArrayList()); break;
            }
        }
        return bundle;
    }

    private static void put(JavaOnlyMap map, String key, Object value) {
        Object js = fromJava(value);
        if (js == null) map.putNull(key);
        else if (js instanceof Boolean) map.putBoolean(key, (Boolean) js);
        else if (js instanceof Double) map.putDouble(key, (Double) js);
        else if (js instanceof String) map.putString(key, (String) js);
        else if (js instanceof ReadableMap) map.putMap(key, (ReadableMap) js);
        else map.putArray(key, (ReadableArray) js);
    }

    /** A plain Java value as a JS value: null, Boolean, Double, String, ReadableMap or ReadableArray. */
    private static Object fromJava(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String
                || value instanceof ReadableMap || value instanceof ReadableArray) return value;
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Map) return makeNativeMap((Map<?, ?>) value);
        if (value instanceof Collection) return makeNativeArray(new ArrayList<>((Collection<?>) value));
        if (value instanceof Object[]) return makeNativeArray(Arrays.asList((Object[]) value));
        if (value instanceof Bundle) return fromBundle((Bundle) value);
        throw new IllegalArgumentException("Could not convert " + value.getClass().getName());
    }

    /** A JS value as plain Java: maps as HashMap, arrays as ArrayList, the rest as is. */
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    static String toJson(Object value) {
        value = toJava(value);
        StringBuilder out = new StringBuilder();
        if (value == null || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            out.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d));
        } else if (value instanceof Map || value instanceof Collection) {
            boolean isMap = value instanceof Map;
            Iterator<?> it = isMap ? ((Map<?, ?>) value).entrySet().iterator() : ((Collection<?>) value).iterator();
            out.append(isMap ? '{' : '[');
            while (it.hasNext()) {
                Object item = it.next();
                if (isMap) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
                    out.append(toJson(String.valueOf(entry.getKey()))).append(':');
                    item = entry.getValue();
                }
                out.append(toJson(item)).append(it.hasNext() ? "," : "");
            }
            out.append(isMap ? '}' : ']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c == '\n') out.append("\\n");
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
        return out.toString();
    }
}
