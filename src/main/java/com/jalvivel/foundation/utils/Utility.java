package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalvivel.foundation.tools.BaseSdkTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/** Device, app and view helpers of the foundation. */
public class Utility {
    private static final Pattern DEVICE_ID = Pattern.compile("^[a-zA-Z0-9\\-:]+$");

    /** A usable device id: 10 characters or more of letters, digits, '-' and ':', not a zeroed placeholder. */
    public static boolean isCheckDevicesId(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || deviceId.length() < 10) {
            return false;
        }
        if (deviceId.equals("02:00:00:00:00:00") || deviceId.contains("0000")) {
            return false;
        }
        return DEVICE_ID.matcher(deviceId).matches();
    }

    /** An IMEI/MEID-like value: 14 to 17 digits, not one digit repeated. */
    public static boolean isValidateImei(String imei) {
        return imei != null && imei.matches("\\d{14,17}") && !imei.matches("(\\d)\\1*");
    }

    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(text);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    /** A string resource of the app by name, "" when there is none. */
    public static String getString(String key, Context context) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** The application meta-data value of the key, null when absent. */
    public static Object getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The application meta-data value of the key as text, "" when absent. */
    public static String getMetaDataString(Context context, String key) {
        Object value = getAppMetaData(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The view's measured size {width, height}, measuring it unconstrained. */
    public static int[] getViewSize(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** A foldable: the device reports a hinge angle sensor. */
    public static boolean isFoldDisplay(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    public static boolean isHaveSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Whether mobile data is switched on (false when the system does not tell). */
    public static boolean mobileDataOpen(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = TelephonyManager.class.getMethod("getDataEnabled");
            return (Boolean) method.invoke(tm);
        } catch (Exception e) {
            return false;
        }
    }

    /** HarmonyOS's pure mode (only apps from the official store) is on. */
    public static boolean isOpenHarmonyosPureMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMac(Context context) {
        return MacUtils.getMac();
    }

    /** The device id of the phone, "" when the system withholds it. */
    @SuppressWarnings("deprecation")
    public static String getDeviceIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBJMGFMac(Context context) {
        return BaseSdkTools.getInstance().getBJMGFMac(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The version name the manifest declares (getVersionName may be replaced by a patch's ftversion.json). */
    public static String getManifestVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getManifestVersionCode(Context context) {
        return getVersionCode(context);
    }

    /** Dotted versions compared part by part as numbers: &gt;0 when v1 is newer, 0 equal, &lt;0 older. */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /** Draws the view (laid out to the screen's size when it has none) into a PNG in the app's pictures folder. */
    public static String screenShot(Context context, View view) {
        try {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(getScreenHeight(context), View.MeasureSpec.EXACTLY));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = new File(dir == null ? context.getFilesDir() : dir, "screenshot_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
