/*
 * Runs a channel whose login comes from the SDK's current passport or a guest key, and whose
 * payments go through Google Play Billing. init reports to the EventManageProtocol component
 * whether the component received sdkParams. login hands on a ChannelInfo, and logout clears the
 * passport before reporting. zhifu connects a new BillingClient, queries the order's product and
 * launches the purchase flow. A failed setup, query or launch ends in finish, just like the
 * purchase update does, and finish reports through zhifuFinish.
 */
package com.dratetor.router.component

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.Common
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.model.ZhifuInfo
import com.dratetor.router.protocol.lifecycle.EventManageProtocol
import com.dratetor.router.utils.Params
import com.jalvivel.foundation.tools.BaseSdkTools

/**
 * A channel of the SDK's own accounts, paid through Google Play: its login is the account signed
 * in through the SDK's account pages, else this device's guest (try-play) account; its orders are
 * bought with Play Billing. Results reach the game through the [EventManageProtocol] component.
 */
open class ExtendChannelComponent : ChannelServiceComponent() {

    /**
     * Each result below is sent with ?., so when no EventManageProtocol component is registered,
     * nothing is reported.
     */
    private fun eventManage(): EventManageProtocol? = ComponentHelper.getComponent()

    /** Init finishes with the game's init data; without its sdkParams the channel can't start. */
    override fun init(params: Params) {
        // The result starts from the game's init data, so the game receives that data on failure
        // as well as on success.
        val result = Params(proxyPool().initData)
        // Elvis binds tighter than ==, so missing params and an empty Params both count as size 0
        // and fail init.
        if ((getParam(Common.COMPONENT_PARAMS) as? Params)?.size() ?: 0 == 0) {
            result["msg"] = "no sdkParams for the channel"
            eventManage()?.initFinish(result, false)
            return
        }
        eventManage()?.initFinish(result, true)
    }

    /**
     * The params are ignored, so both login entries behave the same.
     */
    override fun login(params: Params) = login()

    override fun login() {
        val info = ChannelInfo()
        val passPort = BaseSdkTools.getInstance().currentPassPort
        // A passport counts only with a non-empty pp. Its token doubles as the password.
        if (passPort != null && !passPort.pp.isNullOrEmpty()) {
            info.passport = passPort.pp
            info.uid = passPort.uid ?: ""
            info.token = passPort.token ?: ""
            info.password = info.token
        } else {
            // Without a passport, the guest key gives the passport "<key>@t" and is itself the
            // password, and uid and token are not set.
            val tryKey = BaseSdkTools.getInstance().getNewTryKey(context)
            info.passport = "$tryKey@t"
            info.password = tryKey
        }
        info.channel = projectInfo().channel
        eventManage()?.login(info)
    }

    override fun logout() {
        // Clearing the passport first makes the next login fall back to the guest key.
        BaseSdkTools.getInstance().currentPassPort = null
        eventManage()?.logout()
    }

    /** Buys the order's product with Play Billing; the purchase's outcome is the pay result. */
    override fun zhifu(info: ZhifuInfo) {
        // lateinit lets the callbacks below use the client that is built after them.
        lateinit var client: BillingClient
        // ok needs both an OK code and a purchase. For example, a cancelled purchase arrives as
        // USER_CANCELED (1) with no purchase, so zhifuFinish gets code "1" and false.
        val finish = { result: BillingResult, purchase: Purchase? ->
            val ok = result.responseCode == BillingClient.BillingResponseCode.OK && purchase != null
            eventManage()?.zhifuFinish(purchaseInfo(info, result, purchase), ok)
            Unit
        }
        // Only the first purchase of an update is reported. The pending-purchases option allows
        // one-time products whose payment completes later.
        client = BillingClient.newBuilder(context)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener { result, purchases -> finish(result, purchases?.firstOrNull()) }
            .build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {}

            override fun onBillingSetupFinished(setup: BillingResult) {
                // A failed setup ends the order with the setup's own code.
                if (setup.responseCode != BillingClient.BillingResponseCode.OK) return finish(setup, null)
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(info.gameProductId).setProductType(BillingClient.ProductType.INAPP).build()
                client.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
                ) { result, details ->
                    val productDetails = details?.productDetailsList?.firstOrNull()
                    // The activity is read after the asynchronous query returns. With an OK query
                    // but no activity, finish reports code "0" yet ok is false, because there is
                    // no purchase.
                    val activity = activity
                    if (result.responseCode != BillingClient.BillingResponseCode.OK || productDetails == null || activity == null) {
                        return@queryProductDetailsAsync finish(result, null)
                    }
                    // The account's uid and the game's order number are attached to the purchase
                    // flow.
                    val flow = BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(accountInfo.uid)
                        .setObfuscatedProfileId(info.gameOrderNo)
                        .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                        .build()
                    // A launch that succeeds reports nothing here. The outcome arrives later
                    // through the purchases listener set on the client.
                    val launch = client.launchBillingFlow(activity, flow)
                    if (launch.responseCode != BillingClient.BillingResponseCode.OK) finish(launch, null)
                }
            }
        })
    }

    private fun purchaseInfo(info: ZhifuInfo, result: BillingResult, purchase: Purchase?) = PurchaseInfo().also {
        // code is the BillingResult code as text, for example "0" for OK. desc holds the
        // purchase's JSON, and is empty when there is no purchase.
        it.code = result.responseCode.toString()
        it.msg = result.debugMessage ?: ""
        it.contentId = info.gameProductId
        it.contentType = BillingClient.ProductType.INAPP
        it.transactionId = info.gameOrderNo
        it.cash = info.gameCash
        it.count = info.gameCount
        it.name = info.gameProductName
        it.userId = accountInfo.uid
        it.channel = projectInfo().channel
        // Seconds since the epoch: 1234567890123 ms becomes "1234567890".
        it.time = (System.currentTimeMillis() / 1000).toString()
        it.desc = purchase?.originalJson ?: ""
    }
}
