// Stand-in for React Native's Promise: what a JS caller passes for a module to resolve or reject once.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message, Throwable throwable);

    default void reject(String code, String message) {
        reject(code, message, null);
    }

    default void reject(Throwable throwable) {
        reject("EUNSPECIFIED", throwable.getMessage(), throwable);
    }
}
