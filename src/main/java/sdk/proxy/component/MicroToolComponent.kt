package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper

/**
 * The cloud-phone package's tool: values the micro client stored for this device.
 */
class MicroToolComponent : ServiceComponent() {
    fun getLocalSpValue(key: String): String? = ToolHelper.spTool()?.getString(key)
}
