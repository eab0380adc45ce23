/*
 * Tests drive GooglePayBridge through the ServiceBridges rule, calling its methods on the modules
 * thread as JS would and reading each outcome back from the "GooglePay" events recorded in s.js.
 * The static switches of BillingStandIn (paidForTest, serviceAvailable, prices) decide what
 * billing reports, so each test sets them before init(), and unpaid() resets them afterwards. Most
 * tests first call init() and wait for PAY_STATE_INIT_SUCCESS before asking for prices, purchases
 * or acknowledgements.
 */
package com.ft.plugin

import com.android.billingclient.api.BillingStandIn
import com.dratetor.router.extra.gen.component.getGooglePayComponent
import com.dratetor.router.utils.Params
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.ReflectUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Play Billing through the GooglePayBridge module; every outcome reaches JS as a "GooglePay" event. */
@RunWith(RobolectricTestRunner::class)
class GooglePayBridgeTest {
    /**
     * before() of the rule runs ahead of each test, so the components and the React host are up
     * before the first s.call.
     */
    @get:Rule
    val s = ServiceBridges()

    @After
    fun unpaid() {
        // These switches are static and outlive the test, so without this reset a paid or
        // disconnected billing would carry into the next test.
        BillingStandIn.paidForTest = false
        BillingStandIn.serviceAvailable = true
        BillingStandIn.prices = ""
    }

    /** The "GooglePay" events: name and data. */
    private fun events() = s.js.filter { it.startsWith("RCTDeviceEventEmitter.emit [\"GooglePay\"") }
        .map { JSONArray(it.substringAfter(' ')).getJSONObject(1) }
        .map { it.getString("eventName") + " " + it.getString("eventData") }

    /**
     * Polls through s.until, which fails with "timed out" after 5 s, then returns the data of the
     * first event with that name. Each s.js entry has the form "RCTDeviceEventEmitter.emit
     * [\"GooglePay\",{...}]", and element 1 of that array holds eventName and eventData. The
     * trailing space in "$name " keeps a name from matching a longer one, so "PAY_STATE_PAY" would
     * not match "PAY_STATE_PAY_SUCCESS ...". An event "PAY_STATE_INIT_SUCCESS US" yields "US".
     */
    private fun event(name: String): String {
        s.until { events().any { it.startsWith("$name ") } }
        return events().first { it.startsWith("$name ") }.substringAfter(' ')
    }

    private fun init() {
        s.call("GooglePayBridge", "init")
        assertEquals("US", event("PAY_STATE_INIT_SUCCESS"))
    }

    @Test
    fun initReportsTheCountryOfTheBillingConfig() = init()

    @Test
    fun initFailsWhenTheServiceDoesNotConnect() {
        // With the service unavailable, the expected failure data is exactly
        // "onBillingServiceDisconnected " with its trailing space.
        BillingStandIn.serviceAvailable = false
        s.call("GooglePayBridge", "init")
        assertEquals("onBillingServiceDisconnected ", event("PAY_STATE_INIT_FAIL"))
    }

    @Test
    fun priceListIsBuiltFromTheProductDetails() {
        // Prices are "id=amount currency" pairs separated by ';'. "gone" below is asked for but
        // has no price here.
        BillingStandIn.prices = "gem_60=0.99 USD;gem_300=4.99 USD"
        // JS tells the SDK that Google is reachable (FoundationModule.setAppInfoDataByReflect).
        ReflectUtils.reflect(AppInfoData::class.java).field("isConnectGoogle", true)
        init()
        // Product ids are separated by '|', then come the product type and a JSON map of symbols
        // for each currency.
        s.call("GooglePayBridge", "getAllShopItemsParams", "gem_60|gem_300|gone", "inapp",
            "{\"USD\":{\"basesymbol\":\"$\",\"finalsymbol\":\"US$\"}}")
        val list = JSONObject(event("PAY_STATE_SKU_DETAIL_SUCCESS"))
        // The keys are sorted so that JSON key order cannot affect the check, and the unpriced
        // "gone" must be absent.
        assertEquals("[gem_300, gem_60]", list.keys().asSequence().sorted().toList().toString())
        val gem = list.getJSONObject("gem_300")
        // For "4.99 USD" with finalsymbol "US$", the expected fields are priceStr "US$4.99",
        // currency "USD", symbol "US$" and price 4.99.
        assertEquals("US$4.99 USD US$ 4.99", listOf("priceStr", "currency", "symbol", "price").joinToString(" ") { gem.get(it).toString() })
    }

    @Test
    fun aLaunchedPurchaseEndsUnpaid() {
        // paidForTest is false here, so the sheet opens and the purchase then ends as a cancel.
        BillingStandIn.prices = "gem_60=0.99 USD"
        init()
        s.call("GooglePayBridge", "googlePay", mapOf("item" to "gem_60", "type" to "inapp", "accountId" to "u1", "orderNo" to "o1"))
        event("PAY_STATE_LAUNCH_PAY_SUCCESS")
        assertEquals("payCancel", event("PAY_STATE_PAY_CANCEL"))
        // An item the store does not price never opens the purchase sheet.
        s.call("GooglePayBridge", "googlePay", mapOf("item" to "nope", "type" to "inapp"))
        assertEquals("skulist is empty", event("PAY_STATE_LAUNCH_PAY_FAIL"))
    }

    @Test
    fun unpaidQueryConsumeAndAcknowledgeFindNoPurchase() {
        init()
        s.call("GooglePayBridge", "queryPurchase")
        assertEquals("", event("PAY_STATE_QUERY_PURCHASE_SUCCESS"))
        s.call("GooglePayBridge", "consumeAsync", "{\"purchaseToken\":\"t1\"}")
        assertEquals("No owned purchase has token t1", event("PAY_STATE_CONSUME_FAIL"))
        s.call("GooglePayBridge", "acknowledgePurchase", "{\"purchaseToken\":\"t1\"}")
        assertEquals("No owned purchase has token t1", event("PAY_STATE_ACKNOWLEDGE_FAIL"))
    }

    @Test
    fun aPaidPurchaseIsReportedQueriedAcknowledgedAndConsumed() {
        // paidForTest makes the launched purchase come back as paid.
        BillingStandIn.prices = "vip=4.99 USD"
        BillingStandIn.paidForTest = true
        init()
        s.call("GooglePayBridge", "googlePay", mapOf("item" to "vip", "type" to "inapp", "accountId" to "u1", "orderNo" to "o9"))
        val purchase = event("PAY_STATE_PAY_SUCCESS")
        assertTrue(purchase, purchase.contains("\"productId\":\"vip\"") && purchase.contains("\"obfuscatedProfileId\":\"o9\""))
        s.call("GooglePayBridge", "queryPurchase")
        assertTrue(event("PAY_STATE_QUERY_PURCHASE_SUCCESS").contains("vip"))
        // Cuts the token value out of the purchase JSON text and wraps it as
        // {"purchaseToken":"..."}, the form these bridge methods take.
        val token = "{\"purchaseToken\":\"" + purchase.substringAfter("\"purchaseToken\":\"").substringBefore('"') + "\"}"
        s.call("GooglePayBridge", "acknowledgePurchase", token)
        event("PAY_STATE_ACKNOWLEDGE_SUCCESS")
        s.call("GooglePayBridge", "consumeAsync", token)
        event("PAY_STATE_CONSUME_SUCCESS")
    }

    @Test
    fun currencyCodeIsTheConfiguredOne() {
        // No init() is needed here: the currency comes from the params given to initApplication
        // and is read back through the promise's settled value.
        getGooglePayComponent().initApplication(Params().putValue("currency", "EUR"))
        assertEquals("EUR", s.call("GooglePayBridge", "getCurrencyCode").settled)
    }
}
