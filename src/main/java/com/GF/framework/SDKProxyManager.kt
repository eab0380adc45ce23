/*
 * Exposes static entry points, callable from Java through @JvmStatic, that connect the game side
 * to the SDK's routing layer. SendToSDKProxy and SetSDKValue choose among three paths: the micro
 * cloud client when the project is a connected micro cloud package; otherwise a second cloud
 * protocol if it accepts the data; otherwise local handling through the dispatcher, the event
 * handler and the reporting components. GetSDKValue queries the event handler and retries through
 * a control key when the result is empty. The remaining methods forward platform and activity
 * lifecycle events to Proxyer.instance, while components are looked up by class name in
 * ComponentPool and skipped when absent.
 */
package com.GF.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CloudEventType
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.MicroCloudProtocol
import com.dratetor.router.protocol.function.YybMicroCloudProtocol
import com.dratetor.router.protocol.function.react.ReactConsoleReportProtocol
import com.dratetor.router.utils.Params
import com.dratetor.session.Dispatcher

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object SDKProxyManager {

    /**
     * One dispatcher for the whole process; every locally handled SendToSDKProxy call enqueues
     * onto this same instance.
     */
    private val dispatcher = Dispatcher()

    @JvmStatic
    fun InitSDKProxy(): Boolean {
        return true
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    // Forwards the game's json to the connected cloud client, otherwise to the dispatcher and the listening components
    fun SendToSDKProxy(json: String) {
        val projectInfo = ProxyPool.instance.projectInfo
        // Both flags must be set for the cloud path. When the MicroCloudProtocol component is
        // absent, the json goes nowhere, since this branch has no local fallback.
        if (projectInfo.isMicroCloudPackage && projectInfo.isConnectMicroPackage) {
            // Components are looked up by canonical class name; as? gives null when none is
            // registered or the registered one has another type.
            val protocol : MicroCloudProtocol? = ComponentPool.instance.getComponent(MicroCloudProtocol::class.java.canonicalName ?: "") as? MicroCloudProtocol
            protocol?.sendDataToMicroClient(CloudEventType.SEND, json)
        } else {
            val yybMicroCloudProtocol : YybMicroCloudProtocol? = ComponentPool.instance.getComponent(YybMicroCloudProtocol::class.java.canonicalName ?: "") as? YybMicroCloudProtocol
            if (yybMicroCloudProtocol != null
                && yybMicroCloudProtocol.sendDataToMicroClient(CloudEventType.SEND, json)) {
                return
            }
            // The call is queued before the two reporting components are notified of the same
            // json.
            dispatcher.enqueue(U3DCall(json))
            val intelligentProtocol : IntelligentProtocol? = ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
            intelligentProtocol?.gameEventToSDK(json)
            val reactProtocol : ReactConsoleReportProtocol? = ComponentPool.instance.getComponent(
                ReactConsoleReportProtocol::class.java.canonicalName ?: "") as? ReactConsoleReportProtocol
            reactProtocol?.gameEventToSDK(json)
        }
    }

    @JvmStatic
    fun GetSDKValue(key: String): String {
        Debugger.info("get sdk key : $key")
        // First tries the key itself as the event name.
        var ret : String = Proxyer.instance.eventHandler(key)
        Debugger.info("get sdk key result test1|$ret")

        // The fallback runs only when the string tool exists and reports the result empty; if
        // stringTool() returns null, the comparison with true fails and the first result is kept.
        if (ToolHelper.stringTool()?.isEmpty(ret) == true) {
            // Retries through the control event, passing the key as its argument.
            ret = Proxyer.instance.eventHandler("controllGetValueBykey", key)
            Debugger.info("get sdk key result test2|$ret")
        }
        Debugger.info("GetSDKValue result : $ret")
        val intelligentProtocol : IntelligentProtocol? = ComponentPool.instance.getComponent(IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
        // Both reporting components receive the key and the final result, empty or not; the
        // two-argument overload below does not report.
        intelligentProtocol?.gameGetValue(key, ret)
        val reactProtocol : ReactConsoleReportProtocol? = ComponentPool.instance.getComponent(
            ReactConsoleReportProtocol::class.java.canonicalName ?: "") as? ReactConsoleReportProtocol
        reactProtocol?.gameGetValue(key, ret)
        return ret
    }

    @JvmStatic
    fun GetSDKValue(key: String, value:String): String {
        Debugger.info("get sdk key : $key value : $value")
        // Same fallback pattern, but the retry wraps key and value in Params under the names key
        // and value.
        var ret = Proxyer.instance.eventHandler(key, value)
        if (ToolHelper.stringTool()?.isEmpty(ret) == true) {
            val params = Params()
            params.set("key", key)
            params.set("value", value)
            ret = Proxyer.instance.eventHandler("controllGetValueByKeyValue", params)
        }
        Debugger.info("GetSDKValue result : ${ret}", ret)
        return ret
    }

    @JvmStatic
    fun SetSDKValue(key: String, value: String?) {
        // A null value is sent as an empty string on every path.
        val temp = value ?: ""
        Debugger.info("set sdk key : $key value : $temp")
        val projectInfo = ProxyPool.instance.projectInfo
        if (projectInfo.isMicroCloudPackage && projectInfo.isConnectMicroPackage) {
            // SetSDKValue("sound", "1") sends {"key":"sound","value":"1"} with CloudEventType.SET.
            val json = JSONObject().put("key", key).put("value", temp).toString()
            val protocol : MicroCloudProtocol? = ComponentPool.instance.getComponent(
                MicroCloudProtocol::class.java.canonicalName ?: "") as? MicroCloudProtocol
            protocol?.sendDataToMicroClient(CloudEventType.SET, json)
            // Returns even when the protocol is absent, so nothing is set locally for a connected
            // cloud package.
            return
        } else {
            val yybMicroCloudProtocol : YybMicroCloudProtocol? = ComponentPool.instance.getComponent(YybMicroCloudProtocol::class.java.canonicalName ?: "") as? YybMicroCloudProtocol
            if (yybMicroCloudProtocol != null) {
                val json = JSONObject().put("key", key).put("value", temp).toString()
                // The JSON is built only when this component exists; a false result falls through
                // to local setting.
                if (yybMicroCloudProtocol.sendDataToMicroClient(CloudEventType.SET, json)) {
                    return
                }
            }
        }
        val intelligentProtocol : IntelligentProtocol? = ComponentPool.instance.getComponent(
            IntelligentProtocol::class.java.canonicalName ?: "") as? IntelligentProtocol
        // On the local path, the two components are informed first, then the value reaches the
        // event handler twice: directly under the key, and through controllSetValue.
        intelligentProtocol?.gameSetValue(key, temp)



        val reactProtocol : ReactConsoleReportProtocol? = ComponentPool.instance.getComponent(
            ReactConsoleReportProtocol::class.java.canonicalName ?: "") as? ReactConsoleReportProtocol
        reactProtocol?.gameSetValue(key, temp)
        // Both handler calls run in this order, whatever the first one returns.
        Proxyer.instance.eventHandler(key, temp)
        val params: Params = Params()
        params.set("key", key)
        params.set("value", temp)
        Proxyer.instance.eventHandler("controllSetValue", params)
    }

    /**platform event**/

    @JvmStatic
    fun attachBaseContext(application: Application, context: Context) {
        Proxyer.instance.attachBaseContext(application)
    }


    @JvmStatic
    fun onCreateApplication() {
        Proxyer.instance.applicationOnCreate()
    }

    @JvmStatic
    fun getResources(): Resources {
        // Resources, theme and system services all come from Proxyer rather than from any caller's
        // context.
        return Proxyer.instance.getResources()
    }

    @JvmStatic
    fun getTheme(): Resources.Theme? {
        return Proxyer.instance.getTheme()
    }

    @JvmStatic
    fun getSystemService(name: String): Any? {
        return Proxyer.instance.getSystemService(name)
    }

    @JvmStatic
    fun onConfigurationChangedApplication(newConfig: Configuration) {
        Proxyer.instance.applicationOnConfigurationChanged(newConfig)
    }

    @JvmStatic
    fun onLowMemory() {
        Proxyer.instance.onLowMemory()
    }

    @JvmStatic
    fun onTerminate() {
        Proxyer.instance.onTerminate()
    }

    @JvmStatic
    fun onTrimMemory(level: Int) {
        Proxyer.instance.onTrimMemory(level)
    }

    @JvmStatic
    fun setActivity(activity: Activity) {
        // The activity is handed to Proxyer as its context.
        Proxyer.instance.setContext(activity)
    }

    /**
     * This and the activity callbacks below are forwarded unchanged to Proxyer.instance.
     */
    @JvmStatic
    fun onCreate(activity: Activity) {
        Proxyer.instance.onCreate(activity)
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int?, resultCode: Int?, data: Intent?) {
        // Null codes become 0 and a null data Intent becomes an empty Intent, so Proxyer always
        // receives non-null arguments.
        Proxyer.instance.onActivityResult(
            requestCode ?: 0, resultCode ?: 0, data ?: Intent()
        )
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun onNewIntent(intent: Intent) {
        Proxyer.instance.onNewIntent(intent)
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun onConfigurationChanged(newConfig: Configuration) {
        Proxyer.instance.onConfigurationChanged(newConfig)
    }

    @JvmStatic
    fun onRequestPermissionsResult(
        requestCode: Int?,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // requestCode must be non-null; the !! throws NullPointerException before anything reaches
        // Proxyer.
        Proxyer.instance.onRequestPermissionsResult(requestCode!!, permissions, grantResults)
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun onDestroy() {
        Proxyer.instance.onDestroy()
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun onBackPressed() {
        Proxyer.instance.onBackPressed()
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun onPause() {
        Proxyer.instance.onPause()
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun onStart() {
        Proxyer.instance.onStart()
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun onStop() {
        Proxyer.instance.onStop()
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun onRestart() {
        Proxyer.instance.onRestart()
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun onResume() {
        Proxyer.instance.onResume()
    }

    @JvmStatic
    fun CloseSDKProxy() {
    }
}
