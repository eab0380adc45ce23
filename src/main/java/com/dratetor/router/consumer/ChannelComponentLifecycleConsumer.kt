/*
 * Routes calls to channel and service components. Most methods wrap the call in a try, turning any
 * Throwable into an error toast plus Util.sendErrorMessageWithNkt rather than letting it reach the
 * caller. login, logout, zhifu and exitGame first record an event code in currentEvent.
 * loginSuccessParams also merges the game info that UniversalComponent.enterGame stored for the
 * current uid into the event payload.
 */
package com.dratetor.router.consumer

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.listener.CheckVersionListener
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.protocol.lifecycle.ChannelComponentLifecycleProtocol
import com.dratetor.router.utils.Params

import java.util.HashMap

/**
 * Desc:渠道组件处理者，执行渠道组件具体逻辑，并统一捕获异常
 * Remark: 调用ChannelComponentLifecycleProtocol类中的方法
 */
class ChannelComponentLifecycleConsumer {
    fun login(serviceComponent: ChannelServiceComponent, params: Params?) {
        try {
            // Set before the call, so the code is in place even if login throws; the four
            // lifecycle methods use 300 to 303.
            serviceComponent.currentEvent = 300
            // A null params selects the no-argument login overload.
            if (params == null) {
                serviceComponent.login()
            }
            else {
                serviceComponent.login(params)
            }
        }
        catch (e: Throwable) {
            // Errors are shown and reported, never rethrown, so the caller carries on.
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun logout(serviceComponent: ChannelServiceComponent) {
        try {
            serviceComponent.currentEvent = 301
            serviceComponent.logout()
        }
        catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun zhifu(serviceComponent: ChannelServiceComponent, info: ZhifuInfo) {
        try {
            serviceComponent.currentEvent = 302
            serviceComponent.zhifu(info)
        }
        catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun exitGame(serviceComponent: ChannelComponentLifecycleProtocol.Extra) {
        try {
            (serviceComponent as BaseComponent<*>).currentEvent = 303
            serviceComponent.exitGame()
        }
        catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    /**
     * These four delegate through consume instead of an explicit try; the three taking params
     * replace null with an empty Params.
     */
    fun sdkLoginFinish(serviceComponent: ServiceComponent, info: ChannelInfo) = consume { serviceComponent.sdkLoginFinish(info) }

    fun enterGame(serviceComponent: ServiceComponent, params: Params?) = consume { serviceComponent.enterGame(params ?: Params()) }

    fun levelChange(serviceComponent: ServiceComponent, params: Params?) = consume { serviceComponent.levelChange(params ?: Params()) }

    fun createRole(serviceComponent: ServiceComponent, params: Params?) = consume { serviceComponent.createRole(params ?: Params()) }

    fun loginRequestParams(serviceComponent: ServiceComponent, params: HashMap<String, String>) {
        try {
            serviceComponent.loginRequestParams(params)
        }
        catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun zhifuRequestParams(serviceComponent: ServiceComponent, params: HashMap<String, String>) {
        try {
            serviceComponent.zhifuRequestParams(params)
        }
        catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun initSuccessParams(serviceComponent: ServiceComponent, objJson: JSONObject) {
        try {
            serviceComponent.initSuccessParams(objJson)
        }
        catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun loginSuccessParams(serviceComponent: ServiceComponent, objJson: JSONObject) {
        try {
            var proxyInfoStr = "{}"

            // 获取项目代理存储的持久化数据
            ToolHelper.projectTool()?.run {
                // Without a channel component or account the uid is empty, giving the key
                // "sdk.proxy.gameinfo.".
                val uid = Util.getChannelComponent()?.accountInfo?.uid ?: ""

                // The key must match the one written by UniversalComponent.enterGame; missing data
                // falls back to "{}".
                proxyInfoStr = getProxyInfoByKey("sdk.proxy.gameinfo.${uid}") ?: "{}"
            }

            // With "{}" every last_* value below becomes an empty string.
            val proxyInfo = JSON.parseObject(proxyInfoStr)

            val lastArea = proxyInfo?.getString("area") ?: ""
            val lastServerId = proxyInfo?.getString("serverId") ?: ""
            val lastServerName = proxyInfo?.getString("serverName") ?: ""
            val lastRoleId = proxyInfo?.getString("roleId") ?: ""
            val lastEnterTime = proxyInfo?.getString("lastEnterTime") ?: proxyInfo?.getString("") ?: ""

            // 为当前登录成功添加上次数据
            var eventData = objJson.getJSONObject("eventData") ?: JSONObject()
            val eventDataObj = eventData.getJSONObject("obj") ?: JSONObject()

            eventDataObj["last_area"] = lastArea
            eventDataObj["last_server_id"] = lastServerId
            eventDataObj["last_server_name"] = lastServerName
            eventDataObj["last_role_id"] = lastRoleId
            eventDataObj["last_enter_time"] = lastEnterTime

            // Written back because getJSONObject may have returned a new, detached object.
            eventData["obj"] = eventDataObj

            objJson["eventData"] = eventData

            // objJson is changed in place, so the caller's object carries the added fields too.
            serviceComponent.loginSuccessParams(objJson)
        }
        catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun getUpdateDownloadUrl(serviceComponent: ChannelServiceComponent, listener: CheckVersionListener) {
        try {
            serviceComponent.getUpdateDownloadUrl(listener)
        }
        catch (e: Throwable) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }
}
