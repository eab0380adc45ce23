/*
 * Callback that receives an InputStream and may throw any Exception.
 */
package com.obbedex.bugfly.util;

public interface InputStreamHandler {
    void onInputStream(java.io.InputStream inputStream) throws Exception;
}
