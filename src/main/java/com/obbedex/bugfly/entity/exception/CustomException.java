package com.obbedex.bugfly.entity.exception;

/**
 * An exception the app reports itself. fallback, sending and count are CustomExceptionProxy's
 * merge and back-off state.
 */
public class CustomException {
    private final String mException;
    private final String mMessage;
    private final String mStack;
    public long time = System.currentTimeMillis();
    public long fallback;
    public boolean sending;
    public int count;

    public CustomException(String exception, String message, String stack) {
        mException = exception;
        mMessage = message;
        mStack = stack;
    }

    public String getException() {
        return mException;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getStack() {
        return mStack;
    }
}
