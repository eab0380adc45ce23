// Stand-in for Firebase Analytics (firebase-analytics): only the calls the SDK makes. Events go to no server:
// each one is checked against Analytics' naming rules and printed with the prefix [firebase].
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final String packageName;

    private FirebaseAnalytics(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics(context);
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")
                || name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            System.out.println("[firebase] event dropped, invalid name: " + name);
            return;
        }
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) values.put(key, params.get(key));
        }
        System.out.println("[firebase] logEvent " + name + " " + values + " (" + packageName + ")");
    }
}
