package sdk.proxy.component

import bjm.fastjson.JSON
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params
import sdk.proxy.protocol.CheckToolProtocol
import java.io.File

/** Whether the device is rooted (an su binary on the path) or carries the Xposed framework. */
class CheckToolComponent : ServiceComponent(), CheckToolProtocol {

    override fun checkIsRoot(): Boolean =
        (System.getenv("PATH") ?: "").split(":").any { File(it, "su").exists() }

    override fun checkIsXposedExist(): Boolean = try {
        Class.forName("de.robv.android.xposed.XposedBridge")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    /**
     * Logs the sdkParams of the plugin [name] as JS has them ([json]) against those its component got
     * from sdk.xml, naming the keys that differ or are missing on one side.
     */
    override fun checkComponentParams(name: String, json: String) {
        val given = JSON.parseObject(json) ?: emptyMap<String, Any?>()
        val local = (ComponentHelper.getComponentByTitle(name)?.getParam(Common.COMPONENT_PARAMS) as? Params)?.params ?: emptyMap()
        val differing = (given.keys + local.keys).filter { given[it]?.toString() != local[it]?.toString() }
        Debugger.info("plugin $name params $json" + if (differing.isEmpty()) ": as in sdk.xml" else ": differ from sdk.xml at $differing")
    }
}
