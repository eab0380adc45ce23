/*
 * Checks Google sign-in through the GoogleBiz bridge module, and the advertising id task that
 * GoogleBizComponent runs at application init, under a ServiceBridges rule.
 */
package com.ft.plugin

import android.content.Context
import android.content.pm.PackageInfo
import com.dratetor.router.extra.gen.component.getGoogleBizComponent
import com.dratetor.router.utils.Params
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Google sign-in through the GoogleBiz module, and the advertising id task of GoogleBizComponent. */
@RunWith(RobolectricTestRunner::class)
class GoogleBizTest {
    @get:Rule
    val s = ServiceBridges()

    @Test
    fun signInRefusedRejectsWithTheCodesErrorName() {
        s.call("GoogleBiz", "googleInit", "client-1")
        val login = s.call("GoogleBiz", "googleLogin")
        s.until { login.settled != null }
        // The rejection carries the error text, which names the credential type that was asked
        // for.
        assertEquals("reject googleLogin: No credentials available for " +
                "[com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL]", login.settled)
    }

    @Test
    fun logoutClearsTheCredentialStateWithoutAnsweringTheLogin() {
        s.call("GoogleBiz", "googleInit", "client-1")
        val login = s.call("GoogleBiz", "googleLogin")
        s.until { login.settled != null }
        s.call("GoogleBiz", "googleLogout")
        s.until { s.printed().contains("[credentials] clearCredentialState") }
        // The login was already rejected before the logout, and logging out leaves that answer as
        // it was.
        assertTrue(login.settled!!.startsWith("reject googleLogin"))
    }

    @Test
    fun advertisingIdIsStoredInAppInfoData() {
        // Reset first, so the null read below can only come from the run without Play services.
        AppInfoData.setGoogleAdvertisingId(null)
        // Without Play services there is no id.
        getGoogleBizComponent().initApplication(Params())
        s.until { s.printed().contains("Google Play services not available") }
        assertNull(AppInfoData.getGoogleAdvertisingId())

        // Once the Play services package is present, a second init finds and stores an id.
        shadowOf(s.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        getGoogleBizComponent().initApplication(Params())
        // The id is saved last.
        s.until { SpUtil.getStringValue(s.activity, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", "").isNotEmpty() }
        val id = s.activity.getSharedPreferences("standin_gms_adid", Context.MODE_PRIVATE).getString("adid", null)
        // The same id must appear in SpUtil, in AppInfoData and as the value getMac returns.
        assertEquals(id, SpUtil.getStringValue(s.activity, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", ""))
        assertEquals(id, AppInfoData.getGoogleAdvertisingId())
        assertEquals(id, AppInfoData.getMac())
    }
}
