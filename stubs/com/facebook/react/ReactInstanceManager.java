// Stand-in for React Native's ReactInstanceManager. Creating the context builds a ReactApplicationContext whose
// CatalystInstance holds the native modules of every package (plus the core DeviceEventManagerModule) and keeps the
// packages' view managers; attached root views are then "run" (an AppRegistry.runApplication call to JS) and the
// listeners told. No JS engine runs: calls to JS go to CatalystInstance's listener. As in React Native, without a JS
// bundle to load (the file given, else the assets' index.android.bundle) no context is ever created.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    public enum LifecycleState { BEFORE_CREATE, BEFORE_RESUME, RESUMED }

    private static int sNextRootTag = 1;

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;
    private LifecycleState mLifecycleState = LifecycleState.BEFORE_CREATE;

    private final String mJSBundleFile;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile) {
        mApplication = application;
        mPackages = new ArrayList<>(packages);
        mJSBundleFile = jsBundleFile;
    }

    private boolean hasBundle() {
        if (mJSBundleFile != null) return new java.io.File(mJSBundleFile).isFile();
        try (java.io.InputStream in = mApplication.getAssets().open("index.android.bundle")) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /** Builds the context at once when called on the main thread, else posts that to the main thread. */
    public void createReactContextInBackground() {
        if (mHasStartedCreatingInitialContext) {
            throw new IllegalStateException("createReactContextInBackground should only be called once");
        }
        if (!SoLoader.isInitialized()) {
            throw new IllegalStateException("SoLoader.init() not yet called");
        }
        mHasStartedCreatingInitialContext = true;
        if (!hasBundle()) {
            System.out.println("[react-native] no JS bundle to load (" + (mJSBundleFile == null ? "assets index.android.bundle" : mJSBundleFile) + ")");
            return;
        }
        // React Native builds the context on a background thread; here the whole build runs on the
        // main thread.
        Runnable setup = () -> setupReactContext(createReactContext());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setup.run();
        } else {
            new Handler(Looper.getMainLooper()).post(setup);
        }
    }

    private ReactApplicationContext createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DeviceEventManagerModule(context));
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
            mViewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.initializeWithInstance(new CatalystInstance(modules));
        // Resumes the new context whenever an activity was seen, even after onHostPause; React
        // Native instead brings the context to the current lifecycle state.
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        return context;
    }

    private void setupReactContext(ReactContext context) {
        mCurrentReactContext = context;
        for (ReactRootView rootView : new ArrayList<>(mAttachedRootViews)) {
            runApplication(rootView);
        }
        for (ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    void attachRootView(ReactRootView rootView) {
        rootView.setId(sNextRootTag);
        sNextRootTag += 10;
        mAttachedRootViews.add(rootView);
        if (mCurrentReactContext != null) {
            runApplication(rootView);
        }
    }

    void detachRootView(ReactRootView rootView) {
        if (mAttachedRootViews.remove(rootView) && mCurrentReactContext != null) {
            mCurrentReactContext.getCatalystInstance().callFunction("AppRegistry",
                    "unmountApplicationComponentAtRootTag", Arguments.fromJavaArgs(new Object[]{rootView.getId()}));
        }
    }

    private void runApplication(ReactRootView rootView) {
        WritableMap params = Arguments.createMap();
        params.putInt("rootTag", rootView.getId());
        Bundle props = rootView.getAppProperties();
        params.putMap("initialProps", props == null ? null : Arguments.fromBundle(props));
        mCurrentReactContext.getCatalystInstance().callFunction("AppRegistry", "runApplication",
                Arguments.fromJavaArgs(new Object[]{rootView.getJSModuleName(), params}));
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** The view managers the packages listed, once the context exists. */
    public List<ViewManager> getViewManagers() {
        return Collections.unmodifiableList(mViewManagers);
    }

    /** The root views mounted on this instance, in mount order. */
    public List<ReactRootView> getAttachedRootViews() {
        return Collections.unmodifiableList(mAttachedRootViews);
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        // Only the state changes here; React Native also calls the context's onHostPause, which
        // this stub never does.
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    public void destroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.getCatalystInstance().destroy();
            mCurrentReactContext = null;
        }
        mAttachedRootViews.clear();
        mViewManagers.clear();
        mHasStartedCreatingInitialContext = false;
        mLifecycleState = LifecycleState.BEFORE_CREATE;
    }
}
