// Stand-in for React Native's ReactNativeHost: builds one ReactInstanceManager from getPackages() and the JS bundle
// (getJSBundleFile(), else the assets' index.android.bundle) on first use, and drops it on clear().
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            String bundle = getJSBundleFile();
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(),
                    bundle == null || bundle.isEmpty() ? null : bundle);
        }
        return mReactInstanceManager;
    }

    public boolean hasInstance() {
        return mReactInstanceManager != null;
    }

    public void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    // The bundle's file; null loads the assets' index.android.bundle. No JS engine runs it here.
    protected String getJSBundleFile() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }
}
