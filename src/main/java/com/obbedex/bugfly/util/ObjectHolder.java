package com.obbedex.bugfly.util;

/**
 * Creates its value on the first get, once.
 */
public abstract class ObjectHolder<T> {
    private T mValue;
    private boolean mHeld;

    public abstract T hold();

    public synchronized T get() {
        if (!mHeld) {
            mValue = hold();
            mHeld = true;
        }
        return mValue;
    }
}
