/*
 * Turns a login response into stored account info and a login event for the game. onNext copies
 * fields from the nested obj JSON into an AccountInfo on the channel component, then calls
 * onComplete, which builds a success payload from that account info, project settings and
 * mObjJson. Any exception on that path, including one inside onComplete, ends in onError, which
 * sends a failure payload instead. Both outcomes are wrapped by createEvent("doLogin", ...) before
 * they are sent.
 */
package com.GF.framework.observer

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject

import com.dratetor.event.function.observer.Observer
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.AccountInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject

import java.io.Serializable

import sdk.proxy.protocol.GameProxyToolProtocol

class LoginObserver: Observer<JSONObject> {

    /**
     * Set only by onNext; onComplete reads serverId, designatedAccount and ext from it, so calling
     * onComplete before onNext throws UninitializedPropertyAccessException.
     */
    private lateinit var mObjJson: JSONObject
    /**
     * Starts null; while it stays null, createEvent and every send to the game are skipped through
     * the safe calls.
     */
    private var gameProxyTool: GameProxyToolProtocol? = null

    init {
        inject(this)
    }

    override fun onNext(response: JSONObject) {
        try {
            Proxyer.getInstance().eventHandler("login.do", response.toString())
            // The response's obj value is parsed again as its own JSON object; malformed obj text
            // throws and lands in the catch below.
            mObjJson = JSON.parseObject(response.getString("obj"))

            val info = AccountInfo()
            // Each absent key becomes an empty string, so obj {"uid":"7"} yields uid "7" and ""
            // for the other four fields.
            info.uid = if (mObjJson.getString("uid") != null) mObjJson.getString("uid") else ""
            info.passport = if (mObjJson.getString("passport") != null) mObjJson.getString("passport") else ""
            info.token = if (mObjJson.getString("token") != null) mObjJson.getString("token") else ""
            info.rzType = if (mObjJson.getString("rzType") != null) mObjJson.getString("rzType") else ""
            info.ext = if (mObjJson.getString("ext") != null) mObjJson.getString("ext") else ""

            Util.getChannelComponent()?.accountInfo = info

            // Called inside the try, so an exception while building the success payload is also
            // turned into onError.
            onComplete()
        } catch (e : Exception) {
            Debugger.info(e.message.toString())
            onError(Throwable("response error"))
        }
    }

    override fun onError(throwable: Throwable) {
        // {"msg":"","obj":{},"code":"101"}
        val data = JSONObject()
        data.put("code", "101")
        data.put("obj", JSONObject())
        data.put("msg", throwable.message)

        // send to game
        val respData: JSONObject? = gameProxyTool?.createEvent("doLogin", data)
        gameProxyTool?.callUnity(respData.toString())
        gameProxyTool?.onProxyToGame("v2_sdk_login_fail", (respData ?: "") as Serializable)
    }

    override fun onComplete() {
        Debugger.info("login onComplete")

        // {"msg":"","obj":{},"code":"100"}
        val data = JSONObject()
        data.put("code", "100")
        val obj = JSONObject()
        obj.put("appCode", ProxyPool.getInstance().projectInfo.appTitle)
        obj.put("appKey", ProxyPool.getInstance().projectInfo.appKey)
        obj.put("channelCode", ProxyPool.getInstance().projectInfo.channel)
        obj.put("serverVersion", ProxyPool.getInstance().projectInfo.serverVersion)
        obj.put("adCode", Proxyer.getInstance().adCode)
        // Account fields are read back from the channel component, not from mObjJson; if that
        // component is null, they are put in as null.
        obj.put("userId", Util.getChannelComponent()?.accountInfo?.uid)
        obj.put("token", Util.getChannelComponent()?.accountInfo?.token)
        obj.put("rzType", Util.getChannelComponent()?.accountInfo?.rzType)
        // channelUid repeats the channel value already used for channelCode, just as channelPPort
        // and passport both carry the passport.
        obj.put("channelUid", ProxyPool.getInstance().projectInfo.channel)
        obj.put("channelPPort", Util.getChannelComponent()?.accountInfo?.passport)
        obj.put("passport", Util.getChannelComponent()?.accountInfo?.passport)
        obj.put("serverId", mObjJson.getString("serverId") ?: "")
        obj.put("designatedAccount", mObjJson.getString("designatedAccount") ?: "")
        var ext = JSONObject()
        // ext defaults to an empty object; a non-blank ext that is not a JSON object throws here.
        if (mObjJson.containsKey("ext") && !mObjJson.getString("ext").isNullOrBlank()) {
            ext = JSON.parseObject(mObjJson.getString("ext"))
        }
        obj.put("ext", ext)
        data.put("obj", obj)
        data.put("msg", "")

        // send to game
        val respData: JSONObject? = gameProxyTool?.createEvent("doLogin", data)
        // Success params are handed over before the cloud check, so they are recorded even when
        // the game is not notified.
        Proxyer.getInstance().loginSuccessParams(respData ?: JSONObject())
        if (ProxyPool.getInstance().isCloudEnv) {
            return
        }

        gameProxyTool?.callUnity(respData.toString())
        gameProxyTool?.onProxyToGame("v2_sdk_login_finish", (respData ?: "") as Serializable)
    }
}
