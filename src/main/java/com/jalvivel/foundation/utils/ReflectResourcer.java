package com.jalvivel.foundation.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Resources by name, for library code that has no R of its own: ids through the app's resources, styleables
 * through the app's R class ({@code <package>.R$styleable}).
 */
public class ReflectResourcer {

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    /** The attribute array of a styleable, null when the app's R has none of that name. */
    public static int[] getStyleableArray(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof int[] ? (int[]) value : null;
    }

    /** The index of an attribute in its styleable ({@code <styleable>_<attr>}), 0 when not found. */
    public static int getStyleable(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Object getStyleableField(Context context, String name) {
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = styleable.getField(name);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
