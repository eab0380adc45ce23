// Stand-in for the Facebook SDK (com.facebook.android:facebook-core) FacebookSdk: only the calls the SDK makes.
// The real SDK initializes itself at app start; this one does when another Facebook stand-in first gets a
// context (AppEventsLogger.newLogger at the app's start, a login or a share). It reaches no Facebook server.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static Context context;
    private static boolean debug;
    private static final Set<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    /** Stand-in: called by the other Facebook stand-ins with the first context they get. */
    public static synchronized void sdkInitialize(Context ctx) {
        if (context != null) return;
        context = ctx.getApplicationContext();
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) appId = String.valueOf(info.metaData.get("com.facebook.sdk.ApplicationId"));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        System.out.println("[facebook] sdk initialized, app id " + appId);
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        behaviors.add(behavior);
    }

    /** Stand-in: whether debug output of this behavior was switched on. */
    public static synchronized boolean isLogging(LoggingBehavior behavior) {
        return debug && behaviors.contains(behavior);
    }
}
