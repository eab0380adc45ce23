// Stand-in for React Native's DeviceEventManagerModule: the core module through which Java emits device events to JS
// (its RCTDeviceEventEmitter), such as the hardware back press.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class DeviceEventManagerModule extends ReactContextBaseJavaModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    public DeviceEventManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DeviceEventManager";
    }

    public void emitHardwareBackPressed() {
        getReactApplicationContext().getJSModule(RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
    }
}
