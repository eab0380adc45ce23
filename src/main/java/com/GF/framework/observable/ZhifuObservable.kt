/*
 * Creates a server order for an in-game purchase when the channel component asks for one, and
 * otherwise hands the purchase straight to Proxyer. On the order path, a parameter map is filled
 * from the ZhifuInfo, the channel account and device data. The product name is merged into an ext
 * JSON object, selected fields are signed with MD5, and the map is posted to "createOrder.do". A
 * reply with code "0" gets purchase and role details copied into it and goes to onNext. Any other
 * code, a parse failure or a transport error goes to onError.
 */
package com.GF.framework.observable

import android.widget.Toast
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.GF.framework.request.RequestHelper
import com.obbedex.http.callback.StringCallback
import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.CollectionProtocol
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.StringToolProtocol
import okhttp3.Call

class ZhifuObservable(private val info: ZhifuInfo) : ObserverSource<JSONObject?>() {
    private var stringTool: StringToolProtocol? = null

    private var collectionProtocol: CollectionProtocol? = null

    private var appTool: AppToolProtocol? = null

    init {
        inject(this)
    }


    override fun subscribe(observerEmitter: ObserverEmitter<JSONObject?>?) {
        val channelComponent: ChannelServiceComponent? =
            ComponentPool.instance.channelComponent

        // The check fails both when there is no channel component and when requestCreateOrder does
        // not return true; either way the purchase goes to Proxyer.instance.zhifu and the emitter
        // is not signaled.
        if (channelComponent?.requestCreateOrder() != true) {
            Proxyer.instance.zhifu(info)
            return
        }

        val params: HashMap<String, String> = HashMap()
        params["prodNo"] = info.gameOrderNo
        // uid and passport come from the channel component's account info and default to empty
        // when the component or account is missing.
        params["uid"] = Util.getChannelComponent()?.accountInfo?.uid ?: ""
        params["passport"] = Util.getChannelComponent()?.accountInfo?.passport ?: ""
        params["shopId"] = info.gameProductId
        // gameCount is sent as text, e.g. 3 becomes "3".
        params["num"] = info.gameCount.toString()
        params["cash"] = info.gameCash
        params["sid"] = info.serverId
        params["notifyUrl"] = info.gameCallbackUrl
        params["metadata"] = info.gameCallbackInfo
        params["mac"] = Proxyer.instance.imei
        params["model"] = appTool!!.model

        val ext: JSONObject
        // getExt is read twice, once for this blank check and again for parsing. A blank value
        // starts an empty object; otherwise its JSON is parsed. Either way productName is then
        // set, e.g. {"a":1} with product "Gold" becomes {"a":1,"productName":"Gold"}, and an
        // existing productName is replaced.
        if (Proxyer.instance.getExt(info).isNullOrBlank()) {
            ext = JSONObject()
            ext["productName"] = info.gameProductName
        } else {
            ext = JSON.parseObject(Proxyer.instance.getExt(info))
            ext["productName"] = info.gameProductName
        }
        params["ext"] = ext.toString()

        params["adId"] = Proxyer.instance.adCode
        params["orderMoney"] = info.currencyMoney
        params["orderCurrency"] = info.currency
        params["networkInfo"] = collectionProtocol?.simCardCourtryCodeAndWorkCode ?: ""

        // Concatenated without separators in the order channel, appTitle, extraSign,
        // serverVersion, cash, product id, count, order number, appKey; a count of 2 contributes
        // "2" between the product id and the order number.
        val signSb: String = ProxyPool.instance.projectInfo.channel +
                ProxyPool.instance.projectInfo.appTitle +
                ProxyPool.instance.projectInfo.extraSign +
                ProxyPool.instance.projectInfo.serverVersion +
                info.gameCash +
                info.gameProductId +
                info.gameCount +
                info.gameOrderNo +
                ProxyPool.instance.projectInfo.appKey
        // A missing string tool leaves the sign parameter empty instead of failing.
        val sign: String = stringTool?.MD5(signSb).orEmpty()
        params["sign"] = sign

        // Proxyer receives the complete signed map before the request is sent.
        Proxyer.instance.zhifuRequestParams(params)

        RequestHelper.request("createOrder.do", params, object : StringCallback() {
            override fun onResponse(response: String) {
                Debugger.info("pay request response : $response")
                val url: String = RequestHelper.url
                // otherMsg is fixed here as the raw reply, a backtick and the full parameter map,
                // so the errorCode added later in the failure branch is not part of it.
                val otherMsg: String = "${response.orEmpty()}`$params"
                try {
                    val responseJson: JSONObject = JSON.parseObject(response)
                    val code: String = responseJson.getString("code")
                    if ("0" == code) {
                        Debugger.info("create order success")
                        // The reply is enriched in place with nine values from the ZhifuInfo, so
                        // subscribers get the server's order data and the game's purchase and role
                        // details in one object.
                        responseJson["gameCallbackInfo"] = info.gameCallbackInfo
                        responseJson["gameShopImageName"] = info.gameShopImageName
                        responseJson["serverId"] = info.serverId
                        responseJson["serverName"] = info.serverName
                        responseJson["roleId"] = info.roleId
                        responseJson["roleName"] = info.roleName
                        responseJson["roleLevel"] = info.roleLevel
                        responseJson["gameProductName"] = info.gameProductName
                        responseJson["gameOldProductId"] = info.gameOldProductId
                        observerEmitter?.onNext(responseJson)
                    } else {
                        params["errorCode"] = code
                        CollectionUtil.networkError("001", "104", url, otherMsg)

                        val msg: String? = responseJson.getString("msg")
                        Toast.makeText(Proxyer.instance.context, msg, 0).show()
                        // The error text combines the reply's code and msg; the same msg, possibly
                        // null, was shown as a toast just before.
                        observerEmitter?.onError(Throwable("response fail, code: $code, msg: $msg"))
                    }
                } catch (e: Exception) {
                    Debugger.info(e.message.toString())
                    // Any exception thrown while handling the reply, such as an unparsable body or
                    // one raised by onNext, is logged and turned into an error carrying the raw
                    // body.
                    CollectionUtil.networkError("001", "104", url, otherMsg)

                    observerEmitter?.onError(Throwable("response error: $response"))
                }
            }

            override fun onError(call: Call?, e: Exception?) {
                // Only the transport exception's message is passed on; a null exception yields a
                // null message.
                observerEmitter?.onError(Throwable(e?.message))
            }
        })
    }


}
