package com.sydatec.core;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * A listener of the Unity activity that hands the calls on to the SDK's entry point,
 * com.GF.framework.SDKProxyManager, by method name. The callbacks it doesn't take do nothing.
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

    @Override public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {}
    @Override public void onConfigurationChanged(android.content.res.Configuration newConfig) {}
    @Override public void onBackPressed() {}
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    @Override public void onPreCreate(android.os.Bundle savedInstanceState) {}
    @Override public void onNewIntent(android.content.Intent intent) {}
    @Override public void onPostCreate(android.os.Bundle savedInstanceState) {}
    @Override public void onDestroy() {}
    @Override public void onRestart() {}
    @Override public void onStart() {}
    @Override public void onResume() {}
    @Override public void onPause() {}
    @Override public void onStop() {}
}
