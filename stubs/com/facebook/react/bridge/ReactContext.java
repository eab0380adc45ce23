// Stand-in for React Native's ReactContext: a Context that reaches the CatalystInstance of its React instance (JS
// modules, native modules) and the Activity the instance manager was last resumed with.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

public class ReactContext extends ContextWrapper {
    private CatalystInstance mCatalystInstance;
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance catalystInstance) {
        mCatalystInstance = catalystInstance;
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }

    /** A JS module whose calls go to CatalystInstance.callFunction(interface simple name, method name, args). */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals": return proxy == args[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return jsInterface.getSimpleName();
                        }
                    }
                    CatalystInstance instance = getCatalystInstance();
                    if (instance == null) {
                        throw new IllegalStateException("Tried to call JS module " + jsInterface.getSimpleName()
                                + " before the React instance was set up");
                    }
                    instance.callFunction(jsInterface.getSimpleName(), method.getName(),
                            Arguments.fromJavaArgs(args == null ? new Object[0] : args));
                    return null;
                }));
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        CatalystInstance instance = getCatalystInstance();
        return instance == null ? null : instance.getNativeModule(nativeModuleInterface);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void onHostResume(Activity activity) {
        // Only the activity is kept here, unlike React Native's ReactContext, which also tells its
        // lifecycle event listeners that the host resumed.
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        // Only the activity is dropped here, unlike React Native's ReactContext, which also tells
        // its lifecycle event listeners that the host is destroyed.
        mCurrentActivity = null;
    }
}
