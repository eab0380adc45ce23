/*
 * Gathers facts about the host app: package name, process command line, label, version, signing
 * certificate, debuggable flag, foreground state and manifest meta-data. Most lookups start from
 * the application context held by the library's global Context and go through PackageManager.
 * Failures are caught and logged through Logger.inner before a fallback is returned, such as
 * "UNKNOWN", an empty string or null. tryGetContext instead obtains a context by reflection from
 * known game engine classes, without using the global Context.
 */
package com.obbedex.bugfly.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.log.Logger;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Set;

public class ApplicationToolkit {
    /**
     * Called once per meta-data key by iterateMeta, with the whole meta-data bundle, so the
     * callback reads each value with the getter for its type.
     */
    public interface KeyValueCallback {
        void onKeyValue(Bundle bundle, String key);
    }

    /**
     * Each entry pairs a class name with a static, no-argument member that is looked up as a
     * declared method; tryGetContext tries the entries in order and uses the first one that yields
     * an Activity.
     */
    private static final String[][] sKnownEngines = new String[][]{
            {"com.unity3d.player.UnityPlayer", "currentActivity"},
            {"org.cocos2dx.lib.Cocos2dxActivity", "getContext"},
            {"com.epicgames.ue4.GameActivity", "Get"},
            {"com.epicgames.unreal.GameActivity", "Get"},
    };

    /**
     * Supplies, through hold(), the package name of the global application context.
     */
    private static final ObjectHolder<String> sPackageHolder
            = new ObjectHolder<String>() {
        @Override
        public String hold() {
            return Context.global().getApplicationContext().getPackageName();
        }
    };
    private static final ObjectHolder<String> sCmdlineHolder
            = new ObjectHolder<String>() {
        @Override
        public String hold() {
            // /proc/self/cmdline describes the running process; a missing or unreadable file gives
            // an empty string, and trim strips surrounding whitespace.
            String value = DeviceToolkit.readFirstLineInFile("/proc/self/cmdline");
            if (value == null) return "";
            return value.trim();
        }
    };

    public static String getApplicationLabel() {
        try {
            android.content.Context ctx = Context.global().getApplicationContext();
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 8192);
            return pm.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Throwable e) {
            // Any failure, including a missing global context, is logged and yields "UNKNOWN".
            Logger.inner(e);
        }
        return "UNKNOWN";
    }

    public static String getCmdline() {
        return sCmdlineHolder.get();
    }

    public static String getPackage() {
        return sPackageHolder.get();
    }

    public static PackageInfo getPackageInfo() {
        try {
            android.content.Context ctx = Context.global().getApplicationContext();
            PackageManager pm = ctx.getPackageManager();

            // A null or empty package name returns null without querying PackageManager.
            String packageName = getPackage();
            if (Toolkit.isEmpty(packageName)) {
                return null;
            }

            return pm.getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            Logger.inner(e);
        }
        return null;
    }

    public static String getSignature() {
        final String packageName = getPackage();
        // Results differ by path: null when there is no package name, no signatures or no factory,
        // and an empty string when the lookup returns nothing or throws.
        if (packageName == null) {
            return null;
        }
        try {
            android.content.Context ctx = Context.global().getApplicationContext();
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return "";
            }
            Signature[] signature = packageInfo.signatures;
            if (signature == null || signature.length == 0) {
                return null;
            }
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            if (certFactory == null) {
                return null;
            }
            // Only the first signature is decoded, and the result is the certificate's toString
            // text rather than a digest.
            X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(
                    new ByteArrayInputStream(signature[0].toByteArray()));
            return x509Cert.toString();
        } catch (Throwable e) {
            Logger.inner(e);
        }
        return "";
    }

    public static String getVersion() {
        try {
            android.content.Context ctx = Context.global().getApplicationContext();
            PackageManager pm = ctx.getPackageManager();

            String packageName = getPackage();
            if (Toolkit.isEmpty(packageName)) {
                return "UNKNOWN";
            }
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // versionName can itself be null and is returned as is; only a missing package name or
            // a failure maps to "UNKNOWN".
            return packageInfo.versionName;
        } catch (Throwable e) {
            Logger.inner(e);
        }
        return "UNKNOWN";
    }

    public static boolean isDebuggable() {
        android.content.Context ctx = Context.global().getApplicationContext();
        // Without an application context, the app is reported as not debuggable.
        if (ctx == null) {
            return false;
        }
        try {
            int flags = ctx.getApplicationInfo().flags;
            return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isForeground() {
        return Context.global().getActivityProxy().isForeground();
    }

    /**
     * 遍历应用meta节点.
     * <meta-data android:name="key" android:value="value" />
     */
    public static void iterateMeta(KeyValueCallback callback) {
        android.content.Context context = Context.global().getApplicationContext();
        if (context == null) {
            return;
        }
        try {
            PackageManager manager = context.getPackageManager();
            // GET_META_DATA is needed or metaData stays null; a manifest with no meta-data also
            // leaves it null, and the method returns without calling back.
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return;
            }
            Set<String> keys = info.metaData.keySet();
            // Only NameNotFoundException is caught, so an exception thrown by the callback stops
            // the iteration and reaches the caller.
            for (String key : keys) {
                callback.onKeyValue(info.metaData, key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.inner("cannot load context info from app-meta");
        }
    }

    public static android.content.Context tryGetContext() {
        for (String[] engine : sKnownEngines) {
            try {
                Class<?> clazz = Class.forName(engine[0]);
                Method method = clazz.getDeclaredMethod(engine[1]);
                method.setAccessible(true);
                // invoke with a null receiver works only for static methods; any lookup or call
                // that throws, including a missing class or method, is skipped and the next engine
                // is tried.
                Object result = method.invoke(null);
                if (result instanceof Activity) {
                    return ((Activity) result).getApplicationContext();
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        // Null when no engine class is present or none of them returned an Activity.
        return null;
    }
}
