// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk) AppsFlyerLib: only the calls the SDK makes.
// Nothing is sent to AppsFlyer: every call is printed with the prefix [appsflyer]. Events succeed once the SDK
// was started with a dev key and fail with an error code before that; the AppsFlyer id is made once per install
// (install time and a random number) and kept in the app's preferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class AppsFlyerLib {
    /** Error code a request gets when the SDK has not been started with a dev key. */
    public static final int NO_DEV_KEY = 10;
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean started;
    private boolean debugLog;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        System.out.println("[appsflyer] init devKey=" + devKey + " (" + context.getPackageName() + ")");
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        String key;
        synchronized (this) {
            if (devKey != null && !devKey.isEmpty()) this.devKey = devKey;
            key = this.devKey;
            started = key != null && !key.isEmpty();
        }
        System.out.println("[appsflyer] start devKey=" + key + " uid=" + getAppsFlyerUID(context));
        if (!started) {
            listener.onError(NO_DEV_KEY, "No dev key: AppsFlyer was not started");
            return;
        }
        listener.onSuccess();
        if (conversionListener != null) {
            conversionListener.onConversionDataFail("No attribution data: the stand-in reaches no AppsFlyer server");
        }
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
        System.out.println("[appsflyer] setDebugLog " + debug);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences store = context.getSharedPreferences("standin_appsflyer", Context.MODE_PRIVATE);
        String uid = store.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            store.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void updateServerUninstallToken(Context context, String token) {
        System.out.println("[appsflyer] uninstall token " + token + " (" + context.getPackageName() + ")");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        System.out.println("[appsflyer] logEvent " + eventName + " " + (values == null ? "{}" : new TreeMap<>(values))
                + (debugLog ? " (debug)" : ""));
        if (listener == null) return;
        if (!started) listener.onError(NO_DEV_KEY, "AppsFlyer was not started with a dev key");
        else listener.onSuccess();
    }
}
