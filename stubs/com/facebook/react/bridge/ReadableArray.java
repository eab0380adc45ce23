// Stand-in for React Native's ReadableArray: a JS array as seen from Java (JS numbers are doubles).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    Dynamic getDynamic(int index);

    ReadableType getType(int index);

    /** Plain Java copy: numbers as Double, nested maps as HashMap, arrays as ArrayList. */
    ArrayList<Object> toArrayList();
}
