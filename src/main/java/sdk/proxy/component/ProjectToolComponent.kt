/*
 * Gathers helpers for the proxy layer: click debouncing, process exit, class probes, density
 * conversion, emulator heuristics, one-shot preference flags and a key-value store. The store
 * keeps each entry in preferences through spTool and in a JSON file through fileTool.
 * saveProxyInfo writes both, and getProxyInfoByKey reads preferences first. The four tool fields
 * start null and must be assigned before the store and getObbPath do real work.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import bjm.fastjson.JSON
import bjm.fastjson.JSONObject

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger

import java.util.Arrays

import kotlin.system.exitProcess

import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.FileToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.StringToolProtocol

class ProjectToolComponent: ServiceComponent(), ProjectToolProtocol {
    /**
     * Time of the latest isFastClick call in epoch milliseconds; 0 means no call has happened yet.
     */
    private var lastClickTime: Long = 0
    private val SPACE_TIME: Long = 1500

    /**
     * Every call overwrites lastClickTime, whether the click counts as fast or not. Calls at
     * 10000, 11000 and 12600 ms return false, then true (a gap of 1000 is within 1500), then false
     * (a gap of 1600).
     */
    override fun isFastClick(): Boolean {
        var flag = false
        val curTime = System.currentTimeMillis()
        if (curTime - this.lastClickTime <= SPACE_TIME)
            flag = true

        this.lastClickTime = curTime
        return flag
    }

    override fun exitGame() {
        // Kills this process by its own pid; exitProcess runs only if the process is still alive
        // after that request.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    override fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only ClassNotFoundException is swallowed and other loading errors propagate; a class that is
     * found is also initialized.
     */
    override fun isClassFounded(className: String): Boolean {
        try {
            Class.forName(className)
            return true
        } catch (e: ClassNotFoundException) {
        }

        return false
    }

    override fun <T> concat(first: Array<T>, second: Array<T>): Array<T> {
        // copyOf keeps the runtime element type of first and pads the tail with nulls. Sizes 2 and
        // 3 give length 5, and second is copied into indexes 2 to 4.
        val resultArray = Arrays.copyOf(first, first.size + second.size)
        second.copyInto(resultArray, first.size, 0, second.size)
        return resultArray
    }

    override fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds positive results: 10 dp at density 2.75 is 27.5, and adding 0.5
        // truncates to 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun isExec(): Boolean {
        return this.isClassFounded("sdk.roundtable.base.RTEvent")
    }

    /**
     * The first matching build or telephony marker below returns true. If none matches, the result
     * is true only when no activity resolves a dial intent. Any exception leaves check false.
     */
    override fun isEmulator(): Boolean {
        val info = Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"))
        var check = false
        try {
            val telPhoneIsOk = info.resolveActivity(context.packageManager) != null
            check = when {
                Build.FINGERPRINT.startsWith("generic") -> true
                Build.FINGERPRINT.toLowerCase().contains("vbox") -> true
                Build.FINGERPRINT.toLowerCase().contains("test-keys") -> true
                Build.MODEL.contains("google_sdk") -> true
                Build.MODEL.contains("Emulator") -> true
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equals("unknown", ignoreCase = true) -> true
                Build.SERIAL.equals("android", ignoreCase = true) -> true
                Build.MODEL.contains("Android SDK built for x86") -> true
                Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") -> true
                "google_sdk" == Build.PRODUCT -> true
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                        .networkOperatorName.toLowerCase() == ("android") -> true
                else -> !telPhoneIsOk
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return check
    }

    /**
     * Returns true once: the first call finds the key missing and stores "1", and later calls see
     * that value even before apply reaches disk. Clearing app data resets it.
     */
    override fun isFirstRun(): Boolean {
        val prefs = context.getSharedPreferences("ft_g_info", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        if ("" == prefs.getString("ft_g_first_start", "")) {
            editor.putString("ft_g_first_start", "1")
            editor.apply()
            return true
        }

        return false
    }

    /**
     * Follows the same one-shot pattern under a separate key in the same preferences file, so the
     * two flags flip independently.
     */
    override fun isFristEnterGame(): Boolean {
        val prefs = context.getSharedPreferences("ft_g_info", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        if ("" == prefs.getString("ft_g_first_enter_game", "")) {
            editor.putString("ft_g_first_enter_game", "1")
            editor.apply()
            return true
        }

        return false
    }

    override fun getObbPath(): String {
        var obbPath = ""
        try {
            // Version code 12 and package com.example.game give
            // <obbDir>/main.12.com.example.game.obb. With appTool unset the code is 0, and an
            // exception leaves the path empty.
            obbPath = context.obbDir.path + "/main." + (appTool?.appVersionCode ?: 0) + "." + context.packageName + ".obb"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obbPath

    }

    override fun openPermissionSettingActivity(activity: Activity) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both branches set the same translucent and immersive flags. When bIsJustHide is false, a
     * listener also reapplies them whenever the fullscreen bit is cleared, replacing any earlier
     * visibility listener on the decor view. When it is true, the flags are set only once.
     */
    override fun hideBottomUIMenu(activity: Activity, bIsJustHide: Boolean) {
        if (!bIsJustHide) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            val decorView = activity.window.decorView
            // Hide the system bars again whenever they come back
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }
            }
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * Preferences are written before the file, so a parse failure is logged after the preference
     * has changed and the two stores can differ. The file is rewritten whole with the key merged
     * in, and a null parse result starts a fresh object. With fileTool null, the file write is
     * skipped.
     */
    override fun saveProxyInfo(key: String, value: String) {
        try {
            spTool?.setString(key, value)
            var info = fileTool?.readFile() ?: ""
            var json = JSON.parseObject(info)
            if (json == null) {
                json = JSONObject()
            }

            json[key] = value
            fileTool?.writeFile(json.toString())
        } catch (e: Exception) {
            Debugger.error("saveProxyInfo ${e.message}")
        }

    }

    /**
     * The file is read only when stringTool reports the preference value empty. With stringTool
     * null the check is false and no fallback happens. Absent keys and exceptions give an empty
     * string.
     */
    override fun getProxyInfoByKey(key: String): String {
        var result = ""
        try {
            result = spTool?.getString(key) ?: ""
            if (stringTool?.isEmpty(result) == true) {
                val info = fileTool?.readFile() ?: ""
                val json = JSON.parseObject(info) ?: JSONObject()
                result = json.getString(key) ?: ""
            }
        } catch (e: Exception) {
            Debugger.error("getProxyInfoByKey ${e.message}")
        }

        return result
    }

    /**
     * These fields are assigned from outside, and calls through a null field are skipped.
     */
    var fileTool: FileToolProtocol? = null
    var appTool: AppToolProtocol? = null
    var spTool: SPToolProtocol? = null
    var stringTool: StringToolProtocol? = null
}
