package sdk.proxy.component.plugin

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.res.AssetManager
import android.os.Build

/**
 * On Android 5.0 to 7.1 an Activity's AssetManager lacks the resources of the WebView package, so a
 * WebView's own popups (select and date pickers) fail to inflate. The WebView package's APK is added to
 * the activity's assets, once per process.
 */
object WebViewResourceHelper {
    private var isAdded = false

    @JvmStatic
    fun addChromeResourceIfNeeded(activity: Activity) {
        if (isAdded || Build.VERSION.SDK_INT !in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.N_MR1) return
        try {
            val packageInfo = Class.forName("android.webkit.WebViewFactory")
                .getMethod("getLoadedPackageInfo").invoke(null) as? PackageInfo ?: return
            AssetManager::class.java.getMethod("addAssetPath", String::class.java)
                .invoke(activity.resources.assets, packageInfo.applicationInfo?.sourceDir ?: return)
            isAdded = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
