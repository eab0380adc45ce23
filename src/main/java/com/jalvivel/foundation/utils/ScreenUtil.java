package com.jalvivel.foundation.utils;

import android.content.Context;

public class ScreenUtil {
    private final Context context;

    private ScreenUtil(Context context) {
        this.context = context;
    }

    public static ScreenUtil instance(Context context) {
        return new ScreenUtil(context);
    }

    /** The system's status bar height in pixels, 0 when the system has none. */
    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
