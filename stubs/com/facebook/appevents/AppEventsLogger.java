// Stand-in for the Facebook SDK (facebook-core) AppEventsLogger: only the calls the SDK makes. Nothing is sent to
// Facebook: each app event and activation is printed with the prefix [facebook].
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import java.util.TreeMap;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger(context);
    }

    public static void activateApp(Application application) {
        FacebookSdk.sdkInitialize(application);
        System.out.println("[facebook] activateApp " + application.getPackageName());
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        print(eventName, " valueToSum=" + valueToSum, parameters);
    }

    public void logEvent(String eventName, Bundle parameters) {
        print(eventName, "", parameters);
    }

    /**
     * Event names are not checked here; the real SDK rejects and logs names that are too long or
     * hold characters outside its allowed set.
     */
    private void print(String eventName, String value, Bundle parameters) {
        TreeMap<String, Object> params = new TreeMap<>();
        if (parameters != null) for (String k : parameters.keySet()) params.put(k, parameters.get(k));
        System.out.println("[facebook] logEvent " + eventName + value + " " + params
                + (FacebookSdk.isLogging(LoggingBehavior.APP_EVENTS) ? " (debug, " + packageName + ")" : ""));
    }
}
