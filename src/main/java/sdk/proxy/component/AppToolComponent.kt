/*
 * Answers AppToolProtocol's queries from Android system services, Build constants, the default
 * Locale and the package manager, using the context the ServiceComponent base supplies. Each
 * method reads afresh on every call, and nothing is cached. Telephony reads go through a nullable
 * TelephonyManager, and the permission-guarded ones turn a SecurityException into "".
 */
package sdk.proxy.component

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.AppToolProtocol
import java.net.NetworkInterface
import java.util.Locale

/**
 * The device's and the app's values, read from the system.
 */
class AppToolComponent : ServiceComponent(), AppToolProtocol {

    /**
     * Declared as a getter, so each use asks for the service again; the safe cast gives null when
     * no telephony service exists.
     */
    private val telephony get() = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    private fun packageInfo() = context.packageManager.getPackageInfo(context.packageName, 0)

    override fun getCurrentAppPackageName(): String = context.packageName

    override fun toast(msg: String) {
        // Posting to the main looper lets background threads call this, since a Toast needs a
        // thread with a looper.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    }

    override fun toastError() = toast(getStringRes("toast_error").ifEmpty { "Error" })

    /**
     * Without the phone permission the read throws SecurityException, which is caught and turned
     * into ""; a missing service or a null number also gives "".
     */
    override fun getNumber(): String = try {
        telephony?.line1Number ?: ""
    } catch (e: SecurityException) {
        ""
    }

    override fun getDeviceImei(): String = try {
        telephony?.imei ?: ""
    } catch (e: SecurityException) {
        ""
    }

    override fun getStackTrace(throwable: Throwable): String = Log.getStackTraceString(throwable)

    override fun copyToClipboard(content: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content))
    }

    override fun getClipboardContent(): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Gives null for an empty clipboard or a clip with no items; coerceToText turns a non-text
        // item, such as a URI, into text.
        return clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString()
    }

    /**
     * A missing meta-data bundle or key gives null; a number stored in the manifest comes back as
     * its toString, e.g. 5 as "5".
     */
    override fun getMetaData(key: String): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString()

    override fun isEmulator(): Boolean = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk")

    @Suppress("DEPRECATION")
    override fun isServiceRunning(serviceName: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceName }
    }

    override fun getAppName(): String? = context.applicationInfo.loadLabel(context.packageManager).toString()

    override fun getAppVersionName(): String? = packageInfo().versionName

    /**
     * longVersionCode is a long, so e.g. version code 42 gives "42";
     * ObbDownloadHelperForMainAndPatch parses this back with toIntOrNull.
     */
    override fun getAppVersionCode(): String? = packageInfo().longVersionCode.toString()

    override fun getSystemVersion(): String? = Build.VERSION.RELEASE

    override fun getSimOperator(): String? = telephony?.simOperator

    override fun getSimOperatorName(): String? = telephony?.simOperatorName

    override fun getUniqueId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override fun getTargetSdkVersion(): Int = context.applicationInfo.targetSdkVersion

    override fun getCurProcessName(): String = Application.getProcessName()

    override fun getModel(): String = Build.MODEL

    override fun getSystemLanguage(): String = Locale.getDefault().language

    override fun getSystemArea(): String = Locale.getDefault().country

    /**
     * E.g. language "en" and country "US" give "en-US"; a locale with no country gives "en-".
     */
    override fun getSystemLanguageWithArea(): String = "${getSystemLanguage()}-${getSystemArea()}"

    override fun getMac(): String = try {
        // Takes the first interface named wlan0 in any letter case and writes its bytes as
        // upper-case hex pairs, e.g. bytes 0x0A and 0x1B give "0A:1B". No such interface, no
        // address or any exception gives "".
        NetworkInterface.getNetworkInterfaces()?.toList()
            ?.firstOrNull { it.name.equals("wlan0", true) }?.hardwareAddress
            ?.joinToString(":") { "%02X".format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    /** Whether sdk.xml carried an sdkjson configuration. */
    override fun useSdkJson(): Boolean = projectInfo().sdkJson.let { it.isNotEmpty() && it != "null" }

    @Suppress("DEPRECATION")
    override fun getCurNetworkType(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or one that is not connected, gives "NONE"; otherwise the type's name
        // comes back as the system spells it, e.g. "WIFI".
        return manager.activeNetworkInfo?.takeIf { it.isConnected }?.typeName ?: "NONE"
    }

    override fun openHardwareAccelerated(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }
}
