/*
 * Builds a login request from the channel credentials and device details, signs it with MD5, posts
 * it to "login.do" through RequestHelper and reports the parsed reply to the emitter. Each
 * subscribe call sends a fresh request. Reply code "0" reaches onNext; other codes, parse failures
 * and transport errors reach onError. Code "80200" is the exception: it shows the message and logs
 * out instead.
 */
package com.GF.framework.observable

import android.os.Build
import android.widget.Toast
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.GF.framework.request.RequestHelper
import com.obbedex.http.callback.StringCallback
import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.ScreenToolProtocol
import sdk.proxy.protocol.StringToolProtocol
import okhttp3.Call

class LoginObservable(private val channelInfo: ChannelInfo) : ObserverSource<JSONObject?>() {
    private var stringTool: StringToolProtocol? = null

    private var appTool: AppToolProtocol? = null

    private var screenTool: ScreenToolProtocol? = null


    /**
     * inject(this) runs in init, before any subscribe call; every read of the three tool fields
     * falls back to an empty string while a field is null.
     */
    init {
        inject(this)
    }


    override fun subscribe(emitter: ObserverEmitter<JSONObject?>?) {
        val params: HashMap<String, String> = HashMap()
        params["pport"] = channelInfo.passport
        params["pword"] = channelInfo.password
        params["mac"] = Proxyer.instance.imei
        params["sysVersion"] = Build.VERSION.RELEASE ?: ""
        params["model"] = appTool?.model ?: ""
        params["adId"] = Proxyer.instance.adCode
        params["screen"] = screenTool?.screen ?: ""
        params["netType"] = appTool?.curNetworkType ?: ""
        params["sid"] = channelInfo.serverId
        params["ycVersion"] = ""
        params["gameVersion"] = appTool?.appVersionName ?: ""
        params["rzType"] = channelInfo.rzType
        // Plain concatenation with no separators, in the fixed order channel, appTitle, extraSign,
        // serverVersion, passport, password, appKey; reordering or adding a field yields a
        // different digest.
        val signSb: String = ProxyPool.instance.projectInfo.channel +
                ProxyPool.instance.projectInfo.appTitle +
                ProxyPool.instance.projectInfo.extraSign +
                ProxyPool.instance.projectInfo.serverVersion +
                channelInfo.passport +
                channelInfo.password +
                ProxyPool.instance.projectInfo.appKey
        val sign: String = stringTool?.MD5(signSb) ?: ""
        Debugger.info("sign : $sign")
        params["sign"] = sign
        // the password is kept out of the log
        Debugger.info("request params ${params - "pword"}")

        Proxyer.instance.loginRequestParams(params)

        RequestHelper.request("login.do", params, object : StringCallback() {
            override fun onResponse(response: String) {
                Debugger.info("login onResponse: $response")
                val url: String = RequestHelper.url
                // Map minus returns a copy without "pword". params keeps the password for the
                // request, while this error text (raw reply, a backtick, then the remaining
                // parameters) does not.
                val otherMsg: String = "${response.orEmpty()}`${params - "pword"}"

                try {
                    val responseJson: JSONObject = JSON.parseObject(response)
                    val code: String = responseJson.getString("code")
                    // errorCode is added after otherMsg was built, so it appears only in the later
                    // "login error" log line.
                    params["errorCode"] = code
                    if ("0" == code) {
                        // The whole reply object is emitted, then Proxyer is told the login
                        // finished; onComplete is never called.
                        emitter?.onNext(responseJson)
                        Proxyer.instance.sdkLoginFinish(channelInfo)
                    } else if ("80200" == code) {
                        val msg: String? = responseJson.getString("msg")
                        Toast.makeText(Proxyer.instance.context, msg, 0).show()
                        // This branch calls neither onNext nor onError, so the subscriber gets no
                        // signal.
                        CollectionUtil.networkError("001", "103", url, otherMsg)
                        Proxyer.instance.logout()
                    } else {
                        CollectionUtil.networkError("001", "103", url, otherMsg)
                        Debugger.info("login error : ${params - "pword"}")
                        val msg: String? = responseJson.getString("msg")
                        emitter?.onError(Throwable(msg))
                        Toast.makeText(Proxyer.instance.context, msg, 0).show()
                    }
                } catch (e: Exception) {
                    Debugger.info(e.message.toString())
                    CollectionUtil.networkError("001", "103", url, otherMsg)
                    // Any exception thrown in the block above, such as an unparsable body, lands
                    // here; the error carries the raw body.
                    emitter?.onError(Throwable("json 格式错误 response: $response"))
                }

            }

            override fun onError(call: Call?, e: Exception?) {
                // Only the transport exception's message is forwarded; a null exception gives a
                // null message.
                emitter?.onError(Throwable(e?.message))
            }
        })
    }

}
