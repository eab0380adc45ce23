/*
 * Robolectric tests of the Firebase and AppsFlyer React Native bridges. The ServiceBridges rule
 * calls them by module and method name, and its printed() output holds what each library received.
 * The Firebase test checks how event parameters are typed. The AppsFlyer test starts the
 * component, logs an event, reads the user id and passes an uninstall token.
 */
package com.ft.plugin

import android.content.Context
import com.dratetor.router.extra.gen.component.getTSRNAppsflyerComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Firebase Analytics and AppsFlyer get the values JS gives (their stand-ins print what they get). */
@RunWith(RobolectricTestRunner::class)
class AnalyticsBridgesTest {
    @get:Rule
    val s = ServiceBridges()

    @Test
    fun firebaseLogsTheEventWithItsTypedParameters() {
        // Strings stay strings, the int 3 is logged as 3.0 and true stays true, while the list
        // under extra does not appear; keys come out sorted.
        s.call("TSRNFirebaseBridge", "logEventWithName", "purchase",
            mapOf("value" to "4.99", "currency" to "USD", "count" to 3, "vip" to true, "extra" to listOf(1)))
        // The printed text is the failure message, so a mismatch shows what was logged.
        assertTrue(s.printed(), s.printed().contains("[firebase] logEvent purchase {count=3.0, currency=USD, value=4.99, vip=true}"))
    }

    @Test
    fun appsFlyerStartsTracksAndTakesTheUninstallToken() {
        // Application.onCreate: the component gets sdk.xml's sdkParams_appsflyer.
        getTSRNAppsflyerComponent().onCreate()
        // The uid stored in preferences at start is the one that start prints and that
        // getAppsFlyerUID later returns.
        val uid = s.activity.getSharedPreferences("standin_appsflyer", Context.MODE_PRIVATE).getString("uid", null)
        assertTrue(s.printed().contains("[appsflyer] init devKey=demo-af-dev-key"))
        assertTrue(s.printed().contains("[appsflyer] start devKey=demo-af-dev-key uid=$uid"))
        s.call("TSRNAppsflyerBridge", "AppsFlyertrackEvents", "af_purchase", mapOf("af_revenue" to 1.99, "af_currency" to "USD"))
        assertTrue(s.printed().contains("[appsflyer] logEvent af_purchase {af_currency=USD, af_revenue=1.99}"))
        // settled holds the value the call's promise resolved with.
        assertEquals(uid, s.call("TSRNAppsflyerBridge", "getAppsFlyerUID").settled)
        s.call("TSRNAppsflyerBridge", "registerUninstall", "push-token-1")
        assertTrue(s.printed().contains("[appsflyer] uninstall token push-token-1"))
    }
}
