/*
 * Registers itself as the extra-dock click listener and supplies the React package for the
 * international bridge. When a supported dock item is clicked, it sends a "controllEvent" with an
 * event name to the React side. It then clears the drawer's account notice and closes the drawer.
 * onClick returns true only when an event was sent.
 */
package com.ft.sdk.international

import android.app.Activity
import bjm.fastjson.JSONObject
import com.jalvivel.foundation.listener.OnExtraDockClickListener
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.ui.dock.BJMGFDockDrawer
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

class TSRNSdkInternationalComponent : ExtendServiceComponent(), ReactBundleProtocol , OnExtraDockClickListener{

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        // Clicks reach onClick only after this registration in onCreate.
        BaseSdkTools.getInstance().setOnExtraDockClickListener(this)
    }

    override fun onClick(type: Int): Boolean {
        val event = JSONObject()
        // Only types 0 and 2 set eventName. For example, type 1 leaves the object empty, so
        // event.size is 0 and onClick returns false without touching the drawer.
        when (type) {
            0 -> event["eventName"] = "doShowUserHome"
            2 -> event["eventName"] = "showBindPage"
        }
        if(event.size > 0){
            //如果创建了就发送信息 dock drawer关闭
            ComponentEventHelper.eventHandler("controllEvent", event.toString())
            // The drawer comes from the default SDK's dock manager.
            val drawer: BJMGFDockDrawer = BJMGFSdk.getDefault().dockManager.dock.drawer
            // 如果有绑定消息提示 关闭绑定消息提示
            if (drawer.isAccountNotify) {
                drawer.notifyAccount(false)
            }
            drawer.closeDirectDrawer()
            // Returning true tells the caller that this listener handled the click.
            return true
        }

        return false
    }
    override fun moduleName(): String {
        return "SdkInternationalComponent"
    }

    /**
     * Each call returns a new package instance.
     */
    override fun getReactPackage(): TSRNSdkInternationalPackage {
        return TSRNSdkInternationalPackage()
    }

    override fun bundleName(): String? {
        return null
    }
}
