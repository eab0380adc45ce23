package com.obbedex.bugfly.util;

/**
 * A value with a default (set) and an owner's choice (ownerSet); once the owner has chosen, that
 * value wins over any default.
 */
public class OwnerHolder<T> {
    private T mValue;
    private T mOwnerValue;
    private boolean mOwned;

    public synchronized void set(T value) {
        mValue = value;
    }

    public synchronized void ownerSet(T value) {
        mOwnerValue = value;
        mOwned = true;
    }

    public synchronized T get() {
        return mOwned ? mOwnerValue : mValue;
    }
}
