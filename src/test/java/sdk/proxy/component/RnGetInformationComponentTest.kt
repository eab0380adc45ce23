/*
 * Reads the values the game asks for through SDKProxyManager.GetSDKValue, with the native getters
 * switched off so only the RN package answers. It also checks the device values written to
 * FtProvider, encrypted with RSA. setUp installs the components, puts an adCode into the app's
 * manifest metadata and creates the provider by hand. tearDown turns the native getters back on
 * for later tests. Provider rows are read back through FtProvider.queryData and decrypted with a
 * private key from the test resources.
 */
package sdk.proxy.component

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Base64
import com.GF.framework.SDKProxyManager
import com.dratetor.router.launcher.Proxyer
import com.jalvivel.foundation.bean.AppInfoData
import org.junit.Assert.assertEquals
import com.dratetor.router.extra.gen.component.getGetInformationComponent
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.provider.FtProvider
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher

/** The values the game reads (GetSDKValue), and the device values shared through FtProvider, RSA-encrypted. */
@RunWith(RobolectricTestRunner::class)
class RnGetInformationComponentTest {
    private lateinit var app: Context

    @Before
    fun setUp() {
        app = RnRuntime.install()
        // The native getters answer the same keys first; this is the RN package's start, without them.
        getGetInformationComponent().status = false
        // Set on the package info Robolectric keeps, so the app's metaData carries adCode "ad-9";
        // the adCode checks below expect that value.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("adCode", "ad-9") }
        // Android creates the manifest's providers when the process starts; Robolectric does it when asked.
        Robolectric.setupContentProvider(FtProvider::class.java, "${app.packageName}.sdk.ftprovider")
    }

    @After
    fun tearDown() {
        // Restored even when a test fails, since the component is static and other test classes
        // expect the native getters on.
        getGetInformationComponent().status = true
    }

    @Test
    fun gameReadsChannelProjectAndDeviceValues() {
        // associateWith keeps the keys in list order and maps each one to its GetSDKValue answer.
        val values = listOf("channelCode", "projectId", "productCode", "proxyType", "sdkRegion", "deviceModel", "adCode")
            .associateWith { SDKProxyManager.GetSDKValue(it) }
        // deviceModel is compared with Build.MODEL rather than a literal, so the check holds on
        // any Robolectric device profile.
        assertEquals(mapOf("channelCode" to "mys_googleplay", "projectId" to "1001", "productCode" to "demo_us_us",
            "proxyType" to "yc", "sdkRegion" to "us", "deviceModel" to Build.MODEL, "adCode" to "ad-9"), values)
    }

    @Test
    fun adCodeAndDeviceIdSetByJsWinOverTheChannelsAndTheCollectors() {
        // Read before any override so the last check can show that clearing the override restores
        // this collected value.
        val collected = SDKProxyManager.GetSDKValue("deviceId")
        Proxyer.instance.eventHandler("setAdCode", "ad-js")
        Proxyer.instance.eventHandler("setDeviceId", "dev-1")
        assertEquals("ad-js" to "dev-1", SDKProxyManager.GetSDKValue("adCode") to SDKProxyManager.GetSDKValue("deviceId"))
        // An empty string clears each override: adCode goes back to the manifest's "ad-9" and
        // deviceId to the collected value.
        Proxyer.instance.eventHandler("setAdCode", "")
        Proxyer.instance.eventHandler("setDeviceId", "")
        assertEquals("ad-9" to collected, SDKProxyManager.GetSDKValue("adCode") to SDKProxyManager.GetSDKValue("deviceId"))
    }

    /**
     * Loads the Base64 PKCS#8 private key from the test classpath, then
     * RSA/ECB/PKCS1Padding-decrypts the Base64 value into a string.
     */
    private fun decrypt(value: String): String {
        val keyText = javaClass.classLoader!!.getResourceAsStream("ft_provider_private.key")!!.use { String(it.readBytes()) }
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.decode(keyText, Base64.DEFAULT)))
        return String(Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, key) }
            .doFinal(Base64.decode(value, Base64.DEFAULT)))
    }

    /**
     * Queries FtProvider, for one key or for all rows, and collects fKey to fValue until
     * moveToNext is false; use closes the cursor, and a repeated key keeps its last row.
     */
    private fun rows(key: String? = null): Map<String, String> = FtProvider.queryData(app, key)!!.use { c ->
        generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("fKey")) to c.getString(c.getColumnIndexOrThrow("fValue")) else null }.toMap()
    }

    @Test
    fun afterInitSharesTheDeviceValuesEncryptedOnce() {
        AppInfoData.setUniqueId("uid-42")
        AppInfoData.setMac("02:00:00:00:00:00")
        AppInfoData.setGoogleAdvertisingId("gaid-7")
        // afterInit is the event that writes these three values to the provider.
        Proxyer.instance.eventHandler("afterInit")
        val shared = rows()
        // Stored values are ciphertext; only after decrypt do they equal what AppInfoData was
        // given.
        assertEquals(mapOf("uniqueId" to "uid-42", "mac" to "02:00:00:00:00:00", "gaid" to "gaid-7"), shared.mapValues { decrypt(it.value) })
        // Passing a key narrows the query to that one row.
        assertEquals(setOf("gaid"), rows("gaid").keys)

        Proxyer.instance.eventHandler("afterInit")
        // A second afterInit still leaves the same three keys.
        assertEquals(3, rows().size)
        // deleteData answers how many rows it removed: two here, for mac and gaid.
        assertEquals(2, FtProvider.deleteData(app, arrayOf("mac", "gaid")))
        assertEquals(setOf("uniqueId"), rows().keys)
    }
}
