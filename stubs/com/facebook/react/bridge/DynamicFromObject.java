// Stand-in for React Native's DynamicFromObject: a Dynamic over one value of a JavaOnlyMap or JavaOnlyArray.
package com.facebook.react.bridge;

public class DynamicFromObject implements Dynamic {
    private final Object mObject;

    public DynamicFromObject(Object object) {
        mObject = object;
    }

    @Override
    public boolean isNull() {
        return mObject == null;
    }

    @Override
    public ReadableType getType() {
        return ReadableType.of(mObject);
    }

    @Override
    public boolean asBoolean() {
        return (Boolean) mObject;
    }

    @Override
    public double asDouble() {
        // Any Number is accepted here; the real class casts to Double, so other boxed number types
        // throw there.
        return ((Number) mObject).doubleValue();
    }

    @Override
    public int asInt() {
        return (int) ((Number) mObject).doubleValue();
    }

    @Override
    public String asString() {
        return (String) mObject;
    }

    @Override
    public ReadableArray asArray() {
        return (ReadableArray) mObject;
    }

    @Override
    public ReadableMap asMap() {
        return (ReadableMap) mObject;
    }

    @Override
    public String toString() {
        return Arguments.toJson(mObject);
    }
}
