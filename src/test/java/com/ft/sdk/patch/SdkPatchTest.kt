/*
 * Checks how the JS bundle is installed from encrypted archives under assets/dratetor at start,
 * and how code push patches requested from JS are downloaded, reported and installed. A companion
 * object registers one React helper component and a "replaceBundles" route once per class, and
 * points the local patch server at a shared temp directory. Each test then builds a fresh React
 * host, captures RCTDeviceEventEmitter emits into a queue, and restarts the server on a free port.
 * Helpers build zip or tar archives and encrypt them. They pack them into a throwaway APK whose
 * AssetManager backs the proxy pool's context, and they serve patches with a CRC32 in the patch
 * info JSON that JS would pass.
 */
package com.ft.sdk.patch

import android.app.Application
import android.content.ContextWrapper
import android.content.res.AssetManager
import bjm.fastjson.JSON
import com.GF.framework.SDKProxyManager
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.extra.gen.component.getTSRNSdkPatchComponent
import com.dratetor.router.extra.gen.component.initTSRNSdkPatchComponent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.sdkaes.FileEncrypt
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaMethodWrapper
import com.facebook.soloader.SoLoader
import localserver.MakerServer
import localserver.PatchRoute
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The JS bundles: the one shipped in assets, installed at start, and the code push patches that JS
 * asks for, served by the local stand-in of the patch server.
 */
@RunWith(RobolectricTestRunner::class)
class SdkPatchTest {

    /** The React Native runtime as RnComponent gives it: the instance manager, and "replaceBundles". */
    class RnStandIn : ServiceComponent(), ReactHelperProtocol {
        /**
         * Set in setUp for each test; the protocol getters use !! and fail if it is still null.
         */
        var host: ReactNativeHost? = null
        /**
         * Holds the bundle path seen at each replaceBundles call, so a test can wait with a
         * timeout for a call made on another thread.
         */
        val replaced = LinkedBlockingQueue<String>()

        fun replaceBundles(resendEvents: String) {
            // Records where the patch component resolves index.android at the moment of the call,
            // which shows which bundle a forced patch put in place.
            replaced.add(getTSRNSdkPatchComponent().getJsBundleFile("index.android"))
        }

        override fun getReactInstanceManager(): ReactInstanceManager = host!!.reactInstanceManager
        override fun getReactNativeHost(): ReactNativeHost = host!!
        override fun startReactApplication() {}
        override fun setDestroyWithPause() {}
        override fun isUseDeveloperSupport() = false
        override fun getReactBundleComponents(): List<ReactBundleProtocol> = emptyList()
        override fun getChannelReactBundleComponent(): ReactBundleProtocol? = null
    }

    /**
     * Runs once per class, so every test shares rn, served, the component registration and the
     * event route.
     */
    companion object {
        val rn = RnStandIn()
        val served: File = Files.createTempDirectory("patches").toFile()

        init {
            initComponent(rn, Int.MAX_VALUE, "test_rn")
            initEvent("replaceBundles;replaceBundles;java.lang.String;0;DEFAULT;resendEvents;", rn)
            // Serves the files of served under /patch/, where servePatch copies them; a name never
            // copied there is expected to give http 404.
            MakerServer.route(PatchRoute(served))
        }
    }

    private lateinit var app: Application
    private lateinit var work: File
    private var port = 0
    private val jsEvents = LinkedBlockingQueue<Pair<String, String>>()
    private val component get() = getTSRNSdkPatchComponent()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The game's version (the SDK manifest has none); the patch info records it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        work = Files.createTempDirectory("bundles").toFile()
        // Reinitialised for each test before the host below asks it for its React package.
        initTSRNSdkPatchComponent()
        // React Native loads its native libraries through SoLoader, so SoLoader is initialised
        // before the host is used.
        SoLoader.init(app, false)
        rn.host = object : ReactNativeHost(app) {
            override fun getUseDeveloperSupport() = false
            // Each call writes a new temporary bundle, just so the instance manager has a file to
            // start from.
            override fun getJSBundleFile() = java.io.File.createTempFile("index", ".bundle").apply { writeText("// js") }.path
            // Only the patch component's package is given, so the native modules that callJs finds
            // come from it.
            override fun getPackages(): List<ReactPackage> = listOf(component.getReactPackage())
        }
        // rn is shared, so paths left by an earlier test are cleared.
        rn.replaced.clear()
        // Builds the React context that callJs reads through currentReactContext.
        rn.reactInstanceManager.createReactContextInBackground()
        // Each emit to RCTDeviceEventEmitter is queued as (event name, payload), the pairs
        // nextEvent returns.
        CatalystInstance.setJSCallListener { module, method, args ->
            if (module == "RCTDeviceEventEmitter" && method == "emit") jsEvents.add(args.getString(0) to args.getString(1))
        }
        // Takes a free port from the OS and closes the socket, so MakerServer can bind that port;
        // any server still running is stopped first.
        port = ServerSocket(0).use { it.localPort }
        MakerServer.stop()
        MakerServer.start(port)
    }

    @After
    fun tearDown() {
        MakerServer.stop()
        CatalystInstance.setJSCallListener(null)
        rn.host?.clear()
        // Clears the pool's private context by reflection, undoing useAssets so the next test
        // starts without the replaced assets.
        ProxyPool::class.java.getDeclaredField("mContext").apply { isAccessible = true }.set(ProxyPool.instance, null)
        // Only work is deleted; served lives as long as the class.
        work.deleteRecursively()
    }

    /** An archive as the JS build makes it: one bundle and its drawables. */
    private fun zip(name: String, bundle: String, drawable: Boolean = true) = File(work, name).also { file ->
        ZipOutputStream(file.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("index.android.bundle"))
            // The bundle sits at the archive root; the optional drawable-mdpi directory entry
            // carries no data and is followed by one file.
            zip.write(bundle.toByteArray())
            // With drawable = false the start refuses the archive, as
            // bundleWithoutDrawablesStopsTheStart checks.
            if (drawable) {
                zip.putNextEntry(ZipEntry("drawable-mdpi/"))
                zip.putNextEntry(ZipEntry("drawable-mdpi/icon.png"))
                zip.write(byteArrayOf(1, 2, 3))
            }
        }
    }

    private fun tar(name: String, bundle: String) = File(work, name).also { file ->
        TarArchiveOutputStream(file.outputStream()).use { tar ->
            tar.putArchiveEntry(TarArchiveEntry("drawable-mdpi/"))
            tar.closeArchiveEntry()
            // A tar entry needs its size before its data; bundle.length equals the byte count only
            // for ASCII text, which every caller here passes.
            tar.putArchiveEntry(TarArchiveEntry("index.android.bundle").apply { size = bundle.length.toLong() })
            tar.write(bundle.toByteArray())
            tar.closeArchiveEntry()
        }
    }

    /**
     * Encrypts with FileEncrypt into work under the given name; the assets and the served patches
     * are only such encrypted files.
     */
    private fun encrypt(plain: File, name: String) = File(work, name).also { FileEncrypt.encryptFile(plain, it) }

    /** Puts these files under the app's assets/dratetor. */
    private fun useAssets(vararg files: Pair<String, File>) {
        // nanoTime gives each call a new APK file, so an earlier APK in the same test is not
        // reused.
        val apk = File(work, "assets${System.nanoTime()}.apk")
        ZipOutputStream(apk.outputStream()).use { zip ->
            files.forEach { (name, file) ->
                zip.putNextEntry(ZipEntry("assets/dratetor/$name"))
                zip.write(file.readBytes())
            }
        }
        // AssetManager's no-argument constructor and addAssetPath are not public API, so
        // reflection builds an asset manager that reads only this APK.
        val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apk.path)
        // The wrapper returns these assets; every other call goes to app.
        ProxyPool.instance.context = object : ContextWrapper(app) {
            override fun getAssets() = assets
        }
    }

    /** Starts the SDK with these files under the app's assets/dratetor. */
    private fun startWithAssets(vararg files: Pair<String, File>) {
        useAssets(*files)
        // useAssets runs first, so attachBaseContext reads the new assets.
        SDKProxyManager.attachBaseContext(app, app)
    }

    private fun callJs(method: String, vararg args: Any) {
        val module = rn.reactInstanceManager.currentReactContext.catalystInstance.getNativeModule("GFSDKPatchEmitter")
        // Calls the module method as JS would, with the arguments converted into a React argument
        // array.
        JavaMethodWrapper.find(module, method)!!.invoke(Arguments.fromJavaArgs(arrayOf(*args)), null, null)
    }

    /** Serves an encrypted patch made from [archive] and returns the patch info JS passes. */
    private fun servePatch(name: String, archive: File, mod: String, code: String = "12"): String {
        // The patch is the encrypted archive copied into served, replacing any file of the same
        // name.
        val patch = encrypt(archive, name).copyTo(File(served, name), true)
        // The CRC32 is taken over the encrypted bytes as served and written as an unsigned
        // decimal.
        val crc = CRC32().apply { update(patch.readBytes()) }.value
        // mod "1" is the forced case that replaces the bundles at once; "0" waits for the next
        // start.
        return """{"patchCode":"$code","patchUrl":"http://127.0.0.1:$port/patch/$name","crc":"$crc","mod":"$mod"}"""
    }

    /**
     * Fails with a null pointer error if no event arrives within 20 seconds.
     */
    private fun nextEvent(): Pair<String, String> = jsEvents.poll(20, TimeUnit.SECONDS)!!

    /**
     * Reads whichever file the component resolves for index.android now, built-in or patch.
     */
    private fun bundleText() = File(component.getJsBundleFile("index.android")).readText()

    @Test
    fun encryptedBundleFromAssetsIsUnpackedAtStart() {
        startWithAssets("bundle.pkg" to encrypt(zip("bundle.zip", "built-in"), "bundle.pkg"))
        val path = component.getJsBundleFile("index.android")
        assertEquals(File(app.filesDir, "dratetor/index/index.android.bundle").path, path)
        assertEquals("built-in", File(path).readText())
        assertTrue(File(app.filesDir, "dratetor/index/drawable-mdpi/icon.png").isFile)
        // No patch is installed yet, so the version code is empty.
        assertEquals("", component.getPatchVersionCode())
    }

    @Test
    fun sameAssetsAreKeptAndNewAssetsReplaceBundleAndPatches() {
        val first = encrypt(tar("a.tar", "first"), "a.pkg")
        startWithAssets("bundle.tar" to first)
        assertEquals("first", bundleText())
        // Same md5: the start leaves the unpacked bundle (and an installed patch) as it is.
        File(component.getJsBundleFile("index.android")).writeText("edited")
        // An empty patch_3 directory lets the test see whether a start deletes patches.
        File(app.filesDir, "codepush/bundles/patch_3").mkdirs()
        startWithAssets("bundle.tar" to first)
        assertEquals("edited", bundleText())
        assertTrue(File(app.filesDir, "codepush/bundles/patch_3").isDirectory)
        // A new app version ships another bundle: it is unpacked and the downloaded patches go.
        startWithAssets("bundle.tar" to encrypt(tar("b.tar", "second"), "b.pkg"))
        assertEquals("second", bundleText())
        assertFalse(File(app.filesDir, "codepush/bundles/patch_3").exists())
    }

    @Test
    fun bundleWithoutDrawablesStopsTheStart() {
        useAssets("bundle.zip" to encrypt(zip("bare.zip", "bare", drawable = false), "bundle.zip"))
        // attachBaseContext on the component is expected to throw for an archive without
        // drawables.
        val error = assertThrows(Exception::class.java) { component.attachBaseContext(app) }
        // The zip holds one bundle and no drawable entry, which matches the counts in the message.
        assertTrue(error.message!!.endsWith("bundleCount = 1, hasDrawable = false"))
    }

    @Test
    fun patchFromJsIsDownloadedInstalledAndLoadedOnNextStart() {
        val builtIn = "bundle.pkg" to encrypt(zip("bundle.zip", "built-in"), "bundle.pkg")
        startWithAssets(builtIn)
        callJs("startLoadFromJS", servePatch("patch_12.pkg", zip("p.zip", "patched"), mod = "0"))
        val downloaded = JSON.parseObject(nextEvent().also { assertEquals("kSDKPatchEvent", it.first) }.second)
        // patch 2 marks the download reported here; the other tests expect 3 for a failed download
        // and 5 for an install reported after a restart.
        assertEquals(2, downloaded.getIntValue("patch"))
        assertEquals("12", downloaded.getString("name"))
        // The finished event has an empty payload and follows the status event.
        assertEquals("KSDKPatchLoadFinishedCallbackEvent" to "", nextEvent())
        // Not forced: this run keeps its bundle; the next start loads the patch.
        assertEquals("built-in", bundleText())
        startWithAssets(builtIn)
        assertEquals("patched", bundleText())
        assertEquals("12", component.getPatchVersionCode())
    }

    @Test
    fun forcedPatchReplacesTheBundlesAtOnce() {
        startWithAssets("bundle.pkg" to encrypt(zip("bundle.zip", "built-in"), "bundle.pkg"))
        callJs("startLoadFromJS", servePatch("patch_13.pkg", zip("p.zip", "forced"), mod = "1", code = "13"))
        assertEquals(2, JSON.parseObject(nextEvent().second).getIntValue("patch"))
        // With mod "1", replaceBundles runs during this run, and at that moment index.android
        // already resolves to codepush/bundles/patch_13.
        assertEquals(File(app.filesDir, "codepush/bundles/patch_13/index.android.bundle").path, rn.replaced.poll(20, TimeUnit.SECONDS))
        assertEquals("forced", bundleText())
    }

    @Test
    fun failedDownloadIsReportedAndNothingInstalled() {
        startWithAssets("bundle.pkg" to encrypt(zip("bundle.zip", "built-in"), "bundle.pkg"))
        // patch_14.pkg was never copied into served, so the download gets 404.
        callJs("startLoadFromJS", """{"patchCode":"14","patchUrl":"http://127.0.0.1:$port/patch/patch_14.pkg","crc":"1","mod":"1"}""")
        val failed = JSON.parseObject(nextEvent().second)
        assertEquals(3, failed.getIntValue("patch"))
        assertEquals("http 404", failed.getString("errorCode"))
        assertEquals("KSDKPatchLoadFinishedCallbackEvent" to "", nextEvent())
        // Although mod is "1", a failed download triggers no replaceBundles call.
        assertTrue(rn.replaced.isEmpty())
        assertFalse(File(app.filesDir, "codepush/bundles/patch_14").exists())
        assertEquals("built-in", bundleText())
    }

    @Test
    fun patchVersionAndInstallReachJsOnce() {
        val builtIn = "bundle.pkg" to encrypt(zip("bundle.zip", "built-in"), "bundle.pkg")
        startWithAssets(builtIn)
        callJs("startLoadFromJS", servePatch("patch_15.pkg", zip("p.zip", "patched"), mod = "0", code = "15"))
        // Skip the download and finished events of the install.
        nextEvent()
        nextEvent()
        startWithAssets(builtIn)
        callJs("addPatchListenerrEntryFinshed")
        assertEquals("kSDKPatchVersionEvent" to """{"patchVersion":"15"}""", nextEvent())
        val installed = JSON.parseObject(nextEvent().also { assertEquals("kSDKPatchEvent", it.first) }.second)
        assertEquals(5, installed.getIntValue("patch"))
        assertEquals("KSDKPatchLoadFinishedCallbackEvent" to "", nextEvent())
        // The install is reported once; the version each time JS asks.
        callJs("addPatchListenerrEntryFinshed")
        assertEquals("kSDKPatchVersionEvent", nextEvent().first)
        // A poll with no wait: nothing more is queued, so the install is not reported a second
        // time.
        assertNull(jsEvents.poll())
        // The same patch again: nothing to download, JS is told at once.
        callJs("startLoadFromJS", """{"patchCode":"15","patchUrl":"http://127.0.0.1:$port/patch/patch_15.pkg","mod":"0"}""")
        // Again a poll with no wait, so the finished event must already be queued when callJs
        // returns.
        assertEquals("KSDKPatchLoadFinishedCallbackEvent" to "", jsEvents.poll())
    }
}
