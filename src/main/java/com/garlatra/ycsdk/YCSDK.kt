/*
 * Gives a game one shared facade over a proxy SDK layer. Activity lifecycle callbacks and activity
 * handoffs go straight to Proxyer.instance. Query getters ask SDKProxyManager.GetSDKValue for a
 * fixed key and return its string. Action methods write an eventName, and usually a fresh
 * eventData, into the shared jsonObj, then serialize it and pass the text to
 * SDKProxyManager.SendToSDKProxy. Since jsonObj outlives each call, the order of calls decides
 * what an action that sets only eventName actually sends.
 */
package com.garlatra.ycsdk

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import bjm.fastjson.JSONObject
import com.GF.framework.SDKProxyManager
import com.dratetor.router.launcher.Proxyer
import com.garlatra.ycsdk.gameinfo.GameSplashInfo
import com.garlatra.ycsdk.permission.core.IPermissionCallback
import com.garlatra.ycsdk.ycsdkstep.YCPermissionGuideEnum

/**
 * The private constructor leaves the companion's instance as the only way to get an object, so
 * every caller shares one jsonObj.
 */
class YCSDK private constructor() {
    /**
     * Every sender below reuses this one object and sets only the keys it needs, so a call that
     * sets just eventName also sends whatever eventData the previous call left here. login(),
     * logout() and exit() clear eventData first, so login() right after showFloat("1") carries none.
     */
    var jsonObj: JSONObject = JSONObject()


    /**
     * Only registers the activity as Proxyer's context, whereas onCreate also runs Proxyer's
     * onCreate.
     */
    fun setActivity(activity: Activity) {
        Proxyer.instance.setContext(activity)
    }

    /**
     * Sets the context before firing the doSplash event, so the proxy already holds this activity
     * when the event is handled.
     */
    fun doSplash(activity: Activity, info: GameSplashInfo?) {
        Proxyer.instance.setContext(activity)
        Proxyer.instance.eventHandler("doSplash")
    }

    /**
     * Context is set first and the activity is then passed to Proxyer's onCreate, so the context
     * is in place before that callback runs.
     */
    fun onCreate(activity: Activity) {
        Proxyer.instance.setContext(activity)
        Proxyer.instance.onCreate(activity)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null data is replaced with an empty Intent, so Proxyer always receives a non-null
        // Intent.
        Proxyer.instance.onActivityResult(requestCode, resultCode, data ?: Intent())
    }

    @Throws(InterruptedException::class)
    fun onNewIntent(intent: Intent) {
        Proxyer.instance.onNewIntent(intent)
    }

    @Throws(InterruptedException::class)
    fun onConfigurationChanged(newConfig: Configuration) {
        Proxyer.instance.onConfigurationChanged(newConfig)
    }

    /**
     * The request code, permissions and results are passed on unchanged, with no filtering by
     * request code.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Proxyer.instance.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Throws(InterruptedException::class)
    fun onDestroy() {
        Proxyer.instance.onDestroy()
    }

    @Throws(InterruptedException::class)
    fun onBackPressed() {
        Proxyer.instance.onBackPressed()
    }

    @Throws(InterruptedException::class)
    fun onPause() {
        Proxyer.instance.onPause()
    }

    @Throws(InterruptedException::class)
    fun onStart() {
        Proxyer.instance.onStart()
    }

    @Throws(InterruptedException::class)
    fun onStop() {
        Proxyer.instance.onStop()
    }

    @Throws(InterruptedException::class)
    fun onRestart() {
        Proxyer.instance.onRestart()
    }

    @Throws(InterruptedException::class)
    fun onResume() {
        Proxyer.instance.onResume()
    }

    /**
     * Kotlin's lazy defaults to synchronized mode, so threads racing on first access still share
     * one YCSDK.
     */
    companion object {
        //单例，首次访问时创建
        @JvmStatic
        val instance: YCSDK by lazy { YCSDK() }
    }

    fun doSetDebug(status: Boolean?) {

    }

    fun doCheckYcPermission(guideEnum: YCPermissionGuideEnum?, callback: IPermissionCallback?) {

    }


    /**
     * Like each getter below, returns GetSDKValue's string for a fixed key with no caching or
     * parsing, so every call queries the proxy again.
     */
    fun getChannelCode(): String? {
        return SDKProxyManager.GetSDKValue("ChannelCode")
    }

    fun getChannelVersion(): String? {
        return SDKProxyManager.GetSDKValue("ChannelVersion")
    }

    fun getProjectId(): String? {
        return SDKProxyManager.GetSDKValue("ProjectId")
    }

    /**
     * Queries the DeviceID key, the same key getDeviceID uses.
     */
    fun getIMEI(): String? {
        return SDKProxyManager.GetSDKValue("DeviceID")
    }

    fun getAdCode(): String? {
        return SDKProxyManager.GetSDKValue("AdCode")
    }

    fun getSystemVersion(): String? {
        return SDKProxyManager.GetSDKValue("SystemVersion")
    }

    fun getVersionName(): String? {
        return SDKProxyManager.GetSDKValue("VersionName")
    }

    fun getVersionCode(): String? {
        return SDKProxyManager.GetSDKValue("VersionCode")
    }

    fun getDeviceModel(): String? {
        return SDKProxyManager.GetSDKValue("DeviceModel")
    }

    fun getDeviceMac(): String? {
        return SDKProxyManager.GetSDKValue("DeviceMac")
    }

    fun getDeviceID(): String? {
        return SDKProxyManager.GetSDKValue("DeviceID")
    }

    fun getBuglyId(): String? {
        return SDKProxyManager.GetSDKValue("BuglyId")
    }

    fun getCrcValue(): String? {
        return SDKProxyManager.GetSDKValue("CrcValue")
    }

    fun getHasRequisiteSelfPermissions(): String? {
        return SDKProxyManager.GetSDKValue("HasRequisiteSelfPermissions")
    }

    /**
     * A null array throws NullPointerException at the !!. Otherwise the entries are joined with
     * backticks, so ["A","B"] becomes "A`B", which is passed as the second argument under key
     * HasSelfPermissions.
     */
    fun getHasSelfPermissions(permissions: Array<String>?): String? {
        val gamInfo: String = TextUtils.join("`", permissions!!)
        return SDKProxyManager.GetSDKValue("HasSelfPermissions",gamInfo)
    }

    fun getFirstReportTime(): String? {
        return SDKProxyManager.GetSDKValue("FirstReportTime")
    }

    fun getGameInfo(): String? {
        return SDKProxyManager.GetSDKValue("GameInfo")
    }

    fun getIsEmulator(): String? {
        return SDKProxyManager.GetSDKValue("IsEmulator")
    }

    fun getBatteryLevel(): String? {
        return SDKProxyManager.GetSDKValue("BatteryLevel")
    }

    fun getSDTotalSize(): String? {
        return SDKProxyManager.GetSDKValue("SDTotalSize")
    }

    fun getSDAvailableSize(): String? {
        return SDKProxyManager.GetSDKValue("SDAvailableSize")
    }

    fun getRecRecordState(): String? {
        return SDKProxyManager.GetSDKValue("RecRecordState")
    }

    fun getRecLastVideoDuration(): String? {
        return SDKProxyManager.GetSDKValue("RecLastVideoDuration")
    }

    fun getRecLastVideoFileSize(): String? {
        return SDKProxyManager.GetSDKValue("RecLastVideoFileSize")
    }

    /**
     * The !! throws NullPointerException on a null handle before the proxy is queried.
     */
    fun getRecUploadProgress(handle: String?): String? {
        return SDKProxyManager.GetSDKValue("RecUploadProgress",handle!!)
    }

    fun getSDKUid(): String? {
        return SDKProxyManager.GetSDKValue("SDKUid")
    }

    fun getObbPath(): String? {
        return SDKProxyManager.GetSDKValue("ObbPath")
    }

    fun getFBIsLogin(): String? {
        return SDKProxyManager.GetSDKValue("FBIsLogin")
    }

    fun getDeviceLanguage(): String? {
        return SDKProxyManager.GetSDKValue("DeviceLanguage")
    }

    fun getAdvChannel(): String? {
        return SDKProxyManager.GetSDKValue("AdvChannel")
    }

    fun getCarrier(): String? {
        return SDKProxyManager.GetSDKValue("Carrier")
    }

    fun getCarrierName(): String? {
        return SDKProxyManager.GetSDKValue("CarrierName")
    }

    fun getGaid(): String? {
        return SDKProxyManager.GetSDKValue("Gaid")
    }

    fun getArParams(): String? {
        return SDKProxyManager.GetSDKValue("ArParams")
    }

    fun getPackageName(): String? {
        return SDKProxyManager.GetSDKValue("PackageName")
    }


    /**
     * eventData is a new object on every call, so the twelve order fields never mix with earlier
     * payloads. Only jsonObj's eventName and eventData are replaced, giving eventName doPay with
     * these fields nested under eventData.
     */
    @Throws(InterruptedException::class)
    fun zhifu(cash: String?, callbackInfo: String?, callbackUrl: String?, count: String?, orderNo: String?, productId: String?, shopImageName: String?, roleId: String?, roleName: String?, roleLevel: String?, serverId: String?, serverName: String?) {
        val eventData = JSONObject()
        eventData["cash"] = cash
        eventData["callbackInfo"] = callbackInfo
        eventData["callbackUrl"] = callbackUrl
        eventData["count"] = count
        eventData["orderNo"] = orderNo
        eventData["productId"] = productId
        eventData["shopImageName"] = shopImageName
        eventData["roleId"] = roleId
        eventData["roleName"] = roleName
        eventData["roleLevel"] = roleLevel
        eventData["serverId"] = serverId
        eventData["serverName"] = serverName
        jsonObj["eventName"] = "doPay"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun init() {
        // Only eventName is set, so the payload keeps whatever eventData the last action left.
        // After showFloat("1"), this sends doInit with eventData still holding type 1.
        jsonObj["eventName"] = "doInit"
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun checkToken(json: String?) {
        val eventData = JSONObject()
        // The token text is stored as a plain string value, not parsed, so its JSON arrives as one
        // escaped string inside eventData.
        eventData["tokenJson"] = json
        jsonObj["eventName"] = "doCheckToken"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun init(isUseHttps: String?, isInReviewState: String?, isUseReviewUrl: String?, gfSdkType: String?) {
        // Replaces eventData with the four flags, kept as the strings given. The five-argument
        // overload below differs only by adding isMainLand.
        val eventData = JSONObject()
        eventData["is_use_https"] = isUseHttps
        eventData["is_in_review_state"] = isInReviewState
        eventData["is_use_review_url"] = isUseReviewUrl
        eventData["gf_sdk_type"] = gfSdkType
        jsonObj["eventName"] = "doInit"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun init(isUseHttps: String?, isInReviewState: String?, isUseReviewUrl: String?, gfSdkType: String?, isMainLand: String?) {
        val eventData = JSONObject()
        eventData["is_use_https"] = isUseHttps
        eventData["is_in_review_state"] = isInReviewState
        eventData["is_use_review_url"] = isUseReviewUrl
        eventData["gf_sdk_type"] = gfSdkType
        eventData["isMainLand"] = isMainLand
        jsonObj["eventName"] = "doInit"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    ///调用实名注册接口
    //isForce 是否强制
    @Throws(InterruptedException::class)
    fun showRealNameRegister(isForce: String?) {
        val eventData = JSONObject()
        // isForce is sent as the caller's string, not as a boolean.
        eventData["isForce"] = isForce
        jsonObj["eventName"] = "doShowRealNameRegister"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    //age 实名认证后的年龄
    @Throws(InterruptedException::class)
    fun doCertificationState(age: String?) {
        val eventData = JSONObject()
        eventData["age"] = age
        jsonObj["eventName"] = "doCertificationState"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun showAntiAddictionQuery(isForce: String?) {
        // Same payload shape as showRealNameRegister; only eventName differs.
        val eventData = JSONObject()
        eventData["isForce"] = isForce
        jsonObj["eventName"] = "doShowAntiAddictionQuery"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun showUserHome() {
        // eventName only, so any earlier eventData rides along.
        jsonObj["eventName"] = "doShowUserHome"
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun logout() {
        // Removing eventData first means doLogout carries only eventName, whatever came before. It
        // also leaves jsonObj with no eventData for the next eventName-only call, and login and
        // exit do the same.
        jsonObj.remove("eventData")
        jsonObj["eventName"] = "doLogout"
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun login() {
        jsonObj.remove("eventData")
        jsonObj["eventName"] = "doLogin"
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun enterGame() {
        // enterGame, createRole and levelChange all send eventName updateRoleInfo and differ only
        // in eventData's Name: EnterGame, CreateRole or statistic_level_event. No role fields are
        // added.
        val eventData = JSONObject()
        eventData["Name"] = "EnterGame"
        jsonObj["eventName"] = "updateRoleInfo"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun createRole() {
        val eventData = JSONObject()
        eventData["Name"] = "CreateRole"
        jsonObj["eventName"] = "updateRoleInfo"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun levelChange() {
        val eventData = JSONObject()
        eventData["Name"] = "statistic_level_event"
        jsonObj["eventName"] = "updateRoleInfo"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun exit() {
        jsonObj.remove("eventData")
        jsonObj["eventName"] = "doExit"
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    ///关闭开屏广告
    @Throws(InterruptedException::class)
    fun closeSplash() {
        // eventName only, so the payload carries any eventData from the previous action.
        jsonObj["eventName"] = "doCloseSplash"
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    ///上传分数
    @Throws(InterruptedException::class)
    fun updataScore(userScore: String?, topId: String?) {
        // Score and top id are both passed as strings in a new eventData.
        val eventData = JSONObject()
        eventData["userScore"] = userScore
        eventData["topId"] = topId
        jsonObj["eventName"] = "doUpdataScore"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    ///检查更新
    @Throws(InterruptedException::class)
    fun checkVersion() {
        // eventName only, so leftover eventData is sent as well.
        jsonObj["eventName"] = "doCheckVersion"
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun showFloat(type: String?) {
        val eventData = JSONObject()
        eventData["type"] = type
        jsonObj["eventName"] = "doShowFloat"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    @Throws(InterruptedException::class)
    fun checkRequisitePermissions() {
        // Sends an event that goes out through SendToSDKProxy and returns nothing, while
        // getHasRequisiteSelfPermissions instead returns a value from GetSDKValue.
        jsonObj["eventName"] = "doCheckRequisitePermissions"
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }

    //权限以 ` 分隔拼接后发送
    @Throws(InterruptedException::class)
    fun checkPermissions(permissions: Array<String?>) {
        val eventData = JSONObject()
        val builder = StringBuilder()
        // Each element is followed by a backtick, and a null element is appended as the text null.
        // For example, [a, b] builds a`b`.
        for (s in permissions) {
            builder.append(s).append("`")
        }
        var result = ""
        // Cutting the last backtick turns a`b` into a`b. An empty array leaves the builder empty,
        // so this check avoids substring(0, -1) and result stays "".
        if (builder.isNotEmpty()) {
            result = builder.substring(0, builder.length - "`".length)
        }
        // The joined text goes in as one string under permissions, matching the backtick format
        // getHasSelfPermissions produces with TextUtils.join.
        eventData["permissions"] = result
        jsonObj["eventName"] = "doCheckPermissions"
        jsonObj["eventData"] = eventData
        val params = jsonObj.toString()
        SDKProxyManager.SendToSDKProxy(params)
    }
}
