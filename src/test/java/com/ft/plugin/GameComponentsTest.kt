/*
 * Drives the plugin's components through the requests the game sends and the system callbacks they
 * wait on: runtime permissions, screenshot detection, saving captures to DCIM, single, cropped and
 * multi image picking, emulator check, URL launch, battery level and account migration.
 * FakeMediaStore is registered under the MediaStore authority. It serves the rows a query returns
 * and records inserted values, so the screenshot watcher and the capture saver can both be
 * checked. A typical test sends a request and plays the system's part, answering the started
 * activity or permission request through SDKProxyManager. It then checks the answer recorded for
 * the event. The DecodeFileAsStream shadow from ImagePickerTest is installed for every test.
 */
package com.ft.plugin

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.Environment
import android.provider.MediaStore
import bjm.fastjson.JSON
import com.GF.framework.SDKProxyManager
import com.dratetor.router.extra.gen.component.getBridgeComponent
import com.dratetor.router.utils.Params
import com.ft.disklrucache.DiskLruCacheUtils
import com.jalvivel.multiple_images_selector.ImagesSelectorActivity
import com.sydatec.core.ImagePickerTest
import com.sydatec.core.crop.CropImageActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.io.File

/** The plugin's components as the game and the system reach them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ImagePickerTest.DecodeFileAsStream::class])
class GameComponentsTest : PluginTestBase() {

    /** The media store: the rows a query gives, and the entries inserted. */
    class FakeMediaStore : ContentProvider() {
        companion object {
            /**
             * Companion lists are shared between the provider instance Robolectric creates and the
             * test code, and are cleared before each test.
             */
            val rows = mutableListOf<Map<String, Any>>()
            val inserted = mutableListOf<ContentValues>()
        }

        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { rows.forEach { row -> addRow(projection!!.map { row[it] }) } }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            inserted += values!!
            // Ids count from 1 in insertion order, so the first capture gets id 1 and the second
            // gets id 2.
            return ContentUris.withAppendedId(uri, inserted.size.toLong())
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Before
    fun mediaStore() {
        FakeMediaStore.rows.clear()
        FakeMediaStore.inserted.clear()
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // The picker keeps its Activity and open requests for the process: a fresh one per test.
        com.sydatec.core.ImagePicker::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Writes a solid blue PNG of the given size into the cache directory; 100x80 unless asked
     * otherwise.
     */
    private fun image(name: String, width: Int = 100, height: Int = 80): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        return File(app.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * Grants both legacy storage permissions and READ_MEDIA_IMAGES, so the flows pass whichever
     * one is checked.
     */
    private fun grantStorage() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)

    @Test
    fun gameRuntimePermissionsAnswerEachState() {
        game("doHasSelfPermissions", """{"permission":"android.permission.READ_EXTERNAL_STORAGE"}""")
        // Nothing is granted yet, and the answer is status "1".
        assertEquals("1", unity("doHasSelfPermissions")!!.getJSONObject("obj").getString("status"))

        // Several permissions are sent in one string, separated by a backtick.
        game("doRequestPermissions", """{"permission":"android.permission.CAMERA`android.permission.READ_EXTERNAL_STORAGE"}""")
        val asked = shadowOf(activity).lastRequestedPermission
        // Android 13: the media permission stands for the storage one.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES), asked.requestedPermissions)
        // The grant results are 0, granted, for the camera and -1, denied, for the media
        // permission. The answer names the storage permission the game asked for, with status "0"
        // and "2".
        SDKProxyManager.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0, -1))
        val states = unity("doRequestPermissions")!!.getJSONArray("obj")
        assertEquals("""[{"permissionName":"android.permission.CAMERA","status":"0"},""" +
                """{"permissionName":"android.permission.READ_EXTERNAL_STORAGE","status":"2"}]""", states.toJSONString())

        // Refused for good (no rationale any more): asked again, the game is sent to the settings.
        game("doHasSelfPermissions", """{"permission":"android.permission.READ_EXTERNAL_STORAGE"}""")
        assertEquals("2", unity("doHasSelfPermissions")!!.getJSONObject("obj").getString("status"))

        // Android 13: writing the shared storage needs no grant, so it answers granted, once.
        game("doRequestPermissions", """{"permission":"android.permission.WRITE_EXTERNAL_STORAGE"}""")
        assertEquals("""[{"permissionName":"android.permission.WRITE_EXTERNAL_STORAGE","status":"0"}]""",
            unity("doRequestPermissions")!!.getJSONArray("obj").toJSONString())
    }

    @Test
    fun screenshotDetectionReportsTheNewShotToJs() {
        grantStorage()
        game("doSystemScreenShot")
        val shot = File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/Screenshot_1.png")
        shot.parentFile!!.mkdirs()
        shot.writeBytes(byteArrayOf(1))
        // A row shaped like a new screenshot. Notifying the images URI makes the registered
        // observer query the store and find it.
        FakeMediaStore.rows += mapOf(MediaStore.Images.ImageColumns.DATA to shot.path, MediaStore.Images.ImageColumns.DATE_TAKEN to System.currentTimeMillis(),
            MediaStore.Images.ImageColumns.WIDTH to 100, MediaStore.Images.ImageColumns.HEIGHT to 200)
        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)

        waitFor { jsEvents.any { it.contains("doSystemScreenShot") } }
        val event = jsEvents.first { it.contains("doSystemScreenShot") }
        // startsWith leaves room for whatever may follow the body in the event.
        assertTrue(event, event.startsWith("""["DataFlowToJavaScript",{"name":"doSystemScreenShot","body":{"code":"0","imagePath":"${shot.path}"}}"""))

        game("closeSystemScreenShot")
        // Closing unregisters the observer from the images URI.
        assertTrue(shadowOf(app.contentResolver).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty())
    }

    @Test
    fun screenCaptureIsSavedToDcim() {
        // android.R.string.ok resolves to "OK", which becomes the folder name under DCIM.
        activity.applicationInfo.labelRes = android.R.string.ok
        val capture = image("capture.png")
        val saved = File(app.filesDir, "dcim-1")
        // Ids 1 and 2 both write to the same file, since each capture's insert takes the next id.
        for (id in 1L..2L) shadowOf(app.contentResolver).registerOutputStreamSupplier(
            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)) { saved.outputStream() }
        // An empty string answers success. A missing source file answers "rejected: ".
        assertEquals("", js("TSRNToolBridge", "doScreenCapture", capture.path))
        assertEquals("DCIM/OK", FakeMediaStore.inserted[0].getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", FakeMediaStore.inserted[0].getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // The saved bytes must equal the source PNG, so the file is copied unchanged.
        assertArrayEquals(capture.readBytes(), saved.readBytes())

        assertEquals("rejected: ", js("TSRNToolBridge", "doScreenCapture", File(app.cacheDir, "gone.png").path))

        // An app whose label is no resource: the folder takes the project title.
        activity.applicationInfo.labelRes = 0
        assertEquals("", js("TSRNToolBridge", "doScreenCapture", capture.path))
        // This is the second insert, with the folder taken from the project title "demo".
        assertEquals("DCIM/demo", FakeMediaStore.inserted[1].getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
    }

    @Test
    fun singlePickAnswersThePickedImage() {
        grantStorage()
        game("gameOpenPicker", """{"quality":"80"}""")
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        // The gallery result is a file URI to a fresh image, and the answer code is "100".
        SDKProxyManager.onActivityResult(gallery.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image("a.png"))))

        val answer = unity("doPickImage")!!
        assertEquals("100", answer.getString("code"))
        assertTrue(File(answer.getJSONObject("obj").getString("path")).length() > 0)
    }

    @Test
    fun cropPickAsksTheCropAtTheGameSize() {
        grantStorage()
        game("gameOpenPickerWithCrop", """{"quality":"90","value":"64"}""")
        val gallery = shadowOf(activity).nextStartedActivityForResult
        SDKProxyManager.onActivityResult(gallery.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image("a.png"))))
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component!!.className)
        // The game's value of 64 is passed to the crop screen as max_x.
        assertEquals(64, crop.intent.getIntExtra("max_x", 0))

        // The crop screen writes its result where it was asked to.
        val output = crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        image("cropped.png", 64, 64).copyTo(File(output.path!!), true)
        SDKProxyManager.onActivityResult(crop.requestCode, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, output))
        assertEquals("100", unity("doPickImage")!!.getString("code"))
    }

    @Test
    fun multiPickAnswersAllPathsScaled() {
        game("gameOpenMultiPicker", """{"maxCount":"2","quality":"80","value":"40"}""")
        val selector = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImagesSelectorActivity::class.java.name, selector.intent.component!!.className)
        // maxCount from the request becomes the selector's limit.
        assertEquals(2, selector.intent.getIntExtra("selector_max_image_number", 0))
        val picked = arrayListOf(image("a.png").path, image("b.png").path)
        SDKProxyManager.onActivityResult(selector.requestCode, Activity.RESULT_OK, Intent().putStringArrayListExtra("selector_results", picked))

        val answer = unity("doMultiPickImage")!!
        assertEquals("100", answer.getString("code"))
        // All picked paths come back in one string, separated by "|".
        val paths = answer.getJSONObject("obj").getString("path").split("|")
        assertEquals(2, paths.size)
        assertTrue(paths.all { it.contains("hwy_pic_") })
        // 100x80 with the longest edge brought to 40.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(paths[1], bounds)
        // The scale is 40 / 100 = 0.4, so the height of 80 becomes 32.
        assertEquals(40 to 32, bounds.outWidth to bounds.outHeight)

        // Blank fields take the defaults: the selector opens for 9 images.
        game("gameOpenMultiPicker", """{"maxCount":"","quality":"","value":""}""")
        assertEquals(9, shadowOf(activity).nextStartedActivityForResult.intent.getIntExtra("selector_max_image_number", 0))
    }

    @Test
    fun emulatorCheckOpenUrlAndBattery() {
        // An emulator-style fingerprint, for which the check answers code "100".
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15")
        game("doSimulator")
        assertEquals("100", unity("doSimulator")!!.getString("code"))

        game("doLaunchApp", """{"launchUrl":"https://example.com/event"}""")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/event", opened.dataString)

        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50))
        // Level 21 on a scale of 50 is 21 * 100 / 50 = 42 percent.
        assertEquals("42", SDKProxyManager.GetSDKValue("BatteryLevel"))
    }

    @Test
    fun oldAccountsAreMigratedIntoTheNewList() {
        grantStorage()
        // The old SDK's accounts: its preferences and its file on the shared storage.
        app.getSharedPreferences("BJMGF_NEW_SDK_USER", 0).edit()
            .putString("u1", """{"uid":"u1","pp":"ann","token":"t1","time":"100"}""").commit()
        val oldFile = File(Environment.getExternalStorageDirectory(), "hwy/${app.packageName}.obbedex")
        oldFile.parentFile!!.mkdirs()
        oldFile.writeText("""{"u2":{"uid":"u2","email":"bo@x.org","token":"t2","time":"200"}}""")
        // A new-format list from an earlier install, still on the shared storage.
        DiskLruCacheUtils.setString("userList_new_L", """[{"kPassportInfoUid":"u3","kPassportInfoTime":"300"}]""")

        // beforeOnCreate starts the migration. The old file being deleted is taken as the sign it
        // has finished.
        getBridgeComponent().beforeOnCreate(Params())
        waitFor { !oldFile.exists() }

        val accounts = JSON.parseArray(UserDefaultsSpUtils.getString("userList_new_L"), NewAccountBean::class.java)
            .associateBy { it.kPassportInfoUid }
        assertEquals(setOf("u1", "u2", "u3"), accounts.keys)
        // The user name comes from "pp" for the preferences entry and from "email" for the file
        // entry.
        assertEquals("ann", accounts["u1"]!!.kPassportInfoUserName)
        assertEquals("bo@x.org", accounts["u2"]!!.kPassportInfoUserName)
        // The old preferences are emptied, and the merged list is also still written to the shared
        // storage.
        assertTrue(app.getSharedPreferences("BJMGF_NEW_SDK_USER", 0).all.isEmpty())
        assertFalse(DiskLruCacheUtils.getString("userList_new_L").isEmpty())
    }
}
