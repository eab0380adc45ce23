/*
 * Publishes device and app facts to React Native as module constants, plus a promise method for
 * the current network type. The two tool fields are read here, but within this class they are
 * assigned only through the inject call in init.
 */
package sdk.proxy.component.react.module

import android.os.Build

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.Utility
import com.dratetor.router.process.inject
import com.jaredrummler.apkparser.ManifestUtils

import java.util.LinkedHashMap
import java.util.Locale

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol

/**
 * Device information exposed to React Native.
 */
class DeviceInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private var appTool: AppToolProtocol? = null
    private var screenTool: ScreenToolProtocol? = null

    init {
        inject(this)
    }

    override fun getName(): String {
        return "DeviceInfoModule"
    }

    override fun getConstants(): Map<String, Any> {
        val constants: MutableMap<String, Any> = LinkedHashMap()
        // If either tool is missing, the map is returned empty, so JavaScript sees none of the
        // keys, not even the Build values.
        if (appTool == null) return constants
        if (screenTool == null) return constants
        constants["model"] = appTool!!.model
        constants["screen"] = screenTool!!.screen
        constants["gameVersion"] = appTool!!.appVersionName
        constants["netType"] = appTool!!.curNetworkType
        constants["sysVersion"] = Build.VERSION.RELEASE
        try {
            val screenOrientation = ManifestUtils.getAppOrientation(this.reactApplicationContext)!!
            // The manifest orientation decides first. "sensorLandscape" lowercases to contain
            // "landscape" and gives true, a value containing "portrait" gives false, and anything
            // else falls back to screenTool's own reading.
            constants["screenOrientation"] = if (screenOrientation.lowercase(Locale.getDefault()).contains("landscape"))
                true
            else if (screenOrientation.lowercase(Locale.getDefault()).contains("portrait"))
                false
            else {
                screenTool!!.screenOrientation()
            }
        }catch (e: Exception){
            e.printStackTrace()
            // A failed manifest read, including a null result tripping the !!, also falls back to
            // screenTool.
            constants["screenOrientation"] = screenTool!!.screenOrientation()
        }
        constants["isTablet"] = Utility.isTablet(this.reactApplicationContext)
        constants["manufacturer"] = Build.MANUFACTURER
        constants["brand"] = Build.BRAND
        return constants
    }

    @ReactMethod
    fun getCurNetworkType(promise: Promise) {
        // Resolves with an empty string when appTool is missing.
        promise.resolve(appTool?.curNetworkType ?: "")
    }
}
