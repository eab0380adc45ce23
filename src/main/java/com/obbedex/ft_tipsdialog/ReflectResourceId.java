package com.obbedex.ft_tipsdialog;

import android.content.Context;

/** Resource ids of the app by name (this library has no R of its own); 0 when there is none. */
public class ReflectResourceId {

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
