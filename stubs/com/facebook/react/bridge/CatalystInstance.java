// Stand-in for React Native's CatalystInstance: holds the live native modules of one React context, and takes every
// call that Java makes into JS (device events, view events, AppRegistry). No JS engine runs here, so each such call
// goes to one static listener, by default printed to stdout as "[js-event] Module.method [args as JSON]".
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalystInstance {
    /** Receives each call into JS: the JS module, its method and the arguments. */
    public interface JSCallListener {
        void onJSCall(String module, String method, ReadableArray arguments);
    }

    private static final JSCallListener PRINT =
            (module, method, arguments) -> System.out.println("[js-event] " + module + "." + method + " " + arguments);
    private static volatile JSCallListener sListener = PRINT;

    /** Sets the one listener for calls into JS; null restores the default that prints them. */
    public static void setJSCallListener(JSCallListener listener) {
        sListener = listener == null ? PRINT : listener;
    }

    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private volatile boolean mDestroyed;

    public CatalystInstance(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            NativeModule previous = mModules.put(module.getName(), module);
            if (previous != null) {
                throw new IllegalStateException("Native module " + module.getClass().getSimpleName()
                        + " tried to override " + previous.getClass().getSimpleName() + " for name " + module.getName());
            }
        }
    }

    /** Hands the call to the listener; a destroyed instance drops it. */
    public void callFunction(String module, String method, ReadableArray arguments) {
        if (!mDestroyed) {
            sListener.onJSCall(module, method, arguments);
        }
    }

    /** The live native modules, in package order (the core DeviceEventManager first). */
    public Collection<NativeModule> getNativeModules() {
        return Collections.unmodifiableCollection(new ArrayList<>(mModules.values()));
    }

    public NativeModule getNativeModule(String moduleName) {
        return mModules.get(moduleName);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
