package sdk.proxy.protocol

import android.app.Activity

/**
 * Device, app and UI helpers. The nullable getters may return null and callers must check for it.
 * The plain String and Boolean getters always have to return a value.
 */
interface AppToolProtocol {
    fun getCurrentAppPackageName(): String
    fun toast(msg : String)
    fun toastError()
    fun getNumber():String
    fun getDeviceImei():String
    fun getStackTrace(throwable : Throwable) : String
    fun copyToClipboard(content : String)
    fun getClipboardContent():String?
    fun getMetaData(key : String):String?
    fun isEmulator():Boolean
    fun isServiceRunning(serviceName:String):Boolean
    fun getAppName():String?
    fun getAppVersionName():String?
    fun getAppVersionCode():String?
    fun getSystemVersion():String?
    fun getSimOperator():String?
    fun getSimOperatorName():String?
    fun getUniqueId() : String
    fun getTargetSdkVersion() : Int
    fun getCurProcessName():String
    fun getModel():String
    fun getSystemLanguage():String
    fun getSystemArea():String
    fun getSystemLanguageWithArea():String
    fun getMac():String
    fun useSdkJson() :Boolean
    fun getCurNetworkType() : String
    fun openHardwareAccelerated(activity : Activity)
}
