package com.dralanix.uniwebview.replugin.env;

import android.webkit.WebView;

import java.lang.reflect.Method;

public class Env {
    public static final boolean DEBUG=true;

    public static final String TAG = "webview_demo";

    // Invoked reflectively since the static method is not present on older API levels
    private static void setWebContentsDebuggingEnabled(boolean enabled){
        Class webViewClass = WebView.class;
        try{
            Method method= webViewClass.getMethod("setWebContentsDebuggingEnabled",boolean.class);
            // The receiver is null because the method is static. Any failure is only printed,
            // leaving debugging unchanged.
            method.invoke(null,enabled);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
