// Stand-in for React Native's PackagerConnectionSettings: keeps the debug server (packager) host in the app's default
// shared preferences. No packager is contacted here.
package com.facebook.react.packagerconnection;

import android.content.Context;

public class PackagerConnectionSettings {
    private static final String PREFS_DEBUG_SERVER_HOST_KEY = "debug_http_host";
    private final Context mAppContext;

    public PackagerConnectionSettings(Context applicationContext) {
        mAppContext = applicationContext;
    }

    public void setDebugServerHost(String host) {
        mAppContext.getSharedPreferences(mAppContext.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString(PREFS_DEBUG_SERVER_HOST_KEY, host).apply();
    }
}
