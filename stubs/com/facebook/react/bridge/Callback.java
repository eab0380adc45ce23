// Stand-in for React Native's Callback: what a JS caller passes for a module to answer once.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
