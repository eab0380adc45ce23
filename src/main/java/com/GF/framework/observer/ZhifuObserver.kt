/*
 * Turns a create-order response into a ZhifuInfo and starts payment with it. onNext reads the
 * order fields from the nested obj JSON, and the product, server and role fields from the top
 * level of the response. It then reports the order number to CollectionUtil and calls onComplete,
 * which passes the same ZhifuInfo first to Proxyer.zhifu and then to HwyHelper.hwyPay. Any
 * exception on that path, including one from onComplete, is only logged by onError.
 */
package com.GF.framework.observer

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject

import com.dratetor.event.function.observer.Observer
import com.dratetor.router.core.CollectionUtil
import com.dratetor.router.helper.HwyHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.pool.ProxyPool

class ZhifuObserver : Observer<JSONObject> {

    /**
     * Built anew in each onNext; onComplete needs it set, so calling onComplete first throws.
     */
    private lateinit var zhifuInfo: ZhifuInfo

    private val companyChannels = arrayOf("hwy", "hwy_androidc", "ftty")

    override fun onNext(responseJson: JSONObject?) {
        Debugger.info("ZhifuObserver onNext: $responseJson")
        Proxyer.getInstance().eventHandler("createorder.do", responseJson.toString())
        val objStr : String? = responseJson?.getString("obj")
        try {
            // Only the obj value is parsed here; if it is not valid JSON, the catch below logs the
            // error and nothing is paid.
            val objJson = JSON.parseObject(objStr)
            val num: String = objJson.getString("num") ?: ""
            val ext: String = objJson.getString("ext") ?: ""
            val orderNo: String = objJson.getString("orderNo") ?: ""
            val payUrl: String = objJson.getString("payUrl") ?: ""
            val shopId: String = objJson.getString("shopId") ?: ""
            val channel = ProxyPool.getInstance().projectInfo.channel
            val extraSign = ProxyPool.getInstance().projectInfo.extraSign
            val gameProductName = responseJson?.getString("gameProductName") ?: ""
            val cash = objJson.getString("cash") ?: ""
            val currency = objJson.getString("currency") ?: ""
            val virAmount = objJson.getString("virAmount") ?: ""

            zhifuInfo = ZhifuInfo()
            // Keys are renamed on the way in: payUrl goes to gameCallbackUrl, virAmount to
            // gameYuanbao, shopId to gameProductId and num to gameCount, and each absent key gives
            // "".
            zhifuInfo.gameCallbackUrl=payUrl
            zhifuInfo.gameCash=cash
            zhifuInfo.currency=currency
            zhifuInfo.gameYuanbao=virAmount
            zhifuInfo.gameProductId=shopId
            zhifuInfo.gameProductName=gameProductName
            zhifuInfo.gameOrderNo=orderNo
            zhifuInfo.ext=ext
            zhifuInfo.gameCount=num
            // These fields come from the top-level response, not from obj.
            zhifuInfo.gameCallbackInfo = responseJson?.getString("gameCallbackInfo") ?: ""
            zhifuInfo.gameShopImageName = responseJson?.getString("gameShopImageName") ?: ""
            zhifuInfo.gameOldProductId = responseJson?.getString("gameOldProductId") ?: ""
            zhifuInfo.serverId = responseJson?.getString("serverId") ?: ""
            zhifuInfo.serverName = responseJson?.getString("serverName") ?: ""
            zhifuInfo.roleId = responseJson?.getString("roleId") ?: ""
            zhifuInfo.roleName = responseJson?.getString("roleName") ?: ""
            zhifuInfo.roleLevel = responseJson?.getString("roleLevel") ?: ""
            //采集充值行为
            CollectionUtil.collectZhifuBehavior(orderNo)

            onComplete()
        } catch (e : Exception) {
            Debugger.info(e.message.toString())
            onError(Throwable("response error"))
        }
    }

    /**
     * Nothing is reported back to the game; the failure is only logged.
     */
    override fun onError(e: Throwable?) {
        Debugger.info("recharge onError: $e")
    }

    override fun onComplete() {
        Proxyer.getInstance().zhifu(zhifuInfo)
        HwyHelper.hwyPay(zhifuInfo)
    }
}
