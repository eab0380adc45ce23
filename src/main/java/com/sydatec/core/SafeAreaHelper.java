/*
 * Measures the display cutout of the current Unity activity and caches it in cutoutRect as
 * fractions of the screen's long side, which the padding getters read as top, right, bottom and
 * left at indexes 0 to 3. updateCutoutRect picks one source: from Android P the platform
 * DisplayCutout read by reflection, and below P the first vendor-specific check, in the order
 * written, that reports a cutout, whose size method then runs. Every size method fills only index
 * 0 and leaves the rest 0. The getters throw NullPointerException until a rect has been stored,
 * and the fractions depend on the decor view having been laid out.
 */
package com.sydatec.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SafeAreaHelper {
    /**
     * Fixed cutout height for getCutoutSize_VIVO, converted to pixels with the display density.
     */
    private static final float CUTOUT_VIVO_HEIGHT_DP    = 27;
    /**
     * Feature code passed to isFeatureSupport in hasCutoutInScreen_VIVO.
     */
    private static final int NOTCH_IN_SCREEN_VOIO       = 0x00000020;
    private static final String TAG                     = "SafeAreaHelper";

    /**
     * Null until updateCutoutRect stores a result; a later call below P that matches no branch
     * keeps the earlier value, and a failed one on P or later sets it back to null.
     */
    private static float[] cutoutRect;

    /**
     * Each returns a fraction of the long side, not pixels; with the size methods here only
     * getPaddingTop can be non-zero.
     */
    public static float getPaddingLeft()    { return cutoutRect[3]; }
    public static float getPaddingRight()   { return cutoutRect[1]; }
    public static float getPaddingTop()     { return cutoutRect[0]; }
    public static float getPaddingButtom()  { return cutoutRect[2]; }
    /**
     * Unlike getHeightPixels, these give the decor view's current width and height, so they swap
     * with orientation and are 0 before layout.
     */
    public static float getScreenWidth()    { return UnityPlayer.currentActivity.getWindow().getDecorView().getWidth(); }
    public static float getScreenHeight()   { return UnityPlayer.currentActivity.getWindow().getDecorView().getHeight(); }

    public static boolean updateCutoutRect() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null)
            return false;
        // On P and later the platform result is final even when null; the vendor checks run only
        // below P.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            //安卓P原生方式
            cutoutRect = getCutoutSize_Google(activity);
        }else if( hasCutoutInScreen_HW(activity) ){//华为
            cutoutRect = getCutoutSize_HW(activity);
        }else if( hasCutoutInScreen_OPPO(activity) ){
            cutoutRect = getCutoutSize_OPPO(activity);
        }else if( hasCutoutInScreen_VIVO(activity) ){//vivo
            cutoutRect = getCutoutSize_VIVO(activity);
        }else if( hasCutoutInScreen_MI(activity) ){//小米
            cutoutRect = getCutoutSize_MI(activity);
        }else if( hasCutoutInScreen_Lenovo(activity) ){//联想
            cutoutRect = getCutoutSize_Lenovo(activity);
        }
		else if( hasCutoutInScreen_Samsung(activity) ){//三星
            cutoutRect = getCutoutSize_Samsung(activity);
        }

        // When nothing matched, this reports whether an earlier call left a rect.
        return cutoutRect != null;
    }

	/**
	 * Same reflective DisplayCutout reading as getCutoutSize_Google, reached below P once every
	 * earlier check has failed and config_mainBuiltInDisplayCutout is non-empty.
	 */
	@SuppressLint("NewApi")
    private static float[] getCutoutSize_Samsung(Activity activity) {

        final View decorView = activity.getWindow().getDecorView();
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        try {
            Method cutoutMethod = windowInsets.getClass().getMethod("getDisplayCutout");
            Object oCutoutObj = cutoutMethod.invoke(windowInsets);
            if (oCutoutObj == null) {
                return null;
            }
            Method safeInsetTopMethod = oCutoutObj.getClass().getMethod("getSafeInsetTop");
            Method safeInsetBottomMethod = oCutoutObj.getClass().getMethod("getSafeInsetBottom");
            Method safeInsetLeftMethod = oCutoutObj.getClass().getMethod("getSafeInsetLeft");
            Method safeInsetRightMethod = oCutoutObj.getClass().getMethod("getSafeInsetRight");
            Object oSafeInsetTop = safeInsetTopMethod.invoke(oCutoutObj);
            Object oSafeInsetBottom = safeInsetBottomMethod.invoke(oCutoutObj);
            Object oSafeInsetLeft = safeInsetLeftMethod.invoke(oCutoutObj);
            Object oSafeInsetRight = safeInsetRightMethod.invoke(oCutoutObj);
            if (oSafeInsetTop == null || oSafeInsetBottom == null || oSafeInsetLeft == null || oSafeInsetRight == null) {
                return null;
            }

            int safeInsetLeft = (int) oSafeInsetLeft;
            int safeInsetTop = (int) oSafeInsetTop;
            int safeInsetRight = (int) oSafeInsetRight;
            int safeInsetBottom = (int) oSafeInsetBottom;

            int result = Math.max(safeInsetLeft, safeInsetRight);
            result = Math.max(result, safeInsetTop);
            result = Math.max(result, safeInsetBottom);
			
			return new float[] {result * 1.0f / getHeightPixels(activity),0f,0f,0f};

        } catch(Exception e) {
            return null;
        }       
    }

	
    /**
     * Reads a public static int field of the named class, such as an internal resource id, and
     * returns -1 if the class or field cannot be read.
     */
    private static int getReflactField(String classPath, String fieldName) {
        int id = -1;
        try {
            Class cls = Class.forName(classPath);
            Field field = cls.getField(fieldName);
            field.setAccessible(true);
            id = field.getInt(null);
        } catch (Exception e) { }
        return id;
    }
    
    private static boolean hasCutoutInScreen_Lenovo(Activity activity) {
        boolean ret = false;
        int cutout_id = -2;
        try {
            // An id of -1 means the lookup failed, so no resource read is tried.
            cutout_id = getReflactField("com.android.internal.R$bool", "config_screen_has_notch");
            if (cutout_id == -1)
                return false;
            ret = activity.getResources().getBoolean(cutout_id);
        } catch (Exception e) { }
        return ret;
    }
    
    private static float[] getCutoutSize_Lenovo(Activity activity) {
        try {
            int id = getReflactField("com.android.internal.R$integer", "notch_h");
            if (id == -1)
                return null;
            // The integer resource is taken as a pixel height; e.g. 80 on a 2280-pixel long side
            // gives about 0.035.
            float cutout_h = activity.getResources().getInteger(id) * 1.0f;
            return new float[] { cutout_h / getHeightPixels(activity), 0f, 0f, 0f };
        } catch (Exception e) {
            return null;
        }
    }
    
    private static boolean hasCutoutInScreen_MI(Activity activity) {
        int ret = 0;
        try {
            // Reads the system property ro.miui.notch through the hidden SystemProperties.get; a
            // value that does not parse to 1, or any reflection failure, gives false.
            @SuppressLint("PrivateApi") Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] paramTypes = {String.class};
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = {"ro.miui.notch"};
            Object oj = get.invoke(SystemProperties.newInstance(), params);
            ret = Integer.parseInt((String) oj);
        } catch (Exception e) { }
        return (ret == 1);
    }
    
    private static float[] getCutoutSize_MI(Activity activity) {
        // Prefers the platform dimen notch_height when it exists; otherwise uses 85 px when the
        // long side is 2244 and 89 px for any other size, e.g. 89 / 2340 is about 0.038.
        int id = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        if (id > 0) {
            int h = activity.getResources().getDimensionPixelSize(id);
            return new float[] { h * 1.0f / getHeightPixels(activity), 0f, 0f, 0 };
        } else {
            int cutout_h = (getHeightPixels(activity) == 2244) ? 85 : 89;
            return new float[] { cutout_h * 1.0f / getHeightPixels(activity), 0f, 0f, 0f };
        }
    }

    private static float[] getCutoutSize_VIVO(Activity activity) {
        // 27 dp at density 3 gives 27 * 3 + 0.5 = 81.5 px, kept unrounded, so on a 2340-pixel long
        // side the fraction is about 0.035.
        return new float[] { dp2px(activity,CUTOUT_VIVO_HEIGHT_DP) / getHeightPixels(activity), 0f, 0f, 0 };
    }

    private static boolean hasCutoutInScreen_VIVO(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is static, so the class passed as receiver is ignored; a supported
            // feature still counts only if isFullScreenOpen_VIVO agrees.
            ret = (boolean) isFeatureSupport.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
            if(ret)
                return isFullScreenOpen_VIVO(activity);
        } catch (Exception e) {

        }
        return ret;
    }

    private static boolean isFullScreenOpen_VIVO(Activity activity) {
        try {
            // Reads a secure setting string; the app qualifies only when the character one past
            // the end of its package name, skipping one separator, is 2.
            String val = Settings.Secure.getString(activity.getContentResolver(),"full_screen_app_modified_by_user");
            String pkg = activity.getPackageName();
            if (!TextUtils.isEmpty(val) && val.contains(pkg)) {
                int i = val.indexOf(pkg);
                i += pkg.length();
                // For val "a.b:2" and package "a.b", i becomes 3 and the substring from 4 to 5 is
                // "2"; a name at the very end of the string throws and is caught, giving false.
                String o = val.substring(i + 1, i + 2);
                if ("2".equals(o)) {
                    return true;
                }
            }
        } catch (Exception e) { }
        return false;
    }

    private static float[] getCutoutSize_OPPO(Activity activity) {
        try {
            Class<?> sprop = Class.forName("android.os.SystemProperties");
            Object sPoperties = sprop.newInstance();
            Method getter = sprop.getMethod("get", String.class);              //反射取方法
            String sizes = (String) getter.invoke(sPoperties, "ro.oppo.screen.heteromorphism");
            if(TextUtils.isEmpty(sizes))
                return null;
            // split drops trailing empty strings, so a value of only commas yields an empty array
            // and null; otherwise the last field is parsed as the pixel height, and a non-number
            // is caught, giving null.
            String[] sizeArr = sizes.split(",");
            if(sizeArr.length > 0) {
                int cutout_h = Integer.valueOf(sizeArr[sizeArr.length - 1]);
                return new float[] { cutout_h * 1.0f / getHeightPixels(activity), 0f, 0f, 0f };
            }
        } catch (Exception e) { }
        return null;
    }
    
    private static boolean isShouldNonImmersiveAdjust_OPPO(String pkg) {
        Object ret = null;
        try {
            Class<?> cls = Class.forName("com.color.util.ColorDisplayCompatUtils");
            Object instance = cls.getMethod("getInstance").invoke(null);
            // Calls the singleton's shouldNonImmersiveAdjustForPkg for this package; only a result
            // whose text is true, in any letter case, counts, and any failure counts as false.
            ret = cls.getMethod("shouldNonImmersiveAdjustForPkg", pkg.getClass()).invoke(instance, pkg);
        } catch (Exception e) { }
        return ((ret != null && "true".equalsIgnoreCase(ret.toString())));
    }

    private static boolean hasCutoutInScreen_OPPO(Activity activity) {
        // A device with the feature still reports no cutout when isShouldNonImmersiveAdjust_OPPO
        // flags the package.
        boolean ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if(ret) {
            ret = !isShouldNonImmersiveAdjust_OPPO(activity.getPackageName());
        }
        return ret;
    }

    private static boolean hasCutoutInScreen_HW(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Invokes the static hasNotchInScreen; a missing class or method leaves the result
            // false.
            ret = (boolean) hasNotchInScreen.invoke(HwNotchSizeUtil);
        } catch (Exception e) { }
        return ret;
    }

    private static boolean hasCutoutInScreen_Samsung(Activity activity) {
        try {
            Resources resources = activity.getResources();
            // An id of 0 means the framework string does not exist, and only a non-empty value
            // counts as a cutout.
            int mainBuiltInDisplayCutoutId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String mainBuiltInDisplayCutout = null;
            if(mainBuiltInDisplayCutoutId > 0) {
                mainBuiltInDisplayCutout=resources.getString(mainBuiltInDisplayCutoutId);
            }
            if(mainBuiltInDisplayCutout != null && !TextUtils.isEmpty(mainBuiltInDisplayCutout)) {
                return true;
            }
        } catch (Exception e) { }
        return false;
	}
	
    private static int[] getNotchSize_HW(Activity activity) {
        // Holds the array from the static getNotchSize, or null if the class or method cannot be
        // reached.
        int[] ret = null;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) getNotchSize.invoke(HwNotchSizeUtil);
        } catch (Exception e) { }
        return ret;
    }
    
    private static float[] getCutoutSize_HW(Activity activity) {
        int cutout_h = 0;
        float topH = 0f;
        int[] hw_cuout_size = getNotchSize_HW(activity);
        if (hw_cuout_size != null && hw_cuout_size.length >= 2) {
            // Index 1 is used as the cutout height in pixels.
            cutout_h = hw_cuout_size[1];
            int mDisplayHeight = getHeightPixels(activity);
            int mDisplayWidth = getWidthPixels(activity);
            // Heights above 80 on a 720-pixel short side are scaled to two thirds with integer
            // division first, e.g. 89 / 3 = 29, times 2 gives 58.
            if(cutout_h > 80 && mDisplayWidth == 720){
				cutout_h = cutout_h / 3 * 2;
            }
            topH = cutout_h * 1.0f / mDisplayHeight;
            return new float[]{topH, 0, 0, 0};
        }
        else
            return null;
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static float[] getCutoutSize_Google(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        try {
            // Before the view is attached getRootWindowInsets can return null, which lands in the
            // catch and yields null.
            Method cutoutMethod = windowInsets.getClass().getMethod("getDisplayCutout");
            Object oCutoutObj = cutoutMethod.invoke(windowInsets);
            if (oCutoutObj == null) {
                return null;
            }
            Method safeInsetTopMethod = oCutoutObj.getClass().getMethod("getSafeInsetTop");
            Method safeInsetBottomMethod = oCutoutObj.getClass().getMethod("getSafeInsetBottom");
            Method safeInsetLeftMethod = oCutoutObj.getClass().getMethod("getSafeInsetLeft");
            Method safeInsetRightMethod = oCutoutObj.getClass().getMethod("getSafeInsetRight");
            Object oSafeInsetTop = safeInsetTopMethod.invoke(oCutoutObj);
            Object oSafeInsetBottom = safeInsetBottomMethod.invoke(oCutoutObj);
            Object oSafeInsetLeft = safeInsetLeftMethod.invoke(oCutoutObj);
            Object oSafeInsetRight = safeInsetRightMethod.invoke(oCutoutObj);
            if (oSafeInsetTop == null || oSafeInsetBottom == null || oSafeInsetLeft == null || oSafeInsetRight == null) {
                return null;
            }

            int safeInsetLeft = (int) oSafeInsetLeft;
            int safeInsetTop = (int) oSafeInsetTop;
            int safeInsetRight = (int) oSafeInsetRight;
            int safeInsetBottom = (int) oSafeInsetBottom;

            // The four safe insets collapse into their largest value, stored as the top fraction;
            // e.g. a 120-pixel left inset in landscape on a 2400-pixel long side gives 0.05 at
            // index 0.
            int result = Math.max(safeInsetLeft, safeInsetRight);
            result = Math.max(result, safeInsetTop);
            result = Math.max(result, safeInsetBottom);
			
			return new float[] {result * 1.0f / getHeightPixels(activity),0f,0f,0f};
        } catch(Exception e) {
            return null;
        }
    }
    
    private static float dp2px(Activity activity,float dp) {
        float scale = activity.getResources().getDisplayMetrics().density;
        // Adds 0.5 as for rounding but returns the float without rounding it.
        return dp * scale + 0.5f;
    }
    
    private static int getHeightPixels(Activity activity) {
        int height = 0;
        final View decorView = activity.getWindow().getDecorView();
        // Uses the longer decor side so fractions do not change with orientation; before layout
        // both sides are 0 and float division yields Infinity or NaN instead of throwing.
        height = Math.max(decorView.getWidth(), decorView.getHeight());
        return height;
    }
    
    private static int getWidthPixels(Activity activity) {
        int width = 0;
        final View decorView = activity.getWindow().getDecorView();
        // The shorter decor side, compared with 720 in getCutoutSize_HW.
        width = Math.min(decorView.getWidth(), decorView.getHeight());
        return width;
    }
}
