/*
 * Keeps the foundation's plain string and boolean settings in one fixed private preferences file
 * and the error-code texts in a second one, so code lookups see only codes.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The foundation's own preferences: plain values in one file, and the server's error-code texts (code to message,
 * handed over by JS) in another.
 */
public class SpUtil {
    private static final String FILE = "ft_foundation_sp";
    private static final String ERROR_CODE_FILE = "ft_foundation_error_code";

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return sp(context, FILE).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        sp(context, FILE).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return sp(context, FILE).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        sp(context, FILE).edit().putBoolean(key, value).apply();
    }

    /** Stores the error-code texts, each code's value as text. */
    public static void putErrorCodeData(Context context, Map<String, Object> codes) {
        SharedPreferences.Editor editor = sp(context, ERROR_CODE_FILE).edit();
        for (Map.Entry<String, Object> entry : codes.entrySet()) {
            // A null value is stored as "", so the code still counts as present for
            // containsErrorCode. Codes absent from the map keep their earlier texts, since nothing
            // is cleared first.
            editor.putString(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        editor.apply();
    }

    public static boolean containsErrorCode(Context context, String code) {
        return sp(context, ERROR_CODE_FILE).contains(code);
    }

    /**
     * An unknown code also yields "", so containsErrorCode is needed to tell it apart from a code
     * stored with a null or empty text.
     */
    public static String getErrorCodeContent(Context context, String code) {
        return sp(context, ERROR_CODE_FILE).getString(code, "");
    }
}
