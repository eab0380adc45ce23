package com.obbedex.bugfly.util;

public interface LineHandler {
    /** Returns false to stop reading. */
    boolean onLine(String line);
}
