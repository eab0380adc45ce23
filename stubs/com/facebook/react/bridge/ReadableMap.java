// Stand-in for React Native's ReadableMap: a JS object as seen from Java (JS numbers are doubles).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    Dynamic getDynamic(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();

    /** Plain Java copy: numbers as Double, nested maps as HashMap, arrays as ArrayList. */
    HashMap<String, Object> toHashMap();
}
