/*
 * Callback that receives a BufferedReader and may throw any Exception.
 */
package com.obbedex.bugfly.util;

public interface FileReaderHandler {
    void onReader(java.io.BufferedReader reader) throws Exception;
}
