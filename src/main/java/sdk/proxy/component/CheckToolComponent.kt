package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import sdk.proxy.protocol.CheckToolProtocol
import java.io.File

/** Whether the device is rooted (an su binary on the path) or carries the Xposed framework; plugin params to the log. */
class CheckToolComponent : ServiceComponent(), CheckToolProtocol {

    override fun checkIsRoot(): Boolean =
        (System.getenv("PATH") ?: "").split(":").any { File(it, "su").exists() }

    override fun checkComponentParams(name: String, params: String) {
        Debugger.info("[$name] params: ${params.ifEmpty { "none" }}")
    }

    override fun checkIsXposedExist(): Boolean = try {
        Class.forName("de.robv.android.xposed.XposedBridge")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
