/*
 * Asks the system, through reflection, for the OS brand and the HarmonyOS platform version, and
 * reports whether storage read permission is needed. The brand comes from a Huawei BuildEx class
 * and the version from a system property. Any reflection failure prints its stack trace and falls
 * back to an empty value, which makes needReadPermission return false.
 */
package com.sydatec.core;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class HarmonyUtil {
    private static String getOSBandName() {
        String brandName = "";
        Class cls;
        try {
            cls = Class.forName("com.huawei.system.BuildEx");
            brandName = (String) cls.getMethod("getOsBrand").invoke(cls);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        return brandName;
    }


    private static String getHarmonyOsv() {
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * Calls the hidden SystemProperties.get(String) through reflection. An empty result is
     * replaced by defaultValue, so callers never see both an empty value and a different default.
     */
    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(clz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        return value;

    }

    /**
     * True only when the brand equals "harmony" (ignoring case) and the version starts with "2.0".
     * For example "2.0.0" gives true and "3.0.0" gives false.
     */
    public static boolean needReadPermission() {
        String osAndName = getOSBandName();
        if (!TextUtils.isEmpty(osAndName) && osAndName.equalsIgnoreCase("harmony")) {
            String harmonyOsv = getHarmonyOsv();
            if (!TextUtils.isEmpty(harmonyOsv) && harmonyOsv.startsWith("2.0")) {
                return true;
            }
        }
        return false;
    }
}
