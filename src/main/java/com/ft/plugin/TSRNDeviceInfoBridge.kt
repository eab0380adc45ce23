/*
 * Exposes device, app, screen, locale, memory and manifest metadata to React Native JavaScript,
 * partly as one constants map and partly through promise-based methods. getConstants calls the
 * private builders, and each builder returns a new mutable map, so get() rebuilds the whole device
 * map for a single field lookup. Several fields hold fixed placeholder values (empty strings, zero
 * insets, constant booleans) rather than readings from the system. getScreenRotation and
 * getDisplayCutout use the Activity held by ProxyPool when the module has no current Activity, and
 * getDisplayCutout reads insets later, inside a Runnable posted to the decor view.
 */
package com.ft.plugin

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.view.DisplayCutout
import android.view.Surface
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.CheckSimulator
import com.jalvivel.foundation.utils.MacUtils
import com.jalvivel.foundation.utils.Utility
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import java.util.Date
import java.util.TimeZone

/**
 * React Native 设备信息桥接模块
 * 提供设备信息获取等原生功能
 */
class TSRNDeviceInfoBridge(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "TSRNDeviceInfoBridge"
    }

    /**
     * 提供常量给 JS 层使用
     */
    override fun getConstants(): Map<String, Any?> {
        // Values are read at the moment the constants are requested; nested entries are plain
        // Kotlin maps and lists, and "launchArguments" is always an empty list.
        val constants = mutableMapOf<String, Any?>()
        constants["app"] = getAppInfo()
        constants["device"] = getDeviceInfo()
        constants["screen"] = getScreenInfo()
        constants["locale"] = getLocaleInfo()
        constants["memory"] = getMemoryInfo()
        // mac falls back to "" when null, while oaid is passed on exactly as AppInfoData returns
        // it, with no fallback.
        constants["mac"] = AppInfoData.getMac() ?: ""
        constants["oaid"] = AppInfoData.getOaId()
        constants["adSupport"] = getAdSupportInfo()
        constants["telephony"] = getTelephonyInfo()
        constants["launchArguments"] = ArrayList<Any>()
        constants["metadata"] = getMetadataInfo()
        return constants
    }

    /**
     * 根据 key 获取 tryKey、mac、gaid、oaid、deviceId 或设备信息字段
     * @param key tryKey、mac、gaid、oaid、deviceId 返回对应值，其他值返回 device 信息中对应字段
     * @param promise 回调 promise
     */
    @ReactMethod
    fun get(key: String?, promise: Promise) {
        // A null key resolves the promise with null; it is not rejected.
        if (key == null) {
            promise.resolve(null)
            return
        }

        // The five named keys are answered directly, so "oaid" never reaches the device map even
        // though that map also has an oaid entry; any other key is looked up in getDeviceInfo,
        // e.g. get("model") resolves Build.MODEL, and an unknown key such as "foo" resolves "".
        val value: Any? = when (key) {
            "tryKey" -> BaseSdkTools.getInstance().getNewTryKey(reactContext)
            "mac" -> AppInfoData.getMac() ?: ""
            "gaid" -> AppInfoData.getGoogleAdvertisingId() ?: ""
            "oaid" -> AppInfoData.getOaId()
            "deviceId" -> AppInfoData.getUniqueId() ?: ""
            else -> {
                // 从 device 信息中获取对应字段
                val deviceInfo = getDeviceInfo()
                // The device map is built fresh for each call, so the tablet, orientation and
                // simulator checks run again every time.
                deviceInfo[key] ?: ""
            }
        }
        promise.resolve(value)
    }

    /**
     * 获取 App 信息
     */
    private fun getAppInfo(): Map<String, Any?> {
        val appInfo = mutableMapOf<String, Any?>()
        // The AppInfoData value is preferred; only when it is null or empty is the app tool's
        // value used, and "" when the tool itself is null. buildVersion below follows the same
        // order.
        var appVersion: String? = AppInfoData.getGameVersion()
        if (appVersion.isNullOrEmpty()) {
            appVersion = ToolHelper.appTool()?.appVersionName ?: ""
        }
        appInfo["appVersion"] = appVersion
        var buildVersion: String? = AppInfoData.getVersionCode()
        if (buildVersion.isNullOrEmpty()) {
            buildVersion = ToolHelper.appTool()?.appVersionCode ?: ""
        }
        appInfo["buildVersion"] = buildVersion
        appInfo["bundleIdentifier"] = reactContext.packageName
        val gameDisplayName = ToolHelper.appTool()?.appName ?: ""
        appInfo["gameDisplayName"] = gameDisplayName
        appInfo["gameSupportMiniOS"] = ""
        // nativeCode is read straight from the ProxyPool project info, with no null fallback.
        appInfo["nativeCode"] = ProxyPool.getInstance().projectInfo.nativeCode

        var packageType = ""
        // packageType becomes "0" only when ComponentPool returns an IntelligentProtocol instance
        // for that class name; otherwise it stays "".
        if (ComponentPool.getInstance().getComponent(IntelligentProtocol::class.java.canonicalName ?: "")
            is IntelligentProtocol
        ) {
            packageType = "0"
        }
        appInfo["packageType"] = packageType
        return appInfo
    }

    /**
     * 获取设备信息
     */
    private fun getDeviceInfo(): Map<String, Any?> {
        val deviceInfo = mutableMapOf<String, Any?>()
        deviceInfo["name"] = Build.PRODUCT
        deviceInfo["model"] = Build.MODEL
        deviceInfo["systemVersion"] = Build.VERSION.RELEASE
        deviceInfo["androidSdkVersion"] = Build.VERSION.SDK_INT
        deviceInfo["systemName"] = ""
        deviceInfo["batteryLevel"] = ""
        deviceInfo["userInterfaceIdiom"] = ""
        deviceInfo["identifierForVendor"] = ""

        // isiPhone and isiPad are always opposites: a tablet gives isiPad true and isiPhone false.
        val isTablet = Utility.isTablet(reactApplicationContext)
        deviceInfo["isiPhone"] = !isTablet
        deviceInfo["isiPad"] = isTablet

        // Comparing with false and true explicitly means a null screen tool leaves both isPortrait
        // and isLandscape false.
        val isPortrait = ToolHelper.screenTool()?.screenOrientation() == false
        deviceInfo["isPortrait"] = isPortrait

        val isLandscape = ToolHelper.screenTool()?.screenOrientation() == true
        deviceInfo["isLandscape"] = isLandscape
        deviceInfo["isSimulator"] = CheckSimulator.isSimulator(reactApplicationContext)
        deviceInfo["isBroken"] = false
        deviceInfo["mwhxbs"] = false
        deviceInfo["zdhnw"] = ""
        deviceInfo["manufacturer"] = Build.MANUFACTURER
        deviceInfo["brand"] = Build.BRAND
        deviceInfo["oaid"] = AppInfoData.getOaId()
        return deviceInfo
    }

    /**
     * 获取屏幕信息
     */
    private fun getScreenInfo(): Map<String, Any> {
        val screenInfo = mutableMapOf<String, Any>()
        // Display density, e.g. 3.0 on a 480 dpi screen; the same number also fills nativeScale
        // and pixelAspectRatio.
        val scale = reactApplicationContext.resources.displayMetrics.density
        screenInfo["scale"] = scale
        screenInfo["nativeScale"] = scale
        screenInfo["size"] = mutableMapOf(
            "width" to Utility.getScreenWidth(reactApplicationContext),
            "height" to Utility.getScreenHeight(reactApplicationContext)
        )
        // nativeSize comes from the screen tool, truncated to Int and 0 when the tool is null,
        // while size and currentModeSize both come from Utility.
        screenInfo["nativeSize"] = mutableMapOf(
            "width" to (ToolHelper.screenTool()?.width?.toInt() ?: 0),
            "height" to (ToolHelper.screenTool()?.height?.toInt() ?: 0)
        )
        screenInfo["currentModeSize"] = mutableMapOf(
            "width" to Utility.getScreenWidth(reactApplicationContext),
            "height" to Utility.getScreenHeight(reactApplicationContext)
        )
        screenInfo["pixelAspectRatio"] = scale
        // Insets are always zero here, whatever the cutout; getDisplayCutout is the method that
        // reads the real cutout rectangle.
        screenInfo["safeAreaInsets"] = mutableMapOf<String, Any>(
            "top" to 0,
            "bottom" to 0,
            "left" to 0,
            "right" to 0
        )
        return screenInfo
    }

    /**
     * 获取地区信息
     */
    private fun getLocaleInfo(): Map<String, Any> {
        val localeInfo = mutableMapOf<String, Any>()
        // On any exception the map keeps whatever was put before the failure. For example, if the
        // app tool or its language is null, the !! below throws after regionCode, currencyCode and
        // currencySymbol are set, so preferredLanguage and localTimeZone are missing.
        try {
            LocaleList.getDefault()[0]
            localeInfo["regionCode"] = ""
            localeInfo["currencyCode"] = ""
            localeInfo["currencySymbol"] = ""
            localeInfo["preferredLanguage"] = ToolHelper.appTool()?.systemLanguageWithArea!!
            // The abbreviation depends on whether the current time falls in daylight saving time,
            // so one zone can yield different short names in summer and winter.
            localeInfo["localTimeZone"] = mutableMapOf(
                "identifier" to TimeZone.getDefault().id,
                "abbreviation" to TimeZone.getDefault().let { it.getDisplayName(it.inDaylightTime(Date()), TimeZone.SHORT) }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return localeInfo
    }

    /**
     * 获取内存信息
     */
    private fun getMemoryInfo(): Map<String, Any> {
        val memoryInfo = mutableMapOf<String, Any>()
        try {
            val activityManager = reactContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)

            // 1048576 is 1024 × 1024, and integer division truncates: 3,221,225,472 bytes becomes
            // 3072 MB, and 1,500,000 bytes becomes 1.
            val freeRam = memInfo.availMem / 1048576L // 转换为 MB
            val totalRam = memInfo.totalMem / 1048576L

            memoryInfo["physicalMemory"] = totalRam
            memoryInfo["availableMemory"] = mutableMapOf(
                "systemFreeSize" to freeRam,
                "systemSize" to totalRam
            )
        } catch (e: Exception) {
            // Both entries are put only after every reading succeeds, so a failure leaves this map
            // empty.
            e.printStackTrace()
        }
        return memoryInfo
    }

    /**
     * 获取广告支持信息
     */
    private fun getAdSupportInfo(): Map<String, Any> {
        val adSupportInfo = mutableMapOf<String, Any>()
        // Fixed values; no advertising ID or tracking state is read here.
        adSupportInfo["advertisingIdentifier"] = ""
        adSupportInfo["isAdvertisingTrackingEnabled"] = true
        return adSupportInfo
    }

    /**
     * 获取电信信息
     */
    private fun getTelephonyInfo(): Map<String, Any> {
        val telephonyInfo = mutableMapOf<String, Any>()
        telephonyInfo["carrierName"] = ""
        telephonyInfo["isoCountryCode"] = ""
        telephonyInfo["mobileCountryCode"] = ""
        telephonyInfo["mobileNetworkCode"] = ""
        return telephonyInfo
    }

    /**
     * 获取 Metadata 信息
     */
    private fun getMetadataInfo(): Map<String, Any> {
        val metadata = mutableMapOf<String, Any>()
        try {
            val appInfo = reactContext.packageManager.getApplicationInfo(
                reactContext.packageName,
                PackageManager.GET_META_DATA
            )
            // metaData is null when the manifest declares no meta-data, which gives an empty map.
            // Values of any Bundle type are copied as they are, and null values become "".
            val bundle = appInfo.metaData
            if (bundle != null) {
                for (key in bundle.keySet()) {
                    val value = bundle[key]
                    metadata[key] = value ?: ""
                }
            }
        } catch (e: Exception) {
            // A lookup failure, such as the package not being found, is only printed and leaves
            // the map empty or partly filled.
            e.printStackTrace()
        }
        return metadata
    }

    /**
     * 获取 AndroidID
     */
    @ReactMethod
    fun getAndroidId(promise: Promise) {
        // The value is resolved exactly as returned, which may be null, unlike getGoogleAdId and
        // getUniqueId, which fall back to "".
        val androidId = Settings.Secure.getString(
            reactContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        promise.resolve(androidId)
    }

    /**
     * 获取安卓系统版本
     */
    @ReactMethod
    fun getAndroidSysVersion(promise: Promise) {
        promise.resolve(Build.VERSION.RELEASE)
    }

    /**
     * 获取设备型号
     */
    @ReactMethod
    fun getModel(key: String?, promise: Promise) {
        // The key argument is ignored; the result is always Build.MODEL.
        promise.resolve(Build.MODEL)
    }

    @ReactMethod
    fun getMacAddress(promise: Promise) {
        // The MAC address comes from MacUtils, a different source from AppInfoData.getMac used by
        // getConstants and get("mac"), and it has no "" fallback.
        promise.resolve(MacUtils.getMac())

    }

    /**
     * 获取 Google Play Service ADID
     * @param promise 用来返回ID
     */
    @ReactMethod
    fun getGoogleAdId(promise: Promise) {
        val gaid = AppInfoData.getGoogleAdvertisingId() ?: ""
        promise.resolve(gaid)
    }

    /**
     * 获取 UniqueID
     * @param promise 用来返回ID
     */
    @ReactMethod
    fun getUniqueId(promise: Promise) {
        val uniqueId = AppInfoData.getUniqueId() ?: ""
        promise.resolve(uniqueId)
    }

    /**
     * 获取屏幕方向
     * @param promise 用来返回
     */
    @ReactMethod
    fun getScreenRotation(promise: Promise) {
        var activity: Activity? = currentActivity
        if (activity == null) {
            // 当Activity为空时，使用ProxyPool中保存的全局的Activity
            val pp = ProxyPool.getInstance()
            // The ProxyPool context is cast to Activity; the rest of the method depends on that
            // cast.
            activity = pp.context as Activity
        }

        val rotation: Int
        // On API 30 and above the Activity's display is read; older versions use
        // windowManager.defaultDisplay. The result is a Surface constant from 0 to 3, e.g.
        // ROTATION_90 is 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = activity.display
            if (display != null) {
                rotation = display.rotation
            } else {
                // 当display为空时，通过ScreenTool获取屏幕方向
                // screenOrientation()返回true表示横屏，false表示竖屏
                val isLandscape = ToolHelper.screenTool()?.screenOrientation() ?: false
                // This fallback yields only ROTATION_0 or ROTATION_90, never 180 or 270.
                rotation = if (isLandscape) Surface.ROTATION_90 else Surface.ROTATION_0
            }
        } else {
            // 兼容Android 11以下的版本
            val wm = activity.windowManager
            rotation = wm.defaultDisplay.rotation
        }

        Debugger.info("screenRotation: " + rotation)
        promise.resolve(rotation)
    }

    /**
     * 获取刘海信息
     * @param promise 用来返回信息
     */
    @ReactMethod
    fun getDisplayCutout(promise: Promise) {
        // Cutout APIs need API 28, so older devices get null at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            promise.resolve(null)
            return
        }
        var activity: Activity? = currentActivity
        if (null == activity) {
            // 当Activity为空时，使用ProxyPool中保存的全局的Activity
            val pp = ProxyPool.getInstance()
            activity = pp.context as Activity
        }
        val top = activity.window.decorView
        // Insets are read inside the posted Runnable, on the view's thread. If the root insets are
        // null, the call on them throws, the exception is caught below, and the promise resolves
        // null.
        top.post(Runnable {
            try {
                val windowInsets = top.getRootWindowInsets()
                val displayCutout: DisplayCutout? = windowInsets.getDisplayCutout()
                if (null == displayCutout) {
                    promise.resolve(null)
                    return@Runnable
                }
                val resultList = displayCutout.getBoundingRects()
                Debugger.info("刘海屏数量:" + resultList.size)
                for (rect in resultList) {
                    Debugger.info("刘海屏区域：$rect")
                }
                // Only the first bounding rectangle is returned, in window pixels. For example, a
                // top notch Rect(400, 0, 680, 80) resolves as {left: 400, top: 0, right: 680,
                // bottom: 80}.
                if (resultList.size == 0) {
                    promise.resolve(null)
                    return@Runnable
                }
                val r: Rect = resultList.get(0)
                val res = Arguments.createMap()
                res.putInt("left", r.left)
                res.putInt("top", r.top)
                res.putInt("right", r.right)
                res.putInt("bottom", r.bottom)
                promise.resolve(res)
            } catch (e: Exception) {
                // Every failure resolves null, so JavaScript never sees a rejection from this
                // method.
                e.printStackTrace()
                promise.resolve(null)
            }
        })
    }
}
