// Stand-in for React Native's JavaOnlyArray: a ReadableArray/WritableArray kept in a plain Java ArrayList. Values are
// null, Boolean, Double, String, ReadableMap or ReadableArray (Arguments converts other Java values).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    private Object value(int index) {
        Object value = mBackingList.get(index);
        if (value == null) {
            throw new IllegalArgumentException("Null value at index " + index);
        }
        return value;
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public boolean isNull(int index) {
        return mBackingList.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) value(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) value(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return (int) ((Number) value(index)).doubleValue();
    }

    @Override
    public String getString(int index) {
        return (String) mBackingList.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mBackingList.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public Dynamic getDynamic(int index) {
        return new DynamicFromObject(mBackingList.get(index));
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableType.of(mBackingList.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        // Nested maps and arrays come out as HashMap and ArrayList here, unlike React Native's
        // JavaOnlyArray, which returns a shallow copy of its list and leaves them as ReadableMap
        // and ReadableArray.
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : mBackingList) {
            result.add(Arguments.toJava(value));
        }
        return result;
    }

    @Override
    public void pushNull() {
        mBackingList.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mBackingList.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mBackingList.add(value);
    }

    @Override
    public void pushInt(int value) {
        mBackingList.add((double) value);
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        mBackingList.add(array);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mBackingList.add(map);
    }

    /** JSON text of the array, as JS would see it. */
    @Override
    public String toString() {
        // React Native's JavaOnlyArray gives its backing list's toString instead of JSON.
        return Arguments.toJson(this);
    }
}
