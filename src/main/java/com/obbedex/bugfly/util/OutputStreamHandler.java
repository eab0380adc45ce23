/*
 * Callback that receives an OutputStream and may throw any Exception.
 */
package com.obbedex.bugfly.util;

public interface OutputStreamHandler {
    void onOutputStream(java.io.OutputStream outputStream) throws Exception;
}
