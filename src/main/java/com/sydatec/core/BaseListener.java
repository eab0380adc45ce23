package com.sydatec.core;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * A listener of the Unity activity that hands the calls on to the SDK's entry point,
 * com.GF.framework.SDKProxyManager, by method name.
 */
public abstract class BaseListener implements MainActivityListener.Callback {

    private static final String SDK_ENTRY = "com.GF.framework.SDKProxyManager";

    /**
     * Calls the SDK's static method of that name and parameter types; null when it fails or
     * returns nothing.
     */
    protected Object invoke(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = Class.forName(SDK_ENTRY).getMethod(methodName, parameterTypes);
            return method.invoke(null, args);
        } catch (Exception e) {
            Log.e("BaseListener", "invoke " + methodName + " failed", e);
            return null;
        }
    }
}
