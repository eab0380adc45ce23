// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to its ReactApplicationContext.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    /** Constants JS reads from the module once; null when it has none. */
    public Map<String, Object> getConstants() {
        return null;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    public final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
