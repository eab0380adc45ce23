/*
 * Serves as a React Native native module that gives JavaScript access to device, app and account
 * information, key-value storage, event collection, tips and progress dialogs, screen orientation,
 * clipboard, connectivity and file checksums. Most bridged methods read or write a helper
 * singleton and settle the caller's Promise on the calling thread; lookups usually resolve empty
 * strings, "0" or false rather than rejecting. Work that touches views runs on the UI thread,
 * through runOnUiThread or ThreadExecutors with ThreadToken.UI, while the file CRC runs on
 * ThreadToken.BACKGROUND and answers through a Callback. The dialog field is the only mutable
 * state shared between calls, written by showBaseDialogWithReturn and cleared by
 * hideBaseDialogWithReturn.
 */
package sdk.proxy.component.react.module

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.info.impl.CreateInfo
import com.zaltador.collect.info.impl.EventInfo
import com.zaltador.collect.info.impl.GameLoginInfo
import com.zaltador.collect.info.impl.SDKLoginInfo
import com.zaltador.collect.tools.AcquisitionTools
import com.zaltador.collect.utils.Utils
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.jalvivel.foundation.bean.AppGameInfo
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.bean.AreaInfo
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.AccountSDFileUtil
import com.jalvivel.foundation.utils.AccountSharePUtils
import com.jalvivel.foundation.utils.CheckSimulator
import com.jalvivel.foundation.utils.LanguageUtil
import com.jalvivel.foundation.utils.ReflectUtils
import com.jalvivel.foundation.utils.ScreenUtil
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.StringUtility
import com.jalvivel.foundation.utils.Utility
import com.obbedex.ft_fastjson.JSON
import com.obbedex.ft_tipsdialog.TipsDialogUtil
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.react.ReactSdkProtocol
import com.dratetor.router.utils.NotFoundComponentException

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.SecureRandom
import java.util.Locale
import java.util.TimeZone
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream

import sdk.proxy.component.FoundationComponent
import sdk.proxy.component.activity.ReactFoundationActivity
import sdk.proxy.component.react.widget.ProgressDialogUtil

/**
 * Holds the ReactApplicationContext for system services, SharedPreferences helpers and resources,
 * while currentActivity, inherited from the base module, is used for anything that needs a window.
 */
class FoundationModule(private val context: ReactApplicationContext) :
        ReactContextBaseJavaModule(context) {

    /**
     * Holds the dialog from the latest showBaseDialogWithReturn so the next show can dismiss it
     * and hideBaseDialogWithReturn can close it; both touch it only inside runOnUiThread blocks.
     */
    private var dialog: Dialog? = null

    companion object {
        val TAG: String = FoundationModule::class.java.simpleName
    }

    /**
     * Only read, by showBaseDialogWithReturn; when it is null or its reactInstanceManager is not a
     * ReactInstanceManager, no dialog is shown.
     */
    private var reactHelperProtocol: ReactHelperProtocol? = null

    init {
        // Runs the router's inject on this instance at construction, before any bridged method can
        // be called.
        inject(this)
    }

    /**
     * React Native registers the module under this string, so JavaScript reaches it as
     * NativeModules.FoundationModule; renaming it breaks every JS caller.
     */
    override fun getName(): String {
        return "FoundationModule"
    }


    /**
     * Exposed to JavaScript once as module constants, so scripts can pass these ActivityInfo
     * values back into setRequestedOrientation or startReactActivityWithOrientation without
     * hard-coding the integers.
     */
    override fun getConstants(): MutableMap<String, Any> {


        return mutableMapOf<String, Any>(
                "SCREEN_ORIENTATION_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                "SCREEN_ORIENTATION_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                "SCREEN_ORIENTATION_SENSOR_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                "SCREEN_ORIENTATION_SENSOR_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                "SCREEN_ORIENTATION_BEHIND" to ActivityInfo.SCREEN_ORIENTATION_BEHIND)
    }

    @ReactMethod
    fun startReactActivity() {

        Debugger.info("startReactActivity", TAG)
        // Starting the activity is handed to the executor with ThreadToken.UI because bridged
        // methods are invoked off the main thread; if the protocol component is missing, nothing
        // happens.
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                reactSdkProtocol()?.startReactActivity()
            }
        }, ThreadToken.UI)
    }


    @ReactMethod
    fun finishReactActivity(promise: Promise) {

        Debugger.info("finishReactActivity", TAG)
        // Unlike startReactActivity this runs on the bridge thread, and the promise resolves with
        // "" straight after the call whether or not a protocol component was found.
        reactSdkProtocol()?.finishReactActivity()
        promise.resolve("")
    }


    @ReactMethod
    fun isRNViewShow(promise: Promise) {
        // True when either check passes: the FoundationComponent reports its React view as shown,
        // or ReactFoundationActivity has a current instance that is not finishing; a missing
        // component or no activity counts as false.
        val rnViewShow =
                (ComponentPool.instance.getComponent(FoundationComponent::class.java.canonicalName ?: "") as? FoundationComponent)?.isRNViewShow() ?: false
        var isRnActivityShow = ReactFoundationActivity.getCurrentActivity()?.isFinishing?.not()
                ?: false

        Debugger.info("isRNViewShow = $rnViewShow", TAG)
        Debugger.info("isRnActivityShow = $isRnActivityShow", TAG)
        promise.resolve(rnViewShow || isRnActivityShow)

    }


    /**
     * Looks up the ReactSdkProtocol component by canonical class name; a
     * NotFoundComponentException turns into null, so callers use ?. and silently skip the action.
     */
    private fun reactSdkProtocol(): ReactSdkProtocol? {
        return try {
            ComponentPool.instance.getComponent(ReactSdkProtocol::class.java.canonicalName!!) as ReactSdkProtocol
        } catch (e: NotFoundComponentException) {
            null
        }
    }

    @ReactMethod
    fun setStringValue(key: String?, value: String?) {

        // A null key stores nothing; a null value is stored as an empty string, so getStringValue
        // cannot tell a stored null from an empty value.
        if (null == key) return
        SpUtil.setStringValue(context, key, value ?: "")
    }


    @ReactMethod
    fun getStringValue(key: String?, promise: Promise) {

        // A null key resolves "" without reading storage, matching the default returned for a
        // missing key.
        if (null == key) {
            promise.resolve("")
            return
        }
        promise.resolve(SpUtil.getStringValue(context, key, ""))
    }

    @ReactMethod
    fun hideKeyboard() {

        val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        Debugger.info("------hideKeyboard------", TAG)
        // toggleSoftInput flips the keyboard state, so it is only called when the keyboard is
        // judged visible; calling it unconditionally would open a hidden keyboard.
        if (isSoftShowing()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    @ReactMethod
    fun isSoftShowing(promise: Promise) {

        promise.resolve(isSoftShowing())
    }

    /**
     * Estimates keyboard visibility by comparing the visible frame's bottom with two thirds of the
     * decor view height. Example: a 2400 px decor view gives 2400 * 2 / 3 = 1600; a keyboard that
     * pushes the visible bottom to 1400 makes 1600 > 1400 true. The multiply runs before the
     * integer division to keep precision. With no current activity it returns false.
     */
    private fun isSoftShowing(): Boolean {
        val decorViewInvisibleHeight: Int
        val activity = currentActivity ?: return false
        //获取当屏幕内容的高度
        decorViewInvisibleHeight = activity.window.decorView.height
        val outRect = Rect()
        //获取View可见区域的bottom
        activity.window.decorView
                .getWindowVisibleDisplayFrame(outRect)
        return decorViewInvisibleHeight * 2 / 3 > outRect.bottom
    }


    @ReactMethod
    fun getInfo(param: String?, promise: Promise) {


        // Each key maps to one value; an unknown or null key falls through to else and resolves
        // "", so callers cannot tell an unsupported key from an empty value.
        when (param) {
            "timezone" -> {
                // Builds the short standard-time name, a colon, then the zone ID, such as
                // "GMT:Europe/London".
                promise.resolve(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + ":" + TimeZone.getDefault().id)
            }
            "networkInfo" -> {
                promise.resolve(
                        Utils.getSimCardCourtryCodeAndWorkCode(context))
            }
            "language" -> {
                promise.resolve(
                        context.resources.configuration.locale.language)
            }
            "device" -> {
                promise.resolve(
                        Utils.getHwyChannelDevicesId(context))
            }
            "currentPassPort" -> {
                var passport = BaseSdkTools.getInstance().getCurrentPassPort()?.toString()
                // Resolves "" when there is no current passport, otherwise the passport object's
                // toString().
                promise.resolve(passport?: "")
            }
            "appVersionCode" -> {
                promise.resolve(Utility.getVersionCode(context))
            }
            "uniqueIdForGame" -> {
                Debugger.info("getInfo uniqueIdForGame = ${AppInfoData.getGoogleAdvertisingId()}", TAG)
                promise.resolve(AppInfoData.getGoogleAdvertisingId())
            }
            "newTrykey" -> {
                promise.resolve(BaseSdkTools.getInstance().getNewTryKey(context))
            }
            "uniqueId" -> {
                Debugger.info("getInfo uniqueId = ${AppInfoData.getUniqueId()}", TAG)
                promise.resolve(AppInfoData.getUniqueId())
            }
            "buildVersionRelease" -> {
                promise.resolve(Build.VERSION.RELEASE)
            }
            "mac" -> {
                Debugger.info("getInfo mac = ${Utility.getBJMGFMac(context)}", TAG)
                promise.resolve(Utility.getBJMGFMac(context))
            }
            "md5" -> {
                Debugger.info("getInfo md5 = ${StringUtility.md5(param)}", TAG)
                promise.resolve(StringUtility.md5(param))
            }
            "uuid" -> {
                promise.resolve(AccountSDFileUtil.getInstance().dealSDKInfo(context, param))
            }
            "model" -> {
                Debugger.info("getInfo model = ${Build.MODEL}", TAG)
                promise.resolve(Build.MODEL)
            }
            "manifestVersionCode" -> {
                promise.resolve(Utility.getManifestVersionCode(context))
            }
            "manifestVersionName" -> {
                promise.resolve(Utility.getManifestVersionName(context))
            }
            "appVersion" -> {
                promise.resolve(Utility.getVersionName(context))
            }
            else -> {
                promise.resolve("")
            }
        }
    }


    @ReactMethod
    fun getMacForCN(channel: String?, promise: Promise) {
        promise.resolve(AppInfoData.getMac())
    }


    @ReactMethod
    fun getPkgAdPlatform(promise: Promise) {
        promise.resolve(AppInfoData.getPackageAdPlatform())
    }

    @ReactMethod
    fun setAppInfoDataValue(key: String?, value: String?, promise: Promise) {
        // A null key or an unlisted key changes nothing; the promise still resolves "" afterwards.
        key?.let {
            when (it) {
                "hb" -> {
                    AppInfoData.setHuabeiAmortization(value)
                }
                "fbUrl" -> {
                    AppInfoData.setFbUrl(value)
                }
                "ipScore" -> {
                    AppInfoData.setIpSocre(value)
                }
                "deviceTag" -> {
                    AppInfoData.setDeviceTag(value)
                }
                "groupUrl" -> {
                    AppInfoData.setGroupUrl(value)
                }
                "closeSdkEvent" -> {
                    AppInfoData.setCloseSdkEvent(value)
                }
                "isOpenNewLogin" -> {
                    AppInfoData.setIsOpenNewLogin(value)
                }
                "glUrl" -> {
                    AppInfoData.setGlUrl(value)
                }
                "isRisk" -> {
                    // Only the exact string "1" sets the flag true; null, "0" or "true" all give
                    // false, and isShowCS below follows the same rule.
                    AppInfoData.setIsRisk("1" == value)
                }
                "isOpenSelfSdkEvent" -> {
                    AppInfoData.setIsOpenSelfSdkEvent(value)
                }
                "uuid" -> {
                    AppInfoData.setUuid(value)
                }
                "isShowCS" ->{
                    AppInfoData.setIsShowCS((value == "1"))
                }
            }
        }
        promise.resolve("")
    }

    /**
     * Sets a static field of AppInfoData by name through ReflectUtils, so key must match a field
     * name exactly. The Dynamic's JS type picks the setter: strings and booleans pass as-is and
     * numbers are read with asInt, so 2.7 arrives as an Int. Other types are only logged. A null
     * value, an unsupported type and a reflection failure, which is caught and printed, all
     * resolve null just like success.
     */
    @ReactMethod
    fun setAppInfoDataByReflect(key: String, value: Dynamic?, promise: Promise) {

        value ?: run {
            promise.resolve(null)
            return
        }
        Debugger.info("setAppInfoDataByReflect key: $key, value: $value", TAG)
        try {
            val ref = ReflectUtils.reflect(AppInfoData::class.java)
            when (value.type) {
                ReadableType.String -> {
                    ref.field(key, value.asString())
                }
                ReadableType.Boolean -> {
                    ref.field(key, value.asBoolean())

                }
                ReadableType.Number -> {
                    ref.field(key, value.asInt())

                }
                else -> {
                    Debugger.info("setAppInfoDataByReflect unsupport type: ${value.type}", TAG)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(null)
    }

    @ReactMethod
    fun showProgressDialog(promise: Promise) {

        // The dialog is shown on the activity's UI thread and the promise resolves from there;
        // with no current activity the promise is never settled, and dismissProgressDialog below
        // behaves the same way.
        currentActivity?.let { activity ->
            activity.runOnUiThread {
                ProgressDialogUtil.showProgressDialog(activity)
                promise.resolve("")
            }
        }

    }

    @ReactMethod
    fun dismissProgressDialog(promise: Promise) {

        currentActivity?.let { activity ->
            activity.runOnUiThread {
                ProgressDialogUtil.dismissProgressDialog()
                promise.resolve("")
            }
        }

    }


    @ReactMethod
    fun getLocalAccountList(promise: Promise) {

        // Resolves the list serialized to a JSON string, or the literal "[]" when the stored list
        // is null, so JavaScript can always parse the result.
        var accountList = AccountSharePUtils.getLocalAccountList(context)

        accountList?.run {
            promise.resolve(JSON.toJSONString(this))
        } ?: kotlin.run {
            promise.resolve("[]")
        }

    }

    @ReactMethod
    fun collectAccountRegisterAndLoginClickEvent(pageId: String?, buttonId: String?, info: String?) {
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, pageId, buttonId, info)
    }

    @ReactMethod
    fun collectAccountRegisterAndLoginClickEventWithExt(pageId: String?, buttonId: String?, info: String?, ext: String?) {
        AcquisitionTools.getInstance().collectAccountRegisterAndLoginClickEvent(context, pageId, buttonId, info, ext)
    }

    @ReactMethod
    fun collectLoginErrors(event: String?, msg: String?) {
        try {
            // event must be a decimal integer string; null or non-numeric input throws, which is
            // caught and printed, and nothing is collected.
            AcquisitionTools.collectLoginErrors(context, event!!.toInt(), msg)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    @ReactMethod
    fun collectNetWorkError(apiName: String?, type: String?, errorCode: String?, errorMsg: String?) {
        AcquisitionTools.getInstance().collectNetWorkError(context, apiName, type, errorCode, errorMsg)
    }

    @ReactMethod
    fun collectRechargeError(apiName: String?, type: String?, errorCode: String?, errorMsg: String?, extendParams: ReadableMap) {
        // The ReadableMap is converted with toHashMap and cast unchecked to Map<String, String>;
        // values that are not strings are not converted by this cast.
        AcquisitionTools.getInstance().collectNetWorkError(context, apiName, type, errorCode, errorMsg, extendParams.toHashMap() as Map<String, String>)
    }

    @ReactMethod
    fun collectRechargeBehavior(pageId: String, buttonId: String, info: String) {
        AcquisitionTools.getInstance().collectRechargeBehavior(context, pageId, buttonId, info)
    }

    @ReactMethod
    fun collectEvent(moduleId: String?, pageId: String?, buttonId: String?, info: String?) {
        AcquisitionTools.getInstance().collectEvent(context, moduleId, pageId, buttonId, info)
    }

    @ReactMethod
    fun isAppInstall(packageName: String?, promise: Promise) {

        var isInstall = Utility.isAppInstall(context, packageName)
        // Resolves "1" when installed and "" otherwise, so JavaScript tests truthiness instead of
        // a boolean.
        promise.resolve(if (isInstall) "1" else "")
    }

    @ReactMethod
    fun initCollect(mainXLogSwitch: String?, openBehaviourSwitchForInitApi: String?, openSdkBehaviourSwitch: String?, openGameBehaviourList: String?, openGameStartAppList: String?, openGameDownloadAppList: String?, currentAppId: String?, xLogTimeTaskRule: String?) {
        ZaltadorCollect.getInstance().init(context, mainXLogSwitch, openBehaviourSwitchForInitApi, openSdkBehaviourSwitch, openGameBehaviourList, openGameStartAppList, openGameDownloadAppList, currentAppId, xLogTimeTaskRule)
    }

    @ReactMethod
    fun checkDomain(isOpenCheckDomain: String?, checkDomainList: String?, sdkVersion: String?) {
        ZaltadorCollect.getInstance().checkDomain(context, isOpenCheckDomain, checkDomainList, sdkVersion)
    }

    @ReactMethod
    fun sdkLoginFinish(writableMap: ReadableMap?) {

        var channelInfo = ChannelInfo()
        // A null map throws on the !! before anything is collected; each field is copied from the
        // same-named key through ReactMapUtils.
        channelInfo.uid = ReactMapUtils.getMapStringValue(writableMap!!, "uid")
        channelInfo.loginType = ReactMapUtils.getMapStringValue(writableMap, "loginType")
        channelInfo.pp = ReactMapUtils.getMapStringValue(writableMap, "pp")
        (ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.sdkLoginFinish(channelInfo)


    }

    @ReactMethod
    fun activate() {
        (ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.activate()
    }

    @ReactMethod
    fun start() {
        (ComponentPool.instance.getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol)?.start()
    }

    @ReactMethod
    fun collectCreateRole(infoJson: String?) {
        // The JSON string is parsed into the event bean before collection; the same
        // parse-then-collect pattern is used for SDK login, game login and EventInfo below.
        var info = JSON.parseObject(infoJson, CreateInfo::class.java)
        ZaltadorCollect.getInstance().collectCreateRole(context, info)
    }

    @ReactMethod
    fun collectSDKLogin(infoJson: String?) {
        var info = JSON.parseObject(infoJson, SDKLoginInfo::class.java)
        ZaltadorCollect.getInstance().collectSDKLogin(context, info)
    }

    @ReactMethod
    fun collectGameLogin(infoJson: String?) {
        var info = JSON.parseObject(infoJson, GameLoginInfo::class.java)
        ZaltadorCollect.getInstance().collectGameLogin(context, info)
    }

    @ReactMethod
    fun setSdkValue(key: String, value: String) {
        ToolHelper.spTool()?.setString(key, value)
    }

    @ReactMethod
    fun getSdkValue(key: String, promise: Promise) {

        promise.resolve(ToolHelper.spTool()?.getString(key))

    }

    @ReactMethod
    fun setLanguage(language: String) {

        Debugger.info("setLanguage = $language", TAG )

        // Any code not listed, including an empty string, falls back to Locale.CHINESE. "ko" and
        // "kr" both give Korean, "en" and "us" both give English, and "de" maps to Locale.GERMANY,
        // which carries a country as well as a language.
        var locale = Locale.CHINESE
        when(language){
            "de" -> {
                locale = Locale.GERMANY
            }
            "en" -> {
                locale = Locale.ENGLISH
            } "ko" -> {
                locale = Locale.KOREAN
            } "kr" -> {
                locale = Locale.KOREAN
            } "tw" -> {
                locale = Locale.TRADITIONAL_CHINESE
            } "us" -> {
                locale = Locale.ENGLISH
            } "fr" -> {
                locale = Locale.FRENCH
            }
            "ja" -> {
                locale = Locale.JAPANESE

            }
        }
        LanguageUtil.resetLanguage(context, locale)
    }

    @ReactMethod
    fun initCollectWithOneParams(gcState: String?) {
        ZaltadorCollect.getInstance().init(context, gcState)
    }

    @ReactMethod
    fun generateAccount(promise: Promise) {
        // Builds an 11-character name: three lowercase letters, then four timestamp digits, then a
        // four-digit number, e.g. "kdw" + "4821" + "3907". If anything throws, the partial builder
        // is still returned.
        val username = StringBuilder()
        try {
            val numCount = 3
            var count = 0
            while (count < numCount) {
                val letter = generateNumber('a'.toInt(), 'z'.toInt())
                // Letters i, l and o are rejected and redrawn, so only accepted letters advance
                // count.
                if (letter != 'i'.toInt() && letter != 'l'.toInt() && letter != 'o'.toInt()) {
                    count += 1
                    username.append(letter.toChar())
                }
            }
            val time = System.currentTimeMillis().toString() + ""
            // On a 13-digit millisecond timestamp, substring(9, 13) takes the last four digits.
            username.append(time.substring(9, 13))
            username.append(generateNumber(1000, 9999))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val map = Arguments.createMap()
        map.putString("generateAccount", username.toString())
        promise.resolve(map)
    }

    @ReactMethod
    fun generatePassword(promise: Promise) {

        // Builds eight characters alternating digit and letter, starting with a digit at even
        // positions, e.g. "3k7b2m9x". Digits come from 1..9, so 0 never appears, and odd positions
        // redraw until the letter is not i, l or o.
        val password = StringBuilder()
        try {
            val numCount = 8
            var count = 0
            while (count < numCount) {
                val letter = generateNumber('a'.toInt(), 'z'.toInt())
                if (count % 2 != 0) {
                    if (letter != 'i'.toInt() && letter != 'l'.toInt() && letter != 'o'.toInt()) {
                        count++
                        password.append(letter.toChar())
                    }
                } else {
                    password.append(generateNumber(1, 9))
                    count++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val map = Arguments.createMap()
        map.putString("generatePassword", password.toString())
        promise.resolve(map)
    }

    /**
     * Draws from nextInt(max), then folds the result into the range with a modulo. For 'a'..'z'
     * (97..122): nextInt(122) is 0..121, % 26 gives 0..25, + 97 gives 97..122. For 1000..9999:
     * nextInt(9999) % 9000 + 1000 gives 1000..9999. A new SecureRandom is created for each call.
     */
    private fun generateNumber(min: Int, max: Int): Int {
        val random = SecureRandom()
        return random.nextInt(max) % (max - min + 1) + min
    }

    @ReactMethod
    fun screenShot() {
        // Passes a freshly constructed ReactRootView rather than any view currently on screen.
        Utility.screenShot(context, ReactRootView(context))
    }

    @ReactMethod
    fun getStatusBarHeight(promise: Promise) {
        // Converts the pixel height to density-independent units and truncates, e.g. 72 px at
        // density 3.0 gives 24; the result is resolved as a number.
        val scale = context.resources.displayMetrics.density
        var statusBarHeight =
                ScreenUtil.instance(context).getStatusBarHeight()
        statusBarHeight = (statusBarHeight / scale).toInt()

        promise.resolve(statusBarHeight)
    }

    @ReactMethod
    fun getNavigationBarHeight(promise: Promise) {

        // Unlike getStatusBarHeight, this resolves a string: the dp height, truncated, when a
        // navigation bar is detected, e.g. 144 px / 3.0 gives "48", and "0" otherwise.
        val checkNavigationBar = BaseSdkTools.checkDeviceHasNavigationBar(context)
        Debugger.info("checkNavigationBar = $checkNavigationBar", TAG)
        if (checkNavigationBar) {
            val height = BaseSdkTools.getInstance().getNavigationBarHeight(context)
            val scale = context.resources.displayMetrics.density
            var nativeContentHeight = (height / scale).toInt()

            Debugger.info("getNavigationBarHeight nav = $height ,scale = $scale ,height = $nativeContentHeight", TAG)

            promise.resolve(nativeContentHeight.toString())
        } else {
            promise.resolve("0")
        }

    }

    @ReactMethod
    fun isGoogleAccount(promise: Promise) {
        try {
            // The passport is fetched twice; a null pp field throws on !!, which is caught and
            // falls through to false. An account counts as Google when pp contains "@gg".
            if (null != BaseSdkTools.getInstance().getCurrentPassPort()) {
                val pp = BaseSdkTools.getInstance().getCurrentPassPort().pp!!
                promise.resolve(pp.contains("@gg"))
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(false)

    }

    /**
     * Width and height come from the real display metrics, including system bars, divided by
     * density, so 1080 x 2400 px at 2.75 gives about 392.7 x 872.7. If reading the metrics fails,
     * both are 0.
     */
    @ReactMethod
    fun getFullScreenRatio(promise: Promise) {
        val rawScreenRatio = getRawScreenRatio()
        val screenWidth = rawScreenRatio.first
        val screenHeight = rawScreenRatio.second
        val scale = context.resources.displayMetrics.density.toDouble()
        val map = Arguments.createMap()
        map.putDouble("screenWidth", screenWidth / scale)
        map.putDouble("screenHeight", screenHeight / scale)
        map.putBoolean("hasDisplayCutout", hasDisplayCutout())
        promise.resolve(map)
    }

    /**
     * getRealMetrics is called through reflection and reports the full panel size; any exception
     * is printed and yields (0, 0).
     */
    private fun getRawScreenRatio(): Pair<Int, Int> {
        val windowsManager = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowsManager.defaultDisplay
        val metrics = DisplayMetrics()
        return try {
            //使用反射获取屏幕原始分辨率
            val cls = Class.forName("android.view.Display")
            val method = cls.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, metrics)
            Debugger.info("width = " + metrics.widthPixels + "height = " + metrics.heightPixels, TAG)
            metrics.widthPixels to metrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
            0 to 0
        }
    }

    @ReactMethod
    fun setFcmLanguage(language: String) {
        Debugger.info("language = $language", TAG)
        ProxyPool.instance.setCurrentLanguageName(language)
    }


    /**
     * Looks up the platform string resource config_mainBuiltInDisplayCutout in the "android"
     * package. A missing resource (id 0) or an empty value means no cutout; any exception is
     * logged and also gives false.
     */
    private fun hasDisplayCutout(): Boolean {
        return try {
            var empty = false
            val resources: Resources = context.resources
            val id = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            var result: String? = null
            if (id > 0) {
                result = resources.getString(id)
            }
            if (TextUtils.isEmpty(result)) {
                empty = true
            }
            !empty
        } catch (e: Exception) {
            Debugger.info("Can not update hasDisplayCutout. $e", TAG)
            false
        }
    }

    @ReactMethod
    fun showBaseDialog(title: String?, message: String?, negativeMsg: String?, positiveMsg: String?,
                       pageID: String?, isCancelable: String, promise: Promise) {
        currentActivity?.runOnUiThread {
            // Only "1" makes the dialog cancelable; an empty string or any other value gives
            // false.
            val cancelable = if (!TextUtils.isEmpty(isCancelable)) isCancelable == "1" else false
            // The choice handler is set after the dialog is shown and wraps the promise, so the
            // promise settles from the user's button choice, not from this method; with no current
            // activity nothing runs and the promise stays pending.
            TipsDialogUtil.getInstance().showBaseDialog(currentActivity, title, message, negativeMsg, positiveMsg, pageID, cancelable)
            TipsDialogUtil.getInstance().setChoiceButton(ShowBaseDialogChoice(promise))
        }

    }

    @ReactMethod
    fun isTipsDialogShow(promise: Promise) {
        if (TipsDialogUtil.getInstance().isShow()) {
            promise.resolve("1")
        } else {
            promise.resolve("0")
        }
    }


    @ReactMethod
    fun checkDomainV2(isOpenCheckDomain: String?, checkDomainList: String?, sdkVersion: String?) {
        ZaltadorCollect.getInstance().checkDomainV2(context, isOpenCheckDomain, checkDomainList, sdkVersion)
    }


    @ReactMethod
    fun copyToClipboard(content: String?) {
        try {
            val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The same string serves as both the clip's label and its text; any exception from the
            // clipboard service is caught and printed.
            val clip: ClipData = ClipData.newPlainText(content, content)
            clipboard.setPrimaryClip(clip)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @ReactMethod
    fun getClipboardContent(promise: Promise) {
        try {
            val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard.hasPrimaryClip()) {
                val clip = clipboard.primaryClip
                if (null != clip && clip.itemCount > 0) {
                    // Only the first clip item is read, coerced to text so URI or intent clips
                    // also produce a string; no clip, no items or an exception resolve "".
                    val text = clip.getItemAt(0).coerceToText(context).toString()
                    promise.resolve(text)
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve("")
    }

    @ReactMethod
    fun isConnected(promise: Promise) {
        val connectivity =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without an active network the result is false; otherwise it is that network's
        // isConnected flag.
        if (connectivity.activeNetworkInfo != null) {
            promise.resolve(connectivity.activeNetworkInfo!!.isConnected)
        } else {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun isHaveSimCard(promise: Promise) {
        try {
            val manager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simState = manager.simState
            // Only SIM_STATE_READY counts as having a SIM; absent, locked or unknown states give
            // false, as does an exception from the telephony service.
            promise.resolve(simState == TelephonyManager.SIM_STATE_READY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(false)

    }

    @ReactMethod
    fun isEmulator(promise: Promise) {
        promise.resolve(CheckSimulator.isSimulator(reactApplicationContext))
    }


    @ReactMethod
    fun setAppGameInfo(map: ReadableMap) {
        // The JS map uses different key names for several fields: "id" fills roleId, "level"
        // roleLevel, "profession" professionId, "partyId" unionId and "party" unionName.
        AppGameInfo.getInstance().serverId = ReactMapUtils.getMapStringValue(map, "serverId")
        AppGameInfo.getInstance().serverName = ReactMapUtils.getMapStringValue(map, "serverName")
        AppGameInfo.getInstance().roleId = ReactMapUtils.getMapStringValue(map, "id")
        AppGameInfo.getInstance().roleName = ReactMapUtils.getMapStringValue(map, "roleName")
        AppGameInfo.getInstance().roleLevel = ReactMapUtils.getMapStringValue(map, "level")
        AppGameInfo.getInstance().professionId = ReactMapUtils.getMapStringValue(map, "profession")
        AppGameInfo.getInstance().unionId = ReactMapUtils.getMapStringValue(map, "partyId")
        AppGameInfo.getInstance().unionName = ReactMapUtils.getMapStringValue(map, "party")

    }


    @ReactMethod
    fun setSingleAppGameInfo(key: String, value: String) {


        // Only "currAreaId" and "areaInfoList" are handled; the latter must be a JSON array
        // parseable into AreaInfo objects. Other keys are ignored.
        when (key) {
            "currAreaId" -> {
                AppGameInfo.getInstance().currAreaId = value
            }
            "areaInfoList" -> {
                var list = JSON.parseArray(value, AreaInfo::class.java)
                AppGameInfo.getInstance().areaInfoList = list
            }
        }

    }


    @ReactMethod
    fun clearAppGameInfo() {

        AppGameInfo.getInstance().clearCurrGameInfo()

    }

    @ReactMethod
    fun isGoogleConnected(promise: Promise) {
        Debugger.info("AppInfoData.isConnectGoogle = ${AppInfoData.isConnectGoogle()}", TAG)
        promise.resolve(AppInfoData.isConnectGoogle())
    }

    @ReactMethod
    fun collectEventByCollectInfo(map: ReadableMap) {

        // Copies seven fixed keys into a CollectInfo; any other keys in the map are dropped before
        // the event is collected.
        var collectInfo = CollectInfo()
        collectInfo.ep = ReactMapUtils.getMapStringValue(map, "ep")
        collectInfo.em = ReactMapUtils.getMapStringValue(map, "em")
        collectInfo.eb = ReactMapUtils.getMapStringValue(map, "eb")
        collectInfo.ppi = ReactMapUtils.getMapStringValue(map, "ppi")
        collectInfo.eone = ReactMapUtils.getMapStringValue(map, "eone")
        collectInfo.au = ReactMapUtils.getMapStringValue(map, "au")
        collectInfo.adCode = ReactMapUtils.getMapStringValue(map, "adCode")
        CollectionHelper.collectEvent(collectInfo)

    }

    @ReactMethod
    fun setRequestedOrientation(requestedOrientation: Int, promise: Promise) {

        // With no current activity the orientation is left unchanged, but the promise still
        // resolves "".
        currentActivity?.let {
            it.requestedOrientation = requestedOrientation
        }
        promise.resolve("")

    }

    @ReactMethod
    fun startReactActivityWithOrientation(requestedOrientation: Int) {
        currentActivity?.let {
            // Opens ReactFoundationActivity from the current activity with the given orientation,
            // typically one of the values exposed by getConstants; with no current activity
            // nothing starts.
            ReactFoundationActivity.navToActivitiy(it, requestedOrientation)
        }
    }

    @ReactMethod
    fun finishOrientationReactActivity(promise: Promise) {

        Debugger.info("finishOrientationReactActivity", TAG)
        ReactFoundationActivity.finishActivity()
        promise.resolve("")
    }

    @ReactMethod
    fun setPreStatus(preStatus: String) {
        ProxyPool.instance.setPreStatus(preStatus)
    }


    @ReactMethod
    fun getAppInfoData(key: String, promise: Promise) {

        var value = ""
        // Null getters and unlisted keys leave the value as "", so a missing value and an
        // unsupported key look the same; sdkVersion is assigned directly without a null check.
        when (key) {
            "simOperatorCode" -> AppInfoData.getSimOperatorCode()?.let { value = it }
            "mac" -> AppInfoData.getMac()?.let { value = it }
            "imei" -> AppInfoData.getImei()?.let { value = it }
            "oaid" -> AppInfoData.getOaId()?.let { value = it }
            "pkgAdPlatform" -> AppInfoData.getPackageAdPlatform()?.let { value = it }
            "androidId" -> AppInfoData.getAndroidId()?.let { value = it; }
            "sdkVersion" -> value = AppInfoData.getSdkVersion()

        }
        promise.resolve(value)

    }

    @ReactMethod
    fun setErrorInfoList(readableMap: ReadableMap) {
        // The whole map is handed over as a HashMap; getErrorInfo and containsErrorCode below read
        // entries back by code.
        SpUtil.putErrorCodeData(context, readableMap.toHashMap())
    }

    @ReactMethod
    fun getErrorInfo(code: String, promise: Promise) {
        promise.resolve(SpUtil.getErrorCodeContent(context, code) ?: "")
    }

    @ReactMethod
    fun containsErrorCode(code: String, promise: Promise) {
        promise.resolve(SpUtil.containsErrorCode(context, code))
    }

    @ReactMethod
    fun isHasPlugin(title: String, promise: Promise) {
        // True when a component with this title is registered with ComponentHelper.
        promise.resolve(ComponentHelper.getComponentByTitle(title) != null)
    }

    @ReactMethod
    fun openUrl(url: String) {
        // Delegates with an empty chooser tip.
        openUrlBySystemWebview(url, "")
    }

    @ReactMethod
    fun openUrlBySystemWebview(url: String, chooserTip: String) {

        try {
            val foundationIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(url))
            // FLAG_ACTIVITY_NEW_TASK is required when the fallback ProxyPool context is not an
            // Activity; without it startActivity throws from a non-activity context.
            foundationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val context = currentActivity ?: ProxyPool.instance.getContext()
            context.startActivity(foundationIntent)

        } catch (ex: Exception) {
            // Any failure to start the view intent, such as no app able to handle the URL, shows a
            // toast built from the yc_update_install_browser string instead of propagating.
            ToolHelper.appTool()?.toast(ProxyPool.instance.getString("yc_update_install_browser"))
        }

    }

    @ReactMethod
    fun openLog() {
        // Switches Debugger logging on globally; closeLog below switches it off.
        Debugger.enableLog = true
    }

    @ReactMethod
    fun closeLog() {
        Debugger.enableLog = false
    }

    @ReactMethod
    fun printComponentParams(name: String, pluginParams: String) {
        ToolHelper.checkTool()?.checkComponentParams(name, pluginParams)
    }

    @ReactMethod
    fun collectEventByEventInfo(infoJson: String) {
        var info = JSON.parseObject(infoJson, EventInfo::class.java)
        ZaltadorCollect.getInstance().collectEvent(context, info)
    }


    @ReactMethod
    fun collectByCollectInfo(infoJson: String) {
        var info = JSON.parseObject(infoJson, CollectInfo::class.java)
        // The parsed object is forced non-null, so a null or "null" JSON string throws instead of
        // collecting.
        CollectionHelper.collectEvent(info!!)
    }


    @ReactMethod
    fun saveSDKConfigForKey(key: String, value: String, promise: Promise) {
        // Resolves "" once the save call returns; forceSaveSDKConfigForKey below follows the same
        // pattern.
        AccountSDFileUtil.getInstance().savaSDKConfigForKey(reactApplicationContext, key, value)
        promise.resolve("")
    }

    @ReactMethod
    fun forceSaveSDKConfigForKey(key: String, value: String, promise: Promise) {
        AccountSDFileUtil.getInstance().forceSaveSDKConfigForKey(reactApplicationContext, key, value)
        promise.resolve("")
    }


    @ReactMethod
    fun getAppVersionName(pageName: String, promise: Promise) {
        var appVersionName = ""
        try {
            // Scans every installed package for an exact name match; a package that is not found
            // leaves "", as does an exception from the package manager.
            val packages = context.packageManager.getInstalledPackages(PackageManager.GET_META_DATA)

            for (info in packages) {

                if (pageName == info.packageName) {
                    appVersionName = info.versionName ?: ""
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(appVersionName)
    }


    /**
     * Computes the CRC32 of a file and reports it as a decimal string through the callback. It
     * reports "0" when the file does not exist or reading fails, so the callback is invoked
     * exactly once on every path.
     */
    inner class CrcValueRunnable(private val filePath: String, private val callback: Callback) : ExecRunnable {
        override fun execute() {
            var crcValue = "0"
            val file = File(filePath)
            println("filePath = $filePath")
            if (!file.exists()) {
                callback.invoke(crcValue)
                return
            }

            var checkedInputStream: CheckedInputStream? = null
            try {
                val input = BufferedInputStream(FileInputStream(file))
                val crc = CRC32()
                checkedInputStream = CheckedInputStream(input, crc)
                val buf = ByteArray(128)
                // The loop body is empty on purpose: each read pushes bytes through
                // CheckedInputStream, which updates the CRC32, so the file is read to EOF in
                // 128-byte chunks just to feed the checksum.
                while (checkedInputStream.read(buf) >= 0) {
                }
                // crc.value is the unsigned 32-bit checksum held in a Long, so it is never
                // negative, for example "3632233996".
                crcValue = crc.value.toString() + ""
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (checkedInputStream != null) {
                    try {
                        // Closing the CheckedInputStream also closes the wrapped buffered and file
                        // streams.
                        checkedInputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

            }
            callback.invoke(crcValue)
        }
    }

    @ReactMethod
    fun getCrcValue(filePath: String, callback: Callback) {
        // Reading the whole file is dispatched with ThreadToken.BACKGROUND, so the bridge thread
        // is not blocked; the result returns only through the callback.
        ThreadExecutors.run(CrcValueRunnable(filePath, callback), ThreadToken.BACKGROUND)
    }


    @ReactMethod
    @Throws(Exception::class)
    fun compareVersion(localVersion: String, serverVersion: String, promise: Promise) {
        // The arguments are passed server first, so true means Utility.compareVersion ranks
        // serverVersion above localVersion, i.e. an update is available; equal versions give
        // false.
        if (Utility.compareVersion(serverVersion, localVersion) > 0) {
            promise.resolve(true)
        } else {
            promise.resolve(false)
        }
    }


    @ReactMethod
    fun showBaseDialogWithReturn(title:String, message:String, negativeMsg:String, positiveMsg:String, isCancelable: String, isCloseAfterClick:Boolean) {

        // Falls back to the ProxyPool context cast to Activity when there is no current activity;
        // a non-activity context would throw a ClassCastException here.
        val activity = currentActivity?: ProxyPool.instance.getContext() as Activity
        activity.runOnUiThread {
            try {
                val cancelable = isCancelable == "1"
                // Dismisses any dialog from an earlier call first, so at most one dialog tracked
                // by the field is open at a time.
                dialog?.dismiss()
                val reactInstanceManager = reactHelperProtocol?.reactInstanceManager
                // Leaves the UI block early when no ReactInstanceManager is available, after the
                // old dialog has already been dismissed, so no new dialog is shown.
                val mReactInstanceManager:ReactInstanceManager? = reactInstanceManager as? ReactInstanceManager ?: return@runOnUiThread
                dialog = TipsDialogUtil.getInstance().showBaseDialogWithReturn(activity, title, message, negativeMsg, positiveMsg, cancelable, isCloseAfterClick, ShowBaseDialogWithReturnChoice(mReactInstanceManager!!))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @ReactMethod
    fun hideBaseDialogWithReturn(promise: Promise){

        val activity = currentActivity?: ProxyPool.instance.getContext() as Activity
        activity.runOnUiThread {
            try {
                dialog?.dismiss()
                dialog = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The promise resolves as soon as the dismissal is posted, before the UI thread has
        // actually closed the dialog.
        promise.resolve(null)
    }



}
