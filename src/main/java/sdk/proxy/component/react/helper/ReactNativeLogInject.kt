/*
 * Logs React Native native-method calls passed to it, naming the module and method read
 * reflectively from private fields of JavaMethodWrapper, together with the call's parameters.
 * Calls from a fixed list of modules are skipped, as are Networking calls whose parameters mention
 * one particular endpoint. Any reflection or logging error is printed and swallowed, so the caller
 * continues.
 */
package sdk.proxy.component.react.helper

import com.facebook.react.bridge.JavaMethodWrapper
import com.facebook.react.bridge.ReadableArray
import com.jalvivel.foundation.utils.ReflectUtils
import com.dratetor.router.internal.Debugger

import kotlin.jvm.JvmStatic

object ReactNativeLogInject {
    private val ingoreModules = arrayOf("TSRNConsoleReportBridge","Timing","UIManager","WebSocketModule","FileReaderModule","NativeAnimatedModule","TSRNToastBridge","ToastAndroid")
    private const val TAG = "ReactNativeLogInject"
    @JvmStatic
    fun logJavaMethodWrapperInvoke(wrapper: JavaMethodWrapper,parameters: ReadableArray){
        try {
            val moduleName = ReflectUtils.reflect(wrapper).field("mModuleWrapper").method("getName").get<String>()
            if (ingoreModules.contains(moduleName)) return
            // Networking calls to this endpoint are not logged
            val parameterStr = parameters.toString()
            if ("Networking" == moduleName && parameterStr.contains("api.m.taobao.com/rest/api3.do")) return
            val methodName = ReflectUtils.reflect(wrapper).field("mMethod").method("getName").get<String>()
            Debugger.info("logJavaMethodWrapperInvoke $moduleName.${methodName}, parameters: $parameterStr",TAG)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
