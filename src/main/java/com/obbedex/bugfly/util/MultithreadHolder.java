package com.obbedex.bugfly.util;

/**
 * Hands one value from the thread that sets it to the thread that waits in get.
 */
public class MultithreadHolder {
    private Object mValue;
    private boolean mSet;

    public synchronized void set(Object value) {
        mValue = value;
        mSet = true;
        notifyAll();
    }

    public synchronized Object get() {
        while (!mSet) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return mValue;
    }
}
