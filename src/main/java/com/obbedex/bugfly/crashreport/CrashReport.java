package com.obbedex.bugfly.crashreport;

import com.obbedex.bugfly.entity.Context;

/**
 * Entry found by name (UniversalComponent) to attach user data to every report.
 */
public class CrashReport {
    public static void putUserData(android.content.Context context, String key, String value) {
        Context.global().userPut(key, value);
    }
}
