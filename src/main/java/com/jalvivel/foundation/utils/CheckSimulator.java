/*
 * Answers device questions from the static Build properties alone: whether the device looks like
 * an emulator, whether it offers only 32-bit ABIs, and a brand, model and hardware summary; none
 * of the methods reads its Context argument.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Emulator and device-class checks from the build properties. */
public class CheckSimulator {

    public static boolean isSimulator(Context context) {
        // Each property is lower-cased with the root locale, so the matches below don't shift with
        // the device language (a Turkish locale would otherwise turn "I" into a dotless i).
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        // Any single marker is enough: a fingerprint starting "generic" or hardware "ranchu"
        // returns true, while a null property has become "" and matches nothing.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for")
                || model.startsWith("sdk_gphone") || hardware.contains("goldfish") || hardware.contains("ranchu")
                || product.startsWith("sdk") || product.contains("vbox") || product.contains("nox");
    }

    /** A 32-bit only device: it supports no 64-bit ABI. */
    public static boolean isABI32(Context context) {
        return Build.SUPPORTED_64_BIT_ABIS == null || Build.SUPPORTED_64_BIT_ABIS.length == 0;
    }

    /** The device's brand, model and hardware. */
    public static Map<String, String> getSimulatorInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("hardware", Build.HARDWARE);
        return info;
    }

    private static String lower(String value) {
        // Turning null into "" lets the callers use startsWith and contains with no null check.
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
