/*
 * Robolectric tests of the TSRNFacebookBridge module, called through the ServiceBridges rule. Each
 * call returns a handle whose settled field holds the resolved value, or a reject text, once the
 * promise settles. Login and share need the Facebook app. The tests install its package, wait
 * until the game activity starts the request, and then feed the answer back through
 * SDKProxyManager.onActivityResult with that request code. Event logging is checked through the
 * printed text.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import com.GF.framework.SDKProxyManager
import com.dratetor.router.extra.gen.component.getTSRNFacebookComponent
import com.dratetor.router.utils.Params
import com.facebook.login.LoginManager
import com.facebook.share.widget.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Facebook through the TSRNFacebookBridge module; the Facebook app's answers come back as activity results. */
@RunWith(RobolectricTestRunner::class)
class FacebookBridgeTest {
    @get:Rule
    val s = ServiceBridges()

    /**
     * Adding a package named com.facebook.katana to the package manager makes isAppInstalled
     * answer true.
     */
    private fun installFacebookApp() =
        shadowOf(s.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })

    /** The Facebook app, started for [request], answers through the game activity's onActivityResult. */
    private fun facebookAppAnswers(request: Int, extra: String, value: String) {
        // Waits until the request with this code has been started, then takes it off the queue so
        // the next answer waits for a new request.
        s.until { shadowOf(s.activity).peekNextStartedActivityForResult()?.requestCode == request }
        shadowOf(s.activity).nextStartedActivityForResult
        // The extra carries what the app sends back: the access token for login, or the post id
        // for share.
        SDKProxyManager.onActivityResult(request, Activity.RESULT_OK, Intent().putExtra(extra, value))
    }

    @Test
    fun loginLogoutAndIsLogined() {
        // Before the app is installed, login rejects with EUNSPECIFIED and a message naming the
        // missing app.
        assertEquals("false", s.call("TSRNFacebookBridge", "isAppInstalled").settled)
        val refused = s.call("TSRNFacebookBridge", "login", listOf("public_profile"))
        s.until { refused.settled != null }
        assertEquals("reject EUNSPECIFIED: Log in attempt failed: the Facebook app is not installed", refused.settled)

        installFacebookApp()
        assertEquals("true", s.call("TSRNFacebookBridge", "isAppInstalled").settled)
        val login = s.call("TSRNFacebookBridge", "login", listOf("public_profile"))
        // The token fb-token in the result becomes the value that login resolves with.
        facebookAppAnswers(LoginManager.LOGIN_REQUEST, "access_token", "fb-token")
        s.until { login.settled != null }
        assertEquals("fb-token", login.settled)
        assertEquals("true", s.call("TSRNFacebookBridge", "isLogined").settled)
        s.call("TSRNFacebookBridge", "logout")
        // After logout, isLogined answers false.
        assertEquals("false", s.call("TSRNFacebookBridge", "isLogined").settled)
    }

    @Test
    fun shareLinkAndPhotoResolveWithThePostId() {
        installFacebookApp()
        // SHARE_TYPE LINK shares the url; IMAGE, below, shares the file at url as a photo.
        val link = s.call("TSRNFacebookBridge", "share", mapOf("url" to "https://example.com/a", "SHARE_TYPE" to "LINK"))
        facebookAppAnswers(ShareDialog.SHARE_REQUEST, "postId", "post-1")
        s.until { link.settled != null }
        assertEquals("post-1", link.settled)

        val png = File(s.activity.cacheDir, "shot.png")
        // A 4 by 3 PNG, so the printed size 4x3 shows that the file's bitmap reached the share.
        png.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photo = s.call("TSRNFacebookBridge", "share", mapOf("url" to png.path, "SHARE_TYPE" to "IMAGE"))
        facebookAppAnswers(ShareDialog.SHARE_REQUEST, "postId", "post-2")
        s.until { photo.settled != null }
        assertEquals("post-2", photo.settled)
        assertTrue(s.printed().contains("[facebook] share photos 4x3"))

    }

    @Test
    fun logEventAndConstants() {
        getTSRNFacebookComponent().initApplication(Params())
        // The purchase passes 4.99, which is printed as valueToSum; the level event passes null
        // and prints without it, and its int 3 prints as 3.0.
        s.call("TSRNFacebookBridge", "logEvent", "fb_mobile_purchase", "4.99", mapOf("fb_currency" to "USD"))
        s.call("TSRNFacebookBridge", "logEvent", "fb_mobile_level_achieved", null, mapOf("fb_level" to 3))
        assertTrue(s.printed().contains("[facebook] logEvent fb_mobile_purchase valueToSum=4.99 {fb_currency=USD}"))
        assertTrue(s.printed().contains("[facebook] logEvent fb_mobile_level_achieved {fb_level=3.0}"))
        // The module's constants map EVENT_NAME_PURCHASED to the Facebook event name.
        assertEquals("fb_mobile_purchase", (s.module("TSRNFacebookBridge") as TSRNFacebookBridge).constants["EVENT_NAME_PURCHASED"])
    }
}
