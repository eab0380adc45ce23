/*
 * Connects a React Native app to Google Play Billing and reports every outcome back to JavaScript
 * as events, not return values. JavaScript must call init first: it builds the shared billing
 * client, connects it and stores the country code from the billing config. After that, the query,
 * purchase, consume and acknowledge methods reuse that client. Purchase results arrive later
 * through the client's update listener, not from googlePay itself. All of these paths end in
 * sendDataToRN, which sends a map with eventName and eventData on the "GooglePay" channel.
 */
package com.ft.plugin

import android.app.Activity

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.CurrencyUtils
import com.jalvivel.foundation.utils.Utility
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GooglePayBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Set only by init; methods that reach it before init either test isInitialized first or throw
     * UninitializedPropertyAccessException, which their catch blocks turn into a failure event.
     */
    private lateinit var mBillingClient : BillingClient
    /**
     * The channel name that sendDataToRN passes to RnHelper.emitEvent, so JavaScript must listen
     * on this tag to get any billing event.
     */
    val eventTag = "GooglePay"
    /**
     * Country code from the Play billing config; init fills it in and sends it with
     * PAY_STATE_INIT_SUCCESS, and it keeps its initial value if the config query fails.
     */
    var mCountryCode : String = ""


    /**
     * JavaScript finds the module under this name, so renaming it breaks every caller.
     */
    override fun getName(): String {
        return "GooglePayBridge"
    }

    @ReactMethod
    fun init() {
        // Uses the current Activity when one is attached and falls back to the context from
        // ProxyPool, so the client can be built before an Activity is in front.
        val activity = getCurrentActivity() ?: ProxyPool.getInstance().getContext()

        // Allows pending (not yet paid) purchases for one-time products and prepaid plans; the
        // listeners below report only PURCHASED states, so pending ones produce no success event.
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build()
        // Each call to init replaces the stored client, and the new client is what later calls
        // use; the listener property is already set because property initializers run in the
        // constructor.
        mBillingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases(pendingPurchasesParams)
            .setListener(mPurchasesUpdatedListener)
            .enableAutoServiceReconnection()
            .build()

        // The connection is asynchronous, so the init result reaches JavaScript only through the
        // events sent from these callbacks.
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // A disconnect after setup also lands here, so JavaScript can get an INIT_FAIL
                // even after an INIT_SUCCESS.
                sendDataToRN("PAY_STATE_INIT_FAIL", "onBillingServiceDisconnected ")
            }

            // The setup response code is not checked here; any finished setup goes on to the
            // billing config query.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val params = GetBillingConfigParams.newBuilder().build()

                mBillingClient.getBillingConfigAsync(params) { result, configResult ->
                    Debugger.info("GooglePay getBillingConfigAsync ," + result)
                    // The country code is stored only when the config query returns OK and
                    // configResult is not null; the run block after it only logs.
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        configResult?.let {
                            mCountryCode = it.countryCode
                        }.run {
                            Debugger.info("GooglePay getBillingConfigAsync result," + this)
                        }
                    }

                    // Sent whatever the config result was, so the success event's data is the
                    // country code from this query, or the value stored earlier when the query did
                    // not give one.
                    sendDataToRN("PAY_STATE_INIT_SUCCESS", mCountryCode)

                }
            }
        })
    }


    @ReactMethod
    fun queryPurchase() {
        Debugger.info("GooglePay component queryPurchases")
        val inappParam = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
        val subParam = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
        // Returns with no event at all when init has not run, so JavaScript waits in vain for a
        // query result in that case.
        if (!::mBillingClient.isInitialized)
            return

        // One-time purchases are always queried; their results go to
        // mInappPurchasesResponseListener.
        mBillingClient.queryPurchasesAsync(inappParam.build(), mInappPurchasesResponseListener)

        // Subscriptions are queried only when the device reports the feature, so JavaScript can
        // get one or two sets of QUERY_PURCHASE events.
        val isSubssupport = isSubscriptionsSupported()
        if (isSubssupport) {
            mBillingClient.queryPurchasesAsync(subParam.build(), mSubsPurchasesResponseListener)
        }
    }

    /**
     * Returns true only when isFeatureSupported answers OK; every other response code counts as
     * unsupported and is logged.
     */
    private fun isSubscriptionsSupported(): Boolean {
        val billingResult: BillingResult =
            mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Debugger.info("current devices don't support subs")
        }
        return billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    @ReactMethod
    fun googlePay(params: ReadableMap) {
        Debugger.info("googlePayJava: $params")

        // Expects a map with item, type, oldPurchaseToken, accountId and orderNo; type becomes the
        // product type of the details query, so it must be a Play product type string.
        val productId = ReactMapUtils.getMapStringValue(params, "item")
        val type = ReactMapUtils.getMapStringValue(params, "type")
        val oldPurchaseToken = ReactMapUtils.getMapStringValue(params, "oldPurchaseToken")
        val accountId = ReactMapUtils.getMapStringValue(params, "accountId")
        val orderNo = ReactMapUtils.getMapStringValue(params, "orderNo")


        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(type)
                .build()
        )

        val productDetailsParams: QueryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        // A new IO scope on each call; the product query runs off the main thread, and the launch
        // of the billing flow switches back to Main.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                // A suspending call to the details query; any exception it throws goes to the
                // outer catch and becomes PAY_STATE_LAUNCH_PAY_FAIL.
                val productDetailsResult = mBillingClient.queryProductDetails(productDetailsParams)
                // Update the UI and process the product details list.
                withContext(Dispatchers.Main) {
                    try {
                        val productDetailsList = productDetailsResult.productDetailsList
                        // A product ID that Play does not know gives an empty list, which is
                        // reported as a launch failure without opening the purchase screen.
                        if (productDetailsList == null || productDetailsList.isEmpty()) {
                            Debugger.info("skulist is empty or sku not exists")
                            sendDataToRN("PAY_STATE_LAUNCH_PAY_FAIL", "skulist is empty")
                            return@withContext
                        }

                        val productDetailsParamsList = ArrayList<BillingFlowParams.ProductDetailsParams>()

                        // Only the first product is used, since the query asked for just one ID;
                        // the product type from Play decides whether an offer token is needed.
                        when (productDetailsList[0].productType) {
                            BillingClient.ProductType.SUBS -> {
                                // A subscription cannot be bought without an offer token, so the
                                // first offer is taken; with two offers, the first listed is
                                // always chosen.
                                val selectedOfferDetails = productDetailsList[0].subscriptionOfferDetails

                                if(selectedOfferDetails == null || selectedOfferDetails.isEmpty()){
                                    sendDataToRN("PAY_STATE_LAUNCH_PAY_FAIL", "subscription offer details not found")
                                    return@withContext
                                }

                                productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetailsList[0]).setOfferToken(selectedOfferDetails[0].offerToken).build())
                            }

                            else -> {
                                productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetailsList[0]).build())
                            }
                        }

                        val billingFlowParamsBuilder: BillingFlowParams
                        // A non-empty old token turns the flow into a change of an existing
                        // subscription; otherwise it is a new purchase. Both paths attach
                        // accountId and orderNo as the account and profile IDs, which come back
                        // inside the purchase.
                        if (oldPurchaseToken.isNotEmpty()) {
                            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(oldPurchaseToken)
                                .build()

                            billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                                .setObfuscatedAccountId(accountId)
                                .setSubscriptionUpdateParams(updateParams)
                                .setObfuscatedProfileId(orderNo)
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                        } else {
                            billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                                .setObfuscatedAccountId(accountId)
                                .setObfuscatedProfileId(orderNo)
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()
                        }

                        // Here the fallback context is cast to Activity; a context that is not an
                        // Activity throws, and the inner catch reports it as a launch failure.
                        val activity = currentActivity ?: ProxyPool.getInstance().getContext() as Activity
                        val responseCode = mBillingClient.launchBillingFlow(activity, billingFlowParamsBuilder)
                        // OK here only means the Play purchase screen opened; whether the user
                        // paid arrives later in mPurchasesUpdatedListener as a PAY_STATE_PAY_*
                        // event.
                        when (responseCode.responseCode) {
                            BillingClient.BillingResponseCode.OK -> {
                                Debugger.info("launchBillingFlow success")
                                sendDataToRN("PAY_STATE_LAUNCH_PAY_SUCCESS", "launchpaysuccess ")
                            }
                            else -> {
                                Debugger.info("launchBillingFlow fail,errorcode:" + responseCode.responseCode)
                                sendDataToRN("PAY_STATE_LAUNCH_PAY_FAIL", responseCode.debugMessage)
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        sendDataToRN("PAY_STATE_LAUNCH_PAY_FAIL", e.toString())
                    }
                }
            } catch (e: Exception) {
                // Switches to Main so that failure events are sent from the same thread as the
                // other paths in this method.
                withContext(Dispatchers.Main) {
                    e.printStackTrace()
                    sendDataToRN("PAY_STATE_LAUNCH_PAY_FAIL", "$e")
                }
            }
        }
    }


    @ReactMethod
    fun getCurrencyCode(promise : Promise) {
        promise.resolve(AppInfoData.currencyCode)
    }

    @ReactMethod
    fun getAllShopItemsParams(productIdString : String, productType : String, symbolConfigItmes : String) {
        try {
            Debugger.info("getAllShopItemsParams, productIdString = $productIdString, productType = $productType, symbolConfigItmes =$symbolConfigItmes")
            // Product IDs come pipe-separated, so "a|b" gives the products a and b; an empty
            // string gives one product with an empty ID.
            val productIdList = productIdString.split("|").toMutableList()
            Debugger.info("productIdList,$productIdList")
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            for (item in productIdList)  {
                val sku = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item)
                    .setProductType(productType)
                    .build()
                productList.add(sku)
            }
            Debugger.info("productList,$productList")

            val productDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            Debugger.info("productDetailsParams,$productDetailsParams")

            // Needs both a Google connection flag from AppInfoData and a built client; otherwise
            // JavaScript gets SKU_DETAIL_FAIL right away.
            if (AppInfoData.isConnectGoogle() && ::mBillingClient.isInitialized) {
                // This callback only logs the response code and the counts of fetched and
                // unfetched products; the event to JavaScript comes from the coroutine query that
                // follows.
                mBillingClient.queryProductDetailsAsync(productDetailsParams) { result, skudetail ->
                    Debugger.info("prouductdetail,"+result.responseCode)
                    Debugger.info("prouductdetail,"+result.debugMessage)
                    Debugger.info("prouductdetail productDetailsList," +
                            skudetail.productDetailsList.size)
                    Debugger.info("prouductdetail unfetchedProductList," + skudetail.unfetchedProductList.size)

                }

                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    try {
                        val skudetail = mBillingClient.queryProductDetails(productDetailsParams)
                        withContext(Dispatchers.Main) {
                            try {
                                val skuList = skudetail.productDetailsList
                                // An empty or missing list is reported as a failure, not as an
                                // empty success object.
                                if (skuList.isNullOrEmpty()) {
                                    sendDataToRN("PAY_STATE_SKU_DETAIL_FAIL", "skulit is empty")
                                    return@withContext
                                }
                                // Maps each productId to an object with priceStr, currency, symbol
                                // and price; this whole map is what SKU_DETAIL_SUCCESS carries.
                                var skuDetailsItemArr = JSONObject()
                                var symbol: String? = ""
                                var cutomeprice = ""

                                skuList.forEach { item ->
                                    val offerDetails = item.oneTimePurchaseOfferDetails

                                    // Products with no one-time offer details are left out of the
                                    // result, so a subscription query yields only the products
                                    // that have such details.
                                    if (offerDetails == null)
                                        return@forEach

                                    var skuDetailsItem = JSONObject()

                                    // symbolConfigItmes is a JSON object keyed by currency code,
                                    // and each value holds basesymbol and finalsymbol; it is used
                                    // only when the string passes Utility.isJson.
                                    if (symbolConfigItmes.isNotEmpty() && Utility.isJson(symbolConfigItmes)){
// 先把 JSON 字符串转换为 Map<String, JSONObject> 类型，然后遍历 Map 的键值对，其中 value 是一个 JSON 对象。
                                        val symbolItemArr = JSON.parse(symbolConfigItmes) as Map<String, JSONObject>
                                        for ((key, value) in symbolItemArr) {
                                            // For the product's currency, basesymbol inside the
                                            // formatted price is swapped for finalsymbol, e.g.
                                            // "US$1.99" with basesymbol "US$" and finalsymbol "$"
                                            // gives "$1.99".
                                            if (key == offerDetails.priceCurrencyCode){
                                                symbol = value.getString("finalsymbol")
                                                val finalprice = offerDetails.formattedPrice.replace(value.getString("basesymbol"), symbol ?: "")
                                                cutomeprice = finalprice
                                            }
                                        }
                                    }

                                    // With no matching config, or an empty symbol or price, the
                                    // symbol comes from CurrencyUtils and priceStr is Play's own
                                    // formatted price.
                                    if (symbol.isNullOrEmpty() || cutomeprice.isEmpty()) {
                                        symbol = CurrencyUtils.getCurrencySymbol(offerDetails.priceCurrencyCode)
                                        skuDetailsItem.put("priceStr",offerDetails.formattedPrice)
                                    }else{
                                        skuDetailsItem.put("priceStr",cutomeprice)
                                    }

                                    skuDetailsItem.put("currency",offerDetails.priceCurrencyCode)
                                    skuDetailsItem.put("symbol",symbol)
                                    // Micros become units by dividing by one million, e.g. 1990000
                                    // gives 1.99; dividing by a Double keeps the fraction.
                                    skuDetailsItem.put("price", offerDetails.priceAmountMicros / 1000000.0)

                                    // Keyed by product ID, so a duplicate ID in the input
                                    // overwrites the earlier entry.
                                    skuDetailsItemArr.put(item.productId,skuDetailsItem)
                                }

                                // The map is sent as one JSON string, so JavaScript must parse
                                // eventData to read the prices.
                                val skuDetailsJsonString = JSON.toJSONString(skuDetailsItemArr)
                                Debugger.info("back to game sku list:" + skuDetailsJsonString)
                                sendDataToRN("PAY_STATE_SKU_DETAIL_SUCCESS", skuDetailsJsonString)

                            } catch (e: Exception) {
                                e.printStackTrace()
                                sendDataToRN("PAY_STATE_SKU_DETAIL_FAIL", "$e")
                            }
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            e.printStackTrace()
                            sendDataToRN("PAY_STATE_SKU_DETAIL_FAIL", "$e")
                        }
                    }
                }
            }else {
                sendDataToRN("PAY_STATE_SKU_DETAIL_FAIL", "current devices is not connect google or billingclient not inited")
            }

        }catch (e: Exception) {
            e.printStackTrace()
            sendDataToRN("PAY_STATE_SKU_DETAIL_FAIL", "$e")
        }
    }

    @ReactMethod
    fun consumeAsync(json : String) {
        try {
            // Expects a JSON string with a purchaseToken field; when the field is missing the
            // method does nothing and sends no event.
            val jsonData = JSON.parseObject(json)
            val purchaseToken = jsonData.getString("purchaseToken")
            if (purchaseToken != null) {
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()

                consumeParams.run {
                    // Consuming makes a one-time product buyable again; the callback may run after
                    // this method has returned.
                    mBillingClient.consumeAsync(this)
                    { result, _ ->
                        when (result.responseCode) {
                            BillingClient.BillingResponseCode.OK -> {
                                Debugger.info("consume success")
                                // On success the event echoes the caller's JSON, so JavaScript can
                                // match the result to the purchase it sent.
                                sendDataToRN("PAY_STATE_CONSUME_SUCCESS", json)
                            }
                            else -> {
                                Debugger.info("consume fail,errorcode:" + result.debugMessage)
                                // On failure only Play's debug message is sent, not the original
                                // JSON.
                                sendDataToRN("PAY_STATE_CONSUME_FAIL", result.debugMessage)
                            }
                        }
                        
                    }
                }
            }

        }catch (e: Exception) {
            e.printStackTrace()
            sendDataToRN("PAY_STATE_CONSUME_FAIL", "$e")
        }
    }

    @ReactMethod
    fun acknowledgePurchase(json : String) {
        try {
            // Works like consumeAsync, but acknowledges the purchase instead of consuming it, so
            // the item stays owned.
            val jsonData = JSON.parseObject(json)
            val purchaseToken = jsonData.getString("purchaseToken")

            if (purchaseToken != null) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()

                acknowledgePurchaseParams.run {
                    // Without a purchaseToken nothing is called and no event is sent; otherwise
                    // the result arrives in this callback.
                    mBillingClient.acknowledgePurchase(this) { result ->
                        when (result.responseCode) {
                            BillingClient.BillingResponseCode.OK -> {
                                Debugger.info("ACKNOWLEDGE_SUCCESS")
                                // Echoes the input JSON on success, as consumeAsync does.
                                sendDataToRN("PAY_STATE_ACKNOWLEDGE_SUCCESS", json)
                            }

                            else -> {
                                Debugger.info("ACKNOWLEDGE fail,errorcode:" + result.debugMessage)
                                sendDataToRN("PAY_STATE_ACKNOWLEDGE_FAIL", result.debugMessage)
                            }
                        }

                    }
                }
            }
            
        }catch (e: Exception) {
            e.printStackTrace()
            sendDataToRN("PAY_STATE_ACKNOWLEDGE_FAIL", "$e")
        }
    }


    /**
     * Gets the result of every purchase flow started by googlePay and is given to the client in
     * init.
     */
    private val mPurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, list ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // An OK response with no purchases is treated as a payment failure.
                    if (list == null || list.isEmpty()) {
                        sendDataToRN("PAY_STATE_PAY_FAIL", "purchase is null")
                        return@PurchasesUpdatedListener
                    }
                    // One PAY_STATE_PAY_SUCCESS per purchased item, carrying Play's original
                    // purchase JSON; items in any other state, such as pending, produce no event.
                    for (purchase in list) {
                        Debugger.info("purchase:$purchase")
                        when (purchase.purchaseState) {
                            Purchase.PurchaseState.PURCHASED -> {
                                sendDataToRN("PAY_STATE_PAY_SUCCESS",purchase.originalJson)
                            }
                        }
                    }
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    sendDataToRN("PAY_STATE_PAY_CANCEL", "payCancel")
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    sendDataToRN("PAY_STATE_ITEM_ALREADY_OWNED", "item already owned")
                }
                else -> {
                    sendDataToRN("PAY_STATE_PAY_FAIL", billingResult.debugMessage)
                }
            }
        }


    /**
     * Handles the one-time product part of queryPurchase.
     */
    private val mInappPurchasesResponseListener =
        PurchasesResponseListener { result, purchases ->

            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // An empty result is still a success, sent with empty data so JavaScript knows the
                // query ended.
                if (purchases.isEmpty()) {
                    sendDataToRN("PAY_STATE_QUERY_PURCHASE_SUCCESS")
                    return@PurchasesResponseListener
                }
                // Each purchased item is sent as its own success event with its original JSON;
                // items in other states are only logged.
                purchases.forEach {
                    Debugger.info("purchase:"+it.originalJson)
                    if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        sendDataToRN("PAY_STATE_QUERY_PURCHASE_SUCCESS",it.originalJson)
                    }
                }
            } else {
                // On a failed query the full result is logged and only the debug message is sent.
                Debugger.info("querypurchse fail:" + result.toString())
                sendDataToRN("PAY_STATE_QUERY_PURCHASE_FAIL",result.debugMessage)
            }
        }

    /**
     * Handles the subscription part of queryPurchase with the same event names, so JavaScript
     * cannot tell the two result sets apart by event name.
     */
    private val mSubsPurchasesResponseListener =
        PurchasesResponseListener { result, purchases ->

            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases.isEmpty()) {
                    sendDataToRN("PAY_STATE_QUERY_PURCHASE_SUCCESS")
                    return@PurchasesResponseListener
                }
                purchases.forEach {
                    if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        sendDataToRN("PAY_STATE_QUERY_PURCHASE_SUCCESS",it.originalJson)
                    }
                }
            } else {
                sendDataToRN("PAY_STATE_QUERY_PURCHASE_FAIL",result.debugMessage)
            }
        }

    /**
     * Every event this module emits goes through here; eventData defaults to an empty string, as
     * in the empty purchase query results.
     */
    private fun sendDataToRN(eventName : String, eventData : String = "") {
        // Looks up the React helper in ComponentPool, keyed by the protocol's canonical class
        // name.
        val component = ComponentPool.getInstance().getComponent(
            ReactHelperProtocol::class.java.canonicalName ?: ""
        )
        // When no such component is registered, the event is dropped without any log or error.
        val componentProtocol: ReactHelperProtocol = component as? ReactHelperProtocol ?: return
        val params: WritableMap = Arguments.createMap()
        params.putString("eventName", eventName)
        params.putString("eventData", eventData)
        // The cast is not checked, so a helper that returns another type throws here, and each
        // caller's own catch block handles it.
        val reactInstanceManager: ReactInstanceManager = componentProtocol.getReactInstanceManager() as ReactInstanceManager
        // JavaScript listens on eventTag and tells the events apart by the eventName field in
        // params.
        RnHelper.Companion.emitEvent(reactInstanceManager, eventTag, params)
    }

}
