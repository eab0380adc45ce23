/*
 * Calls FoundationModule through JsSide.call as JS would, on a runtime RnRuntime starts before
 * each test and stops after it. Each check compares the value the module hands back to JS: device,
 * app and stored values, clipboard, language, file CRC, generated account and password, dialogs,
 * and opening and closing SDK pages. The default Locale is captured when the test is built and
 * restored in tearDown, since one test sets the language. For the page tests, the mounted property
 * reads which root views are attached, so opening a page shows up as a second module name and
 * closing it removes it.
 */
package sdk.proxy.component.react

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import com.dratetor.example.JsSide
import com.dratetor.router.extra.gen.component.getRnComponent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.ft_tipsdialog.ReflectResourceId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sdk.proxy.component.RnRuntime
import sdk.proxy.component.activity.ReactFoundationActivity
import sdk.proxy.component.react.module.FoundationModule
import java.io.File
import java.util.Locale
import java.util.zip.CRC32

/** FoundationModule, called as the SDK's pages call it: each call answers JS with the value it computed. */
@RunWith(RobolectricTestRunner::class)
class FoundationModuleTest {
    private lateinit var game: Activity
    /**
     * Taken when the test instance is built, before setLanguage runs, so tearDown can put it back.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        game = RnRuntime.start()
    }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        RnRuntime.stop()
    }

    /**
     * args is a JSON array of the method's arguments, empty by default.
     */
    private fun js(method: String, args: String = "[]") = JsSide.call("FoundationModule.$method", args)

    /**
     * Module names of the attached root views, in attach order; "main" is always first here
     * because start mounts it.
     */
    private val mounted get() = getRnComponent().reactInstanceManager.attachedRootViews.map { it.jsModuleName }

    @Test
    fun deviceAppAndStoredValues() {
        AppInfoData.setUniqueId("u-1")
        AppInfoData.setMac("02:00:00:00:00:01")
        assertEquals(Build.MODEL, js("getInfo", "[\"model\"]"))
        assertEquals(Build.VERSION.RELEASE, js("getInfo", "[\"buildVersionRelease\"]"))
        assertEquals("u-1", js("getInfo", "[\"uniqueId\"]"))
        // An unknown getInfo key answers "" rather than failing.
        assertEquals("", js("getInfo", "[\"noSuchKey\"]"))
        assertEquals("02:00:00:00:00:01", js("getAppInfoData", "[\"mac\"]"))
        assertEquals(true, js("isConnected"))
        js("setStringValue", "[\"lastServer\",\"s3\"]")
        js("setSdkValue", "[\"initParams\",\"{}\"]")
        // Each store answers with the value written to it just before.
        assertEquals("s3" to "{}", js("getStringValue", "[\"lastServer\"]") to js("getSdkValue", "[\"initParams\"]"))
    }

    @Test
    fun clipboardLanguageCrcAndGeneratedAccount() {
        js("copyToClipboard", "[\"code-1\"]")
        assertEquals("code-1", js("getClipboardContent"))
        js("setLanguage", "[\"ja\"]")
        assertEquals("ja", js("getInfo", "[\"language\"]"))

        val file = File(game.filesDir, "bundle.pkg").apply { writeText("bundle bytes") }
        // CRC32 of the same bytes, as the decimal string of its long value; the module answers a
        // one-element list.
        val crc = CRC32().apply { update("bundle bytes".toByteArray()) }.value.toString()
        assertEquals(listOf(crc), js("getCrcValue", "[\"${file.path}\"]"))
        // A file that does not exist answers "0".
        assertEquals(listOf("0"), js("getCrcValue", "[\"${file.path}.missing\"]"))

        // The map's key is the method's own name.
        val account = (js("generateAccount") as ReadableMap).getString("generateAccount")!!
        val password = (js("generatePassword") as ReadableMap).getString("generatePassword")!!
        // Three lowercase letters without i, l or o, then eight digits, e.g. "abc12345678".
        assertTrue(account, account.matches(Regex("[a-hjkmnp-z]{3}[0-9]{8}")))
        // Four pairs of a digit 1–9 and a letter from the same set, eight characters, e.g.
        // "1a2b3c4d".
        assertTrue(password, password.matches(Regex("([1-9][a-hjkmnp-z]){4}")))
    }

    @Test
    fun dialogsAndProgressAnswerJs() {
        // Taken from the catalyst instance directly so showBaseDialog can be given a Promise that
        // records the answer.
        val module = getRnComponent().reactInstanceManager.currentReactContext!!.catalystInstance
            .getNativeModule("FoundationModule") as FoundationModule
        var choice: Any? = null
        module.showBaseDialog("Title", "Leave?", "No", "Yes", "page1", "0", object : Promise {
            override fun resolve(value: Any?) { choice = value }
            override fun reject(code: String, message: String, throwable: Throwable?) {}
        })
        assertEquals("1", js("isTipsDialogShow"))
        val dialog = ShadowDialog.getLatestDialog()
        // The positive button resolves the Promise with "1", and the dialog no longer counts as
        // shown.
        dialog.findViewById<android.view.View>(ReflectResourceId.getViewId(game, "ft_tipsdialog_no_back_positiveButton"))!!.performClick()
        assertEquals("1" to "0", choice to js("isTipsDialogShow"))

        js("showBaseDialogWithReturn", "[\"Title\",\"Retry?\",\"No\",\"Yes\",\"0\",false]")
        val own = ShadowDialog.getLatestDialog()
        own.findViewById<android.view.View>(ReflectResourceId.getViewId(game, "ft_tipsdialog_no_back_negativeButton"))!!.performClick()
        // This variant answers through a JS event named after the method, "0" for the negative
        // button.
        assertEquals("[\"showBaseDialogWithReturn\",\"0\"]", RnRuntime.events.last())
        js("hideBaseDialogWithReturn")
        assertFalse(own.isShowing)

        // Both progress calls answer "" to JS; only the dialog's state shows their effect.
        assertEquals("", js("showProgressDialog"))
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        assertEquals("", js("dismissProgressDialog"))
        assertFalse(progress.isShowing)
    }

    @Test
    fun sdkPageOpensInItsActivityOrOverTheGameAndCloses() {
        // The module name is set first; the page then mounts "Login".
        JsSide.call("EventModule.eventHandle", "[\"setModuleName\",\"Login\"]")
        js("startReactActivityWithOrientation", "[${ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE}]")
        // The page is built from the Intent the game Activity started, as Android would launch it.
        val page = Robolectric.buildActivity(ReactFoundationActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.get().requestedOrientation)
        assertEquals(listOf("main", "Login"), mounted)
        assertEquals(true, js("isRNViewShow"))
        assertEquals("", js("finishOrientationReactActivity"))
        assertTrue(page.get().isFinishing)
        // Only after the page is destroyed is the Login root detached.
        page.pause().stop().destroy()
        assertEquals(listOf("main"), mounted)

        js("startReactActivity")
        // Without an Activity the page mounts over the game, and the mount is posted, so the
        // looper is drained first.
        RnRuntime.idle()
        assertEquals(listOf("main", "Login"), mounted)
        assertEquals(true, js("isRNViewShow"))
        assertEquals("", js("finishReactActivity"))
        RnRuntime.idle()
        assertEquals(listOf("main") to false, mounted to js("isRNViewShow"))
    }
}
