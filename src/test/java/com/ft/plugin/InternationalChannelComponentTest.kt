/*
 * Runs the application-start path with InternationalChannelComponent registered. It checks that
 * the channel becomes the pool's channel component and that the same OBB public key reaches both
 * the registered ObbProtocol component and AppInfoData's Google Pay key. It also checks that the
 * Google server client id is filled in. The Obb class only records the key it is given, and it is
 * removed from ComponentPool in the finally block so that later tests in the same JVM do not find
 * it.
 */
package com.ft.plugin

import com.GF.framework.SDKProxyManager
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.consumer.InstallGlobalConsumer
import com.dratetor.router.extra.gen.component.initAutowiredInternationalChannelComponent
import com.dratetor.router.extra.gen.component.initInternationalChannelComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.protocol.function.ObbProtocol
import com.jalvivel.foundation.bean.AppInfoData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The international channel at the Application's start, with sdkParams_mys_googleplay of sdk.xml. */
@RunWith(RobolectricTestRunner::class)
class InternationalChannelComponentTest {
    /** Stands where the OBB downloader (another area) takes the licence key. */
    class Obb : ServiceComponent(), ObbProtocol {
        /**
         * Stays null until the channel calls setPublicKey.
         */
        var key: String? = null
        override fun checkObb() = Unit
        override fun setPublicKey(publicKey: String) { key = publicKey }
    }

    @Test
    fun initApplicationSetsTheObbKeyAndTheFoundationParams() {
        val app = RuntimeEnvironment.getApplication()
        val obb = Obb()
        // Registered before the channel's mediators and onCreateApplication run, so the channel
        // can find it while the application starts.
        initComponent(obb, 100)
        try {
            initInternationalChannelComponent()
            initAutowiredInternationalChannelComponent()
            // The start ProxyApplication runs, now with the channel registered.
            InstallGlobalConsumer(app).install()
            SDKProxyManager.onCreateApplication()
            assertTrue(ComponentPool.instance.channelComponent is InternationalChannelComponent)
            // The same value is expected in obb.key and in getGooglePayKey, so one key serves both
            // OBB and Google Pay.
            assertEquals("demo-obb-public-key", obb.key)
            assertEquals("demo-obb-public-key", AppInfoData.getGooglePayKey())
            assertEquals("key", AppInfoData.getGoogleServerClientId())
        } finally {
            // Runs even if an assertion fails, so that the pool does not keep this Obb for other
            // tests.
            ComponentPool.instance.remove(obb)
        }
    }
}
