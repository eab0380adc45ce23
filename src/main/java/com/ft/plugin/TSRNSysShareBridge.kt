/*
 * Lets JavaScript open the system share sheet. doSystemShare parses its JSON argument into a
 * ShareInfo with fastjson. It then hands that ShareInfo to SystemShareHelper, with a null third
 * argument, on the UI thread of the current activity.
 */
package com.ft.plugin

import android.app.Activity
import bjm.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ft.plugin.shared.system.SystemShareHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo

class TSRNSysShareBridge(reactContext: ReactApplicationContext):ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "TSRNSysShareBridge"
    }
    val TAG = "SysShare"

    @ReactMethod
    @Suppress("UNUSED")
    fun doSystemShare(shareParamsStr : String) {
        Debugger.info("abc kt native doSystemShare ", TAG);
        val params = JSON.parseObject(shareParamsStr,ShareInfo::class.java)
        // With no current activity the call returns without sharing and without reporting back.
        val activity : Activity? = currentActivity
        activity?.let {
                it.runOnUiThread {
                    SystemShareHelper.getInstance().share(it,params,null)
                }
        }
    }

}
