/*
 * Unchecked cast to whatever type the call site expects; a mismatch fails later, where the result
 * is used.
 */
package com.obbedex.bugfly.util;

public class CastUtil {
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }
}
