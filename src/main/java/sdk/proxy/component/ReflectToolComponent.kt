package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.ReflectToolProtocol

/** Resource ids of the app by name, for code that only knows the names (JS props). */
class ReflectToolComponent : ServiceComponent(), ReflectToolProtocol {

    override fun getDrawableId(name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)
}
