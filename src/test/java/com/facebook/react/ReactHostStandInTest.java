package com.facebook.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaMethodWrapper;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** The example host relies on this path: host -> live modules -> a @ReactMethod invoked with JS arguments. */
@RunWith(RobolectricTestRunner.class)
public class ReactHostStandInTest {
    public static class EchoModule extends ReactContextBaseJavaModule {
        EchoModule(ReactApplicationContext context) {
            super(context);
        }

        @Override
        public String getName() {
            return "Echo";
        }

        @ReactMethod
        public void echo(String text, int times, ReadableMap options, Promise promise) {
            WritableMap result = Arguments.createMap();
            result.putString("text", text.repeat(times));
            result.putBoolean("loud", options.getBoolean("loud"));
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("echoed", result);
            promise.resolve(result);
        }
    }

    @After
    public void restoreListener() {
        CatalystInstance.setJSCallListener(null);
    }

    @Test
    public void hostMountsModuleAndInvokesReactMethodWithConvertedArguments() {
        List<String> jsCalls = new ArrayList<>();
        CatalystInstance.setJSCallListener((module, method, args) -> jsCalls.add(module + "." + method + " " + args));
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.init(app, false);
        ReactNativeHost host = new ReactNativeHost(app) {
            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected String getJSBundleFile() {
                try {
                    File bundle = File.createTempFile("index", ".bundle");
                    Files.write(bundle.toPath(), "// js".getBytes());
                    return bundle.getPath();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Collections.singletonList(new ReactPackage() {
                    @Override
                    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                        return Collections.singletonList(new EchoModule(reactContext));
                    }

                    @Override
                    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                        return Collections.emptyList();
                    }
                });
            }
        };
        new ReactRootView(app).startReactApplication(host.getReactInstanceManager(), "main");

        NativeModule echo = null;
        for (NativeModule module : host.getReactInstanceManager().getCurrentReactContext().getCatalystInstance().getNativeModules()) {
            if (module.getName().equals("Echo")) echo = module;
        }
        Object[] resolved = new Object[1];
        JavaMethodWrapper.find(echo, "echo").invoke(
                Arguments.makeNativeArray(Arrays.asList("ab", 2, Collections.singletonMap("loud", true))),
                new Promise() {
                    @Override
                    public void resolve(Object value) {
                        resolved[0] = value;
                    }

                    @Override
                    public void reject(String code, String message, Throwable throwable) {
                        resolved[0] = "rejected " + message;
                    }
                }, null);

        assertEquals("{\"text\":\"abab\",\"loud\":true}", String.valueOf(resolved[0]));
        assertEquals(2, jsCalls.size());
        assertTrue(jsCalls.get(0).startsWith("AppRegistry.runApplication [\"main\",{\"rootTag\":"));
        assertEquals("RCTDeviceEventEmitter.emit [\"echoed\",{\"text\":\"abab\",\"loud\":true}]", jsCalls.get(1));
    }
}
