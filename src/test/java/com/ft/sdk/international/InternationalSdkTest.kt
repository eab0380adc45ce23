/*
 * Drives the account SDK's bridge by method name and checks the state each call leaves: the
 * language, the current passport and its online status, and the dock's lifecycle and account
 * notice. A delegating project tool replaces exitGame with a counter, so the exit call can be
 * observed without ending the run. It is registered with initComponent and removed in a finally
 * block, so the component pool does not keep it. The second test registers a component and binds a
 * "controllEvent" route to it. It then clicks drawer items and expects the event JSON of the
 * handled items to arrive in click order.
 */
package com.ft.sdk.international

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.extra.gen.component.getTSRNSdkInternationalComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.utils.Params
import com.ft.plugin.ServiceBridges
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.proxy.protocol.ProjectToolProtocol

/** The account SDK through TSRNSdkInternationalBridge, and its dock clicks back to the router. */
@RunWith(RobolectricTestRunner::class)
class InternationalSdkTest {
    @get:Rule
    val s = ServiceBridges()

    /**
     * A getter rather than a stored value, so each read asks the default SDK's dock manager again;
     * after removeDock it yields null rather than the old dock.
     */
    private val dock get() = BJMGFSdk.getDefault().dockManager.dock

    /** The project tool, but exiting is only counted. */
    class NoExit(tool: ProjectToolProtocol) : ServiceComponent(), ProjectToolProtocol by tool {
        /**
         * Every other ProjectToolProtocol method goes to the wrapped tool through Kotlin class
         * delegation; only exitGame is replaced.
         */
        var exits = 0
        override fun exitGame() { exits++ }
    }

    /** Takes the controllEvent calls before the game's handlers. */
    class Controll : ServiceComponent() {
        val events = ArrayList<String>()
        /**
         * Records each JSON payload and answers "1"; the list order is the order in which the
         * routed clicks arrive.
         */
        fun controllEvent(json: String): String = "1".also { events.add(json) }
    }

    @Test
    fun bridgeSetsLanguagePassportAndDrivesTheDock() {
        s.call("TSRNSdkInternationalBridge", "setLanguage", "ko")
        assertEquals("ko", ProxyPool.instance.currentLanguageName)
        // The settled result is expected to be the text "null", not a Kotlin null.
        assertEquals("null", s.call("TSRNSdkInternationalBridge", "setPassPort", "{\"uid\":\"42\",\"pp\":\"kim@t\"}").settled)
        assertEquals("42", BaseSdkTools.getInstance().currentPassPort.uid)
        assertTrue(BaseSdkTools.getInstance().isCurrUserStatusOnLine && BJMGFSDKTools.getInstance().isCurrUserStatusOnLine)

        s.call("TSRNSdkInternationalBridge", "createDock", true)
        assertEquals(s.activity.javaClass.name, dock.activityName)
        // No e-mail bound yet: the account notice shows, until an e-mail is bound and the notice reset.
        assertTrue(dock.drawer.isAccountNotify)
        s.call("TSRNSdkInternationalBridge", "setPassPort", "{\"uid\":\"42\",\"pp\":\"kim@t\",\"email\":\"kim@example.com\"}")
        s.call("TSRNSdkInternationalBridge", "resetBindEmail")
        assertFalse(dock.drawer.isAccountNotify)

        s.call("TSRNSdkInternationalBridge", "closeDock")
        assertFalse(dock.isShowing)
        s.call("TSRNSdkInternationalBridge", "openDock")
        assertTrue(dock.isShowing)
        s.call("TSRNSdkInternationalBridge", "removeDock")
        // Because dock is read through a getter, this checks that the manager dropped its dock.
        assertNull(dock)

        // Wraps the tool the router returns now; the !! fails the test at once if there is none.
        val noExit = NoExit(ToolHelper.projectTool()!!)
        initComponent(noExit, 100)
        try {
            s.call("TSRNSdkInternationalBridge", "exitGame")
            // A count of exactly one shows the call reached the wrapper and not the wrapped tool.
            assertEquals(1, noExit.exits)
        } finally {
            ComponentPool.instance.remove(noExit)
        }
    }

    @Test
    fun dockClickReachesTheRouterAsControllEvent() {
        // The activity's onCreate reaches the component: it takes the dock's extra clicks.
        getTSRNSdkInternationalComponent().onCreate(s.activity, Params())
        val controll = Controll()
        initComponent(controll, 100, "test_controll")
        // Binds the "controllEvent" event to this instance's controllEvent(String) method, with
        // json as the parameter name.
        initEvent("controllEvent;controllEvent;java.lang.String;100;DEFAULT;json;", controll)
        try {
            // A passport with only a uid has no e-mail, so the drawer starts with the account
            // notice on.
            s.call("TSRNSdkInternationalBridge", "setPassPort", "{\"uid\":\"7\"}")
            s.call("TSRNSdkInternationalBridge", "createDock", true)
            val drawer = dock.drawer
            drawer.openDrawer()
            assertTrue(drawer.isAccountNotify)
            assertTrue(drawer.clickItem(0))
            // The click closes the drawer and its account notice.
            assertFalse(drawer.isOpen || drawer.isAccountNotify)
            drawer.openDrawer()
            // Item 0 closed the drawer, so it is reopened before each further click.
            assertTrue(drawer.clickItem(2))
            drawer.openDrawer()
            // Item 1 is not handled and, as the list below shows, sends no event.
            assertFalse(drawer.clickItem(1))
            // Two events, from items 0 and 2, in click order.
            assertEquals(listOf("{\"eventName\":\"doShowUserHome\"}", "{\"eventName\":\"showBindPage\"}"), controll.events)
        } finally {
            ComponentPool.instance.remove(controll)
        }
    }
}
