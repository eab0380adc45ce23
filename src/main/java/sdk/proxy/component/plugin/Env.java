/*
 * Holds a log tag, a debug flag and a helper that toggles WebView content debugging by reflection.
 */
package sdk.proxy.component.plugin;

import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * 环境配置文件
 */
public class Env {

    public static final String TAG = "webview_demo";
    public static final boolean DEBUG = true;     //是否为开发环境

    private static void setWebContentsDebuggingEnabled(boolean tag) {
        try {
            Class cls = WebView.class;
            // Lookup by name means a platform without this method throws here, which the catch
            // only prints.
            Method method = cls.getMethod("setWebContentsDebuggingEnabled", new Class[] { boolean.class });
            method.invoke(null, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
