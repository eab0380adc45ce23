/*
 * Robolectric tests of the TSRNViewControllerBridge calls that JS makes through JsSide.call.
 * showModule opens a named module either in a started ReactFullScreenActivity, when its options
 * ask for a new activity, or in a dialog. hideModule or hideAllModule closes it. RnRuntime is
 * started before each test and stopped after it. The module names of the root views attached to
 * the shared instance manager show which screens are mounted, with main staying mounted
 * throughout.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.pm.ActivityInfo
import com.dratetor.example.JsSide
import com.dratetor.router.extra.gen.component.getRnComponent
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

/** JS opens its screens by module name: in a full-screen Activity, or in a dialog over the game. */
@RunWith(RobolectricTestRunner::class)
class TSRNViewControllerBridgeTest {
    private lateinit var game: Activity

    @Before
    fun setUp() {
        game = RnRuntime.start()
    }

    @After
    fun tearDown() = RnRuntime.stop()

    /**
     * A getter, so each read lists the root views attached at that moment.
     */
    private val mounted get() = getRnComponent().reactInstanceManager.attachedRootViews.map { it.jsModuleName }

    @Test
    fun moduleOpensInItsOwnActivityAndCloses() {
        // The arguments are a JSON array of module name and options, and each of these calls is
        // expected to answer with an empty string.
        assertEquals("", JsSide.call("TSRNViewControllerBridge.showModule",
            "[\"Pay\",{\"isOpenNewActivity\":true,\"orientation\":${ActivityInfo.SCREEN_ORIENTATION_PORTRAIT},\"orderId\":\"o1\"}]"))
        // Robolectric does not launch started activities, so the intent is taken from the game
        // activity and the screen is built from it by hand.
        val intent = shadowOf(game).nextStartedActivity
        val screen = Robolectric.buildActivity(ReactFullScreenActivity::class.java, intent).setup()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().requestedOrientation)
        assertEquals(listOf("main", "Pay"), mounted)
        // The orderId given to showModule is expected in the runApplication call that JS receives
        // for Pay.
        assertTrue(RnRuntime.jsCalls.any { it.startsWith("AppRegistry.runApplication [\"Pay\",") && it.contains("\"orderId\":\"o1\"") })

        assertEquals("", JsSide.call("TSRNViewControllerBridge.hideModule", "[\"Pay\",null]"))
        assertTrue(screen.get().isFinishing)
        // Finishing alone does not run the rest of the lifecycle under Robolectric, so pause, stop
        // and destroy are driven by hand before the mounted views are checked.
        screen.pause().stop().destroy()
        assertEquals(listOf("main"), mounted)
    }

    @Test
    fun moduleOpensInADialogOverTheGameAndCloses() {
        // Empty options, without isOpenNewActivity, take the dialog path over the game.
        assertEquals("", JsSide.call("TSRNViewControllerBridge.showModule", "[\"Notice\",{}]"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(listOf("main", "Notice"), mounted)

        // hideAllModule takes an empty argument array and closes the dialog together with its root
        // view.
        assertEquals("", JsSide.call("TSRNViewControllerBridge.hideAllModule", "[]"))
        assertFalse(dialog.isShowing)
        assertEquals(listOf("main"), mounted)
    }
}
