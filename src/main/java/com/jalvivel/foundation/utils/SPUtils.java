/*
 * Reads and writes single values in a named private preferences file, which is opened afresh on
 * every call. put picks the typed setter from the value's runtime class, and get picks the typed
 * getter from the default's class. A value therefore round-trips only when both sides use the same
 * class.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/** Typed values in a named preferences file: the value's (or default's) type picks the getter and setter. */
public class SPUtils {

    private static SharedPreferences sp(String fileName, Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static void put(String fileName, Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(fileName, context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type, null included, is stored as text: the Double 1.5 becomes "1.5" and
            // null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply changes the in-memory values at once and writes the file in the background, with
        // no success result.
        editor.apply();
    }

    /** The stored value in the default's type; the default when absent (or stored under another type). */
    @SuppressWarnings("unchecked")
    public static Object get(String fileName, Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(fileName, context);
        try {
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Set) {
                return sp.getStringSet(key, (Set<String>) defaultValue);
            }
            // A String, a Double or a null default reads the key as text, so get with the default
            // 2.0 returns the stored string rather than a Double.
            return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static boolean contains(String fileName, Context context, String key) {
        return sp(fileName, context).contains(key);
    }

    public static void remove(String fileName, Context context, String key) {
        sp(fileName, context).edit().remove(key).apply();
    }

    public static void clear(String fileName, Context context) {
        sp(fileName, context).edit().clear().apply();
    }
}
